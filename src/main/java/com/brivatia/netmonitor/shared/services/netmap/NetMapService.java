package com.brivatia.netmonitor.shared.services.netmap;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

/**
 * GWT RPC contract. The client proxy posts to "netmap" relative to the module base URL, so the
 * server servlet must be mapped there. Every argument and result, NetMapObject and its enums
 * included, must stay GWT-serializable. Object-level calls take the object's uuid, not its id.
 * Each change here needs the same change in NetMapServiceAsync.
 */
@SuppressWarnings("unused")
@ParametersAreNonnullByDefault
@RemoteServiceRelativePath("netmap")
public interface NetMapService extends RemoteService {

    /**
     * Возвращет все маппы
     */
    List<NetMapBase> getAllMapBase();

    /**
     * Поиск карту по ее id
     * @param mapId ИД. карты
     */
    NetMap findMapById(int mapId);

    /**
     * Поиск все объектов карты по ее id
     * @param mapId ИД. карты
     */
    List<NetMapObject> findObjectsByMapId(int mapId);

    /**
     * Проверяет наличие файла с соответствующим именем.
     * @param fileName Имя файла
     *
     * @return true - существует, иначе false
     */
    boolean mapFileIsExist(String fileName);

    /**
     * Поиск карты по ID хоста
     * @param hostId Ид. хоста
     *
     * @return Ид. карты
     */
    Integer findMapIdByHostId(int hostId);

    /**
     * Изменение размера и положения объекта
     * @param objectUuid UUID объекта на карте
     * @param x Позиция по X
     * @param y Позиция по Y
     * @param width Ширина объекта
     * @param height Высота объекта
     * @param iconWidth Ширина иконки
     * @param iconHeight Высота иконки
     * @param linkWidth Ширина линии
     */
    Boolean setChangeSizeObject(String objectUuid, int x, int y, int width, int height, int iconWidth, int iconHeight, int linkWidth);

    /**
     * Сохранить объект
     * @param mapId Ид. карты
     * @param obj Объект
     */
    Boolean saveMapObject(int mapId, NetMapObject obj);

    /**
     * Удалить объект
     * @param uuid UUID объекта
     */
    Boolean deleteMapObject(String uuid);

    /**
     * Изменение типа объекта Area
     * @param uuid UUID объекта на карте
     * @param type Тип объекта
     */
    Boolean changeAreaType(String uuid, NetMapObject.AreaType type);

    /**
     * Изменение типа объекта Line
     * @param uuid UUID объекта на карте
     * @param type Тип объекта
     */
    Boolean changeLineType(String uuid, NetMapObject.LineType type);

    /**
     * Обновить объект
     * @param obj Объект
     */
    Boolean updateMapObject(NetMapObject obj);

    /**
     * Сохранить все объекты
     * @param mapID Ид. карты
     * @param list Список объектов
     */
    Boolean saveMapObjects(int mapID, List<NetMapObject> list);

    /**
     * Удалить все объекты с заданными UUID
     * @param list Список UUID
     */
    Boolean deleteMapObjects(List<String> list);
}

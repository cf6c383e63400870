package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Представляет информационную единицу в БД СЕТЬ_ПРОВЕРКА_ПО. Для таблицы 
 * используется признак Primary Key
 */
public class SoftCheckTO extends CheckTO implements Serializable
{
    /**
     * Абстрактный метод, который вызывается методом copy(). 
     * Метод реализует копирование свойств данного экземпляра в новый экземпляр 
     * @return Созданный класс с идентичными свойствами
     */
    @Override
    protected CheckTO abstractCopy() 
    {
         // The class declares no fields, so a bare instance holds everything declared here.
         return new SoftCheckTO();
    }

    /**
     * Метод возвращает тип проверки
     * @return 21
     */
    @Override
    public int getCheck_type() 
    {
        // Fixed type code of this check kind.
        return 21;
    }

    /**
     * Метод возвращает уникальные параметры, необходимые для генерации SQL
     * @return пустой набор: уникальных параметров у проверки нет
     */
    @Override
    public Map<String, String> getUniqSQLParams() 
    {
        // A new empty map on each call, so callers may add to it without affecting other calls.
        return new HashMap<String, String>();
    }
}

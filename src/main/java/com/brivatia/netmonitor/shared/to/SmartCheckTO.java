package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Представляет информационную единицу в БД СЕТЬ_ПРОВЕРКА_СМАРТ. Для таблицы 
 * используется признак Primary Key
 */
public class SmartCheckTO extends CheckTO implements Serializable
{
    //Номер физического диска. Поле таблицы DriveNum
    private String driveNum = "0";
    /**
     * driveName is the logical drive and driveNum the physical one. Both are strings, defaulting
     * to "" and "0".
     */
    private String driveName = "";
    //Тип контроля этой категории
    private int checkType = 0;
    //Максимально допустимая температура диска
    private int maxTemp = DEFAULT_TEM;
    //id параметра S.M.A.R.T
    private int attrID = 0;
    private String attrName = ""; //имя аттрибута для его модификации в таблице
    //Значение аттрибута S.M.A.R.T. Хранится строкой, т.к иногда это int, а иногда это time
    //attrMaxValue отвечает только за TEST_TYPE_S_M_A_R_T. Для TEST_TYPE_SSD_SMART_HEALTH 
    //данное значение не используется
    private String attrMaxValue;
    //признак сравнения Меньше-Больше для TEST_TYPE_S_M_A_R_T
    private int lessMore = 0;
    //Значение аттрибута S.M.A.R.T в %. Для TEST_TYPE_SSD_SMART_HEALTH
    private int ssdHealth = 20;
    // Максимально допустимое количество ТБайт записи на SSD. Для смарта
    private int vendorMaxWriteTB = 77;
    
    //Единицы измерения LBA
    private int lbaUnits = 0;

    /**
     * Default for maxTemp. The instance field initializer above can refer to this static constant
     * even though it is declared later.
     */
    public static final int DEFAULT_TEM = 50;

    /**
     * Возвращает имя логического диска 
     * @return драйв, для которого проверяем параметры
     */
    public String getDriveName() {
        return driveName;
    }

    /**
     * Устанавливает имя логического диска 
     * @param driveName драйв, для которого проверяем параметры
     */
    public void setDriveName(String driveName) {
        this.driveName = driveName;
    }

    /**
     * Возвращает номер, соответствующий физическому диску в БД
     * @return драйв, для которого проверяем параметры
     */
    public String getDriveNum() {
        return driveNum;
    }

    /**
     * Устанавливает номер, соответствующий физическому диску в БД 
     * @param driveNum драйв, для которого проверяем параметры
     */
    public void setDriveNum(String driveNum) {
        this.driveNum = driveNum;
    }

    /**
     * Тип контроля этой категории
     * @return тип контроля
     */
    public int getCheckType() {
        return checkType;
    }

    /**
     * Тип контроля этой категории
     * @param checkType тип контроля
     */
    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    /**
     * Максимально допустимая температура диска
     * @return
     */
    public int getMaxTemp() {
        return maxTemp;
    }

    /**
     * Максимально допустимая температура диска
     * @param maxTemp
     */
    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public int getAttrID() {
        return attrID;
    }

    /**
     * Поле атрибута S.M.A.R.T. Например: "5: Retired_Block_Count" - 5
     * @param attrID
     */
    public void setAttrID(int attrID) {
        this.attrID = attrID;
    }

    /**
     * Возвращает максимально допустимое значение for TEST_TYPE_S_M_A_R_T
     * @return аттрибут for TEST_TYPE_S_M_A_R_T
     */
    public String getAttrMaxValue() {
        return attrMaxValue;
    }

    /**
     * Значение аттрибута S.M.A.R.T. 
     * for TEST_TYPE_S_M_A_R_T
     * attrMaxValue отвечает только за TEST_TYPE_S_M_A_R_T. Для TEST_TYPE_SSD_SMART_HEALTH
     * данное значение не используется
     * @param attrMaxValue может быть либо в виде int, либо в виде строки-times
     */
    public void setAttrMaxValue(String attrMaxValue) {
        this.attrMaxValue = attrMaxValue;
    }
    
    /**
     * Абстрактный метод, который вызывается методом copy(). 
     * Метод реализует копирование свойств данного экземпляра в новый экземпляр 
     * @return Созданный класс с идентичными свойствами
     */
    @Override
    protected SmartCheckTO abstractCopy() {
        // Every field declared here must be copied. A field added to the class but not here is
        // lost in copies.
        final SmartCheckTO result = new SmartCheckTO();
        result.attrID = this.attrID;
        result.attrName = this.attrName;
        result.attrMaxValue = this.attrMaxValue;
        result.checkType = this.checkType;
        result.driveName = this.driveName;
        result.driveNum = this.driveNum;
        result.maxTemp = this.maxTemp;
        result.lessMore = this.lessMore;
        result.ssdHealth = this.ssdHealth;
        result.vendorMaxWriteTB = this.vendorMaxWriteTB;
        // Goes through the setter, which only assigns, so the effect matches direct assignment.
        result.setLbaUnits(this.lbaUnits);
        return result;
    }

    /**
     * Метод возвращает уникальные параметры, необходимые для генерации SQL
     * @return пары Key: что меняем; Value: новое значение. SQL без схемы
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        // Keys are column names. A field added to the class needs an entry here as well as in
        // abstractCopy to be stored. attrMaxValue has no default, so its entry may be null.
        final Map<String, String> sqlMap = new HashMap<String, String>();
        sqlMap.put("AttrID", String.valueOf(this.attrID)); //id аттрибута
        sqlMap.put("AttrName", attrName);
        // Kept as the raw string, because it may hold either a number or a time value.
        sqlMap.put("AttrMaxValue", this.attrMaxValue); //а он либо int либо time
        sqlMap.put("CheckType", String.valueOf(this.checkType)); //тип контроля 
        sqlMap.put("DriveName", this.driveName); //имя логического диска
        // String.valueOf on a String returns it unchanged, and a null driveNum becomes the text
        // "null".
        sqlMap.put("DriveNum", String.valueOf(this.driveNum)); //номер физического диска
        sqlMap.put("MaxTemp", String.valueOf(this.maxTemp)); //максимально допустимая температура диска 
        sqlMap.put("LessMore", String.valueOf(this.lessMore));
        sqlMap.put("SSDHealth", String.valueOf(this.ssdHealth));
        sqlMap.put("VendorMaxWriteTB", String.valueOf(this.vendorMaxWriteTB));
        sqlMap.put("LBAUnits", String.valueOf(this.lbaUnits));
        return sqlMap;
    }

    /**
     * Метод возвращает тип проверки
     * @return 28
     */
    @Override
    public int getCheck_type() {
        // Fixed type code of this check kind.
        return 28;
    }

    public int getLessMore() {
        return lessMore;
    }

    /**
     * Только для TEST_TYPE_S_M_A_R_T
     * @param lessMore
     */
    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
    }

    /**
     * имя аттрибута для его модификации в таблице
     * @return текстовое описание аттрибута
     */
    public String getAttrName() {
        return attrName;
    }

    /**
     * имя аттрибута для его модификации в колоночке таблицы
     * @param attrName текстовое описание аттрибута
     */
    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    /**
     * Поле от 0 до 100, в смарте для ссд. По умолчанию = 20%
     * TEST_TYPE_SSD_SMART_HEALTH
     * @return Значение аттрибута S.M.A.R.T в %
     */
    public int getSsdHealth() {
        return ssdHealth;
    }

    //TEST_TYPE_SSD_SMART_HEALTH
    public void setSsdHealth(int ssdHealth) {
        this.ssdHealth = ssdHealth;
    }

    public int getVendorMaxWriteTB() {
        return vendorMaxWriteTB;
    }

    //TEST_TYPE_SSD_SMART_HEALTH
    public void setVendorMaxWriteTB(int vendorMaxWriteTB) {
        this.vendorMaxWriteTB = vendorMaxWriteTB;
    }

    public int getLbaUnits() {
        return lbaUnits;
    }

    public void setLbaUnits(int lbaUnits) {
        this.lbaUnits = lbaUnits;
    }
}

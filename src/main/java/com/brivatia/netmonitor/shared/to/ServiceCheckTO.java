package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Представляет информационную единицу в БД СЕТЬ_ПРОВЕРКА_СЛУЖБ. Для таблицы 
 * используется признак Primary Key
 */
public class ServiceCheckTO extends CheckTO implements Serializable
{
    private String svcName;  //Поле таблицы SvcName. 

	
    /**
     * Абстрактный метод, который вызывается методом copy(). 
     * Метод реализует копирование свойств данного экземпляра в новый экземпляр 
     * @return Созданный класс с идентичными свойствами
     */
    @Override
    protected CheckTO abstractCopy() 
    {
         // Sets only the field declared here. The result is a fresh ServiceCheckTO, not this
         // instance.
         final ServiceCheckTO result = new ServiceCheckTO();
         result.svcName = this.svcName;
         
         return result;
    }

    
    
    /**
     * @return the svcName
     */
    public String getSvcName() {
        return svcName;
    }

    /**
     * @param svcName the svcName to set
     */
    public void setSvcName(String svcName) {
        this.svcName = svcName;
    }

    /**
     * Метод возвращает тип проверки
     * @return 10
     */
    @Override
    public int getCheck_type() 
    {
        // Fixed type code of this check kind.
        return 10;
    }

    /**
     * Метод возвращает уникальные параметры, необходимые для генерации SQL
     * @return пары Key: что меняем; Value: новое значение. SQL без схемы
     */
    @Override
    public Map<String, String> getUniqSQLParams() 
    {
        final Map<String, String> sqlParams = new HashMap<String, String>();
        
        // The key is the column name written to. svcName is put as is, even when null.
        sqlParams.put("SvcName", this.svcName); //имя службы
        
        return sqlParams;
    }
}

package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.util.Encoding128;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Threshold check on a sensor read over IPMI, carrying the IPMI login, port, interface and
 * encryption key alongside the threshold fields.
 */
public class SensorsIPMICheckTO extends CheckTO implements Serializable {
    private String loginIPMI;
    private String passwordIPMI;
    private int interfaceIPMI;
    private int portIPMI;
    private String encKey;
    private String sensorName;
    private int lessMore = 0;
    private String value = "0";
    private int intRangeMin = 0;
    private int intRangeMax = 0;
    
    @Override
    protected SensorsIPMICheckTO abstractCopy() {
        SensorsIPMICheckTO checkTO = new SensorsIPMICheckTO();
        checkTO.setLoginIPMI(loginIPMI);
        checkTO.setPasswordIPMI(passwordIPMI);
        checkTO.setInterfaceIPMI(interfaceIPMI);
        checkTO.setPortIPMI(portIPMI);
        checkTO.setEncKey(encKey);
        checkTO.setSensorName(sensorName);
        checkTO.setLessMore(lessMore);
        checkTO.setValue(value);
        checkTO.setIntRangeMin(intRangeMin);
        checkTO.setIntRangeMax(intRangeMax);
        return checkTO;
    }    
    
    /**
     * Null when lessMore is not one of the SensorsLessMoreTypes codes 0 to 4.
     */
    public SensorsLessMoreTypes getLessMoreType() {
        return SensorsLessMoreTypes.byValue(lessMore);
    }
    
    @Override
    public Map<String, String> getUniqSQLParams() {
        // Key names differ from the field names, e.g. portIPMI is stored as IPMIPort and
        // sensorName as IPMIParam.
        Map<String,String> sqlParams = new HashMap<String,String>();
        sqlParams.put("IPMIPort", String.valueOf(portIPMI));
        sqlParams.put("IPMIInterface", String.valueOf(interfaceIPMI));
        sqlParams.put("IPMIUser", loginIPMI);
        // The password is written exactly as held in passwordIPMI.
        sqlParams.put("IPMIPassword", passwordIPMI);
        // Only the key goes through Encoding128.Encode128; getEncKey still returns the value as
        // set.
        sqlParams.put("IPMIEncKey", Encoding128.Encode128(encKey));
        sqlParams.put("IPMIParam", sensorName);
        sqlParams.put("LessMore", String.valueOf(lessMore));
        // value is stored as the raw string, not parsed.
        sqlParams.put("Value", value);
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        return sqlParams;
    }
    
    @Override
    public int getCheck_type() {
        // Fixed type code for this check class.
        return 48;
    }

    /**
     * @return the sensorName
     */
    public String getSensorName() {
        return sensorName;
    }

    /**
     * @param sensorName the sensorName to set
     */
    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    /**
     * @return the lessMore
     */
    public int getLessMore() {
        return lessMore;
    }

    /**
     * @param lessMore the lessMore to set
     */
    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return the intRangeMin
     */
    public int getIntRangeMin() {
        return intRangeMin;
    }

    /**
     * @param intRangeMin the intRangeMin to set
     */
    public void setIntRangeMin(int intRangeMin) {
        this.intRangeMin = intRangeMin;
    }

    /**
     * @return the intRangeMax
     */
    public int getIntRangeMax() {
        return intRangeMax;
    }

    /**
     * @param intRangeMax the intRangeMax to set
     */
    public void setIntRangeMax(int intRangeMax) {
        this.intRangeMax = intRangeMax;
    }

    /**
     * @return the loginIPMI
     */
    public String getLoginIPMI() {
        return loginIPMI;
    }

    /**
     * @param loginIPMI the loginIPMI to set
     */
    public void setLoginIPMI(String loginIPMI) {
        this.loginIPMI = loginIPMI;
    }

    /**
     * @return the passwordIPMI
     */
    public String getPasswordIPMI() {
        return passwordIPMI;
    }

    /**
     * @param passwordIPMI the passwordIPMI to set
     */
    public void setPasswordIPMI(String passwordIPMI) {
        this.passwordIPMI = passwordIPMI;
    }

    /**
     * @return the interfaceIPMI
     */
    public int getInterfaceIPMI() {
        return interfaceIPMI;
    }

    /**
     * @param interfaceIPMI the interfaceIPMI to set
     */
    public void setInterfaceIPMI(int interfaceIPMI) {
        this.interfaceIPMI = interfaceIPMI;
    }

    /**
     * @return the portIPMI
     */
    public int getPortIPMI() {
        return portIPMI;
    }

    /**
     * @param portIPMI the portIPMI to set
     */
    public void setPortIPMI(int portIPMI) {
        this.portIPMI = portIPMI;
    }

    /**
     * @return the encKey
     */
    public String getEncKey() {
        return encKey;
    }

    /**
     * @param encKey the encKey to set
     */
    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }
}

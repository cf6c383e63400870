package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Check settings for an SNMP query. The SNMPv3 credential fields are only persisted when SNMPver
 * is 3. Any field added here must also be added to abstractCopy and getUniqSQLParams.
 */
public class SNMPCheckTO extends CheckTO implements Serializable{
    private String communityStr;
    private String OIDString;
    private int retries;
    private int lessMore;
    private String intValue;
    private int intRangeMin;
    private int intRangeMax;
    private boolean caseIgnore;
    private boolean onlyValue;
    private int SNMPver;
    private String SNMP3Username;
    private String SNMP3APass;
    private String SNMP3PPass;
    private int SNMP3SecLevel;
    private int SNMP3AType;
    private int SNMP3PType;
    private int requestType;
    
    @Override
    protected CheckTO abstractCopy(){
        // Field-by-field copy. Strings are immutable, so sharing the references between original
        // and copy is enough.
        SNMPCheckTO copy = new SNMPCheckTO();
        
        copy.communityStr = this.communityStr;
        copy.OIDString = this.OIDString;
        copy.retries = this.retries;
        copy.lessMore = this.lessMore;
        copy.intValue = this.intValue;
        copy.intRangeMin = this.intRangeMin;
        copy.intRangeMax = this.intRangeMax;
        copy.caseIgnore = this.caseIgnore;
        copy.onlyValue = this.onlyValue;
        copy.SNMPver = this.SNMPver;
        copy.SNMP3Username = this.SNMP3Username;
        copy.SNMP3APass = this.SNMP3APass;
        copy.SNMP3PPass = this.SNMP3PPass;
        copy.SNMP3SecLevel = this.SNMP3SecLevel;
        copy.SNMP3AType = this.SNMP3AType;
        copy.SNMP3PType = this.SNMP3PType;
        copy.requestType = this.requestType;
        
        return copy;
    }
    
    /**
     * Builds a credential record from this check's SNMPv3 fields. Passwords are passed as held
     * here, not in their encodePass form.
     */
    public SNMPRecordTO getSNMPRecord(){
        SNMPRecordTO snmprto = new SNMPRecordTO();
        // An id of -1 makes isPreselectedRecord() return true, marking the record as coming from
        // the check rather than from a stored list.
        snmprto.setId(-1);
        snmprto.setAuthFlags(getSNMP3SecLevel());
        snmprto.setAuthMode(getSNMP3AType());
        snmprto.setAuthPassword(getSNMP3APass());
        snmprto.setPrivMode(getSNMP3PType());
        snmprto.setPrivPassword(getSNMP3PPass());
        snmprto.setUsername(getSNMP3Username());
        
        return snmprto;
    }

    /**
     * @return the communityStr
     */
    public String getCommunityStr() {
        return communityStr;
    }

    /**
     * @param communityStr the communityStr to set
     */
    public void setCommunityStr(String communityStr) {
        this.communityStr = communityStr;
    }

    /**
     * @return the OIDString
     */
    public String getOIDString() {
        return OIDString;
    }

    /**
     * @param OIDString the OIDString to set
     */
    public void setOIDString(String OIDString) {
        this.OIDString = OIDString;
    }

    /**
     * @return the retries
     */
    public int getRetries() {
        return retries;
    }

    /**
     * @param retries the retries to set
     */
    public void setRetries(int retries) {
        this.retries = retries;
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
     * @return the intValue
     */
    public String getIntValue() {
        return intValue;
    }

    /**
     * @param intValue the intValue to set
     */
    public void setIntValue(String intValue) {
        this.intValue = intValue;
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
     * @return the caseIgnore
     */
    public boolean isCaseIgnore() {
        return caseIgnore;
    }

    /**
     * @param caseIgnore the caseIgnore to set
     */
    public void setCaseIgnore(boolean caseIgnore) {
        this.caseIgnore = caseIgnore;
    }

    @Override
    public int getCheck_type() {
        // Fixed type code for this check class.
        return 8;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        // Keys are the column names the persisted check is stored under. Values are strings: ints
        // go through String.valueOf (retries 3 becomes "3") and booleans through Utils.boolToStr.
        Map<String,String> sqlParams = new HashMap<String,String>();
        
        sqlParams.put("CommunityStr", communityStr);
        sqlParams.put("OIDString", OIDString);
        sqlParams.put("Retries", String.valueOf(retries));
        sqlParams.put("LessMore", String.valueOf(lessMore));
        sqlParams.put("IntValue", String.valueOf(intValue));
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        sqlParams.put("CaseIgnore", Utils.boolToStr(caseIgnore));
        sqlParams.put("OnlyValue", Utils.boolToStr(onlyValue));
        sqlParams.put("SNMPver", String.valueOf(SNMPver));
        sqlParams.put("RequestType", String.valueOf(requestType));
        
        // For any version other than 3, no SNMP3* key is present in the map, whatever the v3
        // fields hold.
        if(SNMPver==3){            
            sqlParams.put("SNMP3Username", SNMP3Username);
            // Both passwords are stored in their Utils.encodePass form, matching what
            // SNMPRecordTO.toSettingString writes.
            sqlParams.put("SNMP3APass", Utils.encodePass(SNMP3APass));
            sqlParams.put("SNMP3PPass", Utils.encodePass(SNMP3PPass));
            sqlParams.put("SNMP3SecLevel", String.valueOf(SNMP3SecLevel));
            sqlParams.put("SNMP3AType", String.valueOf(SNMP3AType));
            sqlParams.put("SNMP3PType", String.valueOf(SNMP3PType));
        }
        
        return sqlParams;
    }

    /**
     * @return the SNMPver
     */
    public int getSNMPver() {
        return SNMPver;
    }

    /**
     * @param SNMPver the SNMPver to set
     */
    public void setSNMPver(int SNMPver) {
        this.SNMPver = SNMPver;
    }

    /**
     * @return the SNMP3Username
     */
    public String getSNMP3Username() {
        return SNMP3Username;
    }

    /**
     * @param SNMP3Username the SNMP3Username to set
     */
    public void setSNMP3Username(String SNMP3Username) {
        this.SNMP3Username = SNMP3Username;
    }

    /**
     * @return the SNMP3APass
     */
    public String getSNMP3APass() {
        return SNMP3APass;
    }

    /**
     * @param SNMP3APass the SNMP3APass to set
     */
    public void setSNMP3APass(String SNMP3APass) {
        this.SNMP3APass = SNMP3APass;
    }

    /**
     * @return the SNMP3PPass
     */
    public String getSNMP3PPass() {
        return SNMP3PPass;
    }

    /**
     * @param SNMP3PPass the SNMP3PPass to set
     */
    public void setSNMP3PPass(String SNMP3PPass) {
        this.SNMP3PPass = SNMP3PPass;
    }

    /**
     * @return the SNMP3SecLevel
     */
    public int getSNMP3SecLevel() {
        return SNMP3SecLevel;
    }

    /**
     * @param SNMP3SecLevel the SNMP3SecLevel to set
     */
    public void setSNMP3SecLevel(int SNMP3SecLevel) {
        this.SNMP3SecLevel = SNMP3SecLevel;
    }

    /**
     * @return the SNMP3AType
     */
    public int getSNMP3AType() {
        return SNMP3AType;
    }

    /**
     * @param SNMP3AType the SNMP3AType to set
     */
    public void setSNMP3AType(int SNMP3AType) {
        this.SNMP3AType = SNMP3AType;
    }

    /**
     * @return the SNMP3PType
     */
    public int getSNMP3PType() {
        return SNMP3PType;
    }

    /**
     * @param SNMP3PType the SNMP3PType to set
     */
    public void setSNMP3PType(int SNMP3PType) {
        this.SNMP3PType = SNMP3PType;
    }

    /**
     * @return the requestType
     */
    public int getRequestType() {
        return requestType;
    }

    /**
     * @param requestType the requestType to set
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    /**
     * @return the onlyValue
     */
    public boolean isOnlyValue() {
        return onlyValue;
    }

    /**
     * @param onlyValue the onlyValue to set
     */
    public void setOnlyValue(boolean onlyValue) {
        this.onlyValue = onlyValue;
    }
    
}

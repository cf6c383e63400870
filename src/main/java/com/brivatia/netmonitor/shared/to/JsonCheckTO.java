/*
 * Stores the settings of one check whose type code is 42: a URL with port and timeout, an optional
 * login, an optional proxy with its own login, a request type with POST parameters, a tag name,
 * and fields for comparing a value. The constructor fills defaults. abstractCopy clones every
 * field this class declares into a fresh instance. getUniqSQLParams flattens the same fields into
 * a string map under fixed key names, passing both passwords through Utils.encodePass on the way.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Every field is a primitive or a String, so Java serialization of an instance needs nothing
 * beyond what CheckTO itself requires.
 */
public class JsonCheckTO extends CheckTO implements Serializable {

	private int port;
    private int timeOut;
    /**
     * URL, tagName and the other String fields stay null until a setter runs, and getUniqSQLParams
     * puts such nulls into the map unchanged, since HashMap accepts null values.
     */
    private String URL;
    private String tagName;
    private boolean needAuth;
    private String username;
    private String password;
    private boolean     proxyEnable;
    private int         proxyType;
    private String      proxyAddr;
    private int         proxyPort;
    private boolean     needProxyAuth;
    private String      proxyUsername;
    private String      proxyPassword;
    private boolean caseIgnore;
    private boolean isUTF;
    private int requestType;
    private String postParams;
    private int lessMore;
    private String value;
    /**
     * The range bounds are long here, wider than the int bounds used by MQTTCheckTO and
     * MSSQLCheckTO.
     */
    private long intRangeMin;
    private long intRangeMax;
    private boolean onlyValue;

    //init by default values
    public JsonCheckTO() {
        // Only port, proxyPort (both 80), timeOut (2000) and isUTF (true) differ from what Java
        // would give an unset field. The other assignments restate the zero and false defaults,
        // and the String fields are left null.
        port = 80;
        timeOut = 2000;
        needAuth = false;
        proxyEnable = false;
        proxyType = 0;
        proxyPort = 80;
        needProxyAuth = false;
        caseIgnore = false;
        isUTF = true;
        requestType = 0;
        lessMore = 0;
        intRangeMin = 0;
        intRangeMax = 0;
        onlyValue = false;
    }

    @Override
    protected CheckTO abstractCopy() {
        // The copy starts from the constructor's defaults, but every field below overwrites them,
        // so none of the defaults survive into the copy. Strings are shared by reference, which is
        // harmless because String is immutable. Only the fields declared in this class are copied
        // here.
        JsonCheckTO copy = new JsonCheckTO();
        copy.port = port;
        copy.timeOut = timeOut;
        copy.URL = URL;
        copy.tagName = tagName;
        copy.needAuth = needAuth;
        copy.username = username;
        copy.password = password;
        copy.proxyEnable = proxyEnable;
        copy.proxyType = proxyType;
        copy.proxyAddr = proxyAddr;
        copy.proxyPort = proxyPort;
        copy.needProxyAuth = needProxyAuth;
        copy.proxyUsername = proxyUsername;
        copy.proxyPassword = proxyPassword;
        copy.caseIgnore = caseIgnore;
        copy.isUTF = isUTF;
        copy.requestType = requestType;
        copy.postParams = postParams;
        copy.lessMore = lessMore;
        copy.value = value;
        copy.intRangeMin = intRangeMin;
        copy.intRangeMax = intRangeMax;
        copy.onlyValue = onlyValue;
        return copy;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isProxyEnable() {
        return proxyEnable;
    }

    public void setProxyEnable(boolean proxyEnable) {
        this.proxyEnable = proxyEnable;
    }

    public int getProxyType() {
        return proxyType;
    }

    public void setProxyType(int proxyType) {
        this.proxyType = proxyType;
    }

    public String getProxyAddr() {
        return proxyAddr;
    }

    public void setProxyAddr(String proxyAddr) {
        this.proxyAddr = proxyAddr;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }

    public boolean isNeedProxyAuth() {
        return needProxyAuth;
    }

    public void setNeedProxyAuth(boolean needProxyAuth) {
        this.needProxyAuth = needProxyAuth;
    }

    public String getProxyUsername() {
        return proxyUsername;
    }

    public void setProxyUsername(String proxyUsername) {
        this.proxyUsername = proxyUsername;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public void setProxyPassword(String proxyPassword) {
        this.proxyPassword = proxyPassword;
    }

    public boolean isCaseIgnore() {
        return caseIgnore;
    }

    public void setCaseIgnore(boolean caseIgnore) {
        this.caseIgnore = caseIgnore;
    }

    @Override
    public int getCheck_type() {
        // A constant that is the same for every instance, whatever the field values are.
        return 42;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getPostParams() {
        return postParams;
    }

    public void setPostParams(String postParams) {
        this.postParams = postParams;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        // A new map is built on each call, so a caller that changes it does not affect this object
        // or later calls.
        Map<String, String> sqlParams = new HashMap<String, String>();
        // Numbers become decimal text, e.g. port 80 gives the entry Port=80.
        sqlParams.put("Port", String.valueOf(port));
        sqlParams.put("TimeOut", String.valueOf(timeOut));
        sqlParams.put("URL", URL);
        sqlParams.put("TagName", tagName);
        sqlParams.put("NeedAuth", Utils.boolToStr(needAuth));
        sqlParams.put("Username", username);
        // The map gets Utils.encodePass of the password, while the field itself and getPassword
        // keep the value exactly as it was set. The proxy password is treated the same way.
        sqlParams.put("Password", Utils.encodePass(password));
        sqlParams.put("ProxyEnable", Utils.boolToStr(proxyEnable));
        sqlParams.put("ProxyType", String.valueOf(proxyType));
        sqlParams.put("ProxyAddr", proxyAddr);
        sqlParams.put("ProxyPort", String.valueOf(proxyPort));
        sqlParams.put("NeedProxyAuth", Utils.boolToStr(needProxyAuth));
        sqlParams.put("ProxyUsername", proxyUsername);
        sqlParams.put("ProxyPassword", Utils.encodePass(proxyPassword));
        sqlParams.put("CaseIgnore", Utils.boolToStr(caseIgnore));
        sqlParams.put("IsUTF", Utils.boolToStr(isUTF));
        sqlParams.put("RequestType", String.valueOf(requestType));
        // Several keys are spelled differently from their fields (postParams is POSTParams, isUTF
        // is IsUTF), so a rename has to follow the key, not the field name.
        sqlParams.put("POSTParams", postParams);
        sqlParams.put("LessMore", String.valueOf(lessMore));
        sqlParams.put("Value", value);
        // A long bound such as -5 becomes the text -5.
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        sqlParams.put("OnlyValue", Utils.boolToStr(onlyValue));
        return sqlParams;
    }

    public boolean isUTF() {
        return isUTF;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setUTF(boolean UTF) {
        isUTF = UTF;
    }

    public int getLessMore() {
        return lessMore;
    }

    public void setLessMore(int lessMore) {
        this.lessMore = lessMore;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getIntRangeMin() {
        return intRangeMin;
    }

    public void setIntRangeMin(long intRangeMin) {
        this.intRangeMin = intRangeMin;
    }

    public long getIntRangeMax() {
        return intRangeMax;
    }

    public void setIntRangeMax(long intRangeMax) {
        this.intRangeMax = intRangeMax;
    }

    public boolean isOnlyValue() {
        return onlyValue;
    }

    public void setOnlyValue(boolean onlyValue) {
        this.onlyValue = onlyValue;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}

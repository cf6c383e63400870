/*
 * Stores the settings of one check with type code 45: a port, a login, a topic, whether the
 * response is parsed as JSON and the path to read, and the fields for comparing a value.
 * abstractCopy copies all ten fields into a new instance. getUniqSQLParams turns them into a
 * string map whose keys differ from the field names: jsonResponse is written as ParseJSON and
 * jsonValue as JSONPath.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MQTTCheckTO extends CheckTO implements Serializable {
    private int port;
    private String userName;
    private String password;
    private String topic;
    private boolean jsonResponse;
    private String jsonValue;
    private int lessMore;
    private String value;
    /**
     * The range bounds are int, so they hold only Java's int range, unlike JsonCheckTO's long
     * bounds.
     */
    private int intRangeMin;
    private int intRangeMax;

    /**
     * Unlike JsonCheckTO, this constructor sets no defaults, so port is 0, the flag is false and
     * the strings are null until they are set.
     */
    public MQTTCheckTO() {
    }

    @Override
    protected CheckTO abstractCopy() {
        MQTTCheckTO copy = new MQTTCheckTO();
        copy.port = port;
        copy.userName = userName;
        copy.password = password;
        copy.topic = topic;
        copy.jsonResponse = jsonResponse;
        copy.jsonValue = jsonValue;
        copy.lessMore = lessMore;
        copy.value = value;
        copy.intRangeMin = intRangeMin;
        copy.intRangeMax = intRangeMax;
        return copy;
    }

    @Override
    public int getCheck_type() {
        return 45;
    }

    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();
        sqlParams.put("MQTTPort", String.valueOf(port));
        sqlParams.put("MQTTUser", userName);
        // The map gets Utils.encodePass of the password, while the field and getPassword keep the
        // raw value.
        sqlParams.put("MQTTPassword", Utils.encodePass(password));
        sqlParams.put("MQTTTopic", topic);
        sqlParams.put("ParseJSON", Utils.boolToStr(jsonResponse));
        sqlParams.put("JSONPath", jsonValue);
        sqlParams.put("LessMore", String.valueOf(lessMore));
        // An int bound such as 10 becomes the text 10.
        sqlParams.put("IntRangeMin", String.valueOf(intRangeMin));
        sqlParams.put("IntRangeMax", String.valueOf(intRangeMax));
        // Value goes through String.valueOf here, so a null value is written as the four-letter
        // text null rather than as a null map entry.
        sqlParams.put("Value", String.valueOf(value));
        return sqlParams;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public boolean isJsonResponse() {
        return jsonResponse;
    }

    public void setJsonResponse(boolean jsonResponse) {
        this.jsonResponse = jsonResponse;
    }

    public String getJsonValue() {
        return jsonValue;
    }

    public void setJsonValue(String jsonValue) {
        this.jsonValue = jsonValue;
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

    public int getIntRangeMin() {
        return intRangeMin;
    }

    public void setIntRangeMin(int intRangeMin) {
        this.intRangeMin = intRangeMin;
    }

    public int getIntRangeMax() {
        return intRangeMax;
    }

    public void setIntRangeMax(int intRangeMax) {
        this.intRangeMax = intRangeMax;
    }

}

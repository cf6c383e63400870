/*
 * Holds one syslog matching condition as a serializable bean: an id, the sender IP, level,
 * process, source and record text, plus a SettingsMap of extra settings keyed by SettingsKeys.
 * getSetting and setSetting both go through getSettingsMap, so they read and write the same map
 * that the constructor creates.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsMap;

import java.io.Serializable;

/**
 * One condition of the syslog settings: level is the severity, process the facility.
 */
public class SyslogCondition implements Serializable, ConditionIF, ParamSettingsIfAbs {

    /**
     * The no-argument constructor does not assign id, so it stays 0 until setId is called.
     */
    private int id;
    private String sendersIp;
    private int level;
    private int process;
    private String source;
    private String recordText;
    private SettingsMap settingsMap;

    public SyslogCondition() {
        // Strings start empty like TrapCondition's; the settings map is never null.
        sendersIp = "";
        source = "";
        recordText = "";
        settingsMap = new SettingsMap();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getSendersIp() {
        return sendersIp;
    }

    public void setSendersIp(String sendersIp) {
        this.sendersIp = sendersIp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getRecordText() {
        return recordText;
    }

    public void setRecordText(String recordText) {
        this.recordText = recordText;
    }

    @Override
    public String getSetting(SettingsKeys key) {
        // Reads through getSettingsMap rather than the field, so a subclass that overrides
        // getSettingsMap also changes where these settings are read and written.
        return getSettingsMap().get(key);
    }

    @Override
    public void setSetting(SettingsKeys key, String value) {
        getSettingsMap().put(key, value);
    }

    @Override
    public SettingsMap getSettingsMap() {
        return settingsMap;
    }
}

/*
 * Holds settings in a SettingsMap keyed by SettingsKeys and decodes packed string values. List
 * settings are one "|"-joined string: appendSetting builds it and getListSetting splits it. The
 * column setting packs name and visibility pairs, which getVisibleColumnNames parses.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.SettingsKeys;
import com.brivatia.netmonitor.shared.SettingsMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingsTO implements Serializable
{
    /**
     * These are regex separators for the Columns setting: SEP1 splits entries and SEP2 splits an
     * entry into name and visibility flag.
     */
    private static final String COLUMNS_SEP1 = "\\$\\#";
    private static final String COLUMNS_SEP2 = "\\$\\%";
    private static final String FALSE = "0";
    private static final String SETTING_SEP = "|";
    private static final String SETTING_SEP_REG = "\\|";

    private SettingsMap settingsMap = new SettingsMap();

    public SettingsTO() {
        super();
    }

    public String getSetting(SettingsKeys key)
    {
        return this.getSettingsMap().get(key);
    }

    public void removeSetting(SettingsKeys key) {
        this.getSettingsMap().remove(key);
    }

    /**
     * Each "|"-separated part is trimmed and blank parts are dropped, so "a| |b " gives [a, b] and
     * a blank value gives an empty list.
     */
    public List<String> getListSetting(SettingsKeys key) {

        String str = this.settingsMap.get(key);
        String[] strArr = str.split(SETTING_SEP_REG);
        if (strArr.length == 1 && strArr[0].trim().isEmpty()) return new ArrayList<>();

        List<String> result = new ArrayList<>();
        for (String s: strArr) {
            if (s != null && !s.trim().isEmpty())  result.add(s.trim());
        }
        return result;
    }
    
    public void setSetting(SettingsKeys key, String value ) {
        this.getSettingsMap().put(key, value);
    }

    /**
     * A blank or absent value is replaced rather than joined, so no leading separator appears:
     * appending b to a gives "a|b".
     */
    public void appendSetting(SettingsKeys key, String value) {
        String pValue = this.settingsMap.get(key);
        if (pValue == null || pValue.trim().isEmpty()) this.settingsMap.put(key, value);
        else this.settingsMap.put(key, pValue + SETTING_SEP + value);
    }

    /**
     * Each pair holds the column name and its position among all entries, hidden ones included:
     * "Name$%1$#Addr$%0$#Ping$%1" yields [Name, 0] and [Ping, 2].
     */
    public List<String[]> getVisibleColumnNames()
    {
        List<String[]> columnsNames = new ArrayList<>();
        String columns = getSetting(SettingsKeys.Columns);
        String columnNames[] = columns.split(COLUMNS_SEP1);
        for (int i = 0, size = columnNames.length; i < size; i++)
        {
            String[] col = columnNames[i].split(COLUMNS_SEP2);
            if (col.length < 2) continue; //нет признака видимости
            if (col[1].equalsIgnoreCase(FALSE)) continue;  //пропустить отключенный в настройках столбец
            String[] col2 = {col[0], String.valueOf(i)};
            columnsNames.add(col2); //имя столбца + его порядковый номер
        }
        return columnsNames;
    }

    /**
     * Any stored value other than "0" means sort by name.
     */
    public boolean isTreeSortByName() {
        return !this.getSettingsMap().get(SettingsKeys.TreeSort).equalsIgnoreCase(FALSE);
    }

    /**
     * @return the settingsMap
     */
    public SettingsMap getSettingsMap() {
        return settingsMap;
    }
}

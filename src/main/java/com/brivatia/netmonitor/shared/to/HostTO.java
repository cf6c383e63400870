/*
 * Carries one node of the monitored network tree: a real host, a group, a filter folder or one of
 * two synthetic folders. These are told apart only by the value of host_types_type_id. Nodes form
 * a tree through the children list, which starts empty and is handed out by reference for callers
 * to fill. Identity is host_id alone, so equals and hashCode treat copies with different field
 * values as the same node. Besides plain network and SNMP settings, it packs the SNMP v3 strings
 * into an SNMPRecordTO on demand and turns the host state enum into display text.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HostTO implements Serializable {
    
    /**
     * The only field that equals and hashCode read; for the synthetic folders it holds the same
     * negative constant as the type id.
     */
    int host_id;//индекс
    /**
     * Classifies the node by value: -1 is a group, -2 a filter folder, -3 and -4 the synthetic
     * folders, and zero or above a real host; the isGroup, isHost, isFilter, isRedGroup and
     * isGRAYGroup tests read nothing else.
     */
    int host_types_type_id;//идентификатор типа объекта
    String remote_name;//имя удаленное
    String map_name;//имя
    String ip;//ип адрес
    String mac_addr;//мак адрес
    String description;//описание
    String os;//система
    String snmp_agent;//агент СНМП
    String snmp_community;
    String snmp_ver;//версия
    String snmp_username;//логин
    String snmp_passwd;//пароль
    /**
     * These four stay as text and are turned into numbers only inside getSNMPRecord, which
     * tolerates values that do not parse.
     */
    private String snmp_seclevel;//уровень доступа
    private String snmp_authtype;//тип авторизации
    private String snmp_privtype;//тип приватности
    private String snmp_privpasswd;//пароль приватности
    
    /**
     * Seven parallel triples with no logic between them; dt1 is reachable through both
     * getDT1/setDT1 and getDt1/setDt1.
     */
    String dt1, dt1_start, dt1_finish;//дата //дата время начала //дата время конца
    String dt2, dt2_start, dt2_finish;//дата //дата время начала //дата время конца
    String dt3, dt3_start, dt3_finish;//дата //дата время начала //дата время конца
    String dt4, dt4_start, dt4_finish;//дата //дата время начала //дата время конца
    String dt5, dt5_start, dt5_finish;//дата //дата время начала //дата время конца
    String dt6, dt6_start, dt6_finish;//дата //дата время начала //дата время конца
    String dt7, dt7_start, dt7_finish;//дата //дата время начала //дата время конца
    String dt_donotalert;
    /**
     * getNetMapId returns -1 for a node whose map id was never set.
     */
    int netMapId = -1;
    String runfirstonly;
    String firstispassed;
    int hierarchy;
    String net_id;//айди сети
    long reclastedit;//последнее редактирование хоста или сети
    /**
     * True for map or host that isn't map - had leaf node
     */
    boolean leafNode = true;

    /**
     * getHostStateStr turns these four values into text; TurnOn is handled by the switch default
     * rather than by a case of its own.
     */
    public enum HostState {

        TurnOn, TurnOff, NotChecked, ProblemsDetected
    }

    /**
     * Non null collection of children
     */
    private List<HostTO> children = new ArrayList<>();

    //Folder id constants
    private static final int RED_ID = -3;
    /**
     * The folder ids share the range below zero with the group value -1, so none of them passes
     * isHost. The red and gray ids serve both as host_id and as type id of the synthetic folders.
     */
    private static final int GRAY_ID = -4;
    public static final int FILTER_FOLDER_ID = -2;

    int agentPort = 45668;

    private boolean useDynamicIP;
    private String gpsLat;
    private String gpsLng;
    private String gpsAddress;
    private String geomapLabel;
    private String uuidMap;
    private boolean alwaysOn;

    /**
     * Mixes in host_id only, to match equals: with host_id 5 the result is 67 * 7 + 5 = 474; the
     * int arithmetic wraps on overflow.
     */
    @Override
    public int hashCode() {
        int hash = 7;
        hash = 67 * hash + this.host_id;
        return hash;
    }

    /**
     * Builds a new SNMPRecordTO on each call, with id -1 and this host's v3 credentials; each
     * numeric field is parsed on its own, so one bad value does not stop the others.
     */
    public SNMPRecordTO getSNMPRecord() {
        SNMPRecordTO snmprto = new SNMPRecordTO();
        snmprto.setId(-1);
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so an unset security level gives auth flags 0, while "3" gives 3.
            snmprto.setAuthFlags(Integer.parseInt(getSnmp_seclevel()));
        } catch (NumberFormatException e) {
            snmprto.setAuthFlags(0);
        }
        try {
            snmprto.setAuthMode(Integer.parseInt(getSnmp_authtype()));
        } catch (NumberFormatException e) {
            snmprto.setAuthMode(0);
        }
        // The auth password comes from snmp_passwd; the passwords and username are passed through
        // unparsed.
        snmprto.setAuthPassword(snmp_passwd);
        try {
            snmprto.setPrivMode(Integer.parseInt(getSnmp_privtype()));
        } catch (NumberFormatException e) {
            // Unlike the two fields above, a missing or non-numeric privacy type falls back to -1
            // rather than 0.
            snmprto.setPrivMode(-1);
        }
        snmprto.setPrivPassword(getSnmp_privpasswd());
        snmprto.setUsername(snmp_username);
        return snmprto;
    }

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a HostTO with the
     * same host_id; all other fields are ignored, which keeps it consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final HostTO other = (HostTO) obj;
        if (this.host_id != other.host_id) {
            return false;
        }
        return true;
    }

    /**
     * Builds the red synthetic folder as a leaf whose host_id and type id are both RED_ID, so
     * isRedHostId and isRedGroup both recognise it; remote_name is copied from map_name so both
     * names show the same label.
     */
    public static HostTO makeRedHost() {
        HostTO redHost = new HostTO();
        redHost.setHost_id(RED_ID);
        redHost.setHost_types_type_id(RED_ID);
        redHost.setLeafNode(true);
        redHost.setMap_name("Непройденные проверки");
        redHost.setRemote_name(redHost.getMap_name());
        return redHost;
    }

    /**
     * Same shape as makeRedHost, but with GRAY_ID and its own label; each call makes a new
     * instance, yet since equals uses host_id, all gray folders compare equal.
     */
    public static HostTO makeGrayHost() {
        HostTO grayHost = new HostTO();
        grayHost.setHost_id(GRAY_ID);
        grayHost.setHost_types_type_id(GRAY_ID);
        grayHost.setLeafNode(true);
        grayHost.setMap_name("Отключённые проверки");
        grayHost.setRemote_name(grayHost.getMap_name());
        return grayHost;
    }

    /**
     * Static so a bare id can be tested without a node; it compares against a host_id value,
     * whereas isRedGroup checks the type id.
     */
    public static boolean isRedHostId(int hostId) {
        return (hostId == RED_ID);
    }

    public static boolean isGrayHostId(int hostId) {
        return (hostId == GRAY_ID);
    }

    public boolean isGroup() {
        return (host_types_type_id == -1);
    }

    /**
     * Zero counts as a host; every negative type id, including the filter and synthetic folders,
     * does not.
     */
    public boolean isHost() {
        return (host_types_type_id >= 0);
    }

    public boolean isFilter() {
        return (host_types_type_id == FILTER_FOLDER_ID);
    }

    public boolean isRedGroup() {
        return (host_types_type_id == RED_ID);
    }

    public boolean isGRAYGroup() {
        return (host_types_type_id == GRAY_ID);
    }

    public int getHost_id() {
        return host_id;
    }

    public void setHost_id(int host_id) {
        this.host_id = host_id;
    }

    public int getHost_types_type_id() {
        return host_types_type_id;
    }

    public void setHost_types_type_id(int host_types_type_id) {
        this.host_types_type_id = host_types_type_id;
    }

    public String getRemote_name() {
        return remote_name;
    }

    public void setRemote_name(String remote_name) {
        this.remote_name = remote_name;
    }

    public String getMap_name() {
        return map_name;
    }

    public void setMap_name(String map_name) {
        this.map_name = map_name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Works in two regex passes. The first deletes any run of '<' followed by ">$#", so "a<<>$#b"
     * and "a>$#b" both become "ab". The second turns each remaining "$#" into a newline, so "x$#y"
     * becomes x, newline, y. Reversing the order would leave no "$#" for the first pass to find.
     * Throws NullPointerException while description is unset.
     */
    public String getDescriptionClear() {
        return description.replaceAll("<*>\\$\\#", "")
                          .replaceAll("\\$\\#", "\n");
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSnmp_agent() {
        return snmp_agent;
    }

    public void setSnmp_agent(String snmp_agent) {
        this.snmp_agent = snmp_agent;
    }

    public String getSnmp_community() {
        return snmp_community;
    }

    public void setSnmp_community(String snmp_community) {
        this.snmp_community = snmp_community;
    }

    public String getSnmp_ver() {
        return snmp_ver;
    }

    public void setSnmp_ver(String snmp_ver) {
        this.snmp_ver = snmp_ver;
    }

    public String getSnmp_username() {
        return snmp_username;
    }

    public void setSnmp_username(String snmp_username) {
        this.snmp_username = snmp_username;
    }

    public String getSnmp_passwd() {
        return snmp_passwd;
    }

    public void setSnmp_passwd(String snmp_passwd) {
        this.snmp_passwd = snmp_passwd;
    }

    public String getDT1() {
        return dt1;
    }

    public void setDT1(String dt1) {
        this.dt1 = dt1;
    }

    public String getDT1_start() {
        return dt1_start;
    }

    public void setDT1_start(String dt1_start) {
        this.dt1_start = dt1_start;
    }

    public String getDT1_finish() {
        return dt1_finish;
    }

    public void setDT1_finish(String dt1_finish) {
        this.dt1_finish = dt1_finish;
    }

    public String getDT2() {
        return dt2;
    }

    public void setDT2(String dt2) {
        this.dt2 = dt2;
    }

    public String getDT2_start() {
        return dt2_start;
    }

    public void setDT2_start(String dt2_start) {
        this.dt2_start = dt2_start;
    }

    public String getDT2_finish() {
        return dt2_finish;
    }

    public void setDT2_finish(String dt2_finish) {
        this.dt2_finish = dt2_finish;
    }

    public String getDT3() {
        return dt3;
    }

    public void setDT3(String dt3) {
        this.dt3 = dt3;
    }

    public String getDT3_start() {
        return dt3_start;
    }

    public void setDT3_start(String dt3_start) {
        this.dt3_start = dt3_start;
    }

    public String getDT3_finish() {
        return dt3_finish;
    }

    public void setDT3_finish(String dt3_finish) {
        this.dt3_finish = dt3_finish;
    }

    public String getDT4() {
        return dt4;
    }

    public void setDT4(String dt4) {
        this.dt4 = dt4;
    }

    public String getDT4_start() {
        return dt4_start;
    }

    public void setDT4_start(String dt4_start) {
        this.dt4_start = dt4_start;
    }

    public String getDT4_finish() {
        return dt4_finish;
    }

    public void setDT4_finish(String dt4_finish) {
        this.dt4_finish = dt4_finish;
    }

    public String getDT5() {
        return dt5;
    }

    public void setDT5(String dt5) {
        this.dt5 = dt5;
    }

    public String getDT5_start() {
        return dt5_start;
    }

    public void setDT5_start(String dt5_start) {
        this.dt5_start = dt5_start;
    }

    public String getDT5_finish() {
        return dt5_finish;
    }

    public void setDT5_finish(String dt5_finish) {
        this.dt5_finish = dt5_finish;
    }

    public String getDT6() {
        return dt6;
    }

    public void setDT6(String dt6) {
        this.dt6 = dt6;
    }

    public String getDT6_start() {
        return dt6_start;
    }

    public void setDT6_start(String dt6_start) {
        this.dt6_start = dt6_start;
    }

    public String getDT6_finish() {
        return dt6_finish;
    }

    public void setDT6_finish(String dt6_finish) {
        this.dt6_finish = dt6_finish;
    }

    public String getDT7() {
        return dt7;
    }

    public void setDT7(String dt7) {
        this.dt7 = dt7;
    }

    public String getDT7_start() {
        return dt7_start;
    }

    public void setDT7_start(String dt7_start) {
        this.dt7_start = dt7_start;
    }

    public String getDT7_finish() {
        return dt7_finish;
    }

    public void setDT7_finish(String dt7_finish) {
        this.dt7_finish = dt7_finish;
    }

    public String getDT_donotalert() {
        return dt_donotalert;
    }

    public void setDT_donotalert(String dt_donotalert) {
        this.dt_donotalert = dt_donotalert;
    }

    public String getRunfirstonly() {
        return runfirstonly;
    }

    public void setRunfirstonly(String runfirstonly) {
        this.runfirstonly = runfirstonly;
    }

    public String getFirstispassed() {
        return firstispassed;
    }

    public void setFirstispassed(String firstispassed) {
        this.firstispassed = firstispassed;
    }

    public int getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(int hierarchy) {
        this.hierarchy = hierarchy;
    }

    public String getNet_id() {
        return net_id;
    }

    /**
     * A blank or unset net_id gives null instead of an exception. Otherwise the untrimmed string
     * goes to Integer.parseInt, so "12" gives 12 but " 12" throws NumberFormatException.
     */
    public Integer getNetId() {
        if (net_id == null || net_id.trim().isEmpty()) {
            return null;
        }
        return Integer.parseInt(net_id);
    }

    public void setNet_id(String net_id) {
        this.net_id = net_id;
    }

    public long getRecLastEdit() {
        return reclastedit;
    }

    public void setRecLastEdit(long recLastEdit) {
        this.reclastedit = recLastEdit;
    }

    public void setLeafNode(boolean isLeafNode) {
        this.leafNode = isLeafNode;
    }

    /**
     * A node is a leaf only when it has no children and its flag is set. A node with children
     * reports false whatever setLeafNode was given, and a childless node reports true unless the
     * flag was cleared.
     */
    public boolean isLeafNode() {
        return (children.isEmpty() && leafNode);
    }

    /**
     * Recurses through each child's toString, so the output covers the whole subtree: node 1 with
     * one childless child 2 prints "[ID: 1; children={[[ID: 2; children={[]}]]}]".
     */
    @Override
    public String toString() {
        return "[ID: " + host_id + "; children={" + Arrays.toString(children.toArray()) + "}]";
    }

    public void setSelectChildHosts(boolean select) {
        selectChildHosts = select;
    }

    public boolean isSelectChildHosts() {
        return selectChildHosts;
    }

    public boolean isRefreshAddress() {
        return refreshAddress;
    }

    public void setRefreshAddress(boolean refreshAddress) {
        this.refreshAddress = refreshAddress;
    }

    /**
     * Returns the field itself rather than a copy, so adding to it is how children get attached;
     * there is no setter and the list is never null.
     */
    public List<HostTO> getChildren() {
        return children;
    }

    public String getSnmp_seclevel() {
        return snmp_seclevel;
    }

    public void setSnmp_seclevel(String snmp_seclevel) {
        this.snmp_seclevel = snmp_seclevel;
    }

    public String getSnmp_authtype() {
        return snmp_authtype;
    }

    public void setSnmp_authtype(String snmp_authtype) {
        this.snmp_authtype = snmp_authtype;
    }

    public String getSnmp_privtype() {
        return snmp_privtype;
    }

    public void setSnmp_privtype(String snmp_privtype) {
        this.snmp_privtype = snmp_privtype;
    }

    public String getSnmp_privpasswd() {
        return snmp_privpasswd;
    }

    public void setSnmp_privpasswd(String snmp_privpasswd) {
        this.snmp_privpasswd = snmp_privpasswd;
    }

    public int getNetMapId() {
        return netMapId;
    }

    public void setNetMapId(int netMapId) {
        this.netMapId = netMapId;
    }

    /**
     * A second accessor pair over dt1, identical to getDT1 and setDT1.
     */
    public String getDt1() {
        return dt1;
    }

    public void setDt1(String dt1) {
        this.dt1 = dt1;
    }

    public HostState getHostState() {
        return hostState;
    }

    /**
     * A switch on an enum dereferences it, so this throws NullPointerException while hostState is
     * still unset.
     */
    public String getHostStateStr() {
        switch (hostState) {
            case TurnOff:
                return "Turned off";
            case NotChecked:
                return "Is not checked";
            case ProblemsDetected:
                return "Problems detected";
            default:
                return "Turned on";
        }
    }

    public void setHostState(HostState hostState) {
        this.hostState = hostState;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }
    /**
     * True when host or children is selected
     */
    boolean selectChildHosts;

    private boolean refreshAddress;

    String filtersStr;

    /**
     * Starts null: getHostState returns null until setHostState is called.
     */
    private HostState hostState;
    private int checkCount;

    public String getFiltersStr() {
        return filtersStr;
    }

    public void setFiltersStr(String filtersStr) {
        this.filtersStr = filtersStr;
    }

    public int getAgentPort() {
        return agentPort;
    }

    public void setAgentPort(int agentPort) {
        this.agentPort = agentPort;
    }

    public boolean isUseDynamicIP() {
        return useDynamicIP;
    }

    public void setUseDynamicIP(boolean useDynamicIP) {
        this.useDynamicIP = useDynamicIP;
    }

    public String getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(String gpsLat) {
        this.gpsLat = gpsLat;
    }

    public String getGpsLng() {
        return gpsLng;
    }

    public void setGpsLng(String gpsLng) {
        this.gpsLng = gpsLng;
    }

    public String getGpsAddress() {
        return gpsAddress;
    }

    public void setGpsAddress(String gpsAddress) {
        this.gpsAddress = gpsAddress;
    }

    public String getUuidMap() {
        return uuidMap;
    }

    public void setUuidMap(String uuidMap) {
        this.uuidMap = uuidMap;
    }

    public boolean isAlwaysOn() {
        return alwaysOn;
    }

    public void setAlwaysOn(boolean alwaysOn) {
        this.alwaysOn = alwaysOn;
    }

    public String getGeomapLabel() {
        return geomapLabel;
    }

    public void setGeomapLabel(String geomapLabel) {
        this.geomapLabel = geomapLabel;
    }

}

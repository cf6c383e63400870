/*
 * Holds the settings and last known result of one monitoring check as a serializable transfer
 * object. Subclasses supply the type code, their own SQL parameters and a fresh instance through
 * abstractCopy, which copy() calls before it fills in each field declared here. Identity rests on
 * check_id alone, so equals and hashCode ignore settings and results. Several int fields act as
 * flags, each with its own reading rule in isOn, isUseAgent and setMain. Result fields start
 * empty, with laststate at UNDEFINED_STATE and netId at -1.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

public abstract class CheckTO implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * Marker for "no state known". It is the initial laststate and the value setUnknownState
     * writes back. It differs from 0, the only value isError treats as failure, so a check that
     * has never run is not reported as an error.
     */
    public static final int UNDEFINED_STATE = -11011;
    private int    check_id; //pk
    private int    hosts_host_id;
    private String host_address; // Адрес хоста проверки
    /**
     * isOn reads this as on only when it is exactly 1, and on() and off() write 1 and 0, although
     * the setter accepts any int.
     */
    private int    check_on;    // Отмечена для проведения проверки
    private int    check_interval; // Интервал проведения проверки
    private int    num_retries; //Количество попыток
    private int    ret_interval; //Интервал между попытками
    private int    keep_stat; //Сохранять ли результаты проверки в БД

    // Поля для описания параметра периода действия тревог
    private int    alertConstantly; // Оповещать постоянно
    private int    useTimeTable;
    /**
     * dt1 to dt7 each pair an int with start and finish strings. They are stored as given, with no
     * parsing or range checks here, and copy() and toString() walk all seven groups in the same
     * order.
     */
    private int    dt1;
    private String dt1Start;
    private String dt1Finish;
    private int    dt2;
    private String dt2Start;
    private String dt2Finish;
    private int    dt3;
    private String dt3Start;
    private String dt3Finish;
    private int    dt4;
    private String dt4Start;
    private String dt4Finish;
    private int    dt5;
    private String dt5Start;
    private String dt5Finish;
    private int    dt6;
    private String dt6Start;
    private String dt6Finish;
    private int    dt7;
    private String dt7Start;
    private String dt7Finish;

    private int  check_rt;
    private int  r_time; //Стандартное время ответа
    private boolean divideFactor; // Метод расчета
    private double  factorValue; // Метод расчета
    private String  units; // Единицы измерения
    
    private double minValue; // Минимальное контрольное значение
    private double maxValue; // Максимальное контрольное значение
    /**
     * copy() assigns this reference, so a copy shares the same MeterType object.
     */
    private MeterType meterType;

    private String description; // Комментарий метки

    private int     deps_on; // На основе ли поведения другой проверки
    private String  depends; // Имя этой другой проверки

    private boolean auth; //Аутентификация при выполнении проверки
    private String  login; //Логин пользователя
    private String  passwd; //Пароль пользователя

    private int     check_order; // Порядок проведения проверки

    private int     use_agent; // Использовать агент (0/1)
    private String  alert_on; // Команда, исполняемая при включении проверки
    private String  alert_off; // Команда, исполняемая при выключении проверки
    /**
     * setMain(int) maps both 1 and -1 to true, and getMainInt reports the flag back only as 1 or
     * 0.
     */
    private boolean main = false;
    private String  monServerName;

    private String hostMAC; // MAC-адрес хоста

    private String hostMapName; // Название хоста для отображения на карте

    /**
     * Starts at UNDEFINED_STATE rather than the int default 0, which would make a fresh check look
     * failed to isError.
     */
    private int    laststate = UNDEFINED_STATE;

    /**
     * Stays -1 unless setNetId is called; copy() carries the value over.
     */
    private int    netId                  = -1;
    private String lastMessage;
    private Timestamp lastCheckTime;

    private long lastResponseTime;
    private double lastVarValue;
    private String lastStrValue;

    private int    lastWarnLevel;
    private String warnLevels;

    /**
     * May be null; getIntTypePNGA and toString then report Alarm's ordinal instead of failing.
     */
    private CheckTypePNGA typePNGA;
    private boolean       useReservedAddr;
    private String        reservedAddr;
    private boolean       isAddrReserved;

    private Timestamp recLastEdit;
    private Timestamp statusChangeTime;
    /**
     * Initialised so that every new instance carries an Alert. copy() duplicates it through
     * Alert.copy rather than sharing it.
     */
    private Alert     alert = new Alert();

    /**
     * Leaves each field at its declared default. Subclasses such as ComCheckTO reach it through
     * their implicit constructors, including the one abstractCopy uses.
     */
    public CheckTO()
    {
    }

    @Override
    public String toString()
    {
        // typePNGA is printed through getIntTypePNGA, so a null type shows as Alarm's ordinal, 0,
        // rather than "null".
        return "CheckTO{" + "check_id=" + check_id + ", hosts_host_id=" + hosts_host_id + ", host_address=" + host_address + ", check_on=" + check_on + ", check_interval=" + check_interval + ", num_retries=" + num_retries + ", ret_interval=" + ret_interval + ", keep_stat=" + keep_stat + ", check_rt=" + check_rt + ", r_time=" + r_time + ", alertConstantly=" + alertConstantly + ", useTimeTable=" + useTimeTable + ", dt1=" + dt1 + ", dt1Start=" + dt1Start + ", dt1Finish=" + dt1Finish + ", dt2=" + dt2 + ", dt2Start=" + dt2Start + ", dt2Finish=" + dt2Finish + ", dt3=" + dt3 + ", dt3Start=" + dt3Start + ", dt3Finish=" + dt3Finish + ", dt4=" + dt4 + ", dt4Start=" + dt4Start + ", dt4Finish=" + dt4Finish + ", dt5=" + dt5 + ", dt5Start=" + dt5Start + ", dt5Finish=" + dt5Finish + ", dt6=" + dt6 + ", dt6Start=" + dt6Start + ", dt6Finish=" + dt6Finish + ", dt7=" + dt7 + ", dt7Start=" + dt7Start + ", dt7Finish=" + dt7Finish + ", divideFactor=" + divideFactor + ", factorValue=" + factorValue + ", units=" + units + ", minValue=" + minValue + ", maxValue=" + maxValue + ", meterType=" + meterType + ", description=" + description + ", deps_on=" + deps_on + ", depends=" + depends + ", auth=" + auth + ", login=" + login + ", passwd=" + passwd + ", check_order=" + check_order + ", use_agent=" + use_agent + ", alert_on=" + alert_on + ", alert_off=" + alert_off + ", main=" + main + ", hostMAC=" + hostMAC + ", hostMapName=" + hostMapName + ", laststate=" + laststate + ", lastMessage=" + lastMessage + ", lastCheckTime=" + lastCheckTime + ", lastResponseTime=" + lastResponseTime + ", lastVarValue=" + lastVarValue + ", lastStrValue=" + lastStrValue + ", lastWarnLevel=" + lastWarnLevel + ", warnLevels=" + warnLevels + ", netId=" + netId + ", typePNGA=" + getIntTypePNGA() + ", useReservedAddr=" + useReservedAddr + ", reservedAddr=" + reservedAddr + ", isAddrReserved=" + isAddrReserved + ", recLastEdit=" + recLastEdit + ", statusChangeTime=" + statusChangeTime + ", alert=" + alert + '}';
    }

    /**
     * Builds a copy in two stages. abstractCopy creates the subclass instance and copies the
     * subclass fields, then each base field is assigned here. Strings and other references are
     * shared, but the three timestamps and the alert are duplicated.
     */
    public CheckTO copy()
    {
        // This must come first, because the base fields are written onto the object it returns.
        // Fields skipped below when null keep whatever that object already holds.
        CheckTO to = abstractCopy();
        to.check_id = check_id;
        to.hosts_host_id = hosts_host_id;
        to.host_address = host_address;
        to.check_on = check_on;
        to.check_interval = check_interval;
        to.num_retries = num_retries;
        to.ret_interval = ret_interval;
        to.keep_stat = keep_stat;

        to.alertConstantly = alertConstantly;
        to.useTimeTable = useTimeTable;
        to.dt1 = dt1;
        to.dt1Start = dt1Start;
        to.dt1Finish = dt1Finish;
        to.dt2 = dt2;
        to.dt2Start = dt2Start;
        to.dt2Finish = dt2Finish;
        to.dt3 = dt3;
        to.dt3Start = dt3Start;
        to.dt3Finish = dt3Finish;
        to.dt4 = dt4;
        to.dt4Start = dt4Start;
        to.dt4Finish = dt4Finish;
        to.dt5 = dt5;
        to.dt5Start = dt5Start;
        to.dt5Finish = dt5Finish;
        to.dt6 = dt6;
        to.dt6Start = dt6Start;
        to.dt6Finish = dt6Finish;
        to.dt7 = dt7;
        to.dt7Start = dt7Start;
        to.dt7Finish = dt7Finish;

        to.check_rt = check_rt;
        to.r_time = r_time;
        to.divideFactor = divideFactor;
        to.factorValue = factorValue;
        to.units = units;
        to.minValue = minValue;
        to.maxValue = maxValue;
        to.meterType = meterType;
        to.description = description;
        to.deps_on = deps_on;
        to.depends = depends;
        to.auth = auth;
        to.login = login;
        to.passwd = passwd;
        to.check_order = check_order;
        to.use_agent = use_agent;
        to.alert_on = alert_on;
        to.alert_off = alert_off;
        to.main = main;
        to.monServerName = monServerName;
        to.hostMAC = hostMAC;
        to.hostMapName = hostMapName;
        to.laststate = laststate;
        to.netId = netId;
        to.lastMessage = lastMessage;
        // A null source leaves the copy's own value, null for a freshly built object. A non-null
        // one gets a new Timestamp, so changing one object's time does not touch the other.
        // Building from getTime() keeps millisecond precision.
        if (lastCheckTime != null)
        {
            to.lastCheckTime = new Timestamp(lastCheckTime.getTime());
        }
        to.lastResponseTime = lastResponseTime;
        to.lastVarValue = lastVarValue;
        to.lastStrValue = lastStrValue;
        to.lastWarnLevel = lastWarnLevel;
        to.warnLevels = warnLevels;
        to.typePNGA = typePNGA;
        to.useReservedAddr = useReservedAddr;
        to.reservedAddr = reservedAddr;
        to.isAddrReserved = isAddrReserved;
        if (recLastEdit != null)
        {
            to.recLastEdit = new Timestamp(recLastEdit.getTime());
        }
        if (statusChangeTime != null)
        {
            to.statusChangeTime = new Timestamp(statusChangeTime.getTime());
        }
        // When the source alert is null, the copy keeps its own initial Alert. A check whose alert
        // was set to null therefore copies into one with a new, non-null Alert, as long as
        // abstractCopy builds a fresh object, as ComCheckTO's does.
        if (alert != null)
        {
            to.alert = alert.copy();
        }
        return to;
    }

    /**
     * Must return a new object of the concrete class with the subclass's own fields copied. copy()
     * relies on receiving a distinct instance to fill in.
     */
    protected abstract CheckTO abstractCopy();

    /**
     * Returns the subclass's own parameter names mapped to string values; ComCheckTO, for example,
     * supplies CheckIDList, Condition and CheckMinCount.
     */
    public abstract Map<String, String> getUniqSQLParams();

    /**
     * Uses only check_id, matching equals. Example: 53 * 5 + check_id, so id 7 gives 272.
     */
    @Override
    public int hashCode()
    {
        int hash = 5;
        hash = 53 * hash + this.check_id;
        return hash;
    }

    /**
     * Requires the exact same runtime class, so a ComCheckTO with id 7 never equals another
     * subclass's check with id 7. All other fields are ignored, so an edited copy still equals its
     * source, and any two checks of one class still at id 0 are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final CheckTO other = (CheckTO) obj;
        if (this.check_id != other.check_id)
        {
            return false;
        }
        return true;
    }

    public int getCheck_id()
    {
        return check_id;
    }

    /**
     * True only for check_on == 1. A stored 2 reads as off, unlike isUseAgent, which accepts any
     * non-zero value.
     */
    public boolean isOn()
    {
        return check_on == 1;
    }

    public void on()
    {
        this.check_on = 1;
    }

    public void off()
    {
        this.check_on = 0;
    }

    public void setCheck_id(int check_id)
    {
        this.check_id = check_id;
    }

    public int getHosts_host_id()
    {
        return hosts_host_id;
    }

    public void setHosts_host_id(int hosts_host_id)
    {
        this.hosts_host_id = hosts_host_id;
    }

    public String getHost_address()
    {
        return host_address;
    }

    public void setHost_address(String host_address)
    {
        this.host_address = host_address;
    }

    /**
     * Each subclass returns a fixed type code; ComCheckTO returns 34.
     */
    public abstract int getCheck_type();

    public int getCheck_on()
    {
        return check_on;
    }

    public void setCheck_on(int check_on)
    {
        this.check_on = check_on;
    }

    public int getCheck_interval()
    {
        return check_interval;
    }

    public void setCheck_interval(int check_interval)
    {
        this.check_interval = check_interval;
    }

    public int getNum_retries()
    {
        return num_retries;
    }

    public void setNum_retries(int num_retries)
    {
        this.num_retries = num_retries;
    }

    public int getRet_interval()
    {
        return ret_interval;
    }

    public void setRet_interval(int ret_interval)
    {
        this.ret_interval = ret_interval;
    }

    public int getKeep_stat()
    {
        return keep_stat;
    }

    public void setKeep_stat(int keep_stat)
    {
        this.keep_stat = keep_stat;
    }

    public int getCheck_rt()
    {
        return check_rt;
    }

    public void setCheck_rt(int check_rt)
    {
        this.check_rt = check_rt;
    }

    public int getR_time()
    {
        return r_time;
    }

    public void setR_time(int r_time)
    {
        this.r_time = r_time;
    }

    public boolean isDivideFactor()
    {
        return divideFactor;
    }

    public void setDivideFactor(boolean divideFactor)
    {
        this.divideFactor = divideFactor;
    }

    public double getFactorValue()
    {
        return factorValue;
    }

    public void setFactorValue(double factorValue)
    {
        this.factorValue = factorValue;
    }

    public String getUnits()
    {
        return units;
    }

    public void setUnits(String units)
    {
        this.units = units;
    }

    public double getMinValue()
    {
        return minValue;
    }

    public void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }

    public double getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(double maxValue)
    {
        this.maxValue = maxValue;
    }

    public MeterType getMeterType()
    {
        return meterType;
    }

    public void setMeterType(MeterType meterType)
    {
        this.meterType = meterType;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getDeps_on()
    {
        return deps_on;
    }

    public void setDeps_on(int deps_on)
    {
        this.deps_on = deps_on;
    }

    public String getDepends()
    {
        return depends;
    }

    public void setDepends(String depends)
    {
        this.depends = depends;
    }

    public boolean getAuth()
    {
        return auth;
    }

    public void setAuth(boolean auth)
    {
        this.auth = auth;
    }

    public String getLogin()
    {
        return login;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public String getPasswd()
    {
        return passwd;
    }

    public void setPasswd(String passwd)
    {
        this.passwd = passwd;
    }

    public int getCheck_order()
    {
        return check_order;
    }

    public void setCheck_order(int check_order)
    {
        this.check_order = check_order;
    }

    public int getUse_agent()
    {
        return use_agent;
    }

    /**
     * Any non-zero use_agent counts as true; for example, both 1 and -1 give true.
     */
    public boolean isUseAgent()
    {
        return use_agent != 0;
    }

    public void setUse_agent(int use_agent)
    {
        this.use_agent = use_agent;
    }

    /**
     * A null argument is treated as false and stores 0.
     */
    public void setUseAgent(Boolean useAgent)
    {
        if (useAgent != null && useAgent)
        {
            this.use_agent = 1;
        }
        else
        {
            this.use_agent = 0;
        }
    }

    public String getAlert_on()
    {
        return alert_on;
    }

    public void setAlert_on(String alert_on)
    {
        this.alert_on = alert_on;
    }

    public String getAlert_off()
    {
        return alert_off;
    }

    public void setAlert_off(String alert_off)
    {
        this.alert_off = alert_off;
    }

    public String getHostMAC()
    {
        return hostMAC;
    }

    public void setHostMAC(String hostMAC)
    {
        this.hostMAC = hostMAC;
    }

    public void setHostMapName(String hostMapName)
    {
        this.hostMapName = hostMapName;
    }

    public String getHostMapName()
    {
        return hostMapName;
    }

    public void setLaststate(int laststate)
    {
        this.laststate = laststate;
    }

    public int getLaststate()
    {
        return laststate;
    }

    /**
     * True only when laststate is exactly 0. UNDEFINED_STATE and every other value give false.
     */
    public boolean isError()
    {
        return laststate == 0;
    }

    public void setUnknownState()
    {
        this.laststate = UNDEFINED_STATE;
    }

    public void setLastMessage(String lastMessage)
    {
        this.lastMessage = lastMessage;
    }

    public String getLastMessage()
    {
        return lastMessage;
    }

    /**
     * Stores the caller's object itself, and the getter hands it back. Changing that Timestamp
     * changes this check; only copy() makes separate instances.
     */
    public void setLastCheckTime(Timestamp lastCheckTime)
    {
        this.lastCheckTime = lastCheckTime;
    }

    public Timestamp getLastCheckTime()
    {
        return lastCheckTime;
    }

    public void setLastResponseTime(long lastResponseTime)
    {
        this.lastResponseTime = lastResponseTime;
    }

    public long getLastResponseTime()
    {
        return lastResponseTime;
    }

    public void setLastVarValue(double lastVarValue)
    {
        this.lastVarValue = lastVarValue;
    }

    public double getLastVarValue()
    {
        return lastVarValue;
    }

    public String getLastStrValue()
    {
        return lastStrValue;
    }

    public void setLastStrValue(String lastStrValue)
    {
        this.lastStrValue = lastStrValue;
    }

    public int getLastWarnLevel()
    {
        return lastWarnLevel;
    }

    public void setLastWarnLevel(int lastWarnLevel)
    {
        this.lastWarnLevel = lastWarnLevel;
    }

    public String getWarnLevels()
    {
        return warnLevels;
    }

    public void setWarnLevels(String warnLevels)
    {
        this.warnLevels = warnLevels;
    }

    public CheckTypePNGA getTypePNGA()
    {
        return typePNGA;
    }

    /**
     * Falls back to Alarm's ordinal when the type is null. Alarm is the only constant, so the
     * result is 0 whether the type is set or not.
     */
    public int getIntTypePNGA()
    {
        if (typePNGA == null)
        {
            return CheckTypePNGA.Alarm.ordinal();
        }
        return typePNGA.ordinal();
    }

    /**
     * Goes through CheckTypePNGA.byValue, which maps unknown ints to Alarm. Example:
     * setIntTypePNGA(3) stores Alarm, and getIntTypePNGA then returns 0.
     */
    public void setIntTypePNGA(int typePNGA)
    {
        this.typePNGA = CheckTypePNGA.byValue(typePNGA);
    }

    public void setTypePNGA(CheckTypePNGA typePNGA)
    {
        this.typePNGA = typePNGA;
    }

    public boolean isUseReservedAddr()
    {
        return useReservedAddr;
    }

    public void setUseReservedAddr(boolean useReservedAddr)
    {
        this.useReservedAddr = useReservedAddr;
    }

    public String getReservedAddr()
    {
        return reservedAddr;
    }

    public void setReservedAddr(String reservedAddr)
    {
        this.reservedAddr = reservedAddr;
    }

    public boolean isAddrReserved()
    {
        return isAddrReserved;
    }

    public void setAddrReserved(boolean addrReserved)
    {
        this.isAddrReserved = addrReserved;
    }

    public void setRecLastEdit(Timestamp recLastEdit)
    {
        this.recLastEdit = recLastEdit;
    }

    public Timestamp getRecLastEdit()
    {
        return recLastEdit;
    }

    public Timestamp getStatusChangeTime()
    {
        return statusChangeTime;
    }

    public void setStatusChangeTime(Timestamp statusChangeTime)
    {
        this.statusChangeTime = statusChangeTime;
    }

    public Alert getAlert()
    {
        return alert;
    }

    public void setAlert(Alert alert)
    {
        this.alert = alert;
    }

    public boolean isMain()
    {
        return main;
    }

    /**
     * A null argument is treated as false.
     */
    public void setMain(Boolean main)
    {
        this.main = main != null && main;
    }

    /**
     * Accepts both 1 and -1 as true; 0, 2 and every other value give false.
     */
    public void setMain(int main)
    {
        this.main = main == 1 || main == -1;
    }

    /**
     * Normalises the flag to 1 or 0. Example: after setMain(-1), this returns 1, not -1.
     */
    public int getMainInt()
    {
        if (main)
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    public String getMonServerName()
    {
        return monServerName;
    }

    public void setMonServerName(String monServerName)
    {
        this.monServerName = monServerName;
    }

    public int getAlertConstantly()
    {
        return alertConstantly;
    }

    public void setAlertConstantly(int alertConstantly)
    {
        this.alertConstantly = alertConstantly;
    }

    public int getUseTimeTable()
    {
        return useTimeTable;
    }

    public void setUseTimeTable(int useTimeTable)
    {
        this.useTimeTable = useTimeTable;
    }

    public int getDt1()
    {
        return dt1;
    }

    public void setDt1(int dt1)
    {
        this.dt1 = dt1;
    }

    public String getDt1Start()
    {
        return dt1Start;
    }

    public void setDt1Start(String dt1Start)
    {
        this.dt1Start = dt1Start;
    }

    public String getDt1Finish()
    {
        return dt1Finish;
    }

    public void setDt1Finish(String dt1Finish)
    {
        this.dt1Finish = dt1Finish;
    }

    public int getDt2()
    {
        return dt2;
    }

    public void setDt2(int dt2)
    {
        this.dt2 = dt2;
    }

    public String getDt2Start()
    {
        return dt2Start;
    }

    public void setDt2Start(String dt2Start)
    {
        this.dt2Start = dt2Start;
    }

    public String getDt2Finish()
    {
        return dt2Finish;
    }

    public void setDt2Finish(String dt2Finish)
    {
        this.dt2Finish = dt2Finish;
    }

    public int getDt3()
    {
        return dt3;
    }

    public void setDt3(int dt3)
    {
        this.dt3 = dt3;
    }

    public String getDt3Start()
    {
        return dt3Start;
    }

    public void setDt3Start(String dt3Start)
    {
        this.dt3Start = dt3Start;
    }

    public String getDt3Finish()
    {
        return dt3Finish;
    }

    public void setDt3Finish(String dt3Finish)
    {
        this.dt3Finish = dt3Finish;
    }

    public int getDt4()
    {
        return dt4;
    }

    public void setDt4(int dt4)
    {
        this.dt4 = dt4;
    }

    public String getDt4Start()
    {
        return dt4Start;
    }

    public void setDt4Start(String dt4Start)
    {
        this.dt4Start = dt4Start;
    }

    public String getDt4Finish()
    {
        return dt4Finish;
    }

    public void setDt4Finish(String dt4Finish)
    {
        this.dt4Finish = dt4Finish;
    }

    public int getDt5()
    {
        return dt5;
    }

    public void setDt5(int dt5)
    {
        this.dt5 = dt5;
    }

    public String getDt5Start()
    {
        return dt5Start;
    }

    public void setDt5Start(String dt5Start)
    {
        this.dt5Start = dt5Start;
    }

    public String getDt5Finish()
    {
        return dt5Finish;
    }

    public void setDt5Finish(String dt5Finish)
    {
        this.dt5Finish = dt5Finish;
    }

    public int getDt6()
    {
        return dt6;
    }

    public void setDt6(int dt6)
    {
        this.dt6 = dt6;
    }

    public String getDt6Start()
    {
        return dt6Start;
    }

    public void setDt6Start(String dt6Start)
    {
        this.dt6Start = dt6Start;
    }

    public String getDt6Finish()
    {
        return dt6Finish;
    }

    public void setDt6Finish(String dt6Finish)
    {
        this.dt6Finish = dt6Finish;
    }

    public int getDt7()
    {
        return dt7;
    }

    public void setDt7(int dt7)
    {
        this.dt7 = dt7;
    }

    public String getDt7Start()
    {
        return dt7Start;
    }

    public void setDt7Start(String dt7Start)
    {
        this.dt7Start = dt7Start;
    }

    public String getDt7Finish()
    {
        return dt7Finish;
    }

    public void setDt7Finish(String dt7Finish)
    {
        this.dt7Finish = dt7Finish;
    }

    public int getNetId()
    {
        return netId;
    }

    public void setNetId(int netId)
    {
        this.netId = netId;
    }

}

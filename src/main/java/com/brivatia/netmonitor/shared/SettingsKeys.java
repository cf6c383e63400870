/*
 * Lists each configurable setting with its default text value, the groups (settings, trap, syslog)
 * it belongs to and the name it is stored under. Lookup by stored name goes through byName, which
 * matches case-insensitively within one group. The same stored name can therefore map to different
 * constants in different groups. Defaults of "-1" and "0" match what Utils.boolToStr writes for
 * true and false. Numeric values are also kept as text.
 */
package com.brivatia.netmonitor.shared;

public enum SettingsKeys {
	/**
	 * A constant given only a default belongs to the settings group alone and is stored under its
	 * own enum name.
	 */
	AgentIPList("192.168.1.101"),
	AgentTCPPort("45668"),
	AlertFirstCheck("-1"),
	Authorize("0"),
	AutoReset("0"),
	AutoRun("0"),
	Base64("-1"),
	CharSet("2"),
	CheckInt("120"),
	CheckListRefresh("5"),
	/**
	 * The default separates its entries with the "$#" marker, which Utils.enterDecode turns into
	 * CRLF line breaks.
	 */
	Columns("Отображаемое имя хоста$%1$#Имя или адрес хоста$%1$#Тип проверки$%1$#Состояние$%1$#Статус$%1$#Время отклика$%1$#Значение параметра мониторинга$%1$#Последнее сообщение$%1$#Время последней проверки$%1$#Интервал проверки$%1$#Время изменения состояния$%1$#Действия, если проверка прошла$%1$#Действия, если проверка не прошла$%1$#Описание проверки$%1$#Сервер мониторинга$%1$#"), 
	CreateBkup("-1"),
	DBSignCutMoreThan("0"),
	DBSignLogSize("100000"),
	FromAddress(""),
	GSMBits("4"),
	GSMCOMPort("COM4"),
	GSMInit("ATE0"),
	GSMParity("0"),
	GSMSMSCenter(""),
	GSMSpeed("11"),
	GSMStopBits("0"),
	GSMTimeOut("2500"),
	ICMPPingOn("-1"),
	MaxSize("100000"), 
	MaxThrCount("30"),
	MessageTextAsSubj("0"),
	MinimizeOnEsc("-1"),
	MinimizeOnTray("-1"),
	PacketsBufSize("32"),
	PacketsCount("4"),
	Passw(""),
	PhoneNumAsSubj("0"),
	PingTCPPort("139"),
	PlayNextSnd("-1"),
	/**
	 * This Port is in the settings group only. TRAP_Port and SYSLOG_Port are also stored as
	 * "Port", but in the trap and syslog groups, so byName tells the three apart by group.
	 */
	Port("465"),
	Priority("1"),
	RaiseAlert("0"),
	RestoreFromTray("G"),
	RunMinimized("0"), 
	RunOnce("-1"),
	SNMPTimeOut("2000"),
	SMSServer(""),
	SMSTranslit("0"),
	SMSviaEMail("-1"),
	SMTPConnect("1"),
	SMTPServer(""),
	ShortCut("0"),
	ShowBalloonTip("-1"),
	ShowOSIcons("0"),
	ShowWarningIcons("0"),
	SignCutMoreThan("0"),
	SignLogFile("C:\\ProgramData\\10-Strike\\Network Monitor Pro\\Logs\\NMAlerts.log"),
	SignLogFileAppend("-1"),
	SignLogSize("1000"),
	SignMessTextOff("%A is off (%T)"),
	SignMessTextOn("%A is on (%T)"),
	SkinOff("0"),
	SSL("-1"),
	Subj("\"10-Страйк: Мониторинг Сети Pro\" alert: %A (%T)"),
	SyslogPort("514"),
	SyslogServer("192.168.1.101"),
	TCPPingOn("-1"),
	TCPPort("58698"),
	TCPTimeOut("500"),
	TimeoutMs("500"),
	Translit("0"),
	TranspValue("50"),
	Transparent("0"),
	TrapParseOID("0"),
	TreeSort("1"),
	UnicodeCharset("16"),
	UseIPFilter("0"), 
	UsePasswd("0"),
	UseWinSNMP("0"),
	User("Mail"),
	SNMP3(""), 
	MYSQLPort("3306"),
	TrapTextReplace(""),
	SNMPTrapText(""),
	/**
	 * A constant that lists groups belongs only to those groups, not to settings, so byName with
	 * the settings group never returns it. Most of the following are shared by trap and syslog.
	 */
	TrapOn("0", SettingsKeysType.trap),
	ShowMessage("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	CloseMessage("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	CloseTime("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	SendEMail("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	EMailAddr("", SettingsKeysType.trap, SettingsKeysType.syslog),
	WriteToLog("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	WriteToSysLog("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	SysLogType("1", SettingsKeysType.trap, SettingsKeysType.syslog),
	PlaySnd("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	WavFileName("", SettingsKeysType.trap, SettingsKeysType.syslog),
	SendSMS("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	PhoneN("", SettingsKeysType.trap, SettingsKeysType.syslog),
	RunProg("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	Command("", SettingsKeysType.trap, SettingsKeysType.syslog),
	Params("", SettingsKeysType.trap, SettingsKeysType.syslog),
	HideWnd("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	MessageText("", SettingsKeysType.trap, SettingsKeysType.syslog),
	/**
	 * The explicit stored name lets this constant share the "Port" column. For example,
	 * byName("port", trap) skips Port, which is settings only, and returns TRAP_Port. By contrast,
	 * byName("TRAP_Port", trap) finds nothing, since the comparison uses the stored name.
	 */
	TRAP_Port("162", "Port", SettingsKeysType.trap),
	/**
	 * The stored name equals the enum name, so getSqlName returns the same text it would with no
	 * explicit name.
	 */
	SNMP3User("", "SNMP3User", SettingsKeysType.trap),
	DecodeFrom("-1", SettingsKeysType.trap, SettingsKeysType.syslog),
	ReceiveAll("-1", SettingsKeysType.trap, SettingsKeysType.syslog),
	SYSLOG_Port("514", "Port", SettingsKeysType.syslog),
	SysLogOn("0", SettingsKeysType.syslog),
	NetflowPeriod("1"),
	NetflowUnits("1"),
	WarnLevels(""),
	IconSize("32"),
	SlackURL(""),
	TelegramBotToken(""),
	TelegramChatID(""),
	SendToMesngr("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	MesngrType("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	WaitForThreads("-1"),
	SyslogCutMoreThan("0"),
	SysLogSize("100000"),
	TrapLogCutMoreThan("0"),
	TrapLogSize("100000"),
	ScriptTimeOut("10"),
	SaveAllToLog("-1", SettingsKeysType.trap, SettingsKeysType.syslog),
	UseFirstItem("0"),
	IconCaption(""),
	OperateSvc("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	SvcName("", SettingsKeysType.trap, SettingsKeysType.syslog),
	SvcAction("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	RebootComp("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	CompAction("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	NeedAuth("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	ALogin("", SettingsKeysType.trap, SettingsKeysType.syslog),
	APass("", SettingsKeysType.trap, SettingsKeysType.syslog), 
	UseAgent("0", SettingsKeysType.trap, SettingsKeysType.syslog), 
	CompAddr("", SettingsKeysType.trap, SettingsKeysType.syslog),
	SyslogCharSet("0"),
	DefCheckCPU("0"),
	DefCheckMem("0"),
	DefCheckHDDLoad("0"),
	DefCheckFreeSpace("0"), 
	RunScript("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	LangType("0", SettingsKeysType.trap, SettingsKeysType.syslog),
	Script("", SettingsKeysType.trap, SettingsKeysType.syslog),
	MainFunc("Main", SettingsKeysType.trap, SettingsKeysType.syslog),
	SendTrap("0", SettingsKeysType.trap, SettingsKeysType.syslog), 
	TrapHost("localhost", SettingsKeysType.trap, SettingsKeysType.syslog), 
	TrapSNMP3User(""),
	TrapCharSet("0"),
	HostCaption("0"),
	ShowHints("1"),
	ShowHintsDescr("1"),
	ShowHintsCheck("1"),
	MesngrAddr("", SettingsKeysType.trap, SettingsKeysType.syslog), 
	SSHTerminalType("linux"),
	Attributes(""),
	SSHHost("", SettingsKeysType.trap, SettingsKeysType.syslog), 
	SSHLogin("", SettingsKeysType.trap, SettingsKeysType.syslog), 
	SSHPasswd("", SettingsKeysType.trap, SettingsKeysType.syslog), 
	SSHKeyFile("", SettingsKeysType.trap, SettingsKeysType.syslog), 
	SSHScript("", SettingsKeysType.trap, SettingsKeysType.syslog), 
	SSHTimeout("1000", SettingsKeysType.trap, SettingsKeysType.syslog), 
	SSHPort("22", SettingsKeysType.trap, SettingsKeysType.syslog),
	ShowCheckMeters("1"),
	MsngrType("0"),
	MAXBotToken(""),
	MAXChatID(""),
	ShowHostCaptionGeo("1")
	;

	/**
	 * sqlName stays null unless a constructor sets it; getSqlName then falls back to name(). types
	 * lists the groups that byName checks.
	 */
	private final String defaultValue;
	private String sqlName;
	private SettingsKeysType[] types;
	
	/**
	 * Wraps the default group in a one-element array so containsType has something to scan.
	 */
	private SettingsKeys(String defaultValue) {
		this.defaultValue = defaultValue;
		this.types = new SettingsKeysType[] {SettingsKeysType.settings};
	}
	
	private SettingsKeys(String defaultValue, String sqlName) {
		this.defaultValue = defaultValue;
		this.sqlName = sqlName;
		this.types = new SettingsKeysType[] {SettingsKeysType.settings};
	}
	
	/**
	 * The varargs array becomes types exactly as passed; settings is not added.
	 */
	private SettingsKeys(String defaultValue, SettingsKeysType ...types) {
		this.defaultValue = defaultValue;
		this.types = types;
	}
	
	private SettingsKeys(String defaultValue, String sqlName, SettingsKeysType ...types) {
		this.defaultValue = defaultValue;
		this.sqlName = sqlName;
		this.types = types;
	}
	
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Linear scan of the few groups; a null array counts as no groups.
	 */
	private boolean containsType(SettingsKeysType type) {
		if (types == null) return false;
		
		for (SettingsKeysType t : types) {
			if (t == type) return true;
		}
		return false;
	}
	
	/**
	 * Scans constants in declaration order and returns the first whose groups include type and
	 * whose stored name equals settingName, ignoring case, or null when none matches. A null
	 * settingName never matches, because equalsIgnoreCase returns false for null.
	 */
	public static SettingsKeys byName(String settingName, SettingsKeysType type) {
		for (SettingsKeys key : SettingsKeys.values()) {
			if (key.types == null) return null;
			
			// getSqlName never returns null, so this comparison cannot throw.
			if (key.containsType(type) &&
				key.getSqlName().equalsIgnoreCase(settingName)) return key;
		}
		return null;
	}

	/**
	 * Gives the explicit column name when one was set, otherwise the constant's Java name, such as
	 * "CheckInt".
	 */
	public String getSqlName() {
		if (sqlName != null) return sqlName;
		
		return name();
	}

}

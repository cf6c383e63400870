package com.brivatia.netmonitor.server;
import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.ComCheckTO;
import com.brivatia.netmonitor.shared.to.EmailCheckTO;
import com.brivatia.netmonitor.shared.to.EventLogCheckTO;
import com.brivatia.netmonitor.shared.to.FileAgeCheckTO;
import com.brivatia.netmonitor.shared.to.FormulaCheckTO;
import com.brivatia.netmonitor.shared.to.NetflowCheckTO;
import com.brivatia.netmonitor.shared.to.NetworkInterfaceStatusCheckTO;
import com.brivatia.netmonitor.shared.to.NetworkPrinterTonerCheckTO;
import com.brivatia.netmonitor.shared.to.OPCServerCheckTO;
import com.brivatia.netmonitor.shared.to.RTSPCheckTO;
import com.brivatia.netmonitor.shared.to.SensorsCheckTO;
import com.brivatia.netmonitor.shared.to.SmartCheckTO;
import com.brivatia.netmonitor.shared.to.SshCheckTO;
import com.brivatia.netmonitor.shared.to.WiFiCheckTO;
import com.brivatia.netmonitor.shared.to.netflow.CounterType;
import com.brivatia.netmonitor.shared.to.netflow.SpeedLessMore;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas1;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas2;
import com.brivatia.netmonitor.shared.to.netflow.SpeedPeriodMeas;
import com.brivatia.netmonitor.shared.to.netflow.SpeedType;
import com.brivatia.netmonitor.shared.to.netflow.VolMeas;
import com.brivatia.netmonitor.shared.to.netflow.VolPeriodMeas;
import com.brivatia.netmonitor.shared.to.netflow.VolType;
import java.util.HashMap;

/**
 * Fills each check transfer object from a map of stored string parameters, one overload per check
 * type. A missing key (null value) always gets a fixed default. A present value for a numeric
 * field must parse, or Integer.parseInt, Long.parseLong or Byte.parseByte throws
 * NumberFormatException. Only the overloads that test trim().isEmpty() treat blank text as
 * missing.
 */
public class QueryManager {

	private void setAdditionalParams(EventLogCheckTO checkTO, HashMap<String, String> params) {
		String logType = params.get("LogType") != null ? params.get("LogType") : "Application" ;
		// The values "0", "1" and "2" are not passed through as a log name; they are replaced by
		// "Application", as is a missing key. Any other text is kept as given.
		checkTO.setLogType( !logType.equals("0") && !logType.equals("1") && !logType.equals("2") ? logType : "Application" );
		checkTO.setEventSource(params.get("EventSource") != null ? params.get("EventSource") : "" );
		checkTO.setEventCategory(params.get("EventCat") != null ? params.get("EventCat") : "" );
		// An absent EventID becomes -1. An empty string is not treated as absent and throws
		// NumberFormatException.
		checkTO.setEventID(params.get("EventID") != null ? Integer.parseInt(params.get("EventID")) : -1 );
		String eventTypeFromDB = (params.get("EventType") != null) ? params.get("EventType") : "000000" ;
		Integer eventTypeFromDBparseInt = Integer.parseInt(eventTypeFromDB);
		// EventType is stored as a decimal number and handed on as a bit string, left-padded with
		// zeros to at least 8 characters. For example, "5" gives "101", then "     101", then
		// "00000101". The default "000000" parses to 0 and gives "00000000". %8s only pads and
		// never truncates, so values above 255 give more than 8 characters and negative values
		// give 32.
		checkTO.setEventType(String.format("%8s", Integer.toBinaryString(eventTypeFromDBparseInt)).replace(' ', '0')  );
		checkTO.setDesc( params.get("EventDescr") != null ? Utils.enterDecode(params.get("EventDescr")) : ""  );
		// StringContents defaults to 1, not 0 like most integer fields here.
		checkTO.setStringContents(params.get("StringContents") != null ? Integer.parseInt(params.get("StringContents")) : 1 );
	}

	private void setAdditionalParams(FileAgeCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setFilePath(params.get("FilePath") != null ? params.get("FilePath") : "" );
		// With none of the three keys present, only the write date is checked, because its default
		// is true and the others default to false.
		checkTO.setCheckWriteDate(params.get("CheckWriteDate") != null ? Utils.strToBool(params.get("CheckWriteDate")) : true );
		checkTO.setCheckCreationDate(params.get("CheckCreationDate") != null ? Utils.strToBool(params.get("CheckCreationDate")) : false  );
		checkTO.setCheckAccessDate(params.get("CheckAccessDate") != null ? Utils.strToBool(params.get("CheckAccessDate")) : false  );
		// The current write, creation and access dates never come from params; every call resets
		// all three to -1, whatever was set before.
		checkTO.setCurWriteDate( -1 );
		checkTO.setCurCreationDate( -1 );
		checkTO.setCurAccessDate( -1 );
		// FileDateChanged is read from params, unlike the three current dates above, and defaults
		// to 0.
		checkTO.setFileDateChanged(params.get("FileDateChanged") != null ? Integer.parseInt(params.get("FileDateChanged")) : 0  );

	}

	private void setAdditionalParams(SensorsCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setSensorName(params.get("SensorName") != null ? params.get("SensorName") : "" );
		// Blank or whitespace-only text counts as missing here and gives 0. The emptiness test
		// trims, but the value parsed is the untrimmed string, so " 3" still throws.
		checkTO.setLessMore(params.get("LessMore") != null && !params.get("LessMore").trim().isEmpty() ? Integer.parseInt(params.get("LessMore")) : 0  );
		checkTO.setValue(params.get("Value") != null ? params.get("Value") : "0" );
		checkTO.setIntRangeMin(params.get("IntRangeMin") != null && !params.get("IntRangeMin").trim().isEmpty() ? Integer.parseInt(params.get("IntRangeMin")) : 0  );
		checkTO.setIntRangeMax(params.get("IntRangeMax") != null && !params.get("IntRangeMax").trim().isEmpty() ? Integer.parseInt(params.get("IntRangeMax")) : 0  );
					
	}
	
	private void setAdditionalParams(SmartCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setAttrID(params.get("AttrID") != null && !params.get("AttrID").trim().isEmpty() ? Integer.parseInt(params.get("AttrID")) : 0 );
		// Unlike AttrMaxValue below, the name and DriveNum are stored trimmed; DriveName is stored
		// as given, with no blank check.
		checkTO.setAttrName(params.get("AttrName") != null && !params.get("AttrName").trim().isEmpty() ? params.get("AttrName").trim() : "" );
		// The maximum value stays a string and is not trimmed; blank or missing text becomes "0".
		checkTO.setAttrMaxValue(params.get("AttrMaxValue") != null && !params.get("AttrMaxValue").trim().isEmpty() ? params.get("AttrMaxValue") : "0" );
		checkTO.setCheckType(params.get("CheckType") != null && !params.get("CheckType").trim().isEmpty() ? Integer.parseInt(params.get("CheckType")) : 0 );
		checkTO.setDriveNum(params.get("DriveNum") != null && !params.get("DriveNum").trim().isEmpty() ? params.get("DriveNum").trim() : "" );
		checkTO.setMaxTemp(params.get("MaxTemp") != null && !params.get("MaxTemp").trim().isEmpty() ? Integer.parseInt(params.get("MaxTemp")) : 0  );
		checkTO.setDriveName(params.get("DriveName") !=null ? params.get("DriveName") : "");
		checkTO.setLessMore(params.get("LessMore") != null && !params.get("LessMore").trim().isEmpty() ? Integer.parseInt(params.get("LessMore")) : 0 );
		// Blank or missing SSD health falls back to 20 and the vendor write limit to 77, not 0.
		checkTO.setSsdHealth(params.get("SSDHealth") != null && !params.get("SSDHealth").trim().isEmpty() ? Integer.parseInt(params.get("SSDHealth")) : 20 );
		checkTO.setVendorMaxWriteTB(params.get("VendorMaxWriteTB") != null && !params.get("VendorMaxWriteTB").trim().isEmpty() ? Integer.parseInt(params.get("VendorMaxWriteTB")) : 77 );
		checkTO.setLbaUnits(params.get("LBAUnits") != null && !params.get("LBAUnits").trim().isEmpty() ? Integer.parseInt(params.get("LBAUnits")) : 0 );

	}

	private void setAdditionalParams(SshCheckTO checkTO, HashMap<String, String> params) {
		
		checkTO.setSshUsername(params.get("SSHUsername") != null ? params.get("SSHUsername") : "" );
		// Stored passwords go through Utils.decodePass only when present; a missing password
		// becomes "" without decoding.
		checkTO.setSshPassword(params.get("SSHPassword") != null ? Utils.decodePass(params.get("SSHPassword")) : "" );
		// 22 is the standard SSH port.
		checkTO.setSshPort(params.get("SSHPort") != null ? Integer.parseInt(params.get("SSHPort")) : 22 );
		checkTO.setSshTimeOut(params.get("SSHTimeOut") != null ? Integer.parseInt(params.get("SSHTimeOut")) : 1000 );
		checkTO.setSshMonitorType(params.get("SSHMonitorType") != null ? Integer.parseInt(params.get("SSHMonitorType")) : 0 );

		checkTO.setCommandPath(params.get("CommandPath") != null ? params.get("CommandPath") : "" );
		checkTO.setPerfomanceCheckType(params.get("PerfCounter") != null ? Integer.parseInt(params.get("PerfCounter")) : 0 );
		checkTO.setPerfomanceCheckDisk(params.get("UnixDiskName") != null ? params.get("UnixDiskName") : "" );

		checkTO.setLessMore(params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0 );
		checkTO.setValue(params.get("Value") != null ? Integer.parseInt(params.get("Value")) : 0 );
		checkTO.setStringValue(params.get("StringValue") != null ? params.get("StringValue") : "" );
		checkTO.setIntRangeMin(params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setIntRangeMax(params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );

		checkTO.setSshPrivKeyFile(params.get("SSHPrivKeyFile")!=null? params.get("SSHPrivKeyFile"):"");

	}

	private void setAdditionalParams(NetworkInterfaceStatusCheckTO checkTO, HashMap<String, String> params) {
		
		// snmp config
		checkTO.setSnmpVersion(params.get("SNMPver") != null ? Integer.parseInt(params.get("SNMPver")) : 1 );
		// CommunityStr fills the combined community-or-username field, while SNMP3Username is read
		// separately into its own field.
		checkTO.setSnmpCommunityOrUsername(params.get("CommunityStr") != null ? params.get("CommunityStr") : "" );
		checkTO.setSnmp3Username( params.get("SNMP3Username") != null ? params.get("SNMP3Username") : "" );
		checkTO.setSnmp3APassword(params.get("SNMP3APass") != null ? Utils.decodePass(params.get("SNMP3APass")) : "" );
		checkTO.setSnmp3PPassword(params.get("SNMP3PPass") != null ? Utils.decodePass(params.get("SNMP3PPass")) : "" );
		// The SNMPv3 security level and the auth and privacy types default to -1 when absent.
		// SNMPver defaults to 1.
		checkTO.setSnmp3SecurityLevel(params.get("SNMP3SecLevel") != null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1 );
		checkTO.setSnmp3AType(params.get("SNMP3AType") != null ? Integer.parseInt(params.get("SNMP3AType")) : -1 );
		checkTO.setSnmp3PType(params.get("SNMP3PType") != null ? Integer.parseInt(params.get("SNMP3PType")) : -1 );
		
		checkTO.setInterfaceName(params.get("IFName") != null ? params.get("IFName") : "" );
		// An absent interface index becomes 0 and an absent name becomes "".
		checkTO.setInterfaceIndex(params.get("IFIdx") != null ? Integer.parseInt(params.get("IFIdx")) : 0 );
				
	}

	private void setAdditionalParams(NetworkPrinterTonerCheckTO checkTO, HashMap<String, String> params) {

		// snmp config
		checkTO.setSnmpVersion(params.get("SNMPver") != null ? Integer.parseInt(params.get("SNMPver")) : 1 );
		checkTO.setSnmpCommunityOrUsername(params.get("CommunityStr") != null ? params.get("CommunityStr") : "" );
		checkTO.setSnmp3Username( params.get("SNMP3Username") != null ? params.get("SNMP3Username") : "" );
		checkTO.setSnmp3APassword(params.get("SNMP3APass") != null ? Utils.decodePass(params.get("SNMP3APass")) : "" );
		checkTO.setSnmp3PPassword(params.get("SNMP3PPass") != null ? Utils.decodePass(params.get("SNMP3PPass")) : "" );
		checkTO.setSnmp3SecurityLevel(params.get("SNMP3SecLevel") != null ? Integer.parseInt(params.get("SNMP3SecLevel")) : -1 );
		checkTO.setSnmp3AType(params.get("SNMP3AType") != null ? Integer.parseInt(params.get("SNMP3AType")) : -1 );
		checkTO.setSnmp3PType(params.get("SNMP3PType") != null ? Integer.parseInt(params.get("SNMP3PType")) : -1 );
		
		// ColorIndex defaults to 1 and MinLevel to 10 when absent.
		checkTO.setColorIndex(params.get("ColorIndex") != null ? Integer.parseInt(params.get("ColorIndex")) : 1 );
		checkTO.setColorName(params.get("ColorName") != null ? params.get("ColorName") : "" );
		checkTO.setTonerMinLevel(params.get("MinLevel") != null ? Integer.parseInt(params.get("MinLevel")) : 10 );
		checkTO.setTonerLessMore(params.get("TonerLessMore") != null ? Integer.parseInt(params.get("TonerLessMore")) : 0 );
		
	}

	private void setAdditionalParams(NetflowCheckTO checkTO, HashMap<String, String> params) {

		// TimeOut defaults to 60 when absent.
		checkTO.setTimeOut( params.get("TimeOut") != null ? Integer.parseInt(params.get("TimeOut")) : 60 );
		checkTO.setExcludeFilter( params.get("ExcludeFilter") != null ? params.get("ExcludeFilter") : "" );
		checkTO.setIncludeFilter( params.get("IncludeFilter") != null ? params.get("IncludeFilter") : "" );
		checkTO.setLocalIPs( params.get("LocalIPs") != null ? params.get("LocalIPs") : "" );
		// Speed
		checkTO.setCounterType(params.get("CounterType") != null ? CounterType.byValue(Integer.parseInt(params.get("CounterType"))) : CounterType.RATE );
		checkTO.setSpeedType( params.get("SpeedType") != null ? SpeedType.byValue( Integer.parseInt(params.get("SpeedType"))) : SpeedType.IN );
		checkTO.setSpeedLessMore( params.get("SpeedLessMore") != null ? SpeedLessMore.byValue(Integer.parseInt(params.get("SpeedLessMore"))) : SpeedLessMore.MORE );
		checkTO.setSpeedValue( params.get("SpeedValue") != null ? Long.parseLong(params.get("SpeedValue")) : 0  );
		checkTO.setSpeedMeas1( params.get("SpeedMeas1") != null ? SpeedMeas1.byValue( Integer.parseInt(params.get("SpeedMeas1"))) : SpeedMeas1.BYTE );
		checkTO.setSpeedMeas2( params.get("SpeedMeas2") != null ? SpeedMeas2.byValue( Integer.parseInt(params.get("SpeedMeas2"))) : SpeedMeas2.SEC );
		// An absent period is 1, and with the SEC default for SpeedPeriodMeas that makes one
		// second.
		checkTO.setSpeedPeriod( params.get("SpeedPeriod") != null ? Long.parseLong(params.get("SpeedPeriod")) : 1 );
		checkTO.setSpeedPeriodMeas( params.get("SpeedPeriodMeas") != null ? SpeedPeriodMeas.byValue(Integer.parseInt(params.get("SpeedPeriodMeas"))) : SpeedPeriodMeas.SEC );
		checkTO.setSpeedPercents( params.get("SpeedPercents") != null ? Integer.parseInt(params.get("SpeedPercents")) : 100 );
		// 1000000000 fits in an int and is widened to long. A default above Integer.MAX_VALUE
		// would need an L suffix to compile.
		checkTO.setBandWidth( params.get("BandWidth") != null ? Long.parseLong(params.get("BandWidth")) : 1000000000 );
		// Volume
		checkTO.setVolType( params.get("VolType")!=null ? VolType.byValue( Integer.parseInt(params.get("VolType") )) :VolType.IN );
		// Byte.parseByte accepts only -128 to 127; a larger stored start day throws
		// NumberFormatException.
		checkTO.setVolStartDay( params.get("VolStartDay") != null ? Byte.parseByte(params.get("VolStartDay")) : (byte)1 );
		checkTO.setVolValue( params.get("VolValue") != null ? Long.parseLong(params.get("VolValue")) : 0 );
		checkTO.setVolMeas( params.get("VolMeas") != null ? VolMeas.byValue(Integer.parseInt(params.get("VolMeas"))) : VolMeas.BYTE );
		checkTO.setVolPeriod( params.get("VolPeriod") != null ? Integer.parseInt(params.get("VolPeriod")) : 1 );
		// By default the volume is measured in bytes over one month, starting on day 1.
		checkTO.setVolPeriodMeas( params.get("VolPeriodMeas") != null ? VolPeriodMeas.byValue( Integer.parseInt(params.get("VolPeriodMeas"))) : VolPeriodMeas.MONTH );

	}

	private void setAdditionalParams(ComCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setCheckIDList(params.get("CheckIDList") != null ? params.get("CheckIDList") : "" );
		// An absent Condition is false.
		checkTO.setCondition(params.get("Condition") != null ? Utils.strToBool(params.get("Condition")) : false );
		
	}

	private void setAdditionalParams(FormulaCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setCheckIDList( params.get("CheckIDList") != null ? params.get("CheckIDList") : "") ;
		checkTO.setFormula( params.get("Formula") != null ? params.get("Formula") : "" );
		// LessMore is resolved from the raw string by FormulaCheckTO.LessMore.byValue, not through
		// Integer.parseInt as in the other overloads.
		checkTO.setLessMore( params.get("LessMore") != null ? FormulaCheckTO.LessMore.byValue(params.get("LessMore")) : FormulaCheckTO.LessMore.MORE );
		checkTO.setValue( params.get("Value") != null ? Integer.parseInt(params.get("Value")) : 0 );
		checkTO.setRangeMin( params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setRangeMax( params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );
		
	}
	
	private void setAdditionalParams(EmailCheckTO checkTO, HashMap<String, String> params) {

		// Connection
		checkTO.setPopServer( params.get("POPServer") != null ? params.get("POPServer") : "");
		// With no Port stored, 995 is used, the standard port for POP3 over TLS.
		checkTO.setPort( params.get("Port") != null ? Integer.parseInt(params.get("Port")) : 995 );
		checkTO.setConnectType( params.get("ConnectType") != null? Integer.parseInt(params.get("ConnectType")) : 1 );
		checkTO.setUsername( params.get("Username") != null ? params.get("Username") : "" );
		checkTO.setPassword( params.get("Password") != null ? Utils.decodePass(params.get("Password")) : "" );
		// Proxy
		checkTO.setProxyEnable( params.get("ProxyEnable") != null ? Utils.strToBool(params.get("ProxyEnable")) : false );
		checkTO.setProxyType( params.get("ProxyType") != null ? Integer.parseInt(params.get("ProxyType")) : 0 );
		checkTO.setProxyAddr( params.get("ProxyAddr") != null ? params.get("ProxyAddr") : "" );
		checkTO.setProxyPort( params.get("ProxyPort") != null ? Integer.parseInt(params.get("ProxyPort")) : 1080 );
		checkTO.setNeedProxyAuth( params.get("NeedProxyAuth") != null ? Utils.strToBool(params.get("NeedProxyAuth")) : false );
		checkTO.setProxyUsername( params.get("ProxyUsername") != null ? params.get("ProxyUsername") : "" );
		checkTO.setProxyPassword( params.get("ProxyPassword") != null ? Utils.decodePass(params.get("ProxyPassword")) : "" );
		// Content
		checkTO.setCheckContent( params.get("CheckContent") != null ?  Utils.strToBool(params.get("CheckContent")) : false );
		checkTO.setContents( params.get("Contents") != null ? Integer.parseInt(params.get("Contents")) : 0 );
		checkTO.setSearchIn( params.get("SearchIn") != null ? Integer.parseInt(params.get("SearchIn")) : 0 );
		checkTO.setSearchString( params.get("SearchString") != null ? params.get("SearchString") : "" );
		checkTO.setCaseIgnore( params.get("CaseIgnore") != null ? Utils.strToBool(params.get("CaseIgnore")) : false );
		checkTO.setPageCode( params.get("CodePage") != null ? Integer.parseInt(params.get("CodePage")) : 0 );
		checkTO.setMailFrom( params.get("MailFrom") != null ? params.get("MailFrom") : "");
		// Period
		checkTO.setPeriod( params.get("Period") != null ? Integer.parseInt(params.get("Period")) : 30 );
		checkTO.setPeriodUnits( params.get("PeriodUnits") != null ? Integer.parseInt(params.get("PeriodUnits")) : 0 );
		checkTO.setDeleteEmails( params.get("DeleteEmails") != null ? Utils.strToBool(params.get("DeleteEmails")) : false );
		// encryption
		checkTO.setUseSSL( params.get("UseSSL") != null ? Utils.strToBool(params.get("UseSSL")) : true );
		checkTO.setUseTLS( params.get("UseTLS") != null ? Utils.strToBool(params.get("UseTLS")) : true );

	}
	
	private void setAdditionalParams(OPCServerCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setOpcServer( params.get("OPCServer") != null ? params.get("OPCServer") : "" );
		checkTO.setOpcTag( params.get("OPCTag") != null ? params.get("OPCTag"): "");
		checkTO.setLessMore( params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) : 0 );
		checkTO.setValue( params.get("Value") != null ? params.get("Value") : "" );
		checkTO.setIntRangeMin( params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setIntRangeMax( params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );

	}

	private void setAdditionalParams(RTSPCheckTO checkTO, HashMap<String, String> params) {
		
		checkTO.setRtspUrl( params.get("RTSPUrl") != null ? params.get("RTSPUrl") : "");
		// RTSPTime defaults to 5 when absent.
		checkTO.setRtspTime( params.get("RTSPTime") != null ? Integer.parseInt(params.get("RTSPTime")) : 5);
		checkTO.setLessMore( params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) :  0);
		checkTO.setValue( params.get("Value") != null ? params.get("Value") : "" );
		checkTO.setIntRangeMin( params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setIntRangeMax( params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );
		checkTO.setUseFFMpeg( params.get("UseFFMpeg") != null ? Utils.strToBool(params.get("UseFFMpeg")) : false  );
		checkTO.setGetImage( params.get("GetImage") != null ? Utils.strToBool(params.get("GetImage")) : false  );
		checkTO.setParamMode( params.get("ParamMode") != null ? Integer.parseInt(params.get("ParamMode")) : 0 );

	}
	
	private void setAdditionalParams(WiFiCheckTO checkTO, HashMap<String, String> params) {

		checkTO.setAdapterGUID( params.get("AdapterGUID") != null ? params.get("AdapterGUID"): "");
		checkTO.setNetworkName( params.get("NetworkName") != null ? params.get("NetworkName"): "" );
		checkTO.setLessMore( params.get("LessMore") != null ? Integer.parseInt(params.get("LessMore")) :  0);
		// SignalValue defaults to 50 when absent.
		checkTO.setSignalValue( params.get("SignalValue") != null ? Integer.parseInt(params.get("SignalValue")) :  50);
		checkTO.setIntRangeMin( params.get("IntRangeMin") != null ? Integer.parseInt(params.get("IntRangeMin")) : 0 );
		checkTO.setIntRangeMax( params.get("IntRangeMax") != null ? Integer.parseInt(params.get("IntRangeMax")) : 0 );

	}

}

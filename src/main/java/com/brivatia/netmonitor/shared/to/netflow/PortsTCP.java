/*
 * Maps a fixed list of well-known TCP services to a display label, a port string and an integer
 * code, where the code is the constant's place in the list. byValue turns a stored code back into
 * a constant by scanning values() and comparing each constant's getValue(). getDesc and getPort
 * supply the text shown to users. Because codes are positions, the order of the list is part of
 * any stored data and has to stay fixed.
 */
package com.brivatia.netmonitor.shared.to.netflow;

/**
 * Each constant holds a display label and the port number as text. The number that byValue and
 * getValue use is the declaration position, not the port.
 */
public enum PortsTCP {
	/**
	 * Constants run in ascending port order, and their codes count from 0 here: echo is 0, ssh 8,
	 * http 17 and https 42. A new service placed at its port's spot in this sequence would
	 * renumber every constant after it.
	 */
	echo ("7 / echo", "7"),
	discard ("9 / discard", "9"),
	systat ("11 / systat", "11"),
	daytime ("13 / daytime", "13"),
	qotd ("17 / qotd", "17"),
	chargen ("19 / chargen", "19"),
	/**
	 * Java names cannot contain hyphens, so this constant is ftp_data while its label keeps the
	 * name ftp-data; the same pattern is used throughout the list.
	 */
	ftp_data ("20 / ftp-data", "20"),
	/**
	 * ftp has ordinal 7 and is also what byValue returns when nothing matches, so byValue(7) and
	 * byValue(500) both give ftp.
	 */
	ftp ("21 / ftp", "21"),
	ssh ("22 / ssh", "22"),
	telnet ("23 / telnet", "23"),
	smtp ("25 / smtp", "25"),
	time ("37 / time", "37"),
	nameserver ("42 / nameserver", "42"),
	nicname ("43 / nicname", "43"),
	domain ("53 / domain", "53"),
	gopher ("70 / gopher", "70"),
	finger ("79 / finger", "79"),
	http ("80 / http", "80"),
	hosts2_ns ("81 / hosts2-ns", "81"),
	kerberos ("88 / kerberos", "88"),
	hostname ("101 / hostname", "101"),
	iso_tsap ("102 / iso-tsap", "102"),
	rtelnet ("107 / rtelnet", "107"),
	pop2 ("109 / pop2", "109"),
	sunrpc ("111 / sunrpc", "111"),
	auth ("113 / auth", "113"),
	uucp_path ("117 / uucp-path", "117"),
	sqlserv ("118 / sqlserv", "118"),
	nntp ("119 / nntp", "119"),
	epmap ("135 / epmap", "135"),
	netbios_ns ("137 / netbios-ns", "137"),
	netbios_ssn ("139 / netbios-ssn", "139"),
	imap ("143 / imap", "143"),
	sql_net ("150 / sql-net", "150"),
	sqlsrv ("156 / sqlsrv", "156"),
	pcmail_srv ("158 / pcmail-srv", "158"),
	print_srv ("170 / print-srv", "170"),
	bgp ("179 / bgp", "179"),
	irc ("194 / irc", "194"),
	rtsps ("322 / rtsps", "322"),
	mftp ("349 / mftp", "349"),
	ldap ("389 / ldap", "389"),
	https ("443 / https", "443"),
	microsoft_ds ("445 / microsoft-ds", "445"),
	kpasswd ("464 / kpasswd", "464"),
	crs ("507 / crs", "507"),
	exec ("512 / exec", "512"),
	login ("513 / login", "513"),
	cmd ("514 / cmd", "514"),
	printer ("515 / printer", "515"),
	efs ("520 / efs", "520"),
	ulp ("522 / ulp", "522"),
	tempo ("526 / tempo", "526"),
	irc_serv ("529 / irc-serv", "529"),
	courier ("530 / courier", "530"),
	conference ("531 / conference", "531"),
	netnews ("532 / netnews", "532"),
	uucp ("540 / uucp", "540"),
	klogin ("543 / klogin", "543"),
	kshell ("544 / kshell", "544"),
	dhcpv6_client ("546 / dhcpv6-client", "546"),
	dhcpv6_server ("547 / dhcpv6-server", "547"),
	afpovertcp ("548 / afpovertcp", "548"),
	rtsp ("554 / rtsp", "554"),
	remotefs ("556 / remotefs", "556"),
	nntps ("563 / nntps", "563"),
	whoami ("565 / whoami", "565"),
	ms_shuttle ("568 / ms-shuttle", "568"),
	ms_rome ("569 / ms-rome", "569"),
	http_rpc_epmap ("593 / http-rpc-epmap", "593"),
	hmmp_ind ("612 / hmmp-ind", "612"),
	hmmp_op ("613 / hmmp-op", "613"),
	ldaps ("636 / ldaps", "636"),
	doom ("666 / doom", "666"),
	msexch_routing ("691 / msexch-routing", "691"),
	kerberos_adm ("749 / kerberos-adm", "749"),
	mdbs_daemon ("800 / mdbs_daemon", "800"),
	ftps_data ("989 / ftps-data", "989"),
	ftps ("990 / ftps", "990"),
	telnets ("992 / telnets", "992"),
	imaps ("993 / imaps", "993"),
	ircs ("994 / ircs", "994"),
	pop3s ("995 / pop3s", "995"),
	activesync ("1034 / activesync", "1034"),
	kpop ("1109 / kpop", "1109"),
	nfsd_status ("1110 / nfsd-status", "1110"),
	nfa ("1155 / nfa", "1155"),
	opsmgr ("1270 / opsmgr", "1270"),
	ms_sql_s ("1433 / ms-sql-s", "1433"),
	ms_sql_m ("1434 / ms-sql-m", "1434"),
	ms_sna_server ("1477 / ms-sna-server", "1477"),
	ms_sna_base ("1478 / ms-sna-base", "1478"),
	wins ("1512 / wins", "1512"),
	ingreslock ("1524 / ingreslock", "1524"),
	stt ("1607 / stt", "1607"),
	pptconference ("1711 / pptconference", "1711"),
	pptp ("1723 / pptp", "1723"),
	msiccp ("1731 / msiccp", "1731"),
	remote_winsock ("1745 / remote-winsock", "1745"),
	ms_streaming ("1755 / ms-streaming", "1755"),
	msmq ("1801 / msmq", "1801"),
	msnp ("1863 / msnp", "1863"),
	ssdp ("1900 / ssdp", "1900"),
	close_combat ("1944 / close-combat", "1944"),
	knetd ("2053 / knetd", "2053"),
	mzap ("2106 / mzap", "2106"),
	qwave ("2177 / qwave", "2177"),
	directplay ("2234 / directplay", "2234"),
	ms_olap3 ("2382 / ms-olap3", "2382"),
	ms_olap4 ("2383 / ms-olap4", "2383"),
	ms_olap1 ("2393 / ms-olap1", "2393"),
	ms_olap2 ("2394 / ms-olap2", "2394"),
	ms_theater ("2460 / ms-theater", "2460"),
	wlbs ("2504 / wlbs", "2504"),
	ms_v_worlds ("2525 / ms-v-worlds", "2525"),
	sms_rcinfo ("2701 / sms-rcinfo", "2701"),
	sms_xfer ("2702 / sms-xfer", "2702"),
	sms_chat ("2703 / sms-chat", "2703"),
	sms_remctrl ("2704 / sms-remctrl", "2704"),
	msolap_ptp2 ("2725 / msolap-ptp2", "2725"),
	icslap ("2869 / icslap", "2869"),
	cifs ("3020 / cifs", "3020"),
	xbox ("3074 / xbox", "3074"),
	ms_dotnetster ("3126 / ms-dotnetster", "3126"),
	ms_rule_engine ("3132 / ms-rule-engine", "3132"),
	msft_gc ("3268 / msft-gc", "3268"),
	msft_gc_ssl ("3269 / msft-gc-ssl", "3269"),
	ms_cluster_net ("3343 / ms-cluster-net", "3343"),
	ms_wbt_server ("3389 / ms-wbt-server", "3389"),
	ms_la ("3535 / ms-la", "3535"),
	pnrp_port ("3540 / pnrp-port", "3540"),
	teredo ("3544 / teredo", "3544"),
	p2pgroup ("3587 / p2pgroup", "3587"),
	ws_discovery ("3702 / ws-discovery", "3702"),
	dvcprov_port ("3776 / dvcprov-port", "3776"),
	msfw_control ("3847 / msfw-control", "3847"),
	msdts1 ("3882 / msdts1", "3882"),
	sdp_portmapper ("3935 / sdp-portmapper", "3935"),
	net_device ("4350 / net-device", "4350"),
	ipsec_msft ("4500 / ipsec-msft", "4500"),
	llmnr ("5355 / llmnr", "5355"),
	/**
	 * The port is part of this name because wsd is already taken by 5358; the two labels differ
	 * only in their leading number.
	 */
	wsd5357 ("5357 / wsd", "5357"),
	wsd ("5358 / wsd", "5358"),
	rrac ("5678 / rrac", "5678"),
	dccm ("5679 / dccm", "5679"),
	ms_licensing ("5720 / ms-licensing", "5720"),
	directplay8 ("6073 / directplay8", "6073"),
	man ("9535 / man", "9535"),
	rasadv ("9753 / rasadv", "9753"),
	imip_channels ("11320 / imip-channels", "11320"),
	/**
	 * directplaysrv is the last of 151 constants, with ordinal 150, so byValue matches only 0 to
	 * 150 and any other value falls back.
	 */
	directplaysrv ("47624 / directplaysrv", "47624");

  
	/**
	 * Both fields are final and set once in the constructor, so a constant's label and port never
	 * change at run time.
	 */
	private final String port;
	private final String desc;

	/**
	 * Arguments arrive as (desc, port), the reverse of the field order above, so "7 / echo"
	 * becomes desc and "7" becomes port.
	 */
	private PortsTCP(String desc, String port) {
		this.port = port;
		this.desc = desc;
	}

	/**
	 * Matches on ordinal, not port number, so byValue(0) gives echo and byValue(22) gives rtelnet,
	 * not ssh. Any value past the last ordinal, or any negative value, falls back to ftp instead
	 * of null.
	 */
	public static PortsTCP byValue(int value){
		// A linear scan over values(), which returns a fresh array on each call, so one lookup can
		// take up to 151 comparisons; ordinals are unique, so at most one constant can match.
		for(PortsTCP flag: PortsTCP.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		return ftp;
	}

	/**
	 * This is the ordinal, so inserting, removing or reordering constants changes the value of
	 * every later one. Stored values would then map to different ports.
	 */
	public int getValue() {
		return this.ordinal();
	}

	/**
	 * The port as a decimal string, e.g. "22" for ssh; parse it when a number is needed.
	 */
	public String getPort(){
		return this.port;
	}
	
	/**
	 * Returns the combined label, e.g. "22 / ssh", which already holds the port number, so it
	 * needs no formatting before display.
	 */
	public String getDesc(){
		return this.desc;
	}
}

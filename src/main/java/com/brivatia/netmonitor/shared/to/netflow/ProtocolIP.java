/*
 * Lists the IP protocols so that a numeric protocol field from a flow record can be turned into a
 * constant with byValue and back into a number with getValue or getValueStr. Each constant carries
 * a short keyword and a longer description, and getFullDesc joins the two into one display string.
 * byValue compares the given number against every constant's ordinal and returns TCP when none
 * matches, so it never returns null. Inserting, moving or removing a constant changes the number
 * that every later constant maps to.
 */
package com.brivatia.netmonitor.shared.to.netflow;

/**
 * Declaration order follows the IP protocol-number list, so the ordinal is the protocol number:
 * HOPOPT is 0, TCP 6, UDP 17. Entries with an empty short name fill numbers that have no keyword
 * and keep later constants at their numbers. Removing or moving any constant shifts every number
 * after it.
 */
public enum ProtocolIP {
	/**
	 * HOPOPT is 0, and each constant below it is one higher than the one above it, so ICMP is 1,
	 * IGMP 2 and IPv4 4.
	 */
	HOPOPT ("HOPOPT", "IPv6 Hop-by-Hop Option"),
	ICMP ("ICMP", "Internet Control Message"),
	IGMP ("IGMP", "Internet Group Management"),
	GGP ("GGP", "Gateway-to-Gateway"),
	IPv4 ("IPv4", "IPv4 encapsulation"),
	ST ("ST", "Stream"),
	/**
	 * TCP has ordinal 6 and is also byValue's fallback, so byValue(6) and byValue(200) both return
	 * TCP.
	 */
	TCP ("TCP", "Transmission Control"),
	CBT ("CBT", "CBT"),
	EGP ("EGP", "Exterior Gateway Protocol"),
	IGP ("IGP", "Used by Cisco for their IGRP"),
	BBN_RCC_MON ("BBN-RCC-MON", "BBN RCC Monitoring"),
	NVP_II ("NVP-II", "Network Voice Protocol"),
	PUP ("PUP", "PUP"),
	/**
	 * The keyword itself carries "(deprecated)", so getFullDesc returns "ARGUS (deprecated)
	 * (ARGUS)" with two sets of parentheses.
	 */
	ARGUS ("ARGUS (deprecated)", "ARGUS"),
	EMCON ("EMCON", "EMCON"),
	XNET ("XNET", "Cross Net Debugger"),
	CHAOS ("CHAOS", "Chaos"),
	/**
	 * UDP has ordinal 17 because every number from 0 up to this point has its own constant.
	 */
	UDP ("UDP", "User Datagram"),
	MUX ("MUX", "Multiplexing"),
	DCN_MEAS ("DCN-MEAS", "DCN Measurement Subsystems"),
	HMP ("HMP", "Host Monitoring"),
	PRM ("PRM", "Packet Radio Measurement"),
	XNS_IDP ("XNS-IDP", "XEROX NS IDP"),
	TRUNK_1 ("TRUNK-1", "Trunk-1"),
	TRUNK_2 ("TRUNK-2", "Trunk-2"),
	LEAF_1 ("LEAF-1", "Leaf-1"),
	LEAF_2 ("LEAF-2", "Leaf-2"),
	RDP ("RDP", "Reliable Data Protocol"),
	IRTP ("IRTP", "Internet Reliable Transaction"),
	ISO_TP4 ("ISO-TP4", "ISO Transport Protocol Class 4"),
	NETBLT ("NETBLT", "Bulk Data Transfer Protocol"),
	MFE_NSP ("MFE-NSP", "MFE Network Services Protocol"),
	MERIT_INP ("MERIT-INP", "MERIT Internodal Protocol"),
	DCCP ("DCCP", "Datagram Congestion Control Protocol"),
	/**
	 * A Java name cannot start with a digit, so the keyword 3PC is stored under PC3 at number 34;
	 * getFullDesc shows the keyword, not the constant name.
	 */
	PC3 ("3PC", "Third Party Connect Protocol"),
	IDPR ("IDPR", "Inter-Domain Policy Routing Protocol"),
	XTP ("XTP", "XTP"),
	DDP ("DDP", "Datagram Delivery Protocol"),
	IDPR_CMTP ("IDPR-CMTP", "IDPR Control Message Transport Proto"),
	/**
	 * The identifier TP stands for the keyword TP++ at number 39, because plus signs are not legal
	 * in names.
	 */
	TP ("TP++", "TP++ Transport Protocol"),
	IL ("IL", "IL Transport Protocol"),
	IPv6 ("IPv6", "IPv6 encapsulation"),
	SDRP ("SDRP", "Source Demand Routing Protocol"),
	IPv6_Route ("IPv6-Route", "Routing Header for IPv6"),
	IPv6_Frag ("IPv6-Frag", "Fragment Header for IPv6"),
	IDRP ("IDRP", "Inter-Domain Routing Protocol"),
	RSVP ("RSVP", "Reservation Protocol"),
	GRE ("GRE", "Generic Routing Encapsulation"),
	DSR ("DSR", "Dynamic Source Routing Protocol"),
	BNA ("BNA", "BNA"),
	ESP ("ESP", "Encap Security Payload"),
	AH ("AH", "Authentication Header"),
	I_NLSP ("I-NLSP", "Integrated Net Layer Security TUBA"),
	SWIPE ("SWIPE (deprecated)", "IP with Encryption"),
	NARP ("NARP", "NBMA Address Resolution Protocol"),
	MOBILE ("MOBILE", "IP Mobility"),
	TLSP ("TLSP", "Transport Layer Security Protocol"),
	SKIP ("SKIP", "SKIP"),
	IPv6_ICMP ("IPv6-ICMP", "ICMP for IPv6"),
	IPv6_NoNxt ("IPv6-NoNxt", "No Next Header for IPv6"),
	IPv6_Opts ("IPv6-Opts", "Destination Options for IPv6"),
	/**
	 * ANY_HOST takes number 61 so that CFTP lands on 62; removing it would move CFTP to 61 and
	 * shift every constant after it.
	 */
	ANY_HOST ("", "any host internal protocol"),
	CFTP ("CFTP", "CFTP"),
	ANY_LOCAL_NET ("", "any local network"),
	SAT_EXPAK ("SAT-EXPAK", "SATNET and Backroom EXPAK"),
	KRYPTOLAN ("KRYPTOLAN", "Kryptolan"),
	RVD ("RVD", "MIT Remote Virtual Disk Protocol"),
	IPPC ("IPPC", "Internet Pluribus Packet Core"),
	ANY_DISTR_FILE_SYSTEM ("", "any distributed file system"),
	SAT_MON ("SAT-MON", "SATNET Monitoring"),
	VISA ("VISA", "VISA Protocol"),
	IPCV ("IPCV", "Internet Packet Core Utility"),
	CPNX ("CPNX", "Computer Protocol Network Executive"),
	CPHB ("CPHB", "Computer Protocol Heart Beat"),
	WSN ("WSN", "Wang Span Network"),
	PVP ("PVP", "Packet Video Protocol"),
	BR_SAT_MON ("BR-SAT-MON", "Backroom SATNET Monitoring"),
	SUN_ND ("SUN-ND", "SUN ND PROTOCOL-Temporary"),
	WB_MON ("WB-MON", "WIDEBAND Monitoring"),
	WB_EXPAK ("WB-EXPAK", "WIDEBAND EXPAK"),
	ISO_IP ("ISO-IP", "ISO Internet Protocol"),
	VMTP ("VMTP", "VMTP"),
	SECURE_VMTP ("SECURE-VMTP", "SECURE-VMTP"),
	VINES ("VINES", "VINES"),
	TTP ("TTP", "Transaction Transport Protocol"),
	NSFNET_IGP ("NSFNET-IGP", "NSFNET-IGP"),
	DGP ("DGP", "Dissimilar Gateway Protocol"),
	TCF ("TCF", "TCF"),
	EIGRP ("EIGRP", "EIGRP"),
	OSPFIGP ("OSPFIGP", "OSPFIGP"),
	Sprite_RPC ("Sprite-RPC", "Sprite RPC Protocol"),
	LARP ("LARP", "Locus Address Resolution Protocol"),
	MTP ("MTP", "Multicast Transport Protocol"),
	/**
	 * The dot in the keyword AX.25 is not legal in a name, so it becomes an underscore in the
	 * constant name, while the keyword keeps the dot.
	 */
	AX_25 ("AX.25", "AX.25 Frames"),
	IPIP ("IPIP", "IP-within-IP Encapsulation Protocol"),
	MICP ("MICP (deprecated)", "Mobile Internetworking Control Pro."),
	SCC_SP ("SCC-SP", "Semaphore Communications Sec. Pro."),
	ETHERIP ("ETHERIP", "Ethernet-within-IP Encapsulation"),
	ENCAP ("ENCAP", "Encapsulation Header"),
	ANY_PRIVATE_ENCRIPT_SCHEME ("", "any private encryption scheme"),
	GMTP ("GMTP", "GMTP"),
	IFMP ("IFMP", "Ipsilon Flow Management Protocol"),
	PNNI ("PNNI", "PNNI over IP"),
	PIM ("PIM", "Protocol Independent Multicast"),
	ARIS ("ARIS", "ARIS"),
	SCPS ("SCPS", "SCPS"),
	QNX ("QNX", "QNX"),
	A_N ("A/N", "Active Networks"),
	IPComp ("IPComp", "IP Payload Compression Protocol"),
	SNP ("SNP", "Sitara Networks Protocol"),
	Compaq_Peer ("Compaq-Peer", "Compaq Peer Protocol"),
	IPX_in_IP ("IPX-in-IP", "IPX in IP"),
	VRRP ("VRRP", "Virtual Router Redundancy Protocol"),
	PGM ("PGM", "PGM Reliable Transport Protocol"),
	ANY_HOP ("", "any 0-hop protocol"),
	L2TP ("L2TP", "Layer Two Tunneling Protocol"),
	DDX ("DDX", "D-II Data Exchange (DDX)"),
	IATP ("IATP", "Interactive Agent Transfer Protocol"),
	STP ("STP", "Schedule Transfer Protocol"),
	SRP ("SRP", "SpectraLink Radio Protocol"),
	UTI ("UTI", "UTI"),
	SMP ("SMP", "Simple Message Protocol"),
	SM ("SM (deprecated)", "Simple Multicast Protocol"),
	PTP ("PTP", "Performance Transparency Protocol"),
	ISIS ("ISIS over IPv4", ""),
	FIRE ("FIRE", ""),
	CRTP ("CRTP", "Combat Radio Transport Protocol"),
	CRUDP ("CRUDP", "Combat Radio User Datagram"),
	SSCOPMCE ("SSCOPMCE", ""),
	IPLT ("IPLT", ""),
	SPS ("SPS", "Secure Packet Shield"),
	PIPE ("PIPE", "Private IP Encapsulation within IP"),
	SCTP ("SCTP", "Stream Control Transmission Protocol"),
	FC ("FC", "Fibre Channel"),
	RSVP_E2E_IGNORE ("RSVP-E2E-IGNORE", ""),
	Mobility_Header ("Mobility Header", ""),
	UDPLite ("UDPLite", ""),
	MPLS_in_IP ("MPLS-in-IP", ""),
	/**
	 * This keyword is lowercase "manet", unlike the uppercase constant name, and getFullDesc shows
	 * it as "manet (MANET Protocols)".
	 */
	MANET ("manet", "MANET Protocols"),
	HIP ("HIP", "Host Identity Protocol"),
	Shim6 ("Shim6", "Shim6 Protocol"),
	WESP ("WESP", "Wrapped Encapsulating Security Payload"),
	/**
	 * ROHC is the last of 143 constants, at 142, so byValue matches 0 to 142 and falls back to TCP
	 * for anything else.
	 */
	ROHC ("ROHC", "Robust Header Compression");
  
	/**
	 * Both fields are final and set only in the constructor, so the text of each constant is fixed
	 * once the enum is loaded.
	 */
	private final String shortDesc;
	private final String desc;

	/**
	 * shortDesc is empty for the placeholder numbers, and desc is empty for several later
	 * protocols such as FIRE and UDPLite.
	 */
	private ProtocolIP(String shortDesc, String desc) {
		this.shortDesc = shortDesc;
		this.desc = desc;
	}

	/**
	 * Unknown and negative numbers return TCP rather than null, so an unlisted protocol reads as
	 * TCP.
	 */
	public static ProtocolIP byValue(int value){
		// The scan visits up to 143 constants on each call; since ordinals are unique, the first
		// match is the only match.
		for(ProtocolIP flag: ProtocolIP.values()){
			if(flag.getValue() == value){
				return flag;
			}
		}
		return TCP;
	}

	/**
	 * This is the same number that getValueStr formats; for UDP it returns 17.
	 */
	public int getValue() {
		return this.ordinal();
	}
	
	/**
	 * The protocol number as a decimal string, e.g. "17" for UDP.
	 */
	public String getValueStr() {
		// String.valueOf adds no padding or sign, so ICMP gives "1" and ROHC gives "142".
		return String.valueOf(this.ordinal());
	}

	/**
	 * Parentheses are always added, even when a part is empty. ISIS gives "ISIS over IPv4 ()" and
	 * ANY_HOST gives " (any host internal protocol)".
	 */
	public String getFullDesc(){
		// The keyword comes first and the description follows inside parentheses; for example, TCP
		// gives "TCP (Transmission Control)".
		return this.shortDesc + " (" + this.desc + ")";
	}
}

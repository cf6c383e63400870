/*
 * Serializable transfer object with a list of source hosts and a list of protocol numbers, plus
 * two static lookup tables: PROTO_TYPES, rows of short name and description, and MAP_PORT, display
 * labels keyed by port number. Lombok's @Data generates accessors, equals, hashCode and toString
 * over the two instance lists only, since Lombok skips static fields. Both lists start empty
 * rather than null.
 */
package com.brivatia.netmonitor.shared.to.netflow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class NetflowSrcProTO implements Serializable {
    /**
     * A fixed serial version keeps the stream identity from depending on the computed default,
     * which changes whenever generated or other members change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list so a new object serializes and compares as empty; the generated
     * setter can still replace it with null.
     */
    private List<String> srcHosts = new ArrayList<>();
    /**
     * Holds boxed protocol numbers; nothing here limits them to the index range of PROTO_TYPES.
     */
    private List<Integer> protocols = new ArrayList<>();

    /**
     * Two-column table of short name and description whose row index matches the IP protocol
     * number: PROTO_TYPES[6] is {"TCP", "Transmission Control"} and PROTO_TYPES[17] is the UDP
     * row. Rows have no gaps, so they must stay in numeric order, and inserting one shifts every
     * later protocol. Some rows have a blank name and only a description, and others the reverse,
     * so code showing a single column gets a blank for those rows. An index past the last row,
     * ROHC, throws ArrayIndexOutOfBoundsException.
     */
    public static String[][] PROTO_TYPES = {
        {"HOPOPT", "IPv6 Hop-by-Hop Option"},
        {"ICMP", "Internet Control Message"},
        {"IGMP", "Internet Group Management"},
        {"GGP", "Gateway-to-Gateway"},
        {"IPv4", "IPv4 encapsulation"},
        {"ST", "Stream"},
        {"TCP", "Transmission Control"},
        {"CBT", "CBT"},
        {"EGP", "Exterior Gateway Protocol"},
        {"IGP", "Used by Cisco for their IGRP"},
        {"BBN-RCC-MON", "BBN RCC Monitoring"},
        {"NVP-II", "Network Voice Protocol"},
        {"PUP", "PUP"},
        {"ARGUS (deprecated)", "ARGUS"},
        {"EMCON", "EMCON"},
        {"XNET", "Cross Net Debugger"},
        {"CHAOS", "Chaos"},
        {"UDP", "User Datagram"},
        {"MUX", "Multiplexing"},
        {"DCN-MEAS", "DCN Measurement Subsystems"},
        {"HMP", "Host Monitoring"},
        {"PRM", "Packet Radio Measurement"},
        {"XNS-IDP", "XEROX NS IDP"},
        {"TRUNK-1", "Trunk-1"},
        {"TRUNK-2", "Trunk-2"},
        {"LEAF-1", "Leaf-1"},
        {"LEAF-2", "Leaf-2"},
        {"RDP", "Reliable Data Protocol"},
        {"IRTP", "Internet Reliable Transaction"},
        {"ISO-TP4", "ISO Transport Protocol Class 4"},
        {"NETBLT", "Bulk Data Transfer Protocol"},
        {"MFE-NSP", "MFE Network Services Protocol"},
        {"MERIT-INP", "MERIT Internodal Protocol"},
        {"DCCP", "Datagram Congestion Control Protocol"},
        {"3PC", "Third Party Connect Protocol"},
        {"IDPR", "Inter-Domain Policy Routing Protocol"},
        {"XTP", "XTP"},
        {"DDP", "Datagram Delivery Protocol"},
        {"IDPR-CMTP", "IDPR Control Message Transport Proto"},
        {"TP++", "TP++ Transport Protocol"},
        {"IL", "IL Transport Protocol"},
        {"IPv6", "IPv6 encapsulation"},
        {"SDRP", "Source Demand Routing Protocol"},
        {"IPv6-Route", "Routing Header for IPv6"},
        {"IPv6-Frag", "Fragment Header for IPv6"},
        {"IDRP", "Inter-Domain Routing Protocol"},
        {"RSVP", "Reservation Protocol"},
        {"GRE", "Generic Routing Encapsulation"},
        {"DSR", "Dynamic Source Routing Protocol"},
        {"BNA", "BNA"},
        {"ESP", "Encap Security Payload"},
        {"AH", "Authentication Header"},
        {"I-NLSP", "Integrated Net Layer Security  TUBA"},
        {"SWIPE (deprecated)", "IP with Encryption"},
        {"NARP", "NBMA Address Resolution Protocol"},
        {"MOBILE", "IP Mobility"},
        {"TLSP", "Transport Layer Security Protocol"},
        {"SKIP", "SKIP"},
        {"IPv6-ICMP", "ICMP for IPv6"},
        {"IPv6-NoNxt", "No Next Header for IPv6"},
        {"IPv6-Opts", "Destination Options for IPv6"},
        {"", "any host internal protocol"},
        {"CFTP", "CFTP"},
        {"", "any local network"},
        {"SAT-EXPAK", "SATNET and Backroom EXPAK"},
        {"KRYPTOLAN", "Kryptolan"},
        {"RVD", "MIT Remote Virtual Disk Protocol"},
        {"IPPC", "Internet Pluribus Packet Core"},
        {"", "any distributed file system"},
        {"SAT-MON", "SATNET Monitoring"},
        {"VISA", "VISA Protocol"},
        {"IPCV", "Internet Packet Core Utility"},
        {"CPNX", "Computer Protocol Network Executive"},
        {"CPHB", "Computer Protocol Heart Beat"},
        {"WSN", "Wang Span Network"},
        {"PVP", "Packet Video Protocol"},
        {"BR-SAT-MON", "Backroom SATNET Monitoring"},
        {"SUN-ND", "SUN ND PROTOCOL-Temporary"},
        {"WB-MON", "WIDEBAND Monitoring"},
        {"WB-EXPAK", "WIDEBAND EXPAK"},
        {"ISO-IP", "ISO Internet Protocol"},
        {"VMTP", "VMTP"},
        {"SECURE-VMTP", "SECURE-VMTP"},
        {"VINES", "VINES"},
        {"TTP", "Transaction Transport Protocol"},
        {"NSFNET-IGP", "NSFNET-IGP"},
        {"DGP", "Dissimilar Gateway Protocol"},
        {"TCF", "TCF"},
        {"EIGRP", "EIGRP"},
        {"OSPFIGP", "OSPFIGP"},
        {"Sprite-RPC", "Sprite RPC Protocol"},
        {"LARP", "Locus Address Resolution Protocol"},
        {"MTP", "Multicast Transport Protocol"},
        {"AX.25", "AX.25 Frames"},
        {"IPIP", "IP-within-IP Encapsulation Protocol"},
        {"MICP (deprecated)", "Mobile Internetworking Control Pro."},
        {"SCC-SP", "Semaphore Communications Sec. Pro."},
        {"ETHERIP", "Ethernet-within-IP Encapsulation"},
        {"ENCAP", "Encapsulation Header"},
        {"", "any private encryption scheme"},
        {"GMTP", "GMTP"},
        {"IFMP", "Ipsilon Flow Management Protocol"},
        {"PNNI", "PNNI over IP"},
        {"PIM", "Protocol Independent Multicast"},
        {"ARIS", "ARIS"},
        {"SCPS", "SCPS"},
        {"QNX", "QNX"},
        {"A/N", "Active Networks"},
        {"IPComp", "IP Payload Compression Protocol"},
        {"SNP", "Sitara Networks Protocol"},
        {"Compaq-Peer", "Compaq Peer Protocol"},
        {"IPX-in-IP", "IPX in IP"},
        {"VRRP", "Virtual Router Redundancy Protocol"},
        {"PGM", "PGM Reliable Transport Protocol"},
        {"", "any 0-hop protocol"},
        {"L2TP", "Layer Two Tunneling Protocol"},
        {"DDX", "D-II Data Exchange (DDX)"},
        {"IATP", "Interactive Agent Transfer Protocol"},
        {"STP", "Schedule Transfer Protocol"},
        {"SRP", "SpectraLink Radio Protocol"},
        {"UTI", "UTI"},
        {"SMP", "Simple Message Protocol"},
        {"SM (deprecated)", "Simple Multicast Protocol"},
        {"PTP", "Performance Transparency Protocol"},
        {"ISIS over IPv4", ""},
        {"FIRE", ""},
        {"CRTP", "Combat Radio Transport Protocol"},
        {"CRUDP", "Combat Radio User Datagram"},
        {"SSCOPMCE", ""},
        {"IPLT", ""},
        {"SPS", "Secure Packet Shield"},
        {"PIPE", "Private IP Encapsulation within IP"},
        {"SCTP", "Stream Control Transmission Protocol"},
        {"FC", "Fibre Channel"},
        {"RSVP-E2E-IGNORE", ""},
        {"Mobility Header", ""},
        {"UDPLite", ""},
        {"MPLS-in-IP", ""},
        {"manet", "MANET Protocols"},
        {"HIP", "Host Identity Protocol"},
        {"Shim6", "Shim6 Protocol"},
        {"WESP", "Wrapped Encapsulating Security Payload"},
        {"ROHC", "Robust Header Compression"}
    };

    /**
     * Maps a port number to a display label that begins with the port itself, so MAP_PORT.get(22)
     * gives "22 / ssh". Double-brace initialization builds an anonymous HashMap subclass whose
     * instance initializer runs these puts once, when the class is initialized. HashMap iteration
     * does not follow the ascending insertion order, so a sorted listing needs its keys sorted
     * separately. get returns null for any unlisted port, e.g. 8080, and likewise for numbers
     * above 65535.
     */
    public static Map<Integer, String> MAP_PORT = new HashMap<Integer, String>() {{
        // Lowest key in the map, so get(0) through get(6) return null.
        put(7, "7 / echo");
        put(9, "9 / discard");
        put(11, "11 / systat");
        put(13, "13 / daytime");
        put(17, "17 / qotd");
        put(19, "19 / chargen");
        put(20, "20 / ftp-data");
        put(21, "21 / ftp");
        put(22, "22 / ssh");
        put(23, "23 / telnet");
        put(25, "25 / smtp");
        put(37, "37 / time");
        put(42, "42 / nameserver");
        put(43, "43 / nicname");
        put(53, "53 / domain");
        put(70, "70 / gopher");
        put(79, "79 / finger");
        put(80, "80 / http");
        put(81, "81 / hosts2-ns");
        put(88, "88 / kerberos");
        put(101, "101 / hostname");
        put(102, "102 / iso-tsap");
        put(107, "107 / rtelnet");
        put(109, "109 / pop2");
        put(111, "111 / sunrpc");
        put(113, "113 / auth");
        put(117, "117 / uucp-path");
        put(118, "118 / sqlserv");
        put(119, "119 / nntp");
        put(135, "135 / epmap");
        put(137, "137 / netbios-ns");
        put(139, "139 / netbios-ssn");
        put(143, "143 / imap");
        put(150, "150 / sql-net");
        put(156, "156 / sqlsrv");
        put(158, "158 / pcmail-srv");
        put(170, "170 / print-srv");
        put(179, "179 / bgp");
        put(194, "194 / irc");
        put(322, "322 / rtsps");
        put(349, "349 / mftp");
        put(389, "389 / ldap");
        // Plain and TLS forms are separate keys: 80 maps to http and 443 to https, with nothing
        // linking the two.
        put(443, "443 / https");
        put(445, "445 / microsoft-ds");
        put(464, "464 / kpasswd");
        put(507, "507 / crs");
        put(512, "512 / exec");
        put(513, "513 / login");
        put(514, "514 / cmd");
        put(515, "515 / printer");
        put(520, "520 / efs");
        put(522, "522 / ulp");
        put(526, "526 / tempo");
        put(529, "529 / irc-serv");
        put(530, "530 / courier");
        put(531, "531 / conference");
        put(532, "532 / netnews");
        put(540, "540 / uucp");
        put(543, "543 / klogin");
        put(544, "544 / kshell");
        put(546, "546 / dhcpv6-client");
        put(547, "547 / dhcpv6-server");
        put(548, "548 / afpovertcp");
        put(554, "554 / rtsp");
        put(556, "556 / remotefs");
        put(563, "563 / nntps");
        put(565, "565 / whoami");
        put(568, "568 / ms-shuttle");
        put(569, "569 / ms-rome");
        put(593, "593 / http-rpc-epmap");
        put(612, "612 / hmmp-ind");
        put(613, "613 / hmmp-op");
        put(636, "636 / ldaps");
        put(666, "666 / doom");
        put(691, "691 / msexch-routing");
        put(749, "749 / kerberos-adm");
        put(800, "800 / mdbs_daemon");
        // 989 to 995 hold the TLS-wrapped variants, each under its own number; 991 is absent, so
        // get(991) returns null.
        put(989, "989 / ftps-data");
        put(990, "990 / ftps");
        put(992, "992 / telnets");
        put(993, "993 / imaps");
        put(994, "994 / ircs");
        put(995, "995 / pop3s");
        put(1034, "1034 / activesync");
        put(1109, "1109 / kpop");
        put(1110, "1110 / nfsd-status");
        put(1155, "1155 / nfa");
        put(1270, "1270 / opsmgr");
        put(1433, "1433 / ms-sql-s");
        put(1434, "1434 / ms-sql-m");
        put(1477, "1477 / ms-sna-server");
        put(1478, "1478 / ms-sna-base");
        put(1512, "1512 / wins");
        put(1524, "1524 / ingreslock");
        put(1607, "1607 / stt");
        put(1711, "1711 / pptconference");
        put(1723, "1723 / pptp");
        put(1731, "1731 / msiccp");
        put(1745, "1745 / remote-winsock");
        put(1755, "1755 / ms-streaming");
        put(1801, "1801 / msmq");
        put(1863, "1863 / msnp");
        put(1900, "1900 / ssdp");
        put(1944, "1944 / close-combat");
        put(2053, "2053 / knetd");
        put(2106, "2106 / mzap");
        put(2177, "2177 / qwave");
        put(2234, "2234 / directplay");
        put(2382, "2382 / ms-olap3");
        put(2383, "2383 / ms-olap4");
        // The labels do not follow numeric order: 2393 and 2394 carry ms-olap1 and ms-olap2, while
        // the lower 2382 and 2383 carry ms-olap3 and ms-olap4.
        put(2393, "2393 / ms-olap1");
        put(2394, "2394 / ms-olap2");
        put(2460, "2460 / ms-theater");
        put(2504, "2504 / wlbs");
        put(2525, "2525 / ms-v-worlds");
        put(2701, "2701 / sms-rcinfo");
        put(2702, "2702 / sms-xfer");
        put(2703, "2703 / sms-chat");
        put(2704, "2704 / sms-remctrl");
        put(2725, "2725 / msolap-ptp2");
        put(2869, "2869 / icslap");
        put(3020, "3020 / cifs");
        put(3074, "3074 / xbox");
        put(3126, "3126 / ms-dotnetster");
        put(3132, "3132 / ms-rule-engine");
        put(3268, "3268 / msft-gc");
        put(3269, "3269 / msft-gc-ssl");
        put(3343, "3343 / ms-cluster-net");
        put(3389, "3389 / ms-wbt-server");
        put(3535, "3535 / ms-la");
        put(3540, "3540 / pnrp-port");
        put(3544, "3544 / teredo");
        put(3587, "3587 / p2pgroup");
        put(3702, "3702 / ws-discovery");
        put(3776, "3776 / dvcprov-port");
        put(3847, "3847 / msfw-control");
        put(3882, "3882 / msdts1");
        put(3935, "3935 / sdp-portmapper");
        put(4350, "4350 / net-device");
        put(4500, "4500 / ipsec-msft");
        put(5355, "5355 / llmnr");
        // 5357 and 5358 share the service text wsd, so mapping a service name back to a port gives
        // two answers.
        put(5357, "5357 / wsd");
        put(5358, "5358 / wsd");
        put(5678, "5678 / rrac");
        put(5679, "5679 / dccm");
        put(5720, "5720 / ms-licensing");
        put(6073, "6073 / directplay8");
        put(9535, "9535 / man");
        put(9753, "9753 / rasadv");
        put(11320, "11320 / imip-channels");
        // Highest key; for any port above 11320, 47624 is the only one that returns a label.
        put(47624, "47624 / directplaysrv");
    }};
}

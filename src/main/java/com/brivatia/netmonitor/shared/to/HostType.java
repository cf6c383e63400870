/*
 * Enumerates the device kinds a host can have and converts between three forms. These are the
 * integer stored for a host, which is simply the constant's ordinal, an English display label, and
 * a lower-case key string. Every lookup from an integer goes through byValue, which falls back to
 * Computer for any number that is not an ordinal, so the int-based methods never fail or return
 * null. Because values are positions in declaration order, inserting, removing or reordering
 * constants changes what every stored number means. A constant with no case in the switches shows
 * as Computer and "workstation".
 */
package com.brivatia.netmonitor.shared.to;

public enum HostType {

    /**
     * Ordinal 0, and the fallback result of byValue, getStrValue and urlById.
     */
    Computer,          //Компьютер
    Notebook,          //Ноутбук
    LocalPrinter,      //Принтер локальный
    NetPrinter,        //Пр-р сетевой
    Server,            //Сервер
    DatabaseServer,    //БД сервер
    FileServer,        //Файл сервер
    MailServer,        //Почт. сервер
    ProxyServer,       //Прокси cервер
    TimeServer,        //Времени сервер
    WWWServer,         //Веб-сервер
    Cluster,           //Кластер
    Mainframe,         //Мэйнфрейм
    /**
     * These three constants differ only by the labels and keys the switches below give them.
     */
    IPPhone1,          //IP-телефон Шлюз
    IPPhone2,          //IP Телефоны
    IPPhone3,          //IP Телефоны
    ADSLModem,         //ADSL-модем
    Router,            //Маршрутизатор
    Radiorouter,       //Радиомаршрутизатор
    Switch,            //Коммутатор
    Hub,               //Концентратор
    SatelliteDish,     //Спутниковая тарелка
    Brandmauer,        //Файрвол
    AccessPoint,       //Точка доступа
    GPSReciever,       //GPS приемник
    Home,              //Дом
    Fax,               //Факс
    Scaner,            //Сканер
    TabletPC,          //Планшетный ПК
    PocetPC,           //Карманные ПК
    Cellphone,         //Мобильный телефон
    Camera,            //Фотокамера
    Video,             //Видеокамера
    Projector,         //Видеопроэктор
    GameDevice,        //Игровые приставки
    MediaPalyer,       //Медиаплеер
    DVDPlayer,         //DVD-плеер
    ATC,               //АТС
    DomainController,
    DNSServer,         //DNS сервер
    TerminalServer,    //Сервер терминалов
    VirtualServer,     //Виртуальный сервер
    VirtualComputer,   //Виртуальный компьютер
    Sputnik,           //Спутник
    OpticNode,         //Оптический узел
    ExternalDrive,     //Дисковый массив
    TapeDrive,         //Ленточная библиотека
    UPS,               //ИБП
    Plotter,           //Плоттер
    /**
     * The last constant, at ordinal 49; appending after it is the only change that keeps existing
     * numbers valid.
     */
    LinkToMap;         //Ссылка на карту

    /**
     * Makes a linear scan over values(), which builds a fresh array on each call. 17 returns
     * Router, while -1, 50 or any other number outside 0 to 49 returns Computer instead of
     * throwing.
     */
    public static HostType byValue(int value) {
        for (HostType flag : HostType.values()) {
            if (flag.ordinal() == value) {
                return flag;
            }
        }
        return Computer;
    }

    /**
     * Shorthand for byValue(value).getStrValue(), so 1 gives "Laptop" and an unknown number gives
     * "Computer".
     */
    public static String getStrValue(int value) {
        return byValue(value).getStrValue();
    }

    /**
     * The inverse of byValue for every constant: byValue(x.getValue()) returns x.
     */
    public int getValue() {
        return this.ordinal();
    }

    /**
     * Labels do not always echo the constant names; for example, Notebook gives "Laptop", PocetPC
     * gives "Smartphone" and Brandmauer gives "Firewall".
     */
    public String getStrValue() {
        switch (this) {
            case Computer:
                return "Computer";
            case Notebook:
                return "Laptop";
            case LocalPrinter:
                return "Printer (local)";
            case NetPrinter:
                return "Printer (network)";
            case Server:
                return "Server";
            case DatabaseServer:
                return "Database Server";
            case FileServer:
                return "File Server";
            case MailServer:
                return "Mail Server";
            case ProxyServer:
                return "Proxy Server";
            case TimeServer:
                return "Time Server";
            case WWWServer:
                return "Web Sever";
            case Cluster:
                return "Cluster";
            case Mainframe:
                return "Mainframe";
            case IPPhone1:
                return "VoIP Gateway";
            case IPPhone2:
                return "IP videophone";
            case IPPhone3:
                return "IP phone";
            case ADSLModem:
                return "ADSL modem";
            case Router:
                return "Router";
            case Radiorouter:
                return "Radiorouter";
            case Switch:
                return "Switch";
            case Hub:
                return "Hub";
            case SatelliteDish:
                return "Satellite Receiver";
            case Brandmauer:
                return "Firewall";
            case AccessPoint:
                return "Access Point";
            case GPSReciever:
                return "GPS";
            case Home:
                return "Building";
            case Fax:
                return "Fax";
            case Scaner:
                return "Scanner";
            case TabletPC:
                return "Tablet";
            case PocetPC:
                return "Smartphone";
            case Cellphone:
                return "Mobile Phone";
            case Camera:
                return "Photo Camera";
            case Video:
                return "CCTV Camera";
            case Projector:
                return "Video Projector";
            case GameDevice:
                return "Playstation";
            case MediaPalyer:
                return "Media Player";
            case DVDPlayer:
                return "DVD Player";
            case ATC:
                return "IP PBX";
            case DomainController:
                return "Domain controller";
            case DNSServer:
                return "DNS server";
            case TerminalServer:
                return "Terminal server";
            case VirtualServer:
                return "Virtual server";
            case VirtualComputer:
                return "Virtual computer";
            case Sputnik:
                return "Satellite";
            case OpticNode:
                return "Optical node";
            case ExternalDrive:
                return "Network Storage (NAS)";
            case TapeDrive:
                return "Tape library";
            case UPS:
                return "UPS";
            case Plotter:
                return "Plotter";
            case LinkToMap:
                return "Link to map";
        }
        // Needed because the compiler does not treat a switch over an enum without default as
        // covering every case; it also gives any constant without a case the Computer label.
        return "Computer";
    }

    /**
     * Resolves the id through byValue first, so an unknown id such as -1 lands on the Computer
     * case and yields "workstation"; 17 yields "router" and 49 yields "domen". Keys are not always
     * built from constant names: SatelliteDish gives "plate" and AccessPoint gives "hotspot".
     */
    public static String urlById(int id) {
        String url = "";
        HostType hostType = HostType.byValue(id);
        switch (hostType) {
            case Computer:
                url = "workstation";
                break;
            case Notebook:
                url = "laptop";
                break;
            case LocalPrinter:
                url = "printer_local";
                break;
            case NetPrinter:
                url = "printer_net";
                break;
            case Server:
                url = "server";
                break;
            case DatabaseServer:
                url = "databaseserver";
                break;
            case FileServer:
                url = "fileserver";
                break;
            case MailServer:
                url = "mailserver";
                break;
            case ProxyServer:
                url = "proxy";
                break;
            case TimeServer:
                url = "timeserver";
                break;
            case WWWServer:
                url = "webserver";
                break;
            case Cluster:
                url = "cluster";
                break;
            case Mainframe:
                url = "mainframe";
                break;
            case IPPhone1:
                url = "ipphone_gate";
                break;
            case IPPhone2:
                url = "ipphone";
                break;
            case IPPhone3:
                url = "ipphone2";
                break;
            case ADSLModem:
                url = "adslmodem";
                break;
            case Router:
                url = "router";
                break;
            case Radiorouter:
                url = "radiorouter";
                break;
            case Switch:
                url = "switch";
                break;
            case Hub:
                url = "hub";
                break;
            case SatelliteDish:
                url = "plate";
                break;
            case Brandmauer:
                url = "firewall";
                break;
            case AccessPoint:
                url = "hotspot";
                break;
            case GPSReciever:
                url = "gps";
                break;
            case Home:
                url = "house";
                break;
            case Fax:
                url = "fax";
                break;
            case Scaner:
                url = "scanner";
                break;
            case TabletPC:
                url = "tabletpc";
                break;
            case PocetPC:
                url = "pda";
                break;
            case Cellphone:
                url = "mobile";
                break;
            case Camera:
                url = "photocamera";
                break;
            case Video:
                url = "videocamera";
                break;
            case Projector:
                url = "videoprojector";
                break;
            case GameDevice:
                url = "playstation";
                break;
            case MediaPalyer:
                url = "media";
                break;
            case DVDPlayer:
                url = "media2";
                break;
            case ATC:
                url = "ats";
                break;
            case DomainController:
                url = "domaincontroller";
                break;
            case DNSServer:
                url = "nameserver";
                break;
            case TerminalServer:
                url = "terminalserver";
                break;
            case VirtualServer:
                url = "virtualserver";
                break;
            case VirtualComputer:
                url = "virtualcomputer";
                break;
            case Sputnik:
                url = "satellite";
                break;
            case OpticNode:
                url = "opticalnode";
                break;
            case ExternalDrive:
                url = "externaldatdrive";
                break;
            case TapeDrive:
                url = "datatape";
                break;
            case UPS:
                url = "ups";
                break;
            case Plotter:
                url = "plotter";
                break;
            case LinkToMap:
                url = "domen";
                break;
            default:
                url = "workstation";
                break;
        }
        return url;
    }
}

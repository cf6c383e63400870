/*
 * NetMonitor database schema for Firebird 3 (dialect 3).
 *
 * Run it once on a new, empty database, created with
 *   CREATE DATABASE 'localhost:netmonitor' PAGE_SIZE 16384 DEFAULT CHARACTER SET WIN1251;
 * e.g.  isql-fb -q -ch WIN1251 -user SYSDBA -password ... -i schema.sql localhost:netmonitor
 * (bin/setup-db.sh does all of this).
 *
 * Conventions the code relies on:
 * - Identifiers are unquoted (the code writes them in mixed case).
 * - Yes/no flags are SMALLINT holding -1/0/1 (the code writes -1 or 1 for "yes", 0 for "no").
 * - Tables that are joined with unqualified column names in the code never share those names.
 * - Only NM_HOSTS, NM_CHECKS and SERVERS get their ids from generators (the code calls GEN_ID);
 *   the other tables are inserted into without any id, so they have no surrogate key.
 * - No foreign keys: the code hard-deletes rows (SERVERS, HOST_TYPES, groups) that others refer to.
 * - Text is WIN1251 (the database default character set), one byte per character.
 */

/* ---------------------------------------------------------------- hosts, groups, filter folders */
CREATE TABLE NM_HOSTS (
    HOST_ID            INTEGER NOT NULL,
    HOST_TYPES_TYPE_ID INTEGER,          /* >= 0 host type, -1 group, -2 filter folder */
    HIERARCHY          INTEGER,          /* parent HOST_ID, -1 = top level */
    REMOTE_NAME        VARCHAR(255),
    MAP_NAME           VARCHAR(255),
    IP                 VARCHAR(255),
    MAC_ADDR           VARCHAR(1024),    /* may hold a ';'-separated list */
    DESCRIPTION        VARCHAR(4000),    /* "$#" = new line */
    OS                 VARCHAR(255),
    NET_ID             INTEGER,          /* SERVERS.NET_ID, NULL = none */
    SNMP_AGENT         SMALLINT,
    SNMP_COMMUNITY     VARCHAR(255),
    SNMP_VER           SMALLINT,
    SNMP_USERNAME      VARCHAR(255),
    SNMP_PASSWD        VARCHAR(1024),    /* encoded "nn#nn#..." */
    SNMP_SECLEVEL      SMALLINT,
    SNMP_AUTHTYPE      SMALLINT,
    SNMP_PRIVTYPE      SMALLINT,
    SNMP_PRIVPASSWD    VARCHAR(1024),    /* encoded */
    DT1                SMALLINT,
    DT1START           VARCHAR(8),       /* 'HH:MM:SS' */
    DT1FINISH          VARCHAR(8),
    DT2                SMALLINT,
    DT2START           VARCHAR(8),
    DT2FINISH          VARCHAR(8),
    DT3                SMALLINT,
    DT3START           VARCHAR(8),
    DT3FINISH          VARCHAR(8),
    DT4                SMALLINT,
    DT4START           VARCHAR(8),
    DT4FINISH          VARCHAR(8),
    DT5                SMALLINT,
    DT5START           VARCHAR(8),
    DT5FINISH          VARCHAR(8),
    DT6                SMALLINT,
    DT6START           VARCHAR(8),
    DT6FINISH          VARCHAR(8),
    DT7                SMALLINT,
    DT7START           VARCHAR(8),
    DT7FINISH          VARCHAR(8),
    DTDONOTALERT       SMALLINT,
    RUNFIRSTONLY       SMALLINT,
    FIRSTISPASSED      SMALLINT,
    FILTER_RULES       VARCHAR(8000),
    DYNAMIC_IP         SMALLINT,
    AGENT_PORT         INTEGER,
    GPS_ADDRESS        VARCHAR(1024),
    GPS_LAT            VARCHAR(64),
    GPS_LNG            VARCHAR(64),
    RECLASTEDIT        TIMESTAMP,
    IS_DELETED         SMALLINT,         /* 1 = deleted, NULL or 0 = live */
    CONSTRAINT PK_NM_HOSTS PRIMARY KEY (HOST_ID)
);
CREATE INDEX IX_NM_HOSTS_HIERARCHY ON NM_HOSTS (HIERARCHY);
CREATE INDEX IX_NM_HOSTS_NET_ID ON NM_HOSTS (NET_ID);

/* ---------------------------------------------------------------- checks (static definition) */
CREATE TABLE NM_CHECKS (
    CHECK_ID           INTEGER NOT NULL,
    HOSTS_HOST_ID      INTEGER,          /* NM_HOSTS.HOST_ID */
    HOST_ADDRESS       VARCHAR(255),
    CHECK_TYPE         SMALLINT,
    CHECK_ON           SMALLINT,
    CHECK_INTERVAL     INTEGER,          /* seconds */
    NUM_RETRIES        INTEGER,
    RET_INTERVAL       INTEGER,
    KEEP_STAT          SMALLINT,
    ALERT_CONST        SMALLINT,
    USE_TIME_TABLE     SMALLINT,
    DT1                SMALLINT,
    DT1START           VARCHAR(8),
    DT1FINISH          VARCHAR(8),
    DT2                SMALLINT,
    DT2START           VARCHAR(8),
    DT2FINISH          VARCHAR(8),
    DT3                SMALLINT,
    DT3START           VARCHAR(8),
    DT3FINISH          VARCHAR(8),
    DT4                SMALLINT,
    DT4START           VARCHAR(8),
    DT4FINISH          VARCHAR(8),
    DT5                SMALLINT,
    DT5START           VARCHAR(8),
    DT5FINISH          VARCHAR(8),
    DT6                SMALLINT,
    DT6START           VARCHAR(8),
    DT6FINISH          VARCHAR(8),
    DT7                SMALLINT,
    DT7START           VARCHAR(8),
    DT7FINISH          VARCHAR(8),
    CHECK_RT           INTEGER,
    R_TIME             INTEGER,
    UNITS              VARCHAR(255),
    MINVALUE           DOUBLE PRECISION,
    MAXVALUE           DOUBLE PRECISION,
    FACTORTYPE         SMALLINT,
    FACTORVALUE        DOUBLE PRECISION,
    METERTYPE          SMALLINT,
    DESCRIPTION        VARCHAR(1024),
    DEPS_ON            SMALLINT,
    DEPENDS            VARCHAR(8000),    /* "host/name/checkId$#..." */
    AUTH               SMALLINT DEFAULT 0,
    LOGIN              VARCHAR(255),
    PASSWD             VARCHAR(1024),    /* encoded */
    CHECK_ORDER        INTEGER,
    USE_AGENT          SMALLINT,
    LASTSTATE          SMALLINT,         /* written here, read from NM_CHECKS_DYN */
    LASTMESSAGE        VARCHAR(4000),
    STATUSCHANGETIME   TIMESTAMP,
    LASTCHECKTIME      TIMESTAMP,
    LASTRESPONSETIME   BIGINT,
    LASTVARVALUE       DOUBLE PRECISION,
    LASTSTRVALUE       VARCHAR(4000),
    WARNLEVELS         VARCHAR(4000),
    CHECK_TYPE_PNGA    SMALLINT,
    USE_RESERVED_ADDR  SMALLINT,
    RESERVED_ADDR      VARCHAR(255),
    RECLASTEDIT        TIMESTAMP,
    ALERT_ON           VARCHAR(1024),
    ALERT_OFF          VARCHAR(1024),
    MAIN               SMALLINT,
    IS_DELETED         SMALLINT,         /* no default: live checks must have NULL */
    CONSTRAINT PK_NM_CHECKS PRIMARY KEY (CHECK_ID)
);
CREATE INDEX IX_NM_CHECKS_HOST ON NM_CHECKS (HOSTS_HOST_ID);

/* ---------------------------------------------------------------- checks (live state, one row per check) */
CREATE TABLE NM_CHECKS_DYN (
    CHECKS_CHECK_ID    INTEGER NOT NULL, /* NM_CHECKS.CHECK_ID */
    NET_ID             INTEGER,
    LASTSTATE          SMALLINT,
    LASTMESSAGE        VARCHAR(4000),
    STATUSCHANGETIME   TIMESTAMP,
    LASTCHECKTIME      TIMESTAMP,
    LASTRESPONSETIME   BIGINT,
    LASTVARVALUE       DOUBLE PRECISION,
    LASTSTRVALUE       VARCHAR(4000),
    LASTWARNLEVEL      SMALLINT,
    IS_ADDR_RESERVED   SMALLINT,
    CONSTRAINT PK_NM_CHECKS_DYN PRIMARY KEY (CHECKS_CHECK_ID)
);

/* ---------------------------------------------------------------- per-check parameters (key/value) */
CREATE TABLE CHECK_UNIQUE_PARAMS (
    CHECKS_CHECK_ID    INTEGER,
    HOSTS_HOST_ID      INTEGER,
    PARAM_NAME         VARCHAR(64),
    PARAM_VALUE        VARCHAR(32000),   /* scripts and queries too */
    PARAM_TYPE         SMALLINT          /* 0 check parameter, 1 alert parameter */
);
CREATE INDEX IX_CHECK_UNIQUE_PARAMS_CHECK ON CHECK_UNIQUE_PARAMS (CHECKS_CHECK_ID);

/* ---------------------------------------------------------------- monitoring servers ("networks") */
CREATE TABLE SERVERS (
    NET_ID             INTEGER NOT NULL,
    SERVER_ADDR        VARCHAR(255),
    SERVER_NAME        VARCHAR(255),
    IS_ALIVE           TIMESTAMP,        /* heartbeat of the service */
    IS_TCP_ENABLED     SMALLINT,
    DISABLE_ALERT      SMALLINT,
    CONSTRAINT PK_SERVERS PRIMARY KEY (NET_ID)
);

/* ---------------------------------------------------------------- command queue to the servers */
CREATE TABLE ACTIONS (
    ACTION_ID          SMALLINT,
    NET_ID             INTEGER,
    CHECK_ID           INTEGER,
    HOST_ID            INTEGER,
    PARAM              BLOB SUB_TYPE TEXT, /* "h:c%h:c%..." lists can be long */
    PARAM2             VARCHAR(1024)
);

/* ---------------------------------------------------------------- global settings (PARAM_NAME is not unique) */
CREATE TABLE SETTINGS (
    PARAM_NAME         VARCHAR(64),
    PARAM_VALUE        VARCHAR(8000)
);
CREATE INDEX IX_SETTINGS_NAME ON SETTINGS (PARAM_NAME);

/* ---------------------------------------------------------------- trap and syslog receiver settings */
CREATE TABLE TRAP_PARAMS (
    PARAM_NAME         VARCHAR(64),
    PARAM_VALUE        VARCHAR(32000)
);

CREATE TABLE SYSLOG_PARAMS (
    PARAM_NAME         VARCHAR(64),
    PARAM_VALUE        VARCHAR(32000)
);

/* ---------------------------------------------------------------- network maps */
CREATE TABLE MAPS (
    MAP_ID             INTEGER NOT NULL,
    MAP_NAME           VARCHAR(255),
    OPENED             SMALLINT,
    GRAD_DRAW          SMALLINT,
    IMAGE_DRAW         SMALLINT,
    BK_COLOR           INTEGER,
    GRAD_COLOR1        INTEGER,
    GRAD_COLOR2        INTEGER,
    IMAGE_DRAWMODE     SMALLINT,
    IMAGE_LEFT         INTEGER,
    IMAGE_TOP          INTEGER,
    SCROLL_X           INTEGER,
    SCROLL_Y           INTEGER,
    MAP_SCALE          DOUBLE PRECISION,
    MAP_IMAGE          BLOB SUB_TYPE BINARY,
    CONSTRAINT PK_MAPS PRIMARY KEY (MAP_ID)
);

CREATE TABLE MAP_OBJECTS (
    MAPS_MAP_ID        INTEGER,          /* MAPS.MAP_ID */
    HOST_ID            INTEGER,          /* NM_HOSTS.HOST_ID, NULL = none */
    OBJ_TYPE           SMALLINT,         /* 1 device, 2 area, 3 line */
    OBJ_GUID           VARCHAR(40),      /* the key used by every update and delete */
    OBJ_NAME           VARCHAR(255),
    OBJ_CAPTION        VARCHAR(1024),
    OBJ_HINT           VARCHAR(4000),
    OBJ_LINK           VARCHAR(1024),
    POS_X              INTEGER,
    POS_Y              INTEGER,
    OBJ_WIDTH          INTEGER,
    OBJ_HEIGHT         INTEGER,
    STD_IMAGE_INDEX    INTEGER,
    IMAGE_WIDTH        INTEGER,
    IMAGE_HEIGHT       INTEGER,
    IMAGE_BIN          BLOB SUB_TYPE BINARY,
    IMAGE_FILE_PATH    VARCHAR(1024),
    FONT_NAME          VARCHAR(64),
    FONT_COLOR         INTEGER,
    FONT_SIZE          SMALLINT,
    FONT_STYLE         SMALLINT,
    FONT_CHARSET       SMALLINT,
    TEXT_ALIGNMENT     SMALLINT,
    TEXT_LAYOUT        SMALLINT,
    AREA_TYPE          SMALLINT,
    AREA_TRANSP        SMALLINT,
    AREA_BRUSH_COLOR   INTEGER,
    AREA_BRUSH_STYLE   SMALLINT,
    AREA_LINE_STYLE    SMALLINT,
    AREA_LINE_WIDTH    INTEGER,
    AREA_LINE_COLOR    INTEGER,
    AREA_CHECK_ID      INTEGER,
    AREA_CAM_IMAGE     SMALLINT,
    LINE_TYPE          SMALLINT,
    LINE_DIRECTION     SMALLINT,
    LINE_STYLE         SMALLINT,
    LINE_WIDTH         INTEGER,
    LINE_COLOR         INTEGER,
    LINE_START_CAP     SMALLINT,
    LINE_END_CAP       SMALLINT,
    LINE_RING          SMALLINT,
    ALWAYS_ON          SMALLINT,         /* inverted: 1 = NOT always on */
    SORT_CODE          INTEGER,
    CURRENT_COLOR      INTEGER,
    INVISIBLE          SMALLINT,
    CONSTRAINT UQ_MAP_OBJECTS_GUID UNIQUE (OBJ_GUID)
);
CREATE INDEX IX_MAP_OBJECTS_MAP ON MAP_OBJECTS (MAPS_MAP_ID);
CREATE INDEX IX_MAP_OBJECTS_HOST ON MAP_OBJECTS (HOST_ID);

/* ---------------------------------------------------------------- camera snapshots of RTSP checks */
CREATE TABLE NM_CAMS (
    CHECKS_CHECK_ID    INTEGER,
    CAM_IMAGE          BLOB SUB_TYPE BINARY
);
CREATE INDEX IX_NM_CAMS_CHECK ON NM_CAMS (CHECKS_CHECK_ID);

/* ---------------------------------------------------------------- host types and icons */
CREATE TABLE HOST_TYPES (
    TYPE_ID            INTEGER NOT NULL,
    TYPE_NAME          VARCHAR(255),
    IS_USER_TYPE       SMALLINT,
    IS_CUSTOM_ICON     SMALLINT,
    IMAGE_FILE_NAME    VARCHAR(255),
    IMAGE_BIN          BLOB SUB_TYPE BINARY,
    IS_VISIBLE         SMALLINT,
    GROUP_NAME         VARCHAR(255),
    CONSTRAINT PK_HOST_TYPES PRIMARY KEY (TYPE_ID)
);

/* ---------------------------------------------------------------- user-defined context menu */
CREATE TABLE CUSTOM_MENU (
    MENU_CAPTION       VARCHAR(255),
    MENU_COMMAND       VARCHAR(1024),
    MENU_PARAMS        VARCHAR(1024),
    MENU_ACCESS        SMALLINT,         /* 1 = admins only */
    SHOW_IN_WEB        SMALLINT,
    HOST_TYPES         VARCHAR(1024)     /* list of type ids */
);

/* ---------------------------------------------------------------- credentials per host */
CREATE TABLE ACCOUNTS (
    HOST_ADDRESS       VARCHAR(255),
    USER_LOGIN         VARCHAR(255),
    USER_PASSWORD      VARCHAR(255)
);

CREATE TABLE SSH_ACCOUNTS (
    HOST_ADDRESS       VARCHAR(255),
    PORT               INTEGER,
    USER_LOGIN         VARCHAR(255),
    USER_PASSWORD      VARCHAR(255),
    KEY_FILE           VARCHAR(1024)
);

/* ---------------------------------------------------------------- alerts from the service to the web UI */
CREATE TABLE ALERTS (
    ACTION_ID          SMALLINT,         /* 0 text, 1 audio, 3/4/5 map line, 6 event */
    INT_PARAM          INTEGER,
    TEXT_PARAM1        VARCHAR(4000),
    TEXT_PARAM2        VARCHAR(4000),
    BOOL_PARAM         SMALLINT DEFAULT 0,
    NET_ID             INTEGER,
    HOST_ID            INTEGER,
    DATE_TIME          DOUBLE PRECISION  /* TDateTime: days since 1899-12-30 */
);

/* ---------------------------------------------------------------- event logs */
CREATE TABLE LOG_ALERT (
    DATE_TIME          TIMESTAMP,
    CHECK_ID           INTEGER,
    HOST_ID            INTEGER,
    NET_ID             INTEGER,
    HOST_ADDR          VARCHAR(255),
    MESSAGE            VARCHAR(4000),
    STATE              SMALLINT
);
CREATE DESCENDING INDEX IX_LOG_ALERT_DATE ON LOG_ALERT (DATE_TIME);

CREATE TABLE LOG_SYSLOG (
    DATE_TIME          TIMESTAMP,
    NET_ID             INTEGER,
    SENDER_IP          VARCHAR(255),
    SEVERITY           SMALLINT,
    FACILITY           SMALLINT,
    SOURCE             VARCHAR(255),
    MESSAGE_TEXT       VARCHAR(8000)
);
CREATE DESCENDING INDEX IX_LOG_SYSLOG_DATE ON LOG_SYSLOG (DATE_TIME);

CREATE TABLE LOG_TRAP (
    DATE_TIME          TIMESTAMP,
    NET_ID             INTEGER,
    DEST_IP            VARCHAR(255),
    SENDER_IP          VARCHAR(255),
    VARLIST            VARCHAR(8000),
    ENTERPRISE         VARCHAR(255),
    GENERIC            VARCHAR(64),
    SPECIFIC           VARCHAR(64),
    UPTIME             VARCHAR(64)
);
CREATE DESCENDING INDEX IX_LOG_TRAP_DATE ON LOG_TRAP (DATE_TIME);

/* ---------------------------------------------------------------- statistics and their archives */
CREATE TABLE RT_STATS (
    CHECKS_CHECK_ID    INTEGER,
    DATE_TIME          TIMESTAMP,
    RT_VALUE           DOUBLE PRECISION,
    STATUS             SMALLINT          /* 1 ok, 2 gap, other failed */
);
CREATE INDEX IX_RT_STATS_CHECK_DATE ON RT_STATS (CHECKS_CHECK_ID, DATE_TIME);

CREATE TABLE VAR_STATS (
    CHECKS_CHECK_ID    INTEGER,
    DATE_TIME          TIMESTAMP,
    VAR_VALUE          DOUBLE PRECISION,
    STATUS             SMALLINT
);
CREATE INDEX IX_VAR_STATS_CHECK_DATE ON VAR_STATS (CHECKS_CHECK_ID, DATE_TIME);

/* INSERT INTO x_ARCH SELECT * FROM x: same columns in the same order, no key */
CREATE TABLE RT_STATS_ARCH (
    CHECKS_CHECK_ID    INTEGER,
    DATE_TIME          TIMESTAMP,
    RT_VALUE           DOUBLE PRECISION,
    STATUS             SMALLINT
);

CREATE TABLE VAR_STATS_ARCH (
    CHECKS_CHECK_ID    INTEGER,
    DATE_TIME          TIMESTAMP,
    VAR_VALUE          DOUBLE PRECISION,
    STATUS             SMALLINT
);

/* ---------------------------------------------------------------- NetFlow records (filled by the service) */
CREATE TABLE NETFLOW (
    FIRST_SWITCHED     TIMESTAMP,        /* start time of the flow */
    IPV4_SRC_ADDR      VARCHAR(45),
    IPV4_DST_ADDR      VARCHAR(45),
    IPV6_SRC_ADDR      VARCHAR(45),
    IPV6_DST_ADDR      VARCHAR(45),
    L4_SRC_PORT        INTEGER,
    L4_DST_PORT        INTEGER,
    PROTOCOL           SMALLINT,
    INPUT_SNMP         INTEGER,
    OUTPUT_SNMP        INTEGER,
    IN_SRC_MAC         VARCHAR(17),
    OUT_SRC_MAC        VARCHAR(17),
    IN_DST_MAC         VARCHAR(17),
    OUT_DST_MAC        VARCHAR(17),
    IN_BYTES           BIGINT            /* bytes of the flow */
);
CREATE INDEX IX_NETFLOW_FIRST_SWITCHED ON NETFLOW (FIRST_SWITCHED);

/* ---------------------------------------------------------------- scheduled tasks (TaskManagerTask), per user */
CREATE TABLE TASK_MANAGER (
    USERNAME           VARCHAR(63),      /* owner (Firebird user name) */
    NAME               VARCHAR(255),
    ACTION             VARCHAR(32),      /* TaskManagerAction name */
    CHECKID            INTEGER,
    HOSTID             INTEGER,
    CHECKPARAMETER     VARCHAR(1024),
    ENABLED            SMALLINT,         /* -1/1 yes, 0 no */
    STARTTIME          TIMESTAMP,
    LASTTIME           TIMESTAMP,
    LASTRESULT         VARCHAR(32),      /* TaskManagerResult name */
    RUNPERIOD          VARCHAR(32),      /* TaskManagerPeriod name */
    DAYPERIOD          INTEGER,
    WEEKPERIOD         INTEGER,
    DAYSOFWEEK         INTEGER,
    MONTHPERIOD        INTEGER,
    HOSTS              VARCHAR(8000),    /* list as text */
    LASTMESSAGE        VARCHAR(4000)
);
CREATE INDEX IX_TASK_MANAGER_USER ON TASK_MANAGER (USERNAME);

/* ---------------------------------------------------------------- generators (the code calls GEN_ID(x, 1)) */
CREATE GENERATOR GEN_NM_CHECKS_ID;
CREATE GENERATOR GEN_NM_HOSTS_ID;
CREATE GENERATOR GEN_NM_SERVERS_ID;

/* ---------------------------------------------------------------- roles (DbRole) */
CREATE ROLE NM_ADMIN;
CREATE ROLE NM_USER;

COMMIT;

/* Current values: the next GEN_ID(x, 1) returns the value + 1, above every seeded id. */
SET GENERATOR GEN_NM_CHECKS_ID TO 0;
SET GENERATOR GEN_NM_HOSTS_ID TO 0;
SET GENERATOR GEN_NM_SERVERS_ID TO 1;   /* SERVERS row NET_ID 1 is seeded below */

COMMIT;

/* ---------------------------------------------------------------- privileges: both roles may do everything */
GRANT ALL ON NM_HOSTS            TO ROLE NM_ADMIN;
GRANT ALL ON NM_CHECKS           TO ROLE NM_ADMIN;
GRANT ALL ON NM_CHECKS_DYN       TO ROLE NM_ADMIN;
GRANT ALL ON CHECK_UNIQUE_PARAMS TO ROLE NM_ADMIN;
GRANT ALL ON SERVERS             TO ROLE NM_ADMIN;
GRANT ALL ON ACTIONS             TO ROLE NM_ADMIN;
GRANT ALL ON SETTINGS            TO ROLE NM_ADMIN;
GRANT ALL ON TRAP_PARAMS         TO ROLE NM_ADMIN;
GRANT ALL ON SYSLOG_PARAMS       TO ROLE NM_ADMIN;
GRANT ALL ON MAPS                TO ROLE NM_ADMIN;
GRANT ALL ON MAP_OBJECTS         TO ROLE NM_ADMIN;
GRANT ALL ON NM_CAMS             TO ROLE NM_ADMIN;
GRANT ALL ON HOST_TYPES          TO ROLE NM_ADMIN;
GRANT ALL ON CUSTOM_MENU         TO ROLE NM_ADMIN;
GRANT ALL ON ACCOUNTS            TO ROLE NM_ADMIN;
GRANT ALL ON SSH_ACCOUNTS        TO ROLE NM_ADMIN;
GRANT ALL ON ALERTS              TO ROLE NM_ADMIN;
GRANT ALL ON LOG_ALERT           TO ROLE NM_ADMIN;
GRANT ALL ON LOG_SYSLOG          TO ROLE NM_ADMIN;
GRANT ALL ON LOG_TRAP            TO ROLE NM_ADMIN;
GRANT ALL ON RT_STATS            TO ROLE NM_ADMIN;
GRANT ALL ON VAR_STATS           TO ROLE NM_ADMIN;
GRANT ALL ON RT_STATS_ARCH       TO ROLE NM_ADMIN;
GRANT ALL ON VAR_STATS_ARCH      TO ROLE NM_ADMIN;
GRANT ALL ON NETFLOW             TO ROLE NM_ADMIN;
GRANT ALL ON TASK_MANAGER        TO ROLE NM_ADMIN;
GRANT USAGE ON GENERATOR GEN_NM_CHECKS_ID  TO ROLE NM_ADMIN;
GRANT USAGE ON GENERATOR GEN_NM_HOSTS_ID   TO ROLE NM_ADMIN;
GRANT USAGE ON GENERATOR GEN_NM_SERVERS_ID TO ROLE NM_ADMIN;

GRANT ALL ON NM_HOSTS            TO ROLE NM_USER;
GRANT ALL ON NM_CHECKS           TO ROLE NM_USER;
GRANT ALL ON NM_CHECKS_DYN       TO ROLE NM_USER;
GRANT ALL ON CHECK_UNIQUE_PARAMS TO ROLE NM_USER;
GRANT ALL ON SERVERS             TO ROLE NM_USER;
GRANT ALL ON ACTIONS             TO ROLE NM_USER;
GRANT ALL ON SETTINGS            TO ROLE NM_USER;
GRANT ALL ON TRAP_PARAMS         TO ROLE NM_USER;
GRANT ALL ON SYSLOG_PARAMS       TO ROLE NM_USER;
GRANT ALL ON MAPS                TO ROLE NM_USER;
GRANT ALL ON MAP_OBJECTS         TO ROLE NM_USER;
GRANT ALL ON NM_CAMS             TO ROLE NM_USER;
GRANT ALL ON HOST_TYPES          TO ROLE NM_USER;
GRANT ALL ON CUSTOM_MENU         TO ROLE NM_USER;
GRANT ALL ON ACCOUNTS            TO ROLE NM_USER;
GRANT ALL ON SSH_ACCOUNTS        TO ROLE NM_USER;
GRANT ALL ON ALERTS              TO ROLE NM_USER;
GRANT ALL ON LOG_ALERT           TO ROLE NM_USER;
GRANT ALL ON LOG_SYSLOG          TO ROLE NM_USER;
GRANT ALL ON LOG_TRAP            TO ROLE NM_USER;
GRANT ALL ON RT_STATS            TO ROLE NM_USER;
GRANT ALL ON VAR_STATS           TO ROLE NM_USER;
GRANT ALL ON RT_STATS_ARCH       TO ROLE NM_USER;
GRANT ALL ON VAR_STATS_ARCH      TO ROLE NM_USER;
GRANT ALL ON NETFLOW             TO ROLE NM_USER;
GRANT ALL ON TASK_MANAGER        TO ROLE NM_USER;
GRANT USAGE ON GENERATOR GEN_NM_CHECKS_ID  TO ROLE NM_USER;
GRANT USAGE ON GENERATOR GEN_NM_HOSTS_ID   TO ROLE NM_USER;
GRANT USAGE ON GENERATOR GEN_NM_SERVERS_ID TO ROLE NM_USER;

COMMIT;

/* ---------------------------------------------------------------- seed rows */

/* The local monitoring server: settings actions are always queued for NET_ID 1. */
INSERT INTO SERVERS (NET_ID, SERVER_NAME, SERVER_ADDR) VALUES (1, 'localhost', '127.0.0.1');

/* A missing row counts as "on" when a host is added, so the default checks are set explicitly. */
INSERT INTO SETTINGS (PARAM_NAME, PARAM_VALUE) VALUES ('DefCheckCPU', '0');
INSERT INTO SETTINGS (PARAM_NAME, PARAM_VALUE) VALUES ('DefCheckMem', '0');
INSERT INTO SETTINGS (PARAM_NAME, PARAM_VALUE) VALUES ('DefCheckHDDLoad', '0');
INSERT INTO SETTINGS (PARAM_NAME, PARAM_VALUE) VALUES ('ICMPPingOn', '-1');

/* One row per constant of the HostType enum: TYPE_ID = ordinal, TYPE_NAME = getStrValue(),
   IMAGE_FILE_NAME = urlById() + '.png' (no image bytes). */
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (0, 'Computer', 0, 0, 'workstation.png', 1);  -- Computer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (1, 'Laptop', 0, 0, 'laptop.png', 1);  -- Notebook
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (2, 'Printer (local)', 0, 0, 'printer_local.png', 1);  -- LocalPrinter
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (3, 'Printer (network)', 0, 0, 'printer_net.png', 1);  -- NetPrinter
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (4, 'Server', 0, 0, 'server.png', 1);  -- Server
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (5, 'Database Server', 0, 0, 'databaseserver.png', 1);  -- DatabaseServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (6, 'File Server', 0, 0, 'fileserver.png', 1);  -- FileServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (7, 'Mail Server', 0, 0, 'mailserver.png', 1);  -- MailServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (8, 'Proxy Server', 0, 0, 'proxy.png', 1);  -- ProxyServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (9, 'Time Server', 0, 0, 'timeserver.png', 1);  -- TimeServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (10, 'Web Sever', 0, 0, 'webserver.png', 1);  -- WWWServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (11, 'Cluster', 0, 0, 'cluster.png', 1);  -- Cluster
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (12, 'Mainframe', 0, 0, 'mainframe.png', 1);  -- Mainframe
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (13, 'VoIP Gateway', 0, 0, 'ipphone_gate.png', 1);  -- IPPhone1
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (14, 'IP videophone', 0, 0, 'ipphone.png', 1);  -- IPPhone2
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (15, 'IP phone', 0, 0, 'ipphone2.png', 1);  -- IPPhone3
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (16, 'ADSL modem', 0, 0, 'adslmodem.png', 1);  -- ADSLModem
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (17, 'Router', 0, 0, 'router.png', 1);  -- Router
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (18, 'Radiorouter', 0, 0, 'radiorouter.png', 1);  -- Radiorouter
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (19, 'Switch', 0, 0, 'switch.png', 1);  -- Switch
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (20, 'Hub', 0, 0, 'hub.png', 1);  -- Hub
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (21, 'Satellite Receiver', 0, 0, 'plate.png', 1);  -- SatelliteDish
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (22, 'Firewall', 0, 0, 'firewall.png', 1);  -- Brandmauer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (23, 'Access Point', 0, 0, 'hotspot.png', 1);  -- AccessPoint
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (24, 'GPS', 0, 0, 'gps.png', 1);  -- GPSReciever
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (25, 'Building', 0, 0, 'house.png', 1);  -- Home
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (26, 'Fax', 0, 0, 'fax.png', 1);  -- Fax
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (27, 'Scanner', 0, 0, 'scanner.png', 1);  -- Scaner
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (28, 'Tablet', 0, 0, 'tabletpc.png', 1);  -- TabletPC
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (29, 'Smartphone', 0, 0, 'pda.png', 1);  -- PocetPC
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (30, 'Mobile Phone', 0, 0, 'mobile.png', 1);  -- Cellphone
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (31, 'Photo Camera', 0, 0, 'photocamera.png', 1);  -- Camera
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (32, 'CCTV Camera', 0, 0, 'videocamera.png', 1);  -- Video
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (33, 'Video Projector', 0, 0, 'videoprojector.png', 1);  -- Projector
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (34, 'Playstation', 0, 0, 'playstation.png', 1);  -- GameDevice
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (35, 'Media Player', 0, 0, 'media.png', 1);  -- MediaPalyer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (36, 'DVD Player', 0, 0, 'media2.png', 1);  -- DVDPlayer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (37, 'IP PBX', 0, 0, 'ats.png', 1);  -- ATC
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (38, 'Domain controller', 0, 0, 'domaincontroller.png', 1);  -- DomainController
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (39, 'DNS server', 0, 0, 'nameserver.png', 1);  -- DNSServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (40, 'Terminal server', 0, 0, 'terminalserver.png', 1);  -- TerminalServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (41, 'Virtual server', 0, 0, 'virtualserver.png', 1);  -- VirtualServer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (42, 'Virtual computer', 0, 0, 'virtualcomputer.png', 1);  -- VirtualComputer
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (43, 'Satellite', 0, 0, 'satellite.png', 1);  -- Sputnik
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (44, 'Optical node', 0, 0, 'opticalnode.png', 1);  -- OpticNode
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (45, 'Network Storage (NAS)', 0, 0, 'externaldatdrive.png', 1);  -- ExternalDrive
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (46, 'Tape library', 0, 0, 'datatape.png', 1);  -- TapeDrive
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (47, 'UPS', 0, 0, 'ups.png', 1);  -- UPS
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (48, 'Plotter', 0, 0, 'plotter.png', 1);  -- Plotter
INSERT INTO HOST_TYPES (TYPE_ID, TYPE_NAME, IS_USER_TYPE, IS_CUSTOM_ICON, IMAGE_FILE_NAME, IS_VISIBLE) VALUES (49, 'Link to map', 0, 0, 'domen.png', 1);  -- LinkToMap

COMMIT;

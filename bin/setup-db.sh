#!/usr/bin/env bash
# Sets up the local Firebird 3 database of NetMonitor (Debian/Ubuntu, run as root).
#
#   sudo bin/setup-db.sh
#
# Idempotent: every step checks first and only does what is missing.
#  1. installs firebird3.0-server and firebird3.0-utils if isql-fb or fbguard is missing;
#  2. starts the server (fbguard, as user firebird, without systemd) unless localhost:3050 listens,
#     and waits up to 60 s for it;
#  3. adds the alias "netmonitor" to /etc/firebird/3.0/databases.conf;
#  4. creates the database (page size 16384, default character set WIN1251) and runs
#     src/main/resources/schema.sql on it, if the database file does not exist;
#  5. creates the logins NETADMIN (roles NM_ADMIN and NM_USER) and NETUSER (role NM_USER) with
#     random passwords, kept in jetty-base/webapps/WEB-INF/jdbc.properties (git-ignored). A later
#     run reuses the passwords of that file and resets the logins to them.
# SYSDBA's password is read from the file the Debian package writes (/etc/firebird/3.0/SYSDBA.password).
set -euo pipefail

FB_VER=3.0
FB_ETC=/etc/firebird/$FB_VER
SYSDBA_PASSWORD_FILE=$FB_ETC/SYSDBA.password
DATABASES_CONF=$FB_ETC/databases.conf
FBGUARD=/usr/sbin/fbguard
RUN_DIR=/run/firebird$FB_VER
LOCK_DIR=/tmp/firebird
DB_ALIAS=netmonitor
DB_FILE=/var/lib/firebird/$FB_VER/data/netmonitor.fdb
DB_NAME=localhost:$DB_ALIAS
PORT=3050
ADMIN_LOGIN=NETADMIN
USER_LOGIN=NETUSER

REPO_ROOT=$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)
SCHEMA_SQL=$REPO_ROOT/src/main/resources/schema.sql
JETTY_BASE=$REPO_ROOT/jetty-base
JDBC_PROPERTIES=$JETTY_BASE/webapps/WEB-INF/jdbc.properties

log() { printf 'setup-db: %s\n' "$*"; }
die() { printf 'setup-db: ERROR: %s\n' "$*" >&2; exit 1; }

[ "$(id -u)" -eq 0 ] || die "run as root (it installs packages, starts the server and reads $SYSDBA_PASSWORD_FILE)"
[ -f "$SCHEMA_SQL" ] || die "missing $SCHEMA_SQL"

# ---------------------------------------------------------------- 1. packages
if ! command -v isql-fb >/dev/null 2>&1 || [ ! -x "$FBGUARD" ]; then
    log "installing firebird${FB_VER}-server and firebird${FB_VER}-utils"
    export DEBIAN_FRONTEND=noninteractive
    apt-get update
    apt-get install -y --no-install-recommends "firebird${FB_VER}-server" "firebird${FB_VER}-utils"
fi
command -v isql-fb >/dev/null 2>&1 || die "isql-fb not found after installation"
[ -x "$FBGUARD" ] || die "$FBGUARD not found after installation"
id firebird >/dev/null 2>&1 || die "user firebird does not exist"

# ---------------------------------------------------------------- 2. server
port_listens() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }

if port_listens; then
    log "server already listens on localhost:$PORT"
else
    log "starting the Firebird server"
    # what systemd's RuntimeDirectory= and tmpfiles.d would create
    install -d -o firebird -g firebird -m 0770 "$RUN_DIR" "$LOCK_DIR"
    # lock files left by root (e.g. by the package's postinst) must be usable by the server
    chown -R firebird:firebird "$LOCK_DIR"
    rm -f "$RUN_DIR/firebird.pid"
    su -s /bin/sh firebird -c "$FBGUARD -daemon -forever -pidfile $RUN_DIR/firebird.pid"
    for _ in $(seq 1 60); do
        port_listens && break
        sleep 1
    done
    port_listens || die "the server does not listen on localhost:$PORT after 60 s (see /var/log/firebird/)"
    log "server listens on localhost:$PORT"
fi

# ---------------------------------------------------------------- SYSDBA login
[ -r "$SYSDBA_PASSWORD_FILE" ] || die "cannot read $SYSDBA_PASSWORD_FILE"
# The package's own scripts source this file; do it in a subshell so nothing else leaks in.
ISC_PASSWORD=$(. "$SYSDBA_PASSWORD_FILE" >/dev/null 2>&1; printf '%s' "${ISC_PASSWORD:-}")
[ -n "$ISC_PASSWORD" ] || die "no ISC_PASSWORD in $SYSDBA_PASSWORD_FILE"
# isql-fb reads the login from the environment, so the password never shows on a command line.
ISC_USER=SYSDBA
export ISC_USER ISC_PASSWORD

# runs SQL from stdin as SYSDBA, stopping at the first error
isql_sysdba() { isql-fb -q -b -ch WIN1251 "$@"; }
# prints the result of a one-value query, without headings
isql_value() { printf 'SET HEADING OFF;\n%s\n' "$1" | isql_sysdba "$DB_NAME" | tr -d '[:space:]'; }

# ---------------------------------------------------------------- 3. alias
if grep -Eq "^[[:space:]]*${DB_ALIAS}[[:space:]]*=" "$DATABASES_CONF"; then
    log "alias $DB_ALIAS already in $DATABASES_CONF"
else
    log "adding alias $DB_ALIAS = $DB_FILE to $DATABASES_CONF"
    printf '%s = %s\n' "$DB_ALIAS" "$DB_FILE" >> "$DATABASES_CONF"
    # Firebird 3 rereads databases.conf when it changes, on the next attachment: no restart needed.
fi

# ---------------------------------------------------------------- 4. database and schema
if [ -e "$DB_FILE" ]; then
    log "database $DB_FILE exists; schema left as it is"
else
    log "creating database $DB_NAME ($DB_FILE)"
    printf "CREATE DATABASE '%s' PAGE_SIZE 16384 DEFAULT CHARACTER SET WIN1251;\n" "$DB_NAME" | isql_sysdba
    log "running $SCHEMA_SQL"
    if ! isql_sysdba -i "$SCHEMA_SQL" "$DB_NAME"; then
        # drop the half-built database, so that the next run starts again from scratch
        printf "CONNECT '%s';\nDROP DATABASE;\n" "$DB_NAME" | isql_sysdba || true
        die "schema.sql failed; the new database was dropped"
    fi
fi

# ---------------------------------------------------------------- 5. logins and jdbc.properties
# value of key $2 in properties file $1 (empty if missing)
prop() { [ -f "$1" ] && sed -n "s/^[[:space:]]*$2[[:space:]]*=[[:space:]]*//p" "$1" | tail -n 1 | tr -d '\r' || true; }

new_password() {
    local p=""
    while [ "${#p}" -lt 12 ]; do
        p+=$(head -c 512 /dev/urandom | LC_ALL=C tr -dc 'A-Za-z0-9')
    done
    printf '%s' "${p:0:12}"
}

valid_password() { [[ "$1" =~ ^[A-Za-z0-9]{1,31}$ ]]; }

ADMIN_PASSWORD=$(prop "$JDBC_PROPERTIES" 'db\.password')
USER_PASSWORD=$(prop "$JDBC_PROPERTIES" 'test\.user\.password')
if [ -n "$ADMIN_PASSWORD" ]; then
    valid_password "$ADMIN_PASSWORD" || die "db.password in $JDBC_PROPERTIES must be 1-31 letters/digits"
else
    ADMIN_PASSWORD=$(new_password)
fi
if [ -n "$USER_PASSWORD" ]; then
    valid_password "$USER_PASSWORD" || die "test.user.password in $JDBC_PROPERTIES must be 1-31 letters/digits"
else
    USER_PASSWORD=$(new_password)
fi

PROPERTIES_TEXT="# Generated by bin/setup-db.sh; local logins of this machine, never commit this file.
db.name=$DB_NAME
db.username=$ADMIN_LOGIN
db.password=$ADMIN_PASSWORD
test.user.username=$USER_LOGIN
test.user.password=$USER_PASSWORD"

install -d "$(dirname "$JDBC_PROPERTIES")" "$JETTY_BASE/sounds" "$JETTY_BASE/webapps/sounds" "$JETTY_BASE/docs"
if [ ! -f "$JDBC_PROPERTIES" ] || [ "$(cat "$JDBC_PROPERTIES")" != "$PROPERTIES_TEXT" ]; then
    log "writing $JDBC_PROPERTIES"
    (umask 077; printf '%s\n' "$PROPERTIES_TEXT" > "$JDBC_PROPERTIES.tmp")
    # readable by whoever owns the checkout (who runs jetty and the tests)
    chown "$(stat -c '%u:%g' "$REPO_ROOT")" "$JDBC_PROPERTIES.tmp"
    mv -f "$JDBC_PROPERTIES.tmp" "$JDBC_PROPERTIES"
else
    log "$JDBC_PROPERTIES is up to date"
fi

# create the login, or set its password to the one in jdbc.properties
ensure_login() {
    local login=$1 password=$2 count
    count=$(isql_value "SELECT COUNT(*) FROM SEC\$USERS WHERE SEC\$USER_NAME = '$login';")
    if [ "$count" = "0" ]; then
        log "creating login $login"
        printf "CREATE USER %s PASSWORD '%s';\nCOMMIT;\n" "$login" "$password" | isql_sysdba "$DB_NAME"
    else
        log "login $login exists; setting its password to the one in jdbc.properties"
        printf "ALTER USER %s PASSWORD '%s';\nCOMMIT;\n" "$login" "$password" | isql_sysdba "$DB_NAME"
    fi
}

# grant a role of the database to a login, unless it already holds it
ensure_role() {
    local role=$1 login=$2 count
    count=$(isql_value "SELECT COUNT(*) FROM RDB\$USER_PRIVILEGES WHERE RDB\$USER = '$login' AND RDB\$RELATION_NAME = '$role' AND RDB\$PRIVILEGE = 'M';")
    if [ "$count" = "0" ]; then
        log "granting role $role to $login"
        printf "GRANT %s TO %s;\nCOMMIT;\n" "$role" "$login" | isql_sysdba "$DB_NAME"
    fi
}

ensure_login "$ADMIN_LOGIN" "$ADMIN_PASSWORD"
ensure_login "$USER_LOGIN" "$USER_PASSWORD"
ensure_role NM_ADMIN "$ADMIN_LOGIN"
ensure_role NM_USER "$ADMIN_LOGIN"
ensure_role NM_USER "$USER_LOGIN"

log "done: $DB_NAME is ready; logins are in $JDBC_PROPERTIES"

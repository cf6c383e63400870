/*
 * Answers the browser's GWT RPC calls for settings, sign-in, statistics and accounts by handing
 * each one to the QueryManager singleton or to a new AccountsRepository. Each QueryManager-backed
 * method catches any exception, logs it at warn level and returns a default, so the client
 * receives null, false, zero or the RU language instead of an RPC failure. The delete and backup
 * methods return nothing, so a caught error leaves no trace for the client. The four account
 * methods have no such guard, so their exceptions leave the method. Apart from the logger, no
 * state is kept between calls.
 */
package com.brivatia.netmonitor.server;

import com.google.gwt.user.server.rpc.jakarta.RemoteServiceServlet;
import com.brivatia.netmonitor.server.services.accounts.AccountsRepository;
import com.brivatia.netmonitor.shared.Lang;
import com.brivatia.netmonitor.shared.SettingsKeysType;
import com.brivatia.netmonitor.shared.services.SettingsService;
import com.brivatia.netmonitor.shared.to.AccountsTO;
import com.brivatia.netmonitor.shared.to.SSHAccountTO;
import com.brivatia.netmonitor.shared.to.SettingsTO;
import com.brivatia.netmonitor.shared.to.SyslogSettingsTO;
import com.brivatia.netmonitor.shared.to.TrapSettingsTO;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The server side implementation of the RPC service.
 */
public class SettingsServiceImpl extends RemoteServiceServlet implements SettingsService {

    /**
     * The trap, syslog, statistics and language methods pass the exception for a stack trace,
     * while the others log only its message.
     */
    private Logger log = LogManager.getLogger(SettingsServiceImpl.class.getName());

    public SettingsTO getSettings() {
        SettingsTO settingsTO = null;
        try {
            settingsTO = QueryManager.getInstance().getSettings();
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        return settingsTO;
    }

    public Boolean saveSettings(SettingsTO settingsTO) {
        // Starting at false means a save that throws reports false to the client rather than null.
        Boolean result = false;
        try {
            result = QueryManager.getInstance().saveSettings(settingsTO);
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        return result;
    }

    public Boolean saveTrapSettings(TrapSettingsTO settingsTO) {
        Boolean result = false;
        try {
            // Trap and syslog settings share saveParamsSettings, and only the SettingsKeysType
            // tag, trap here and syslog below, tells them apart.
            result = QueryManager.getInstance().saveParamsSettings(settingsTO, SettingsKeysType.trap);
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        return result;
    }

    public Boolean saveSyslogSettings(SyslogSettingsTO settingsTO) {
        Boolean result = false;
        try {
            result = QueryManager.getInstance().saveParamsSettings(settingsTO, SettingsKeysType.syslog);
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        return result;
    }

    public TrapSettingsTO getSnmpTrapSettings() {
        TrapSettingsTO snmpTrapSettingsTO = null;
        try {
            snmpTrapSettingsTO = QueryManager.getInstance().getSnmpTrapSettings();
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
        return snmpTrapSettingsTO;
    }

    public SyslogSettingsTO getSyslogSettings() {
        SyslogSettingsTO syslogSettingsTO = null;
        try {
            syslogSettingsTO = QueryManager.getInstance().getSyslogSettings();
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
        return syslogSettingsTO;
    }

    public Boolean auth(String login, String password) {
        // An exception during the check keeps the false default, so it reads to the client as a
        // refused sign-in.
        Boolean result = false;
        try {
            result = QueryManager.getInstance().auth(login, password);
        } catch (Exception e) {
            log.warn(e.getMessage());
        }
        return result;
    }

    public Long statCount() {
        // Zero is what the client receives when counting fails.
        Long result = 0l;
        try {
            result = QueryManager.getInstance().statCount();
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
        return result;
    }

    public void delStat(List<Integer> hostsIds) {
        try {
            // Errors are only logged, so the caller cannot tell whether any rows were deleted.
            QueryManager.getInstance().delStat(hostsIds);
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
    }

    public void backupStat() {
        try {
            QueryManager.getInstance().backupStat();
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
    }

    public Lang getLang() {
        // RU is returned when the stored language cannot be read.
        Lang lang = Lang.RU;
        try {
            lang = QueryManager.getInstance().getLang();
        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
        return lang;
    }

    @Override
    public List<AccountsTO> getAccounts() {
        // A fresh repository is built on every call, and nothing here catches its exceptions.
        return new AccountsRepository().getAccounts();
    }

    @Override
    public void saveAccounts(List<AccountsTO> list) {
        new AccountsRepository().saveAccounts(list);
    }

    @Override
    public List<SSHAccountTO> getSSHAccounts() {
        return new AccountsRepository().getSSHAccounts();
    }

    @Override
    public Boolean saveSSHAccounts(List<SSHAccountTO> list) {
        return new AccountsRepository().saveSSHAccounts(list);
    }
}

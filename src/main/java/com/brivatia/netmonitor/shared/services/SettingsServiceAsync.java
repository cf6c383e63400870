/*
 * The client-side async counterpart of SettingsService, which is served at "settings". It covers
 * general settings, trap and syslog configuration, the login check, statistics maintenance,
 * language and account lists. Results arrive in the callbacks, and void server methods map to
 * AsyncCallback<Void>.
 */
package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.brivatia.netmonitor.shared.Lang;
import com.brivatia.netmonitor.shared.to.AccountsTO;
import com.brivatia.netmonitor.shared.to.SSHAccountTO;
import com.brivatia.netmonitor.shared.to.SettingsTO;
import com.brivatia.netmonitor.shared.to.SyslogSettingsTO;
import com.brivatia.netmonitor.shared.to.TrapSettingsTO;

import java.util.List;

public interface SettingsServiceAsync {

    void getSettings(AsyncCallback<SettingsTO> callback);

    void saveSettings(SettingsTO settingsTO, AsyncCallback<Boolean> callback);

    void saveTrapSettings(TrapSettingsTO trapSettingsTO, AsyncCallback<Boolean> callback);

    void saveSyslogSettings(SyslogSettingsTO syslogSettingsTO, AsyncCallback<Boolean> callback);

    void getSnmpTrapSettings(AsyncCallback<TrapSettingsTO> callback);

    void getSyslogSettings(AsyncCallback<SyslogSettingsTO> callback);

    /**
     * user and passwd are sent as RPC arguments, and the Boolean answer comes back through cb.
     */
    void auth(String user, String passwd, AsyncCallback<Boolean> cb);

    void statCount(AsyncCallback<Long> cb);

    void delStat(List<Integer> arrayId, AsyncCallback<Void> cb);

    void backupStat(AsyncCallback<Void> cb);

    void getLang(AsyncCallback<Lang> cb);

    void getAccounts(AsyncCallback<List<AccountsTO>> cb);

    /**
     * The parameter is named accounts here but data in SettingsService. GWT matches by type and
     * position, so the names may differ.
     */
    void saveAccounts(List<AccountsTO> accounts, AsyncCallback<Void> cb);

    void getSSHAccounts(AsyncCallback<List<SSHAccountTO>> cb);

    void saveSSHAccounts(List<SSHAccountTO> data, AsyncCallback<Boolean> cb);
}

package com.brivatia.netmonitor.shared.services;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.brivatia.netmonitor.shared.Lang;
import com.brivatia.netmonitor.shared.to.AccountsTO;
import com.brivatia.netmonitor.shared.to.SSHAccountTO;
import com.brivatia.netmonitor.shared.to.SettingsTO;
import com.brivatia.netmonitor.shared.to.SyslogSettingsTO;
import com.brivatia.netmonitor.shared.to.TrapSettingsTO;

import java.util.List;

/**
 * Интерфейс для работы с настройками
 */
@RemoteServiceRelativePath("settings")
public interface SettingsService extends RemoteService {

    /**
     * Each method here needs a same-named counterpart in SettingsServiceAsync with the same
     * parameter types and a trailing AsyncCallback.
     */
    SettingsTO getSettings();

    Boolean saveSettings(SettingsTO settingsTO);

    TrapSettingsTO getSnmpTrapSettings();

    SyslogSettingsTO getSyslogSettings();

    Boolean saveTrapSettings(TrapSettingsTO trapSettingsTO);

    Boolean saveSyslogSettings(SyslogSettingsTO syslogSettingsTO);

    /**
     * проверка логина/пароля
     *
     * @param user   - логин, принятый из окна
     * @param passwd - пароль, принятый из окна
     * @return - есть такой логин/пароль
     */
    Boolean auth(String user, String passwd);

    /**
     * The boxed Long result is delivered to AsyncCallback<Long>.
     */
    Long statCount();

    /**
     * удалить список
     *
     * @param arrayId - список для удаления
     */
    void delStat(List<Integer> arrayId);

    /**
     * Бэкап
     */
    void backupStat();

    /**
     * Lang must be GWT-serializable to be returned over RPC.
     */
    Lang getLang();

    List<AccountsTO> getAccounts();

    /**
     * The void result becomes AsyncCallback<Void> in SettingsServiceAsync.
     */
    void saveAccounts(List<AccountsTO> data);

    List<SSHAccountTO> getSSHAccounts();

    Boolean saveSSHAccounts(List<SSHAccountTO> data);
}

/*
 * Holds the settings of an email check as plain fields with getters and setters: the mail server
 * connection, an optional proxy, a content search, a time period and whether to delete emails.
 * abstractCopy clones every field into a fresh instance. getUniqSQLParams flattens the same fields
 * into a string map, encoding the two passwords and converting each boolean through
 * Utils.boolToStr. No rule links one field to another; for instance, the proxy settings are kept
 * and rendered even while proxyEnable is false.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EmailCheckTO extends CheckTO implements Serializable {

	private String popServer;
	private int port;
	private int connectType;
	private String username;
	/**
	 * Held as given. Only getUniqSQLParams passes it, like proxyPassword, through
	 * Utils.encodePass, so the getter and abstractCopy both carry the value exactly as it was set.
	 */
	private String password;
	/**
	 * Turning this off does not clear the proxy fields below; they are still copied and still
	 * written to the parameter map.
	 */
	private boolean proxyEnable;
	private int proxyType;
	private String proxyAddr;
	private int proxyPort;
	private boolean needProxyAuth;
	private String proxyUsername;
	private String proxyPassword;
	private boolean checkContent;
	private int contents;
	private int searchIn;
	private String searchString;
	private boolean caseIgnore;
	/**
	 * Written under the key CodePage rather than PageCode, so a rename here must keep that map
	 * key.
	 */
	private int pageCode;
	private String mailFrom;
	private int period;
	private int periodUnits;
	private boolean deleteEmails;
	/**
	 * useSSL and useTLS are independent flags; nothing in this class stops both from being true at
	 * once.
	 */
	private boolean useSSL;
	private boolean useTLS;

	@Override
	protected CheckTO abstractCopy() {
		EmailCheckTO copy = new EmailCheckTO();
		copy.popServer = popServer;
		copy.port = port;
		copy.connectType = connectType;
		copy.username = username;
		copy.password = password;		
		copy.proxyEnable = proxyEnable;
		copy.proxyType = proxyType;
		copy.proxyAddr = proxyAddr;
		copy.proxyPort = proxyPort;
		copy.needProxyAuth = needProxyAuth;
		copy.proxyUsername = proxyUsername;
		copy.proxyPassword = proxyPassword;		
		copy.checkContent = checkContent;
		copy.contents = contents;
		copy.searchIn = searchIn;
		copy.searchString = searchString;
		copy.caseIgnore = caseIgnore;
		copy.pageCode = pageCode;
		copy.mailFrom = mailFrom;
		copy.period = period;
		copy.periodUnits = periodUnits;
		copy.deleteEmails = deleteEmails;
		copy.useSSL = useSSL;
		copy.useTLS = useTLS;
		return copy;
	}

	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public boolean isProxyEnable() {
		return proxyEnable;
	}
	public void setProxyEnable(boolean proxyEnable) {
		this.proxyEnable = proxyEnable;
	}
	public int getProxyType() {
		return proxyType;
	}
	public void setProxyType(int proxyType) {
		this.proxyType = proxyType;
	}
	public String getProxyAddr() {
		return proxyAddr;
	}
	public void setProxyAddr(String proxyAddr) {
		this.proxyAddr = proxyAddr;
	}
	public int getProxyPort() {
		return proxyPort;
	}
	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}
	public boolean isNeedProxyAuth() {
		return needProxyAuth;
	}
	public void setNeedProxyAuth(boolean needProxyAuth) {
		this.needProxyAuth = needProxyAuth;
	}
	public String getProxyUsername() {
		return proxyUsername;
	}
	public void setProxyUsername(String proxyUsername) {
		this.proxyUsername = proxyUsername;
	}
	public String getProxyPassword() {
		return proxyPassword;
	}
	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}
	public boolean isCheckContent() {
		return checkContent;
	}
	public void setCheckContent(boolean checkContent) {
		this.checkContent = checkContent;
	}
	public int getContents() {
		return contents;
	}
	public void setContents(int contents) {
		this.contents = contents;
	}
	public boolean isCaseIgnore() {
		return caseIgnore;
	}
	public void setCaseIgnore(boolean caseIgnore) {
		this.caseIgnore = caseIgnore;
	}
	public String getPopServer() {
		return popServer;
	}
	public void setPopServer(String popServer) {
		this.popServer = popServer;
	}
	public int getConnectType() {
		return connectType;
	}
	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}
	public int getSearchIn() {
		return searchIn;
	}
	public void setSearchIn(int searchIn) {
		this.searchIn = searchIn;
	}
	public String getSearchString() {
		return searchString;
	}
	public void setSearchString(String searchString) {
		this.searchString = searchString;
	}
	public int getPageCode() {
		return pageCode;
	}
	public void setPageCode(int pageCode) {
		this.pageCode = pageCode;
	}
	public String getMailFrom() {
		return mailFrom;
	}
	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}
	public int getPeriod() {
		return period;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public int getPeriodUnits() {
		return periodUnits;
	}
	public void setPeriodUnits(int periodUnits) {
		this.periodUnits = periodUnits;
	}
	public boolean isDeleteEmails() {
		return deleteEmails;
	}
	public void setDeleteEmails(boolean deleteEmails) {
		this.deleteEmails = deleteEmails;
	}
	public boolean isUseSSL() {
		return useSSL;
	}
	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}
	public boolean isUseTLS() {
		return useTLS;
	}
	public void setUseTLS(boolean useTLS) {
		this.useTLS = useTLS;
	}
	@Override
	public int getCheck_type() {
		return 37;
	}

	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<String, String>();
		// Some key names differ from the field names, such as POPServer and CodePage, so anything
		// reading this map depends on these exact strings.
		sqlParams.put("POPServer", popServer);
		sqlParams.put("Port", String.valueOf(port));
		sqlParams.put("ConnectType", String.valueOf(connectType));
		sqlParams.put("Username", username);
		sqlParams.put("Password", Utils.encodePass(password));
		sqlParams.put("ProxyEnable", Utils.boolToStr(proxyEnable));
		sqlParams.put("ProxyType", String.valueOf(proxyType));
		sqlParams.put("ProxyAddr", proxyAddr);
		sqlParams.put("ProxyPort", String.valueOf(proxyPort));
		sqlParams.put("NeedProxyAuth", Utils.boolToStr(needProxyAuth));
		sqlParams.put("ProxyUsername", proxyUsername);
		sqlParams.put("ProxyPassword", Utils.encodePass(proxyPassword));
		sqlParams.put("CheckContent", Utils.boolToStr(checkContent));
		sqlParams.put("Contents", String.valueOf(contents));
		sqlParams.put("SearchIn", String.valueOf(searchIn));
		sqlParams.put("SearchString", searchString);
		sqlParams.put("CaseIgnore", Utils.boolToStr(caseIgnore));
		sqlParams.put("CodePage", String.valueOf(pageCode));
		sqlParams.put("MailFrom", mailFrom);
		sqlParams.put("Period", String.valueOf(period));
		sqlParams.put("PeriodUnits", String.valueOf(periodUnits));
		sqlParams.put("DeleteEmails", Utils.boolToStr(deleteEmails));
		sqlParams.put("UseSSL", Utils.boolToStr(useSSL));
		sqlParams.put("UseTLS", Utils.boolToStr(useTLS));
	
		return sqlParams;
	}
}

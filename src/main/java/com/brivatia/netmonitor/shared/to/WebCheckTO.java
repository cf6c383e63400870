/*
 * Stores twenty-five settings of one check in plain fields and plugs them into CheckTO.
 * abstractCopy duplicates them, getCheck_type reports a fixed code, and getUniqSQLParams flattens
 * every field into a map of string values under fixed keys. Each field declared here appears in
 * both abstractCopy and getUniqSQLParams. A new field has to be added to both methods to be copied
 * and exported.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WebCheckTO extends CheckTO implements Serializable {

	/**
	 * Plain fields with no validation in their setters. abstractCopy and getUniqSQLParams each
	 * list all of them by hand.
	 */
	private int port;
	private int timeOut;
	private String URL;
	private boolean needAuth;
	private String username;
	private String password;
	private boolean proxyEnable;
	private int proxyType;
	private String proxyAddr;
	private int proxyPort;
	private boolean needProxyAuth;
	private String proxyUsername;
	private String proxyPassword;
	private boolean checkContent;
	private int stringContents;
	private String pageString;
	private boolean caseIgnore;
	private boolean httpCode;
	private String httpCodeList;
	private int requestType;
	private String postParams;
	private boolean fUseWebPageAuth;
	private String fAuthWebPage;
	private String fAuthPOSTParams;
	private boolean processRedirect;

    /**
     * Builds a new instance and assigns each field declared in this class directly, so String
     * fields end up as shared references. Nothing declared in CheckTO itself is set here.
     */
    @Override
    protected CheckTO abstractCopy() {
        WebCheckTO copy = new WebCheckTO();

        copy.port = this.port;
        copy.timeOut = this.timeOut;
        copy.URL = this.URL;
        copy.needAuth = this.needAuth;
        copy.username = this.username;
        copy.password = this.password;
        copy.proxyEnable = this.proxyEnable;
        copy.proxyType = this.proxyType;
        copy.proxyAddr = this.proxyAddr;
        copy.proxyPort = this.proxyPort;
        copy.needProxyAuth = this.needProxyAuth;
        copy.proxyUsername = this.proxyUsername;
        copy.proxyPassword = this.proxyPassword;
        copy.checkContent = this.checkContent;
        copy.stringContents = this.stringContents;
        copy.pageString = this.pageString;
        copy.caseIgnore = this.caseIgnore;
        copy.httpCode = this.httpCode;
        copy.httpCodeList = this.httpCodeList;
        copy.requestType = this.requestType;
        copy.postParams = this.postParams;
        copy.fUseWebPageAuth = this.fUseWebPageAuth;
        copy.fAuthWebPage = this.fAuthWebPage;
        copy.fAuthPOSTParams = this.fAuthPOSTParams;
        copy.processRedirect = this.processRedirect;

        return copy;
    }

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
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

	/**
	 * Kept exactly as given. Utils.encodePass is applied only when getUniqSQLParams builds its
	 * map, so getPassword returns what was set.
	 */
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

	/**
	 * As with the password, Utils.encodePass is applied only in getUniqSQLParams, not here.
	 */
	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public boolean isCheckContent() {
		return checkContent;
	}

	public void setCheckContent(boolean checkContent) {
		this.checkContent = checkContent;
	}

	public int getStringContents() {
		return stringContents;
	}

	public void setStringContents(int stringContents) {
		this.stringContents = stringContents;
	}

	public String getPageString() {
		return pageString;
	}

	public void setPageString(String pageString) {
		this.pageString = pageString;
	}

	public boolean isCaseIgnore() {
		return caseIgnore;
	}

	public void setCaseIgnore(boolean caseIgnore) {
		this.caseIgnore = caseIgnore;
	}

	/**
	 * Fixed type code for this subclass that does not depend on any field. WiFiCheckTO returns 43
	 * instead.
	 */
	@Override
	public int getCheck_type() {
		return 13;
	}

	public boolean isHttpCode() {
		return httpCode;
	}

	/**
	 * Exported under the key CheckHttpCode rather than under the field name.
	 */
	public void setHttpCode(boolean httpCode) {
		this.httpCode = httpCode;
	}

	public String getHttpCodeList() {
		return httpCodeList;
	}

	/**
	 * Held as a single string; nothing in this class splits or checks it.
	 */
	public void setHttpCodeList(String httpCodeList) {
		this.httpCodeList = httpCodeList;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public String getPostParams() {
		return postParams;
	}

	public void setPostParams(String postParams) {
		this.postParams = postParams;
	}

	public boolean isfUseWebPageAuth() {
		return fUseWebPageAuth;
	}

	/**
	 * Exported under the key UseWebPageAuth, while the accessor names keep the f prefix of the
	 * field.
	 */
	public void setfUseWebPageAuth(boolean fUseWebPageAuth) {
		this.fUseWebPageAuth = fUseWebPageAuth;
	}

	public String getfAuthWebPage() {
		return fAuthWebPage;
	}

	public void setfAuthWebPage(String fAuthWebPage) {
		this.fAuthWebPage = fAuthWebPage;
	}

	public String getfAuthPOSTParams() {
		return fAuthPOSTParams;
	}

	public void setfAuthPOSTParams(String fAuthPOSTParams) {
		this.fAuthPOSTParams = fAuthPOSTParams;
	}

	public boolean isProcessRedirect() {
		return processRedirect;
	}

	public void setProcessRedirect(boolean processRedirect) {
		this.processRedirect = processRedirect;
	}

    /**
     * Returns a fresh HashMap on each call. Ints go through String.valueOf, booleans through
     * Utils.boolToStr and the two passwords through Utils.encodePass. Other strings are put in as
     * they are, so a null field becomes a null value. Keys mirror field names with a capital first
     * letter, except CheckHttpCode, POSTParams, UseWebPageAuth, AuthWebPage and AuthPOSTParams.
     * Changing a key changes what readers of the map find.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String,String> sQLParams = new HashMap<String,String>();

        sQLParams.put("Port", String.valueOf(port));
        sQLParams.put("TimeOut", String.valueOf(timeOut));
        sQLParams.put("URL", URL);
        sQLParams.put("NeedAuth", Utils.boolToStr(needAuth));
        sQLParams.put("Username", username);
        sQLParams.put("Password", Utils.encodePass(password));
        sQLParams.put("ProxyEnable", Utils.boolToStr(proxyEnable));
        sQLParams.put("ProxyType", String.valueOf(proxyType));
        sQLParams.put("ProxyAddr", proxyAddr);
        sQLParams.put("ProxyPort", String.valueOf(proxyPort));
        sQLParams.put("NeedProxyAuth", Utils.boolToStr(needProxyAuth));
        sQLParams.put("ProxyUsername", proxyUsername);
        sQLParams.put("ProxyPassword", Utils.encodePass(proxyPassword));
        sQLParams.put("CheckContent", Utils.boolToStr(checkContent));
        sQLParams.put("StringContents", String.valueOf(stringContents));
        sQLParams.put("PageString", pageString);
        sQLParams.put("CaseIgnore", Utils.boolToStr(caseIgnore));
        sQLParams.put("CheckHttpCode", Utils.boolToStr(httpCode));
        sQLParams.put("HttpCodeList", httpCodeList);
        sQLParams.put("RequestType", String.valueOf(requestType));
        sQLParams.put("POSTParams", postParams);
        sQLParams.put("UseWebPageAuth", Utils.boolToStr(fUseWebPageAuth));
        sQLParams.put("AuthWebPage", fAuthWebPage);
        sQLParams.put("AuthPOSTParams", fAuthPOSTParams);
        sQLParams.put("ProcessRedirect", Utils.boolToStr(processRedirect));

        return sQLParams;
    }
}

/*
 * Holds the settings of an FTP check: port, timeout, login, an optional proxy, an optional
 * directory check, and a comparison made of ftpCheckType, lessMore and value. abstractCopy clones
 * the fifteen fields into a new instance. getUniqSQLParams flattens the same fifteen into a string
 * map, encoding both passwords and converting the booleans through Utils.boolToStr. Fields do not
 * constrain one another; for example, dirName is kept and written even while checkDir is false.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FTPCheckTO extends CheckTO implements Serializable {

	private int port;
	/**
	 * Stored and rendered as a bare int; no unit or range is applied in this class.
	 */
	private int timeOut;
	private String username;
	private String password;
	private boolean proxyEnable;
	private String proxyAddr;
	private int proxyPort;
	private boolean needProxyAuth;
	private String proxyUsername;
	private String proxyPassword;
	private boolean checkDir;
	private String dirName;
	/**
	 * ftpCheckType, lessMore and value are plain ints written in decimal; nothing here checks
	 * their ranges or how they combine.
	 */
	private int ftpCheckType;
	private int lessMore;
	private int value;


	public int getPort() {
		return port;
	}
	
	@Override
	protected CheckTO abstractCopy() {
		FTPCheckTO copy = new FTPCheckTO();
		copy.port = port;
		copy.timeOut = timeOut;
		copy.username = username;
		copy.password = password;
		copy.proxyEnable = proxyEnable;
		copy.proxyAddr = proxyAddr;
		copy.proxyPort = proxyPort;
		copy.needProxyAuth = needProxyAuth;
		copy.proxyUsername = proxyUsername;
		copy.proxyPassword = proxyPassword;
		copy.checkDir = checkDir;
		copy.dirName = dirName;
		copy.ftpCheckType = ftpCheckType;
		copy.lessMore = lessMore;
		copy.value = value;
		return copy;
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
	@Override
	public int getCheck_type() {
		return 12;
	}
	public boolean isCheckDir() {
		return checkDir;
	}
	public void setCheckDir(boolean checkDir) {
		this.checkDir = checkDir;
	}
	public String getDirName() {
		return dirName;
	}
	public void setDirName(String dirName) {
		this.dirName = dirName;
	}
	public int getFtpCheckType() {
		return ftpCheckType;
	}
	public void setFtpCheckType(int ftpCheckType) {
		this.ftpCheckType = ftpCheckType;
	}
	public int getLessMore() {
		return lessMore;
	}
	public void setLessMore(int lessMore) {
		this.lessMore = lessMore;
	}
	public int getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<String, String>();
		sqlParams.put("Port", String.valueOf(port));
		sqlParams.put("TimeOut", String.valueOf(timeOut));
		sqlParams.put("Username", username);
		sqlParams.put("Password", Utils.encodePass(password));
		sqlParams.put("ProxyEnable", Utils.boolToStr(proxyEnable));
		sqlParams.put("ProxyAddr", proxyAddr);
		sqlParams.put("ProxyPort", String.valueOf(proxyPort));
		sqlParams.put("NeedProxyAuth", Utils.boolToStr(needProxyAuth));
		sqlParams.put("ProxyUsername", proxyUsername);
		sqlParams.put("ProxyPassword", Utils.encodePass(proxyPassword));
		sqlParams.put("CheckDir", Utils.boolToStr(checkDir));
		sqlParams.put("DirName", dirName);
		// The key is FTPCheckType, with the acronym in capitals, not the field's camel case.
		sqlParams.put("FTPCheckType", String.valueOf(ftpCheckType));
		sqlParams.put("LessMore", String.valueOf(lessMore));
		sqlParams.put("Value", String.valueOf(value));

		return sqlParams;
	}  
}

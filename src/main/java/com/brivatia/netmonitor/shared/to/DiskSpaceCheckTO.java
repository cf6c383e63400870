/*
 * Holds the settings of one disk-space check and turns them into a flat map of string values.
 * Setters fill the fields, abstractCopy clones them into a fresh instance, and getUniqSQLParams
 * renders them, adding the SNMPv3 credentials only when the version field is 3. getSNMPRecord
 * repackages the same SNMPv3 fields into a new SNMPRecordTO whose id is fixed at -1.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DiskSpaceCheckTO extends CheckTO implements Serializable {

	private String drivePath;
	private int lessMore;
	private long spaceSizeValue;
	private int sizeUnit;
	private int getType;
	private String SNMPCommunity;
	// SNMPv3 params
	private int SNMPver;
	private String SNMP3Username;
	/**
	 * The two SNMP3 passwords are kept as given. Only getUniqSQLParams passes them through
	 * Utils.encodePass, while getSNMPRecord and abstractCopy pass them on unchanged.
	 */
	private String SNMP3APass;
	private String SNMP3PPass;
	private int SNMP3SecLevel;
	private int SNMP3AType;
	private int SNMP3PType;

	public String getDrivePath() {
		return drivePath;
	}
	public void setDrivePath(String drivePath) {
		this.drivePath = drivePath;
	}
	public int getLessMore() {
		return lessMore;
	}
	public void setLessMore(int lessMore) {
		this.lessMore = lessMore;
	}
	public long getSpaceSizeValue() {
		return spaceSizeValue;
	}
	public void setSpaceSizeValue(long spaceSizeValue) {
		this.spaceSizeValue = spaceSizeValue;
	}
	public int getSizeUnit() {
		return sizeUnit;
	}
	public void setSizeUnit(int sizeUnit) {
		this.sizeUnit = sizeUnit;
	}
	public int getGetType() {
		return getType;
	}
	public void setGetType(int getType) {
		this.getType = getType;
	}
	public String getSNMPCommunity() {
		return SNMPCommunity;
	}
	public void setSNMPCommunity(String SNMPCommunity) {
		this.SNMPCommunity = SNMPCommunity;
	}
	@Override
	public int getCheck_type() {
		return 5;
	}
	@Override
	protected CheckTO abstractCopy() {
		DiskSpaceCheckTO copy = new DiskSpaceCheckTO();
		copy.drivePath = drivePath;
		copy.lessMore = lessMore;
		copy.spaceSizeValue = spaceSizeValue;
		copy.sizeUnit = sizeUnit;
		copy.getType = getType;
		copy.SNMPCommunity = SNMPCommunity;

		copy.setSNMPver(getSNMPver());
		copy.setSNMP3Username(getSNMP3Username());
		copy.setSNMP3APass(getSNMP3APass());
		copy.setSNMP3PPass(getSNMP3PPass());
		copy.setSNMP3SecLevel(getSNMP3SecLevel());
		copy.setSNMP3AType(getSNMP3AType());
		copy.setSNMP3PType(getSNMP3PType());

		return copy;
	}

	/**
	 * Builds a new record from the SNMPv3 fields only, leaving out the community and version. The
	 * id is always -1, and a new object is made on each call, so editing the result does not
	 * change this check.
	 */
	public SNMPRecordTO getSNMPRecord()
	{
		SNMPRecordTO snmprto = new SNMPRecordTO();
		snmprto.setId(-1);

		snmprto.setAuthFlags(getSNMP3SecLevel());
		snmprto.setAuthMode(getSNMP3AType());
		snmprto.setAuthPassword(getSNMP3APass());
		snmprto.setPrivMode(getSNMP3PType());
		snmprto.setPrivPassword(getSNMP3PPass());
		snmprto.setUsername(getSNMP3Username());

		return snmprto;
	}

	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<String, String>();
		sqlParams.put("DrivePath", drivePath);
		sqlParams.put("LessMore", String.valueOf(lessMore));
		sqlParams.put("SpaceSizeValue", String.valueOf(spaceSizeValue));
		sqlParams.put("SizeUnit", String.valueOf(sizeUnit));
		sqlParams.put("GetType", String.valueOf(getType));
		sqlParams.put("SNMPCommunity", SNMPCommunity);

		sqlParams.put("SNMPver", String.valueOf(SNMPver));
		if (SNMPver == 3) {
			sqlParams.put("SNMP3Username", SNMP3Username);
			// Both passwords are encoded only here. Every other SNMP3 value goes in as plain text
			// or as a decimal number.
			sqlParams.put("SNMP3APass", Utils.encodePass(SNMP3APass));
			sqlParams.put("SNMP3PPass", Utils.encodePass(SNMP3PPass));
			sqlParams.put("SNMP3SecLevel", String.valueOf(SNMP3SecLevel));
			sqlParams.put("SNMP3AType", String.valueOf(SNMP3AType));
			sqlParams.put("SNMP3PType", String.valueOf(SNMP3PType));
		}
		return sqlParams;
	}

	public int getSNMPver()
	{
		return SNMPver;
	}

	public void setSNMPver(int a_SNMPver)
	{
		SNMPver = a_SNMPver;
	}

	public String getSNMP3Username()
	{
		return SNMP3Username;
	}

	public void setSNMP3Username(String a_username)
	{
		SNMP3Username = a_username;
	}

	public String getSNMP3APass()
	{
		return SNMP3APass;
	}

	public void setSNMP3APass(String a_pass)
	{
		SNMP3APass = a_pass;
	}

	public String getSNMP3PPass()
	{
		return SNMP3PPass;
	}

	public void setSNMP3PPass(String a_pass)
	{
		SNMP3PPass = a_pass;
	}

	public int getSNMP3SecLevel()
	{
		return SNMP3SecLevel;
	}

	public void setSNMP3SecLevel(int a_level)
	{
		SNMP3SecLevel = a_level;
	}

	public int getSNMP3AType()
	{
		return SNMP3AType;
	}

	public void setSNMP3AType(int a_atype)
	{
		SNMP3AType = a_atype;
	}

	public int getSNMP3PType()
	{
		return SNMP3PType;
	}

	public void setSNMP3PType(int a_ptype)
	{
		SNMP3PType = a_ptype;
	}
}

package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;
import com.brivatia.netmonitor.shared.to.netflow.MonValueType;
import com.brivatia.netmonitor.shared.to.netflow.SpeedLessMore;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas1;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas2;
import com.brivatia.netmonitor.shared.to.netflow.SpeedPeriodMeas;
import com.brivatia.netmonitor.shared.to.netflow.SpeedType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Представляет информационную единицу в БД SPEED_NET_INT_CHECK. Для таблицы
 * используется признак Primary Key
 */
public class SpeedNetIntCheckTO extends CheckTO implements Serializable
{
	//Версия SNMP. Совпадает с полем SNMPver оригинальной таблицы
	private int snmpVersion;
	//Совпадает с полем CommunityStr оригинальной таблицы
	private String snmpCommunityOrUsername;
	//Совпадает с полем SNMP3Username оригинальной таблицы. Если SNMPver == 3
	private String snmp3Username;
	//Совпадает с полем SNMP3APass оригинальной таблицы
	private String snmp3APassword;
	//Совпадает с полем SNMP3PPass оригинальной таблицы
	private String snmp3PPassword;
	//Уровень секьюрности. 
	private int snmp3SecurityLevel;
	//тип аутентификации, 0 - no, 1 - MD5, 2 - SHA1
	private int snmp3AType;
	//тип шифрования, 0 - no, 1 - DES, 2 - 3DES, 3 - AES128
	private int snmp3PType;
	//Совпадает с полем IFaceName оригинальной таблицы
	private String interfaceName;
	//Совпадает с полем IFaceIndex оригинальной таблицы
	private int interfaceIndex;
	//Совпадает с полем MonValueType оригинальной таблицы
	private MonValueType monValueType = MonValueType.BAND;
	//Совпадает с полем IsCounter64bit оригинальной таблицы
	private boolean isCounter64bit = false;
	//Тип пропускной способности. Совпадает с полем SpeedType оригинальной таблицы
	private SpeedType speedType = SpeedType.SUM;
	//Кнопка Меньше-Больше. Совпадает с полем SpeedLessMore оригинальной таблицы
	private SpeedLessMore speedLessMore = SpeedLessMore.LIMITBYMAX;
	//Пользовательское значение скорости. Совпадает с полем SpeedTrhValue оригинальной таблицы
	private long speedValue = 80; //KBPS default
	//Первая единица измерения скорости. Совпадает с полем SpeedMeas1 оригинальной таблицы
	private SpeedMeas1 speedMeas1 = SpeedMeas1.KBIT;
	//Вторая единица измерения скорости. Совпадает с полем SpeedMeas2 оригинальной таблицы
	private SpeedMeas2 speedMeas2 = SpeedMeas2.SEC;
	//Значение периода. Совпадает с полем SpeedPeriod оригинальной таблицы
	private long speedPeriod = 1;
	//Единица измерения периода. Совпадает с полем SpeedPeriodMeas оригинальной таблицы
	private SpeedPeriodMeas speedPeriodMeas = SpeedPeriodMeas.SEC;
	//Значение процента утилизации. Совпадает с полем SpeedPercents оригинальной таблицы
	private int speedPercents = 80;
	//Значение ширины канала. Совпадает с полем BandWidth оригинальной таблицы
	private long bandWidth = 1000000000;

	/**
	 * Copies every field declared here, including passwords in the plain form they are held in. A
	 * field added to the class must be added here too, or copies lose it.
	 */
	@Override
	protected CheckTO abstractCopy()
	{
		final SpeedNetIntCheckTO result = new SpeedNetIntCheckTO();

		result.snmpVersion = this.snmpVersion;
		result.snmpCommunityOrUsername = this.snmpCommunityOrUsername;
		result.snmp3Username = this.snmp3Username;
		result.snmp3APassword = this.snmp3APassword;
		result.snmp3PPassword = this.snmp3PPassword;
		result.snmp3SecurityLevel = this.snmp3SecurityLevel;
		result.snmp3AType = this.snmp3AType;
		result.snmp3PType = this.snmp3PType;
		result.interfaceName = this.interfaceName;
		result.interfaceIndex = this.interfaceIndex;
		result.monValueType = this.monValueType;
		result.isCounter64bit = this.isCounter64bit;
		result.speedType = this.speedType;
		result.speedLessMore = this.speedLessMore;
		result.speedValue = this.speedValue;
		result.speedMeas1 = this.speedMeas1;
		result.speedMeas2 = this.speedMeas2;
		result.speedPeriod = this.speedPeriod;
		result.speedPeriodMeas = this.speedPeriodMeas;
		result.speedPercents = this.speedPercents;
		result.bandWidth = this.bandWidth;

		return result;
	}

	@Override
	public Map<String, String> getUniqSQLParams()
	{
		// Keys are column names. Enum fields are written through getValue(), so they must not be
		// null here, although their setters accept null.
		final Map<String, String> params = new HashMap<String, String>();

		// snmpCommunityOrUsername goes to CommunityStr for every version, 3 included.
		params.put("SNMPver", String.valueOf(snmpVersion)); //версия
		params.put("CommunityStr", this.snmpCommunityOrUsername); //community
		//если SNMPver 3 версии
		if (snmpVersion == 3)
		{
			// The SNMP3 keys are present only when snmpVersion is exactly 3. For any other version
			// the map has no entries for these columns.
			params.put("SNMP3Username", this.snmp3Username); //имя пользователя SNMP3
			//пароли сохраняются в закодированном виде
			params.put("SNMP3APass", Utils.encodePass(this.snmp3APassword)); //пароль для аутентификации
			// Only the stored copies are encoded. The fields and their getters keep the passwords
			// as they were set.
			params.put("SNMP3PPass", Utils.encodePass(this.snmp3PPassword)); //пароль для шифрования
			params.put("SNMP3SecLevel", String.valueOf(this.snmp3SecurityLevel)); //уровень безопасности SNMP3
			params.put("SNMP3AType", String.valueOf(this.snmp3AType)); //0 - no, 1 - MD5, 2 - SHA1
			 //0 - no, 1 - DES, 2 - 3DES, 3 - AES128
			params.put("SNMP3PType", String.valueOf(this.snmp3PType));
		}

		params.put("IFaceName", this.interfaceName); //имя интерфейса
		params.put("IFaceIndex", String.valueOf(this.interfaceIndex));	//индекс интерфейса
		params.put("IsCounter64bit", Utils.boolToZeroOneStr(this.isCounter64bit)); //использование 64 битного счетчика
		// The enum is stored as its getValue() code, not its name. The same applies to the other
		// enum fields below.
		params.put("MonValueType", String.valueOf(this.monValueType.getValue())); //мониторить скорость, либо utilization
		params.put("SpeedType", String.valueOf(this.speedType.getValue())); //тип пропускной способности
		params.put("SpeedLessMore", String.valueOf(this.speedLessMore.getValue())); //кнопка Меньше-Больше
		// With the defaults this is 80 with speedMeas1 KBIT and speedMeas2 SEC, over a period of 1
		// SEC.
		params.put("SpeedTrhValue", String.valueOf(this.speedValue)); //пользовательское значение скорости
		params.put("SpeedMeas1", String.valueOf(this.speedMeas1.getValue())); //первая единица измерения скорости
		params.put("SpeedMeas2", String.valueOf(this.speedMeas2.getValue())); //вторая единица измерения скорости
		params.put("SpeedPeriod", String.valueOf(this.speedPeriod)); //значение периода
		params.put("SpeedPeriodMeas", String.valueOf(this.speedPeriodMeas.getValue())); //единица измерения периода
		params.put("SpeedPercents", String.valueOf(this.speedPercents)); //значение процента утилизации
		// Kept as long. The default 1 000 000 000 is under half the int limit, so a value a few
		// times larger would overflow int.
		params.put("BandWidth", String.valueOf(this.bandWidth)); //значение ширины канала

		return params;
	}

	/**
	 * Метод возвращает тип проверки
	 * @return 36
	 */
	@Override
	public int getCheck_type()
	{
		// Fixed type code of this check kind.
		return 36;
	}

	/**
	 * На основании данных проверки создает запись SNMP
	 * @return сформированный параметр проверки
	 */
	public SNMPRecordTO getSnmpRecord()
	{
		// Built from the SNMP3 fields alone, whatever snmpVersion is. Version, community and
		// interface are not carried over. Passwords are passed as held, without Utils.encodePass.
		final SNMPRecordTO snmpRecord = new SNMPRecordTO();
		// Fixed at -1 rather than taken from this check.
		snmpRecord.setId(-1);
		//уровень безопасности SNMP3
		snmpRecord.setAuthFlags(this.getSnmp3SecurityLevel());
		//тип аутентификации, 0 - no, 1 - MD5, 2 - SHA1
		snmpRecord.setAuthMode(this.getSnmp3AType());
		//пароль для аутентификации
		snmpRecord.setAuthPassword(this.getSnmp3APassword());
		//тип шифрования, 0 - no, 1 - DES, 2 - 3DES, 3 - AES128
		snmpRecord.setPrivMode(this.getSnmp3PType());
		//пароль для шифрования
		snmpRecord.setPrivPassword(this.getSnmp3PPassword());
		//имя пользователя
		snmpRecord.setUsername(this.getSnmp3Username());
		return snmpRecord;
	}

	/**
	 * Версия SNMP. Совпадает с полем SNMPver оригинальной таблицы
	 * @return  версия SNMP
	 */
	public int getSnmpVersion()
	{
		// Defaults to 0, so the SNMP3 keys stay out of getUniqSQLParams until this is set to 3.
		return snmpVersion;
	}

	/**
	 * Версия SNMP. Совпадает с полем SNMPver оригинальной таблицы
	 * @param snmpVersion версия SNMP
	 */
	public void setSnmpVersion(int snmpVersion) {
		this.snmpVersion = snmpVersion;
	}

	/**
	 * Community String. Совпадает с полем CommunityStr оригинальной таблицы
	 * @return  Community String
	 */
	public String getSnmpCommunityOrUsername()
	{
		return snmpCommunityOrUsername;
	}

	/**
	 * Community String. Совпадает с полем CommunityStr оригинальной таблицы
	 * @param snmpCommunityOrUsername Community String
	 */
	public void setSnmpCommunityOrUsername(String snmpCommunityOrUsername) {
		this.snmpCommunityOrUsername = snmpCommunityOrUsername;
	}

	/**
	 * Имя пользователя SNMP3. Совпадает с полем SNMP3Username оригинальной таблицы
	 * @return  Имя пользователя SNMP3
	 */
	public String getSnmp3Username()
	{
		return snmp3Username;
	}

	/**
	 * Устанавливает имя пользователя SNMP3. Совпадает с полем SNMP3Username оригинальной таблицы
	 * @param snmp3Username имя пользователя SNMP3
	 */
	public void setSnmp3Username(String snmp3Username)
	{
		this.snmp3Username = snmp3Username;
	}

	/**
	 * Пароль аутентификации SNMP3. Совпадает с полем SNMP3APass оригинальной таблицы
	 * @return  Пароль аутентификации SNMP3
	 */
	public String getSnmp3APassword()
	{
		return snmp3APassword;
	}

	/**
	 * Устанавливает пароль аутентификации SNMP3. Совпадает с полем SNMP3APass оригинальной таблицы
	 * @param snmp3APassword пароль аутентификации SNMP3
	 */
	public void setSnmp3APassword(String snmp3APassword)
	{
		this.snmp3APassword = snmp3APassword;
	}

	/**
	 * Пароль шифрования SNMP3. Совпадает с полем SNMP3PPass оригинальной таблицы
	 * @return  Пароль шифрования SNMP3
	 */
	public String getSnmp3PPassword() {
		return snmp3PPassword;
	}

	/**
	 * Устанавливает пароль шифрования SNMP3. Совпадает с полем SNMP3PPass оригинальной таблицы
	 * @param snmp3PPassword пароль шифрования SNMP3
	 */
	public void setSnmp3PPassword(String snmp3PPassword)
	{
		this.snmp3PPassword = snmp3PPassword;
	}

	/**
	 * Уровень секьюрности SNMP3. Совпадает с полем SNMP3SecLevel оригинальной таблицы
	 * @return  Уровень секьюрности SNMP3
	 */
	public int getSnmp3SecurityLevel() {
		return snmp3SecurityLevel;
	}

	/**
	 * Уровень секьюрности SNMP3. Совпадает с полем SNMP3SecLevel оригинальной таблицы
	 * @param snmp3SecurityLevel Уровень секьюрности SNMP3
	 */
	public void setSnmp3SecurityLevel(int snmp3SecurityLevel) {
		this.snmp3SecurityLevel = snmp3SecurityLevel;
	}

	/**
	 * Тип аутентификации SNMP3. Совпадает с полем SNMP3AType оригинальной таблицы, 
	 * @return  Тип аутентификации SNMP3 (0 - no, 1 - MD5, 2 - SHA1)
	 */
	public int getSnmp3AType()
	{
		return snmp3AType;
	}

	/**
	 * Устанавливает тип аутентификации SNMP3. Совпадает с полем SNMP3AType оригинальной таблицы
	 * @param snmp3AType тип аутентификации SNMP3 (0 - no, 1 - MD5, 2 - SHA1)
	 */
	public void setSnmp3AType(int snmp3AType)
	{
		this.snmp3AType = snmp3AType;
	}

	/**
	 * Тип шифрования SNMP3. Совпадает с полем SNMP3PType оригинальной таблицы
	 * @return  Тип шифрования SNMP3 (0 - no, 1 - DES, 2 - 3DES, 3 - AES128)
	 */
	public int getSnmp3PType() {
		return snmp3PType;
	}

	/**
	 * Устанавливает тип шифрования SNMP3. Совпадает с полем SNMP3PType оригинальной таблицы
	 * @param snmp3PType тип шифрования SNMP3 (0 - no, 1 - DES, 2 - 3DES, 3 - AES128)
	 */
	public void setSnmp3PType(int snmp3PType)
	{
		this.snmp3PType = snmp3PType;
	}

	/**
	 * Имя интерфейса. Совпадает с полем IFaceName оригинальной таблицы,
	 * @return  Имя интерфейса
	 */
	public String getInterfaceName()
	{
		return interfaceName;
	}

	/**
	 * Устанавливает имя интерфейса. Совпадает с полем IFaceName оригинальной таблицы,
	 * @param interfaceName имя интерфейса
	 */
	public void setInterfaceName(String interfaceName)
	{
		this.interfaceName = interfaceName;
	}

	/**
	 * Индекс интерфейса. Совпадает с полем IFaceIndex оригинальной таблицы,
	 * @return  Индекс интерфейса
	 */
	public int getInterfaceIndex()
	{
		return interfaceIndex;
	}

	/**
	 * Устанавливает индекс интерфейса. Совпадает с полем IFaceIndex оригинальной таблицы,
	 * @param interfaceIndex индекс интерфейса
	 */
	public void setInterfaceIndex(int interfaceIndex)
	{
		this.interfaceIndex = interfaceIndex;
	}

	/**
	 * Мониторить скорость, либо utilization. Совпадает с полем MonValueType оригинальной таблицы
	 * @return  Тип проверки
	 */
	public MonValueType getMonValueType()
	{
		return monValueType;
	}

	/**
	 * Мониторить скорость, либо utilization. Совпадает с полем MonValueType оригинальной таблицы
	 * @param monValueType тип проверки
	 */
	public void setMonValueType(MonValueType monValueType)
	{
		this.monValueType = monValueType;
	}

	/**
	 * Использовать ли 64 битный счетчик. Совпадает с полем IsCounter64bit оригинальной таблицы
	 * @return  использовать ли 64 битный счетчик.
	 */
	public boolean isCounter64bit()
	{
		return isCounter64bit;
	}

	/**
	 * Устанавливает 64 битный счетчик. Совпадает с полем IsCounter64bit оригинальной таблицы
	 * @param counter64bit 64 битный счетчик.
	 */
	public void setCounter64bit(boolean counter64bit)
	{
		// The getter isCounter64bit and this setter pair as the bean property counter64bit, not
		// isCounter64bit.
		isCounter64bit = counter64bit;
	}

	/**
	 * Тип пропускной способности. Совпадает с полем SpeedType оригинальной таблицы
	 * @return  Тип пропускной способности (суммарный или раздельный)
	 */
	public SpeedType getSpeedType()
	{
		return speedType;
	}

	/**
	 * Устанавливает тип пропускной способности. Совпадает с полем SpeedType оригинальной таблицы
	 * @param speedType тип пропускной способности
	 */
	public void setSpeedType(SpeedType speedType)
	{
		this.speedType= speedType;
	}

	/**
	 * Кнопка Меньше-Больше. Совпадает с полем SpeedLessMore оригинальной таблицы
	 * @return  кнопка Меньше-Больше выставленное в настройках
	 */
	public SpeedLessMore getSpeedLessMore()
	{
		return speedLessMore;
	}

	/**
	 * Кнопка Меньше-Больше. Совпадает с полем SpeedLessMore оригинальной таблицы
	 * @param speedLessMore кнопка Меньше-Больше
	 */
	public void setSpeedLessMore(SpeedLessMore speedLessMore)
	{
		this.speedLessMore = speedLessMore;
	}


	/**
	 * Пользовательское значение скорости совпадает с полем SpeedTrhValue оригинальной таблицы
	 * @return  пользовательское значение скорости
	 */
	public long getSpeedValue()
	{
		return speedValue;
	}

	/**
	 * Пользовательское значение скорости совпадает с полем SpeedTrhValue оригинальной таблицы
	 * @param speedValue пользовательское значение скорости
	 */
	public void setSpeedValue(long speedValue)
	{
		this.speedValue = speedValue;

	}

	/**
	 * Первая единица измерения скорости. Совпадает с полем SpeedMeas1 оригинальной таблицы
	 * @return Первая единица измерения скорости
	 */
	public SpeedMeas1 getSpeedMeas1()
	{
		return speedMeas1;
	}

	/**
	 * Первая единица измерения скорости. Совпадает с полем SpeedMeas1 оригинальной таблицы
	 * @param speedMeas1 первая единица измерения скорости
	 */
	public void setSpeedMeas1(SpeedMeas1 speedMeas1)
	{
		this.speedMeas1 = speedMeas1;
	}

	/**
	 * Вторая единица измерения скорости. Совпадает с полем SpeedMeas2 оригинальной таблицы
	 * @return Вторая единица измерения скорости
	 */
	public SpeedMeas2 getSpeedMeas2()
	{
		return speedMeas2;
	}

	/**
	 * Вторая единица измерения скорости. Совпадает с полем SpeedMeas2 оригинальной таблицы
	 * @param speedMeas2  вторая единица измерения скорости
	 */
	public void setSpeedMeas2(SpeedMeas2 speedMeas2)
	{
		this.speedMeas2 = speedMeas2;
	}

	/**
	 * Значение периода. Совпадает с полем SpeedPeriod оригинальной таблицы
	 * @return значение периода
	 */
	public long getSpeedPeriod()
	{
		return speedPeriod;
	}

	/**
	 * Значение периода. Совпадает с полем SpeedPeriod оригинальной таблицы
	 * @param speedPeriod значение периода
	 */
	public void setSpeedPeriod(long speedPeriod)
	{
		this.speedPeriod = speedPeriod;
	}


	/**
	 * Единица измерения периода. Совпадает с полем SpeedPeriodMeas оригинальной таблицы
	 * @return Единица измерения периода
	 */
	public SpeedPeriodMeas getSpeedPeriodMeas()
	{
		return speedPeriodMeas;
	}

	/**
	 * Единица измерения периода. Совпадает с полем SpeedPeriodMeas оригинальной таблицы
	 * @param speedPeriodMeas единица измерения периода
	 */
	public void setSpeedPeriodMeas(SpeedPeriodMeas speedPeriodMeas)
	{
		this.speedPeriodMeas = speedPeriodMeas;
	}


	/**
	 * Значение процента утилизации. Совпадает с полем SpeedPercents оригинальной таблицы
	 * @return значение процента утилизации
	 */
	public int getSpeedPercents()
	{
		return speedPercents;
	}

	/**
	 * Значение процента утилизации. Совпадает с полем SpeedPercents оригинальной таблицы
	 * @param speedPercents значение процента утилизации
	 */
	public void setSpeedPercents(int speedPercents)
	{
		this.speedPercents = speedPercents;
	}


	/**
	 * Значение ширины канала. Совпадает с полем BandWidth оригинальной таблицы
	 * @return значение ширины канала
	 */
	public long getBandWidth()
	{
		return bandWidth;
	}

	/**
	 * Значение ширины канала. Совпадает с полем BandWidth оригинальной таблицы
	 * @param bandWidth значение ширины канала
	 */
	public void setBandWidth(long bandWidth)
	{
		this.bandWidth = bandWidth;
	}
}

package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Представляет один сервер в списке серверов или рабочих станций.
 */
public class ServerTO implements Serializable
{
    /**
     * Fixed version id. Changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private static final int MIN = 60*1000;
    /**
     * Twelve hours in milliseconds: 1000*60*60*12 = 43 200 000, well inside int range. The
     * constructor compares with Math.abs, so a check time up to 12 hours ahead of the local clock
     * also counts as alive.
     */
    private static final int HOURS12 = 1000*60*60*12;

    private int id; //id сервера или рабочей станции в БД.
    private String address; //IP адрес хоста
    private String name; //Имя хоста
    /**
     * Time of the last check, not the flag. getIsAlive() returns this time, while isAlive()
     * returns the boolean alive below.
     */
    private Timestamp isAlive; //Время последней проверки доступности
    private boolean alive; //признак, указывающий, что хост доступен или недоступен
    private boolean tcpEnabled; //признак включения TCP портов Net в настройках
    private boolean disable; //признак выключения проверки в настройках

    //старое значение даты-времени, по умолчанию момент создания объекта
    private Timestamp oldTimeStamp = new Timestamp(new Date().getTime());
    //счётчик сбоев времени для данной записи
    private Integer timeFailureCount = 0;

    /**
     * CTOOR
     */
    public ServerTO()
    { }

    /**
     * CTOOR
     * @param sid идентификатор сервера или рабочей станции в БД
     * @param sAddress IP адрес хоста
     * @param sName Имя хоста
     * @param isAlive время последней проверки доступности
     */
    public ServerTO(final int sid, final String sAddress, final String sName, final Timestamp isAlive, boolean tcpEnabled, final boolean disable)
    {
        // alive is derived only here, from isAlive and the current clock, and a null time gives
        // false. The no-argument constructor leaves alive false.
        super();
        this.id = sid;
        this.address = sAddress;
        this.name = sName;
        this.isAlive = isAlive;
        this.tcpEnabled = tcpEnabled;
        this.disable = disable;
        //Хост считается доступным, если время последней проверки отличается от текущего менее чем на 12 часов
        if (isAlive != null)
            this.alive = Math.abs(new Date().getTime() - isAlive.getTime()) < HOURS12;
        else
            this.alive = false;
    }

    /**
     * Lists only the fields above. oldTimeStamp and timeFailureCount are left out.
     */
    @Override
    public String toString()
    {
        return "ServerTO{" +
                "id=" + id +
                ", address=" + address +
                ", name=" + name +
                ", isAlive=" + isAlive +
                ", alive=" + alive +
                ", tcpEnabled=" + tcpEnabled +
                ", disable=" + disable +
                '}';
    }

    /**
     * Возвращает признак, указывающий, что хост доступен или недоступен
     * @return true, если хост доступен
     */
    public boolean isAlive()
	{
		return this.alive;
	}

	/**
	 * Меняет значение признака, указывающий, что хост доступен или недоступен
	 * @param alive if true, хост доступен; false если недоступен
	 */
	public void setAlive(boolean alive)
	{
		// Sets the flag directly. The stored check time is not touched.
		this.alive = alive; 
	}
    

    /**
     * The Servers* accessors delegate to the id, address and name accessors, so both names read
     * and write the same fields.
     */
    public int getServersId()
    {
	return this.getId();
    }


    public void setServersId(final int id)
    {
	this.setId(id);
    }

    
    public String getServersAddress()
    {
	return this.getAddress();
    }

    
    public void setServersAddress(String adr)
    {
	this.setAddress(adr);
    }

    
    public String getServersName()
    {
	return this.getName();
    }

    
    public void setServersName(String namae)
    {
	this.setName(namae);
    }


    public Timestamp getIsAlive()
    {
        return this.isAlive;
    }


    /**
     * Only the time changes. alive keeps the value computed in the constructor or set by setAlive.
     */
    public void setIsAlive(Timestamp isAlive)
    {
        this.isAlive = isAlive;
    }

    /**
     * @return the oldTimeStamp
     */
    public Timestamp getOldTimeStamp() {
        // Starts as the moment the object was created, so it is non-null until a caller sets
        // otherwise.
        return oldTimeStamp;
    }

    /**
     * @param oldTimeStamp the oldTimeStamp to set
     */
    public void setOldTimeStamp(Timestamp oldTimeStamp) {
        this.oldTimeStamp = oldTimeStamp;
    }

    /**
     * @return the timeFailureCount
     */
    public Integer getTimeFailureCount() {
        // Starts at 0. The setter accepts any Integer, including null.
        return timeFailureCount;
    }

    /**
     * @param timeFailureCount the timeFailureCount to set
     */
    public void setTimeFailureCount(Integer timeFailureCount) {
        this.timeFailureCount = timeFailureCount;
    }


    public int getId()
    {
        return id;
    }
    public void setId(final int sid)
    {
        this.id = sid;
    }


    public String getAddress()
    {
        return address;
    }
    public void setAddress(String inAddress)
    {
        this.address = inAddress;
    }


    public String getName()
    {
        return name;
    }
    public void setName(String inName)
    {
        this.name = inName;
    }

    /**
     * признак включения TCP порта
     * @return  признак включения TCP порта
     */
    public boolean isTcpEnabled() {
        return tcpEnabled;
    }

    /**
     * Устанавливает признак включения TCP порта
     * @param tcpEnabled
     */
    public void setTcpEnabled(boolean tcpEnabled)
    {
        this.tcpEnabled = tcpEnabled;
    }

    /**
     * признак выключения проверки в настройках
     * @return признак выключения проверки в настройках
     */
    public boolean isDisable() {
        return disable;
    }

    /**
     * Устанавливает признак выключения проверки
     * @param disable
     */
    public void setDisable(boolean disable)
    {
        this.disable = disable;
    }
}

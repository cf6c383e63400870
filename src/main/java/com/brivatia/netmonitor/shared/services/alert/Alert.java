package com.brivatia.netmonitor.shared.services.alert;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * One alert for the client (line, audio, event or text alert), read from the alert tables.
 */
@Data
public class Alert implements Serializable {

    private int actionID;
    private int netID;
    private int intParam;
    private String textParam1;
    private String textParam2;
    private boolean boolParam;
    private Date timeStamp;
    private String serverName;
}

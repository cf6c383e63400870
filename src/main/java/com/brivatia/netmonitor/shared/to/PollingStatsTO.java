package com.brivatia.netmonitor.shared.to;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * Polling statistics of one check; sumDate holds the downtime in seconds. since and till are null
 * when there is no non-gap value.
 */
@Getter
@Setter
public class PollingStatsTO extends ChartTO {

    private String hostName;
    private String hostAddress;
    private String description;
    private int typeCheck;
    private Date since;
    private Date till;
    private int checkCount;
    private int failed;
    private int success;
    private int gaps;

    public PollingStatsTO() {}

    public PollingStatsTO(int checkId) {
        super(checkId);
    }
}

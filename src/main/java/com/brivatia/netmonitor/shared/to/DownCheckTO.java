package com.brivatia.netmonitor.shared.to;

import lombok.Getter;
import lombok.Setter;

/**
 * A check whose downtime (sumDate, in seconds) reached the asked threshold, with host and check
 * details.
 */
@Getter
@Setter
public class DownCheckTO extends ChartTO {

    private String hostName;
    private String hostAddress;
    private String hostType;
    private int checkType;
    private String description;
    private String alertOff;

    public DownCheckTO() {}

    /** Takes over the chart's check id, downtime sum and values (the same set, not a copy). */
    public DownCheckTO(ChartTO chartTO) {
        super(chartTO.getCheck_id());
        setSumDate(chartTO.getSumDate());
        setValues(chartTO.getValues());
    }
}

/*
 * Holds the settings of one NetFlow traffic check: filters, local addresses, a speed threshold and
 * a traffic-volume threshold, each field starting with a default. Lombok generates the accessors,
 * equals, hashCode and toString. abstractCopy overrides a CheckTO hook and duplicates the settings
 * into a new instance. getUniqSQLParams flattens them into a string map with fixed keys, and
 * getCheck_type reports the fixed code 33.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.to.netflow.CounterType;
import com.brivatia.netmonitor.shared.to.netflow.SpeedLessMore;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas1;
import com.brivatia.netmonitor.shared.to.netflow.SpeedMeas2;
import com.brivatia.netmonitor.shared.to.netflow.SpeedPeriodMeas;
import com.brivatia.netmonitor.shared.to.netflow.SpeedType;
import com.brivatia.netmonitor.shared.to.netflow.VolMeas;
import com.brivatia.netmonitor.shared.to.netflow.VolPeriodMeas;
import com.brivatia.netmonitor.shared.to.netflow.VolType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * With callSuper = false, equals and hashCode compare only the fields declared here, so two
 * instances that differ only in inherited CheckTO state count as equal.
 */
@EqualsAndHashCode(callSuper = false)
@ToString
public class NetflowCheckTO extends CheckTO implements Serializable {
    @Setter
    @Getter
    private int timeOut = 60;
    @Setter
    @Getter
    private String excludeFilter;
    @Setter
    @Getter
    private String includeFilter;
    @Setter
    @Getter
    private String localIPs;

    /**
     * The fields from counterType to bandWidth feed the CounterType, Speed* and BandWidth keys,
     * and volType to volPeriodMeas feed the Vol* keys; the defaults mean a freshly built instance
     * already yields a complete map from getUniqSQLParams.
     */
    @Setter
    @Getter
    private CounterType counterType = CounterType.RATE;

    @Setter
    @Getter
    private SpeedType speedType = SpeedType.IN;
    @Setter
    @Getter
    private SpeedLessMore speedLessMore = SpeedLessMore.MORE;
    @Setter
    @Getter
    private long speedValue = 0;
    @Setter
    @Getter
    private SpeedMeas1 speedMeas1 = SpeedMeas1.BYTE;
    @Setter
    @Getter
    private SpeedMeas2 speedMeas2 = SpeedMeas2.SEC;
    @Setter
    @Getter
    private long speedPeriod = 1;
    @Setter
    @Getter
    private SpeedPeriodMeas speedPeriodMeas = SpeedPeriodMeas.SEC;
    @Setter
    @Getter
    private int speedPercents = 100;
    @Setter
    @Getter
    private long bandWidth = 1_000_000_000;

    @Setter
    @Getter
    private VolType volType = VolType.IN;
    /**
     * A byte holds at most 127; String.valueOf has no byte overload, so the value widens to int
     * and is written in decimal, e.g. the default gives "1".
     */
    @Setter
    @Getter
    private byte volStartDay = 1;
    @Setter
    @Getter
    private long volValue = 0;
    @Setter
    @Getter
    private VolMeas volMeas = VolMeas.BYTE;
    @Setter
    @Getter
    private int volPeriod = 1;
    @Setter
    @Getter
    private VolPeriodMeas volPeriodMeas = VolPeriodMeas.MONTH;


    /**
     * Assigns each of the twenty fields declared in this class to a new instance; strings are
     * immutable and enum constants are singletons, so sharing those references keeps the copy
     * independent of this object for these fields.
     */
    @Override
    protected CheckTO abstractCopy() {
        NetflowCheckTO copy = new NetflowCheckTO();

        copy.timeOut = timeOut;
        copy.excludeFilter = excludeFilter;
        copy.includeFilter = includeFilter;
        copy.localIPs = localIPs;
        copy.counterType = counterType;
        copy.speedType = speedType;
        copy.speedLessMore = speedLessMore;
        copy.speedValue = speedValue;
        copy.speedMeas1 = speedMeas1;
        copy.speedMeas2 = speedMeas2;
        copy.speedPeriod = speedPeriod;
        copy.speedPeriodMeas = speedPeriodMeas;
        copy.speedPercents = speedPercents;
        copy.bandWidth = bandWidth;

        copy.volType = volType;
        copy.volStartDay = volStartDay;
        copy.volValue = volValue;
        copy.volMeas = volMeas;
        copy.volPeriod = volPeriod;
        copy.volPeriodMeas = volPeriodMeas;

        return copy;
    }

    /**
     * Fixed type code for every instance of this class.
     */
    @Override
    public int getCheck_type() {
        return 33;
    }

    /**
     * Writes each field under a fixed key, numbers as decimal text and enums as their getValue()
     * code rather than their name, e.g. the defaults give "TimeOut" = "60" and "SpeedValue" = "0".
     * Null filter or LocalIPs strings are stored as null map values, but every enum field must be
     * non-null because getValue() is called on each one.
     */
    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<>();

        sqlParams.put("TimeOut", String.valueOf(timeOut));
        sqlParams.put("ExcludeFilter", excludeFilter);
        sqlParams.put("IncludeFilter", includeFilter);
        sqlParams.put("LocalIPs", localIPs);
        sqlParams.put("CounterType", String.valueOf(counterType.getValue()));
        sqlParams.put("SpeedType", String.valueOf(speedType.getValue()));
        sqlParams.put("SpeedLessMore", String.valueOf(speedLessMore.getValue()));
        sqlParams.put("SpeedValue", String.valueOf(speedValue));
        sqlParams.put("SpeedMeas1", String.valueOf(speedMeas1.getValue()));
        sqlParams.put("SpeedMeas2", String.valueOf(speedMeas2.getValue()));
        sqlParams.put("SpeedPeriod", String.valueOf(speedPeriod));
        sqlParams.put("SpeedPeriodMeas", String.valueOf(speedPeriodMeas.getValue()));
        sqlParams.put("SpeedPercents", String.valueOf(speedPercents));
        sqlParams.put("BandWidth", String.valueOf(bandWidth));

        sqlParams.put("VolType", String.valueOf(volType.getValue()));
        sqlParams.put("VolStartDay", String.valueOf(volStartDay));
        sqlParams.put("VolValue", String.valueOf(volValue));
        sqlParams.put("VolMeas", String.valueOf(volMeas.getValue()));
        sqlParams.put("VolPeriod", String.valueOf(volPeriod));
        sqlParams.put("VolPeriodMeas", String.valueOf(volPeriodMeas.getValue()));

        return sqlParams;
    }
}

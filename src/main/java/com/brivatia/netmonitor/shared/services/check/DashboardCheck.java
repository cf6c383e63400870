/*
 * Serializable snapshot of one check for a dashboard view: value, limits, units, meter type,
 * optional chart and a raw integer state. of(CheckTO) copies a CheckTO and forces state -2 when
 * the check is switched off. The constructor may upgrade a NONE meter type for one check type.
 * getState later decodes the integer state into the nested State enum.
 */
package com.brivatia.netmonitor.shared.services.check;

import com.brivatia.netmonitor.shared.to.ChartTO;
import com.brivatia.netmonitor.shared.to.CheckTO;
import com.brivatia.netmonitor.shared.to.MeterType;

import java.io.Serializable;

import javax.annotation.ParametersAreNonnullByDefault;

import lombok.Data;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents object of check TO
 */
@Data
@ParametersAreNonnullByDefault
public final class DashboardCheck implements Serializable {
    private int id;
    private int hostId;
    /**
     * name for showing on javascript instead host_name
     */
    private String hostName;
    private int type;
    private double lastVarValue;
    /**
     * Stored and returned only. Nothing in this class applies the factor to lastVarValue.
     */
    private boolean divideFactor;
    private int factorValue;
    private String units;
    private double minValue;
    private double maxValue;
    private MeterType meterType;
    private String lastStrValue;
    private String description;
    /**
     * Not filled by any constructor or factory, so it stays null until setChart is called.
     */
    private ChartTO chart;
    private int state;

    /**
     * Required by GWT serialization. It leaves every field at its default, so meterType stays null
     * and no type-based meter adjustment runs.
     */
    public DashboardCheck() {}

    @NotNull
    public static DashboardCheck of(CheckTO checkTO) {
        // A disabled check (check_on equal to 0) overrides laststate with -2, so getState reports
        // NOT_CHECKED whatever the last result was.
        int state = checkTO.getLaststate();
        if (checkTO.getCheck_on() == 0) {
            state = -2;
        }

        // The argument order is description then lastStrValue, unlike the field order, so swapping
        // them here silently mixes the two strings. The (int) cast narrows getFactorValue() and
        // drops any fraction.
        return new DashboardCheck(checkTO.getCheck_id(), checkTO.getHosts_host_id(), checkTO.getHostMapName(),
                checkTO.getCheck_type(), checkTO.getLastVarValue(), checkTO.isDivideFactor(),
                (int) checkTO.getFactorValue(), checkTO.getUnits(), checkTO.getMinValue(), checkTO.getMaxValue(),
                checkTO.getMeterType(), checkTO.getDescription(), checkTO.getLastStrValue(), state);
    }

    @NotNull
    public static DashboardCheck of(int id, int hostId, String hostName, int type,
                            double lastVarValue, boolean divideFactor,
                            int factorValue, String units, double minValue,
                            double maxValue, MeterType meterType,
                            String description, String lastStrValue, int state) {
        // Same as calling the constructor directly, including the meter type adjustment.
        return new DashboardCheck(id, hostId, hostName, type, lastVarValue,
                divideFactor, factorValue, units, minValue, maxValue, meterType,
                description, lastStrValue, state);
    }

    public DashboardCheck(int id, int hostId, String hostName, int type,
                          double lastVarValue, boolean divideFactor,
                          int factorValue, String units, double minValue,
                          double maxValue, MeterType meterType,
                          String description, String lastStrValue, int state) {
        this.id = id;
        this.hostId = hostId;
        this.hostName = hostName;
        this.type = type;
        this.lastVarValue = lastVarValue;
        this.divideFactor = divideFactor;
        this.factorValue = factorValue;
        this.units = units;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.meterType = meterType;
        this.description = description;
        this.lastStrValue = lastStrValue;
        this.state = state;

        // Only when the meter type is NONE and the check type is 28 is it changed to DIGITS. Every
        // other type keeps NONE, and a null meter type is left unchanged. This runs only at
        // construction; setMeterType can overwrite it later.
        if (meterType == MeterType.NONE) {
            switch (type) {
                case 28:
                    this.meterType = MeterType.DIGITS;
                    break;
            }
        }
    }

    @Contract(pure = true)
    public int getId() {
        return id;
    }

    @Contract(pure = true)
    public int getHostId() {
        return hostId;
    }

    @Contract(pure = true)
    public String getHostName() {
        return hostName;
    }

    @Contract(pure = true)
    public int getType() {
        return type;
    }

    @Contract(pure = true)
    public double getLastVarValue() {
        return lastVarValue;
    }

    public void setLastVarValue(double lastVarValue) {
        this.lastVarValue = lastVarValue;
    }

    @Contract(pure = true)
    public boolean isDivideFactor() {
        return divideFactor;
    }

    @Contract(pure = true)
    public int getFactorValue() {
        return factorValue;
    }

    @Contract(pure = true)
    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    @Contract(pure = true)
    public double getMinValue() {
        return minValue;
    }

    @Contract(pure = true)
    public double getMaxValue() {
        return maxValue;
    }

    @Contract(pure = true)
    public MeterType getMeterType() {
        return meterType;
    }

    public void setMeterType(MeterType meterType) {
        this.meterType = meterType;
    }

    @Contract(pure = true)
    public String getDescription() {
        return description;
    }

    @Contract(pure = true)
    public String getLastStrValue() {
        return lastStrValue;
    }

    public ChartTO getChart() {
        return chart;
    }

    public void setChart(ChartTO chart) {
        this.chart = chart;
    }

    /**
     * if a state <code>-2</code> or <code>-1</code> -> <code>State.NOT_CHECKED</code>
     * A state is a 1 -> <code>State.SUCCESSFUL</code>
     * A state is a 2 -> <code>State.FAILED_BY_DEPENDENCY</code>
     * A state is a 0 -> <code>State.FAILED</code>
     * Any other state -> <code>State.CHECKING</code>
     */
    @Contract(pure = true)
    public State getState() {
        // CHECKING is the starting value, so any code outside -2 to 2 (for example 3 or 7) falls
        // through the switch and is reported as CHECKING.
        State stateEnum = State.CHECKING;
        switch (state) {
            case -2:
            case -1:
                stateEnum = State.NOT_CHECKED;
                break;
            case 0:
                stateEnum = State.FAILED;
                break;
            case 1:
                stateEnum = State.SUCCESSFUL;
                break;
            case 2:
                stateEnum = State.FAILED_BY_DEPENDENCY;
                break;
        }
        return stateEnum;
    }

    /**
     * Separate from Check.State. It has no FAILED_BY_DYNAMIC_IP, so values cannot be converted
     * between the two enums by name for that case.
     */
    public enum State {
        FAILED, SUCCESSFUL, FAILED_BY_DEPENDENCY, NOT_CHECKED, CHECKING
    }
}

/*
 * Holds the latest known result of one check: ids, State, message, type, and a numeric and a text
 * value. Instances come from the constructor or the of factory. getLastValue combines the two
 * values into one display string, using a numeric sentinel to mean "no number". Lombok's @Data
 * supplies setters, equals, hashCode and toString next to the explicit getters.
 */
package com.brivatia.netmonitor.shared.services.check;

import com.brivatia.netmonitor.shared.Utils;

import javax.annotation.ParametersAreNonnullByDefault;

import lombok.Data;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents object of check
 */
@Data
@ParametersAreNonnullByDefault
public final class Check {
    private int id;
    private int hostId;
    private State state;
    private String lastMessage;
    private int type;
    private double lastVarValue;
    private String lastStrValue;
    /**
     * Sentinel for lastVarValue. When the number equals it exactly, getLastValue leaves out the
     * numeric part.
     */
    private static final double UNDEFINED_STATE = -11011;

    /**
     * Stores arguments as given with no validation. lastStrValue must not be null, because
     * getLastValue calls equals on it.
     */
    public Check(int id, int hostId, State state, String lastMessage, int type, double lastVarValue, String lastStrValue) {
        this.id = id;
        this.hostId = hostId;
        this.state = state;
        this.lastMessage = lastMessage;
        this.type = type;
        this.lastStrValue = lastStrValue;
        this.lastVarValue = lastVarValue;
    }

    @NotNull
    public static Check of(int id, int hostId, State state, String lastMessage, int type, double lastVarValue, String lastStrValue) {
        return new Check(id, hostId, state, lastMessage, type, lastVarValue, lastStrValue);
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
    public State getState() {
        return state;
    }

    @Contract(pure = true)
    public String getLastMessage() {
        return lastMessage;
    }

    @Contract(pure = true)
    public int getType() {
        return type;
    }

    /**
     * Picks one of four forms. With value 5 and text "ok", the result is the formatted 5 followed
     * by " (ok)". With value 5 and empty text, it is only the formatted number. With the sentinel
     * and text "ok", it is "ok". With the sentinel and empty text, it is "???". A null text throws
     * a NullPointerException.
     */
    public String getLastValue() {
        String varVal;
        if (getLastVarValue() != UNDEFINED_STATE) {
            if (!getLastStrValue().equals("")) {
                varVal = Utils.fmtDoubleSrv(getLastVarValue()) + " (" + getLastStrValue() + ")";
            } else {
                varVal = Utils.fmtDoubleSrv(getLastVarValue());
            }
        } else {
            if (!getLastStrValue().equals(""))
                varVal = getLastStrValue();
            else
                varVal = "???";
        }

        return varVal;
    }

    public double getLastVarValue() {
        return lastVarValue;
    }

    public String getLastStrValue() {
        return lastStrValue;
    }

    public enum State {
        FAILED, SUCCESSFUL, FAILED_BY_DEPENDENCY, NOT_CHECKED, FAILED_BY_DYNAMIC_IP, CHECKING
    }

}

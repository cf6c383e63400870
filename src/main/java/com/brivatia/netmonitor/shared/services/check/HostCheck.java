/*
 * Serializable summary of one host's checks for display: id, State, tooltip text, check values
 * keyed by integer, and an image string. It is built either through the of factory or through the
 * no-arg constructor followed by setters. checkImage can only be set through of, since it has no
 * setter. equals and hashCode use id, tooltip, state and check values, leaving checkImage out.
 */
package com.brivatia.netmonitor.shared.services.check;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import javax.annotation.ParametersAreNonnullByDefault;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Represents object of host checks
 */
@ParametersAreNonnullByDefault
public final class HostCheck implements Serializable {
    private int id;
    private String toolTip;
    private State state;
    /**
     * Kept by reference, not copied. Changes made by the caller after construction or
     * setCheckValues show up here and change equals and hashCode results.
     */
    private Map<Integer, String> checkValues;

    private String checkImage;

    /**
     * Public no-arg constructor for GWT serialization. All fields start as 0 or null, and
     * checkImage stays null because no setter exists.
     */
    public HostCheck() {
    }

    private HostCheck(int id, State state, String toolTip, Map<Integer, String> checkValues, String checkImage) {
        this.id = id;
        this.state = state;
        this.toolTip = toolTip;
        this.checkValues = checkValues;
        this.checkImage = checkImage;
    }

    @NotNull
    public static HostCheck of(int id, State state, String toolTip,
                               Map<Integer, String> checkValues, String checkImage) {
        return new HostCheck(id, state, toolTip, checkValues, checkImage);
    }

    @Contract(pure = true)
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Contract(pure = true)
    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Contract(pure = true)
    public String getToolTip() {
        return toolTip;
    }

    public void setToolTip(String toolTip) {
        this.toolTip = toolTip;
    }

    public Map<Integer, String> getCheckValues() {
        return checkValues;
    }

    public void setCheckValues(Map<Integer, String> checkValues) {
        this.checkValues = checkValues;
    }

    /**
     * checkImage is not compared, so two hosts that differ only in image are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HostCheck hostCheck = (HostCheck) o;
        return getId() == hostCheck.getId() &&
                Objects.equals(getToolTip(), hostCheck.getToolTip()) &&
                getState() == hostCheck.getState() &&
                Objects.equals(getCheckValues(), hostCheck.getCheckValues());
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares. Mutating them while the object sits in
        // a HashSet or is a HashMap key makes later lookups miss it.
        return Objects.hash(getId(), getToolTip(), getState(), getCheckValues());
    }

    public String getCheckImage() {
        return checkImage;
    }

    public enum State {
        FAILED, SUCCESSFUL, WARNING,
        WARNING_BY_DEPENDENCY, WARNING_BY_DYNAMIC_IP,
        NOT_CHECKED, UNKNONWN
    }
}

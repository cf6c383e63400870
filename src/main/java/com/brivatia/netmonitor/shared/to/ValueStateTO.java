package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

/**
 * @class ValueStateTO - Data graph, in accordance with the time count, status, and value.
 * @implements Serializable
 * @implements Comparable<ValueStateTO>
 */
public class ValueStateTO implements Serializable, Comparable<ValueStateTO> {

    /**
     * State holds BLACK (0), GOOD (1) or GAP (2). The no-argument constructor leaves all three
     * fields null, and there is no state setter. State must first be set through the other
     * constructor, a factory method, makeGood or makeGap. Otherwise isGood, isGap, isBlack and
     * compareTo fail with NullPointerException when unboxing.
     */
    private Timestamp timestamp;
    private Double value;
    private Integer state;
    private static final int GOOD = 1;
    private static final int GAP = 2;
    private static final int BLACK = 0;

    /**
     * Instantiates a new value state TO.
     */
    public ValueStateTO() {
    }

    /**
     * Instantiates a new value state TO.
     * 
     * @param timestamp the timestamp
     * @param value the value
     * @param state the state
     */
    public ValueStateTO(Timestamp timestamp, Double value, Integer state) {
        this.timestamp = timestamp;
        this.value = value;
        this.state = state;
    }

    /**
     * Median with.
     * 
     * @param timestamp the timestamp
     */
    public void medianWith(Timestamp timestamp) {
        // Moves this point halfway between its own time and the given one. Both timestamps must be
        // non-null. Integer division truncates toward zero: 1000 ms and 1003 ms give 1000 + 3 / 2
        // = 1001 ms.
        long timeLong = this.timestamp.getTime();
        long otherTimeLong = timestamp.getTime();
        this.timestamp = new Timestamp(timeLong + ((otherTimeLong - timeLong) / 2));
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "ValueStateTO{" + "timestamp=" + timestamp + ", value=" + value + ", state=" + state + '}';
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Covers the same three fields as equals and tolerates nulls in each.
        int hash = 7;
        hash = 59 * hash + Objects.hashCode(this.timestamp);
        hash = 59 * hash + Objects.hashCode(this.value);
        hash = 59 * hash + Objects.hashCode(this.state);
        return hash;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ValueStateTO other = (ValueStateTO) obj;
        if (!Objects.equals(this.timestamp, other.timestamp)) {
            return false;
        }
        if (!Objects.equals(this.value, other.value)) {
            return false;
        }
        if (!Objects.equals(this.state, other.state)) {
            return false;
        }
        return true;
    }

    /**
     * Good.
     * 
     * @param timestamp the timestamp
     * @param value the value
     */
    public static ValueStateTO good(Timestamp timestamp, Double value) {
        return new ValueStateTO(timestamp, value, GOOD);
    }

    /**
     * Gap.
     * 
     * @param timestamp the timestamp
     * @param value the value
     */
    public static ValueStateTO gap(Timestamp timestamp, Double value) {
        return new ValueStateTO(timestamp, value, GAP);
    }

    /**
     * Black.
     * 
     * @param timestamp the timestamp
     * @param value the value
     */
    public static ValueStateTO black(Timestamp timestamp, Double value) {
        return new ValueStateTO(timestamp, value, BLACK);
    }

    /**
     * Make gap.
     */
    public void makeGap() {
        this.state = GAP;
    }

    /**
     * Make good.
     */
    public void makeGood() {
        this.state = GOOD;
    }

    /**
     * Checks if is gap.
     * 
     * @return true, if is gap
     */
    public boolean isGap() {
        return getState().intValue() == GAP;
    }

    /**
     * Checks if is black.
     * 
     * @return true, if is black
     */
    public boolean isBlack() {
        return getState().intValue() == BLACK;
    }

    /**
     * Checks if is good.
     * 
     * @return true, if is good
     */
    public boolean isGood() {
        return getState().intValue() == GOOD;
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public Double getValue() {
        return value;
    }

    /**
     * Gets the state.
     * 
     * @return the state
     */
    public Integer getState() {
        return state;
    }

    /**
     * Gets the timestamp.
     * 
     * @return the timestamp
     */
    public Timestamp getTimestamp() {
        return timestamp;
    }

    /**
     * Sets the value.
     * 
     * @param value the value to set
     */
    public void setValue(Double value) {
        this.value = value;
    }

    /* (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(ValueStateTO o) {
        // Orders by time first, then by state. At the same instant BLACK sorts before GOOD, and
        // GOOD before GAP. Ties are then broken by value. Timestamp and state must both be
        // non-null here.
        final int timeCompare = this.timestamp.compareTo(o.timestamp);
        if (timeCompare != 0) {
            return timeCompare;
        }
        final int stateCompare = Integer.compare(this.state, o.state);
        if (stateCompare != 0) {
            return stateCompare;
        }
        // A null value sorts before any number, and two nulls are equal.
        if (this.value != null && o.value == null) {
            return 1;
        }
        if (this.value == null && o.value != null) {
            return -1;
        }
        if (this.value == null && o.value == null) {
            return 0;
        }
        // Double.compare orders NaN and -0.0 the same way Double.equals treats them, so compareTo
        // stays consistent with equals.
        return Double.compare(this.value, o.value);
    }

    /**
     * Sets the timestamp.
     * 
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }
}

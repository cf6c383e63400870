/*
 * Groups the ValueStateTO entries of one check, identified by check_id, together with a long
 * sumDate that both constructors start at 0.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.Set;
import java.util.TreeSet;

public class ChartTO implements Serializable {

    private int check_id;
    private long sumDate;
    /**
     * The TreeSet keeps entries sorted by ValueStateTO's natural ordering and drops any entry that
     * compares equal to one already present; setValues may swap in a Set with different rules.
     */
    private Set<ValueStateTO> values = new TreeSet<ValueStateTO>();

    public ChartTO() {
        sumDate = 0;
    }

    public ChartTO(int check_id) {
        this.check_id = check_id;
        sumDate = 0;
    }

    public int getCheck_id() {
        return check_id;
    }

    public void setCheck_id(int check_id) {
        this.check_id = check_id;
    }

    public Set<ValueStateTO> getValues() {
        return values;
    }

    public void setValues(Set<ValueStateTO> values) {
        this.values = values;
    }

    public long getSumDate() {
        return sumDate;
    }

    public void setSumDate(long sumDate) {
        this.sumDate = sumDate;
    }
}

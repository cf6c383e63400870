/*
 * Base for log filters that hold an optional time range as two Date bounds, either of which may be
 * null.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.Date;

public abstract class AbstractLogFilter implements Serializable {

    private Date dateTimeSince;
    private Date dateTimeTill;

    /**
     * True only when neither bound is set, so a filter with just one bound counts as non-empty.
     */
    public boolean isEmpty() {
        return (this.dateTimeSince == null) && (this.dateTimeTill == null);
    }

    public Date getDateTimeSince() { return dateTimeSince; }

    public void setDateTimeSince(Date dateTimeSince) { this.dateTimeSince = dateTimeSince; }

    public Date getDateTimeTill() { return dateTimeTill; }

    public void setDateTimeTill(Date dateTimeTill) { this.dateTimeTill = dateTimeTill; }
}

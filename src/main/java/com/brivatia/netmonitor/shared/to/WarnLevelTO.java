/*
 * Holds a warning level as a name and an integer value, plus an id and a checked flag, and
 * converts it to and from the text form name/value. toString and toSettingString write that form,
 * and parseRecordString reads it back. equals and hashCode compare only the name and the value.
 * The static getColorByValue overloads map a value in a min..max range to a CSS colour, using
 * gradientColor to blend inside each band.
 */
package com.brivatia.netmonitor.shared.to;

import com.google.gwt.canvas.dom.client.CssColor;

import java.io.Serializable;
import java.util.Objects;

public class WarnLevelTO implements Serializable {

    private int id;
    private String levelName;
    private int levelValue = 0;
    private boolean checked = false;
    /**
     * Separator between name and value. parseRecordString splits at its first occurrence, so a
     * name containing it does not survive a round trip: "a/b" with value 5 is written as "a/b/5"
     * and read back with name "a" and value 0.
     */
    private static final String sep = "/";

    @Override
    public String toString() {
        return levelName + sep + levelValue;
    }

    /**
     * Copies only the name and the value. The copy keeps id 0 and checked false from the field
     * defaults.
     */
    public WarnLevelTO copy() {
        WarnLevelTO newTO = new WarnLevelTO();
        newTO.setLevelName(levelName);
        newTO.setLevelValue(levelValue);
        return newTO;
    }

    /**
     * Splits at the first separator. "High/80" gives name High and value 80, "High/x" gives value
     * 0 because parsing fails, and "High" with no separator also keeps value 0. null yields a
     * level with a null name and value 0.
     */
    public static WarnLevelTO parseRecordString(String s) {
        WarnLevelTO res = new WarnLevelTO();
        if (s != null) {
            if (s.contains(sep)) {
                res.setLevelName(s.substring(0, s.indexOf(sep)));
                try {
                    res.setLevelValue(Integer.parseInt(s.substring(s.indexOf(sep) + 1)));
                } catch (NumberFormatException e) {
                    res.setLevelValue(0);
                }
            } else res.setLevelName(s);
        }
        return res;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        // Objects.hashCode boxes the int, so the hash depends only on name and value, matching
        // what equals compares.
        hash = 97 * hash + Objects.hashCode(this.levelName);
        hash = 97 * hash + Objects.hashCode(this.levelValue);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final WarnLevelTO other = (WarnLevelTO) obj;
        if (!Objects.equals(this.levelName, other.levelName)) {
            return false;
        }
        if (!Objects.equals(this.levelValue, other.levelValue)) {
            return false;
        }
        return true;
    }

    /**
     * Makes the same name and value comparison as equals; neither method consults id or checked.
     */
    public boolean equalsExceptId(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final WarnLevelTO other = (WarnLevelTO) obj;
        if (!Objects.equals(this.levelName, other.levelName)) {
            return false;
        }
        if (this.levelValue != other.levelValue) {
            return false;
        }
        return true;
    }

    public String toSettingString() {
        return levelName + sep + levelValue;
    }

    /**
     * @return the levelName
     */
    public String getLevelName() {
        return levelName;
    }

    /**
     * @param levelName the levelName to set
     */
    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * @return the levelValue
     */
    public int getLevelValue() {
        return levelValue;
    }

    /**
     * @param levelValue the levelValue to set
     */
    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @return the checked
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * @param checked the checked to set
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public static String getColorByValue(WarnLevelTO warnLevelTO, int min, int max) {
        return getColorByValue(Double.valueOf(warnLevelTO.getLevelValue()), min, max);
    }

    /**
     * Values at or below min give blue, and values at or above max give light red. When min equals
     * max the result is always light red. limiterValue is unboxed in the comparisons, so it must
     * not be null unless min equals max.
     */
    public static String getColorByValue(Double limiterValue, int min, int max) {
        CssColor color;
        CssColor blue = CssColor.make(3, 103, 200);
        CssColor redlight = CssColor.make(255, 193, 186);

        if (min == max) {
            color = redlight;
        } else if (limiterValue <= min) {
            color = blue;
        } else if (max <= limiterValue) {
            color = redlight;
        } else {
            // Between min and max, the relative position picks a band. With min 0, max 100 and
            // value 60, the position is 0.6, so the second band runs from 50 to 75 and the blend
            // ratio is 0.4. The result is the colour 216, 249, 155.
            Double range = Double.valueOf(max - min);
            Double relativeValue = (limiterValue - min) / range;
            if (relativeValue < 0.5) {// blue to light green
                color = gradientColor(limiterValue, Double.valueOf(min), min + 0.5 * range, 3, 103, 200, 191, 255, 191);
            } else if (relativeValue < 0.75) {// light green to yellow
                color = gradientColor(limiterValue, min + 0.5 * range, min + 0.75 * range, 191, 255, 191, 255, 240, 102);
            } else {// yellow to light red
                color = gradientColor(limiterValue, min + 0.75 * range, Double.valueOf(max), 255, 240, 102, 255, 193, 186);
            }
        }
        return color.value();
    }

    /**
     * Blends linearly from the first colour at vmin to the second colour at vmax. A ratio of
     * exactly 0 returns the first colour unchanged.
     */
    private static CssColor gradientColor(Double v, Double vmin, Double vmax, int r1, int g1, int b1, int r2, int g2, int b2) {
        Double rangev = vmax - vmin;
        Double ratio = (v - vmin) / rangev;
        if (ratio == 0) return CssColor.make(r1, g1, b1);
        else if (ratio >= 100) return CssColor.make(r2, g2, b2);

        // linear blend between the two colours
        Double r = r2 * ratio + r1 * (1 - ratio);
        Double g = g2 * ratio + g1 * (1 - ratio);
        Double b = b2 * ratio + b1 * (1 - ratio);
        // intValue truncates toward zero, so a red channel of 216.6 becomes 216.
        return CssColor.make(r.intValue(), g.intValue(), b.intValue());
    }
}

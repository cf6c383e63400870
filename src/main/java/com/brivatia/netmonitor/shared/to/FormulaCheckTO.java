/*
 * Holds the settings of a check defined by a formula over a list of check IDs, plus a comparison
 * mode and either a single value or a min/max range. The nested LessMore enum stores the mode as
 * its ordinal, so getUniqSQLParams writes the mode as that number and byValue reads it back. The
 * defaults are MORE and zeros, so a new instance has no null mode.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FormulaCheckTO extends CheckTO implements Serializable {

	/**
	 * Each constant's numeric value is its position in this list, so reordering or inserting
	 * constants changes what stored numbers map to. At present 0 is MORE and 4 is INTERVAL.
	 */
	public enum LessMore {
		MORE,
		LESS,
		EQ,
		NEQU,
		INTERVAL;

		// Unknown values fall back to MORE
		public static LessMore byValue(int value) {
			for (LessMore flag : values()) {
				if (flag.getValue() == value) {
					return flag;
				}
			}
			return MORE;
		}
		public static LessMore byValue(String value) {
			// Integer.parseInt throws NumberFormatException for null or non-numeric text, so only
			// numeric strings reach the fallback. For example, "9" gives MORE and "3" gives NEQU.
			return byValue(Integer.parseInt(value));
		}

		public int getValue() {
			// Using the ordinal means no separate code is kept per constant, and getValueStr
			// produces the same number as text.
			return this.ordinal();
		}

        public String getValueStr() {
            return String.valueOf(this.ordinal());
        }
	}

	private String checkIDList;
	private String formula;
	private LessMore lessMore = LessMore.MORE;
	private int value = 0;
	private int rangeMin = 0;
	private int rangeMax = 0;

    @Override
    protected CheckTO abstractCopy() {
        FormulaCheckTO copy = new FormulaCheckTO();
        copy.checkIDList = this.checkIDList;
        copy.formula = this.formula;
        copy.lessMore = this.lessMore;
        copy.value = this.value;
        copy.rangeMin = this.rangeMin;
        copy.rangeMax = this.rangeMax;
        return copy;
	}

	@Override
	public int getCheck_type() {
		return 35;
	}

	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<>();
		sqlParams.put("CheckIDList", this.checkIDList);
		sqlParams.put("Formula", this.formula);
		sqlParams.put("LessMore", this.lessMore.getValueStr());
		sqlParams.put("Value", String.valueOf(this.value));
		sqlParams.put("IntRangeMin", String.valueOf(this.rangeMin));
		sqlParams.put("IntRangeMax", String.valueOf(this.rangeMax));
		return sqlParams;
	}

	public String getCheckIDList() {
		return checkIDList;
	}

	public void setCheckIDList(String checkIDList) {
		this.checkIDList = checkIDList;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public LessMore getLessMore() {
		return lessMore;
	}

	public void setLessMore(LessMore lessMore) {
		this.lessMore = lessMore;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getRangeMin() {
		return rangeMin;
	}

	public void setRangeMin(int rangeMin) {
		this.rangeMin = rangeMin;
	}

	public int getRangeMax() {
		return rangeMax;
	}

	public void setRangeMax(int rangeMax) {
		this.rangeMax = rangeMax;
	}

}

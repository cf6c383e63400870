/*
 * Holds the settings of a check that compares the size of one file against a limit: a path, a
 * comparison selector, a numeric size and a unit code, all plain values. abstractCopy duplicates
 * them onto a new instance, and getUniqSQLParams turns them into strings keyed by name.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileSizeCheckTO extends CheckTO implements Serializable {

	private String filePath;
	private int lessMore;
	private int fileSizeValue;
	private int sizeUnit;

    @Override
    protected CheckTO abstractCopy() {
        FileSizeCheckTO copy = new FileSizeCheckTO();
        copy.filePath = filePath;
        copy.lessMore = lessMore;
        copy.fileSizeValue = fileSizeValue;
        copy.sizeUnit = sizeUnit;
        return copy;
    }

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getLessMore() {
		return lessMore;
	}

	public void setLessMore(int lessMore) {
		this.lessMore = lessMore;
	}

	public int getFileSizeValue() {
		return fileSizeValue;
	}

	public void setFileSizeValue(int fileSizeValue) {
		this.fileSizeValue = fileSizeValue;
	}

	public int getSizeUnit() {
		return sizeUnit;
	}

	public void setSizeUnit(int sizeUnit) {
		this.sizeUnit = sizeUnit;
	}

	@Override
	public int getCheck_type() {
		return 4;
	}

	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<>();
		sqlParams.put("FilePath", filePath);
		sqlParams.put("LessMore", String.valueOf(lessMore));
		sqlParams.put("FileSizeValue", String.valueOf(fileSizeValue));
		sqlParams.put("SizeUnit", String.valueOf(sizeUnit));
		return sqlParams;
	}

}

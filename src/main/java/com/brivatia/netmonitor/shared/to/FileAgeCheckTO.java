/*
 * Holds the settings of a file-age check: a file path, three flags choosing which of the write,
 * creation and access dates to check, the matching current date values, and a change marker.
 * abstractCopy clones all eight fields. getUniqSQLParams writes all eight into a string map, with
 * the flags passed through Utils.boolToStr and the ints in decimal.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileAgeCheckTO extends CheckTO implements Serializable {

	private String filePath;
	private boolean checkWriteDate;
	private boolean checkCreationDate;
	private boolean checkAccessDate;
	/**
	 * The three current date values are plain ints stored as given; nothing in this class converts
	 * or checks them.
	 */
	private int curWriteDate;
	private int curCreationDate;
	private int curAccessDate;
	/**
	 * Starts at 0 and stays so until setFileDateChanged is called. It is copied and written to the
	 * map whether or not any check flag is set.
	 */
	private int fileDateChanged = 0;
	
	@Override
	protected CheckTO abstractCopy() {
		FileAgeCheckTO copy = new FileAgeCheckTO();
		copy.filePath = filePath;
		copy.checkWriteDate = checkWriteDate;
		copy.checkCreationDate = checkCreationDate;
		copy.checkAccessDate = checkAccessDate;
		copy.curWriteDate = curWriteDate;
		copy.curCreationDate = curCreationDate;
		copy.curAccessDate = curAccessDate;
		copy.fileDateChanged = fileDateChanged;
		return copy;
	}	
	
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public boolean isCheckWriteDate() {
		return checkWriteDate;
	}
	public void setCheckWriteDate(boolean checkWriteDate) {
		this.checkWriteDate = checkWriteDate;
	}
	public boolean isCheckCreationDate() {
		return checkCreationDate;
	}
	public void setCheckCreationDate(boolean checkCreationDate) {
		this.checkCreationDate = checkCreationDate;
	}
	public boolean isCheckAccessDate() {
		return checkAccessDate;
	}
	public void setCheckAccessDate(boolean checkAccessDate) {
		this.checkAccessDate = checkAccessDate;
	}
	public int getCurWriteDate() {
		return curWriteDate;
	}
	public void setCurWriteDate(int curWriteDate) {
		this.curWriteDate = curWriteDate;
	}
	public int getCurCreationDate() {
		return curCreationDate;
	}
	public void setCurCreationDate(int curCreationDate) {
		this.curCreationDate = curCreationDate;
	}
	public int getCurAccessDate() {
		return curAccessDate;
	}
	public void setCurAccessDate(int curAccessDate) {
		this.curAccessDate = curAccessDate;
	}
	@Override
	public int getCheck_type() {
		return 26;
	}
	
	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<String, String>();
		sqlParams.put("FilePath", filePath);
		sqlParams.put("CheckWriteDate", Utils.boolToStr(checkWriteDate));
		sqlParams.put("CheckCreationDate", Utils.boolToStr(checkCreationDate));
		sqlParams.put("CheckAccessDate", Utils.boolToStr(checkAccessDate));
		sqlParams.put("CurWriteDate", String.valueOf(curWriteDate));
		sqlParams.put("CurCreationDate", String.valueOf(curCreationDate));
		sqlParams.put("CurAccessDate", String.valueOf(curAccessDate));
		sqlParams.put("FileDateChanged", String.valueOf(fileDateChanged));
		return sqlParams;
	}

	public int getFileDateChanged() {
		return fileDateChanged;
	}

	public void setFileDateChanged(int fileDateChanged) {
		this.fileDateChanged = fileDateChanged;
	}
	  
  
}

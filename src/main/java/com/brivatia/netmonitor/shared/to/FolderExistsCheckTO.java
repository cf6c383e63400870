/*
 * Holds the settings of a check on one folder path: whether to test that the folder exists and
 * whether to compare its file count against a number, with a flag for subfolders. Setters fill the
 * fields and abstractCopy duplicates them onto a new instance. getUniqSQLParams flattens them into
 * string pairs, with booleans going through Utils.boolToStr and ints through String.valueOf.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FolderExistsCheckTO extends CheckTO implements Serializable {

	private String folderPath;
	private boolean testFolderExists;
	private boolean checkFileCount;
	private int lessMore;
	private int fileCount;
	private boolean subFolders;

    @Override
    protected CheckTO abstractCopy() {
        FolderExistsCheckTO copy = new FolderExistsCheckTO();
        copy.folderPath = folderPath;
        copy.testFolderExists = testFolderExists;
        copy.checkFileCount = checkFileCount;
        copy.lessMore = lessMore;
        copy.fileCount = fileCount;
        copy.subFolders = subFolders;
        return copy;
    }

    public String getFolderPath() {
		return folderPath;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public boolean isTestFolderExists() {
		return testFolderExists;
	}

	public void setTestFolderExists(boolean testFolderExists) {
		this.testFolderExists = testFolderExists;
	}

	public boolean isCheckFileCount() {
		return checkFileCount;
	}

	public void setCheckFileCount(boolean checkFileCount) {
		this.checkFileCount = checkFileCount;
	}

	public int getLessMore() {
		return lessMore;
	}
	public void setLessMore(int lessMore) {
		this.lessMore = lessMore;
	}

	public int getFileCount() {
		return fileCount;
	}
	public void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}

	public boolean isSubFolders() {
		return subFolders;
	}

	public void setSubFolders(boolean subFolders) {
		this.subFolders = subFolders;
	}

	@Override
	public int getCheck_type() {
		return 2;
	}

	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<>();
		sqlParams.put("FolderPath", folderPath);
        sqlParams.put("TestFolderExists", Utils.boolToStr(testFolderExists));
        sqlParams.put("CheckFileCount", Utils.boolToStr(checkFileCount));
        sqlParams.put("LessMore", String.valueOf(lessMore));
        sqlParams.put("FileCount", String.valueOf(fileCount));
        sqlParams.put("CheckSubFolders", Utils.boolToStr(subFolders));
		return sqlParams;
	}
}

/*
 * Holds the settings of a check on one file path: whether to test that the file exists and whether
 * to search it for a string, with flags for how that string is matched. Setters fill the fields,
 * abstractCopy duplicates them onto a new instance, and getUniqSQLParams flattens them into string
 * key/value pairs, passing each boolean through Utils.boolToStr.
 */
package com.brivatia.netmonitor.shared.to;

import com.brivatia.netmonitor.shared.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FileExistsCheckTO extends CheckTO implements Serializable {

	private String filePath;
	private boolean testFileExists;
	private boolean checkFileString;
	private boolean isStringContents;
	private String fileString;
	private boolean findFirst;
	private boolean caseIgnore;
	private boolean unicode;

    @Override
    protected CheckTO abstractCopy() {
        FileExistsCheckTO copy = new FileExistsCheckTO();
        copy.filePath = filePath;
        copy.testFileExists = testFileExists;
        copy.checkFileString = checkFileString;
        copy.isStringContents = isStringContents;
        copy.fileString = fileString;
        copy.findFirst = findFirst;
        copy.caseIgnore = caseIgnore;
        copy.unicode = unicode;
        return copy;
    }

	public String getFilePath() {
		return filePath;
	}
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

	public boolean isTestFileExists() {
		return testFileExists;
	}

	public void setTestFileExists(boolean testFileExists) {
		this.testFileExists = testFileExists;
	}

	public boolean isCheckFileString() {
		return checkFileString;
	}

	public void setCheckFileString(boolean checkFileString) {
		this.checkFileString = checkFileString;
	}

	public boolean isStringContents() {
		return isStringContents;
	}

	public void setStringContents(boolean isStringContents) {
		this.isStringContents = isStringContents;
	}

	public String getFileString() {
		return fileString;
	}

	public void setFileString(String fileString) {
		this.fileString = fileString;
	}

	public boolean isCaseIgnore() {
		return caseIgnore;
	}

	public void setCaseIgnore(boolean caseIgnore) {
		this.caseIgnore = caseIgnore;
	}

	@Override
	public int getCheck_type() {
		return 3;
	}

	@Override
	public Map<String, String> getUniqSQLParams() {
		Map<String, String> sqlParams = new HashMap<>();
		sqlParams.put("FilePath", filePath);
		sqlParams.put("TestFileExists", Utils.boolToStr(testFileExists));
		sqlParams.put("CheckFileString", Utils.boolToStr(checkFileString));
		sqlParams.put("IsStringContents", Utils.boolToStr(isStringContents));
		sqlParams.put("FileString", fileString);
		sqlParams.put("IsFindFirst", Utils.boolToStr(findFirst));
		sqlParams.put("CaseIgnore", Utils.boolToStr(caseIgnore));
		sqlParams.put("IsUnicode", Utils.boolToStr(unicode));
		return sqlParams;
	}

	public boolean isUnicode() {
		return unicode;
	}

	public void setUnicode(boolean unicode) {
		this.unicode = unicode;
	}

	public boolean isFindFirst() {
		return findFirst;
	}

	public void setFindFirst(boolean findFirst) {
		this.findFirst = findFirst;
	}
}

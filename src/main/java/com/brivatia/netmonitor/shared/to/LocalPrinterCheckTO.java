/*
 * Stores a check's printer name and status text (type code 22), copies both in abstractCopy and
 * exposes both to getUniqSQLParams under the keys PrinterName and PrinterStatus.
 */
package com.brivatia.netmonitor.shared.to;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LocalPrinterCheckTO extends CheckTO implements Serializable {
    private String       printerName;
    private String       printerStatus;
    @Override
    protected CheckTO abstractCopy() {
        // No constructor is declared, so the copy starts from the implicit one with both strings
        // null before they are filled in.
        LocalPrinterCheckTO copy = new LocalPrinterCheckTO();
        copy.printerName = printerName;
        copy.printerStatus = printerStatus;
        return copy;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getPrinterStatus() {
        return printerStatus;
    }

    public void setPrinterStatus(String printerStatus) {
        this.printerStatus = printerStatus;
    }

    @Override
    public int getCheck_type() {
        return 22;
    }


    @Override
    public Map<String, String> getUniqSQLParams() {
        Map<String, String> sqlParams = new HashMap<String, String>();
        sqlParams.put("PrinterName", printerName);
        sqlParams.put("PrinterStatus", printerStatus);
        return sqlParams;
    }
}

package com.brivatia.netmonitor.shared;

public final class SpecialCharsEscaper {
	//экранирование одинарных кавычек удвоением
    public static String forSQL(String aText) {
    	if (aText == null) return null;
    	
        return aText.replace("'", "''");
    }


    private SpecialCharsEscaper() {
      //empty to prevent creating of instance
    }
}

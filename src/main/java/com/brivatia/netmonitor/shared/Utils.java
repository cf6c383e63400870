/*
 * Conversion helpers shared by client and server code. They insert and remove dashes in MAC
 * strings and write booleans as "-1"/"0" or "1"/"0". They also turn "#"-separated code lists into
 * strings and back, encode line breaks as "$#", and print doubles without a fraction when the
 * value is whole.
 */
package com.brivatia.netmonitor.shared;

import com.google.gwt.i18n.client.NumberFormat;

public class Utils {
	
	private static final String ENTER_REPLACEMENT = "$#";
	private static final String CR = "\r";
	private static final String LF = "\n";
	private static final String CRLF = "\r\n";
	private static final String DASH = "-";
	private static final String DASH_REG = "\\-";
	private static final String EMPTY = "";
	
	
	
	public static String encodeMac(String str)
	{	
		if (str == null) return null;
		
		char[] parts = str.toCharArray();
		// Strings shorter than three characters need no dash and are returned unchanged.
		if (parts.length < 3) return str;
		
		String newMac = EMPTY;
		for (int i = 0; i < parts.length; i++) 
		{
			newMac += String.valueOf(parts[i]);
			// A dash goes after every second character except the last, so "AABBCC" becomes
			// "AA-BB-CC" and "AABBC" becomes "AA-BB-C".
			if ((i + 1) % 2 == 0 && i < parts.length - 1) {
				newMac += DASH;
			}
		}
		return newMac;
	}
	
	public static String decodeMac(String str)
	{
		if (str == null) return null;
		
		// Removes every dash, so decoding an encoded dash-free string returns the original.
		return str.replaceAll(DASH_REG, EMPTY);
	}
	
	
	public static String boolToStr(boolean b) {
		return b ? "-1" : "0";
	}
	
	public static String boolToZeroOneStr(boolean b) {
		return b ? "1" : "0";
	}
	
	public static int boolToInt(boolean b) {
		return b ? -1 : 0;
	}
	
	public static int boolToPosInt(boolean b) {
		return b ? 1 : 0;
	}
	
	public static boolean strToBool(String s) {
		// Any text other than "0" is true, so "-1" and "1" both read as true. A null argument
		// throws NullPointerException.
		return !s.equals("0");
	}
	
	public static String decodePass(String sPass) {
	    if(sPass == null || sPass.isEmpty()) return "";
	    try {
	      StringBuilder sbPass = new StringBuilder();
	      // Each "#"-separated piece must be a decimal number. A trailing "#" from encodePass
	      // yields no extra piece, and any non-numeric piece makes the whole result "".
	      String[] codes = sPass.split("#");
	      for (int i = 0; i < codes.length; i++) {
	        sbPass.append((char) (Integer.parseInt(codes[i]) ^ 0x36));
	      }
	      return sbPass.toString();
	    } catch (NumberFormatException ex) {
	      return "";
	    }
	}
	
	public static String encodePass(String sPass) {
	    if(sPass == null || sPass.isEmpty()) return "";
	    String sRes = "";
	    for (int i = 0; i < sPass.length(); i++)
	      sRes += (sPass.charAt(i) ^ 0x36) + "#";
	    return sRes;
	}
	
	  //замена символов конца строки/переноса каретки на $#, сначала \r\n, затем \n и \r
	public static String enterEncode(String src) {
		if (src == null) return null;
		if (src.trim().isEmpty()) return EMPTY;
	    // CRLF is replaced first so that it becomes a single marker rather than two.
	    return src.replace(CRLF, ENTER_REPLACEMENT).replace(LF, ENTER_REPLACEMENT).replace(CR, ENTER_REPLACEMENT);
	}

	//замена назад
	public static String enterDecode(String src) {
		// Every marker becomes CRLF, so a lone LF or CR does not survive a round trip unchanged.
		if (src != null) return src.replace(ENTER_REPLACEMENT, CRLF);
		return null;
	}
	
	public static String fmtDouble(double d) {
		int i = (int)d;
		// The cast truncates and saturates, so 3.0 prints "3", while 2.5 or values beyond int
		// range fall through to locale formatting.
		if (d == i) return String.valueOf(i);
		
		NumberFormat fmt = NumberFormat.getDecimalFormat();
		return fmt.format(d);
	}
	
	public static String fmtDoubleSrv(double d) {
		int i = (int)d;
		if (d == i) return String.valueOf(i);
		// Server variant: uses String.valueOf instead of GWT's locale-aware NumberFormat, so 2.5
		// prints "2.5".
		return String.valueOf(d);
	}

}

/*
 * Converts weekday repeat flags between a boolean array and a comma-joined string of true/false
 * words, plus two small string helpers.
 */
package com.fn.alarm.util;

public class StringUtils {
	public static String removeLastChar(String s) {
		return s.substring(0, s.length() - 1);
	}
	public static String joinBooleans(boolean[] array){
		StringBuffer sb = new StringBuffer();  
		for (int i = 0; i < array.length; i++) {  
		    if (i != array.length-1) {  
		    	sb.append(array[i]+",");  
		    }else{
		    	sb.append(array[i]);  
		    }
		}  
		return sb.toString();
		}
	public static String[] split(String s,String separator){
		return s.split(separator);
	}  
	public static boolean[] parseBooleans(String s,String separator){
		String[] parts=s.split(separator);
		// Always seven slots: missing parts stay false, so an empty string yields all false, and
		// more than seven parts throw.
		boolean[] rtn=new boolean[7];
		for (int i = 0; i < parts.length; i++) {
			Logger.log("addAlarm:===1===="+parts[i]);
			rtn[i]= Boolean.parseBoolean(parts[i]);
			Logger.log("addAlarm:===1===222="+rtn[i]);
		}
		return rtn;
		}
}

/*
 * Prints messages to standard output only when the static debug flag is set.
 */
package cn.zenlafen.qjapp.utils;

public class DebugLog {
	public static boolean debug=false;

	public static void log(String s){
		if(debug){
			System.out.println(s);
		}
	}

}

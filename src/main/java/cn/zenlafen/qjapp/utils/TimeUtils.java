/*
 * Formats the current time and reshapes server create_time text to minute precision. A new
 * Locale.CHINA formatter is built on every call, so calls share no formatter.
 */
package cn.zenlafen.qjapp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server writes them: "yyyy-MM-dd HH:mm" for start and end times, create_time with seconds.
 */
public class TimeUtils {

	private static final String MINUTES = "yyyy-MM-dd HH:mm";

	public static String getCurrentTime() {
		return new SimpleDateFormat(MINUTES, Locale.CHINA).format(new Date());
	}

	/** A create_time ("yyyy-MM-dd HH:mm:ss") shown to the minute; text of another form shows as it is. */
	public static String formatTime(String createTime) {
		try {
			// Parsing needs only a leading match of the pattern. Null text lands in the
			// NullPointerException branch and yields an empty string.
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createTime);
			return new SimpleDateFormat(MINUTES, Locale.CHINA).format(date);
		} catch (ParseException e) {
			return createTime;
		} catch (NullPointerException e) {
			return "";
		}
	}
}

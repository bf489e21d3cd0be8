/*
 * Formats epoch milliseconds as yyyy-MM-dd in the default time zone and counts whole days between
 * two such date strings.
 */
package com.obvivio.tool;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static String FormatDate(long time) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(new Date(time));
	}

	/**
	 * Returns date1 minus date2 in whole days, truncated: the 5th and the 1st of a month give 4,
	 * and reversed give -4. Either string empty gives -1; a parse failure gives 0.
	 */
	public static long getDistanceDays(String date1, String date2) {
		if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
			return -1;
		}
		long days = 0;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date d1 = null;
		java.util.Date d2 = null;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);
			long diff;
			diff = d1.getTime() - d2.getTime();
			days = diff / (1000 * 60 * 60 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}
}

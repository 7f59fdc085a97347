/*
 * Static helpers that parse, reformat and shift dates with SimpleDateFormat and Calendar, making a
 * new formatter on every call. Parse failures are printed, not thrown. The day difference then
 * counts from epoch zero for the side that failed, and the formatting methods return null.
 */
package com.landicorp.deviceservice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

	/**
     * 根据指定的格式,求出两个时间的相差天数
     */
	public static long getDaysBetween(String one, String two, String formatStr) {
		long dayCount = 0; 
	    long time1 = 0;
	    SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
	    try {
			// If this parse fails, time1 stays 0, so the result is counted from epoch zero and no
			// error reaches the caller.
			time1 = sdf.parse(one).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    long time2 = 0;
	    try {
			time2 = sdf.parse(two).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	    long dayUnit = 1000*60*60*24;
	    // Integer division truncates toward zero, so 36 hours apart gives 1 and minus 36 hours
	    // gives -1. A 23-hour daylight-saving day in the default time zone gives 0.
	    dayCount = (time2 - time1) / (dayUnit);      
	    return dayCount;
	}
	
	/**
	 * 根据指定日期和增量，得到一个增量日期
	 */
	public static Calendar getCalendarOfInterval(Date date, int daysInterval) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A negative interval moves the date backward, and Calendar carries the change over month
		// and year ends.
		calendar.add(Calendar.DATE, daysInterval);
		return calendar;
	}
	
	/**
	 * 将字符型的一种日期格式，转成另一种日期格式
	 * @param dateNeedFormat	等待转换的日期
	 * @param formatBefore		等待转换的日期格式
	 * @param formatAfter		要转成的格式
	 */
	public static String getFormattedDate(String dateNeedFormat, String formatBefore, String formatAfter) {
		String date_format = null;
		// A null input skips parsing and returns null.
		if (dateNeedFormat != null) {
			try {
				date_format = new SimpleDateFormat(formatAfter).format(
						new SimpleDateFormat(formatBefore).parse(dateNeedFormat));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date_format;
	}
	
	/**
	 * 将字符型的一种时间格式，转成另一种时间格式
	 */
	public static String getFormattedTime(String timeNeedFormat, String formatBefore, String formatAfter) {
		String time_format = null;
		try {
			// Only ParseException is caught, and in that case null is returned.
			time_format = new SimpleDateFormat(formatAfter).format(
					new SimpleDateFormat(formatBefore).parse(timeNeedFormat));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time_format;
	}
	
	/**
	 * 将字符型的一种日期时间格式，转成另一种日期时间格式
	 */
	public static String getFormattedDateTime(String dateTimeNeedFormat, String formatBefore, String formatAfter) {
		String date_time_format = null;
		try {
			date_time_format = new SimpleDateFormat(formatAfter).format(
					new SimpleDateFormat(formatBefore).parse(dateTimeNeedFormat));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date_time_format;
	}
	
	/**
	 * 取当前时间，可指定自定义格式
	 */
	public static String getCurrentTime(String pattern) {
		Date date = new Date();
		return new SimpleDateFormat(pattern).format(date);
	}
	
	/**
	 * 取指定间隔天数后的时间，可指定自定义格式
	 * @param pattern			指定格式
	 * @param daysInterval		间隔天数
	 */
	public static String getSpaceDateTime(String pattern, int daysInterval) {
		Date date = new Date();
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// calendar.DATE is the static Calendar.DATE constant reached through the instance.
		calendar.add(calendar.DATE, daysInterval);//把日期往后增加daysInterval天.整数往后推,负数往前移动
		date = calendar.getTime();
		// The date is formatted in the default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}
	
}

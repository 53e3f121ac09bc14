/*
 * Adds second-based timestamp helpers and fixed-format date strings on top of JFinal's DateKit,
 * whose toStr and toDate do the formatting and parsing.
 */
package com.ixtevik.api.utils;

import java.util.Date;

/**
 * 日期工具,在JFinal的DateKit上增加秒级时间戳的转换
 */
public class DateKit extends com.jfinal.ext.kit.DateKit {

	/**
	 * 当前时间(秒)
	 */
	public static int getNowTime() {
		// The int cast keeps the value only while epoch seconds stay below Integer.MAX_VALUE.
		return (int) (System.currentTimeMillis() / 1000);
	}

	/**
	 * 毫秒转yyyy-MM-dd
	 */
	public static String converLongTime2SimpleStr(long time) {
		return toStr(new Date(time), "yyyy-MM-dd");
	}

	/**
	 * 毫秒转MM-dd HH:mm
	 */
	public static String converLongTime2MMDDHHMM(long time) {
		return toStr(new Date(time), "MM-dd HH:mm");
	}

	/**
	 * 毫秒转yyyy-MM-dd HH:mm
	 */
	public static String converLongTime2YYYYMMDDHHMM(long time) {
		return toStr(new Date(time), "yyyy-MM-dd HH:mm");
	}

	/**
	 * 日期字符串(yyyy-MM-dd或yyyy-MM-dd HH:mm:ss)转时间(秒)
	 */
	public static long convertTimeStr2Long(String time) {
		// Integer division truncates any milliseconds; the input must be in a format toDate
		// accepts.
		return toDate(time).getTime() / 1000;
	}
}

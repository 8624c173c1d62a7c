package com.evmeto.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化与解析，读写的格式为 yyyy-MM-dd 和 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {

	/**
	 * 按指定格式输出日期
	 * @param date 日期
	 * @param pattern 格式，如 yyyy-MM-dd
	 * @return
	 */
	public static String format(Date date, String pattern){
		// A new SimpleDateFormat per call, because instances hold mutable state and must not be
		// shared between threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 解析 yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss 格式的日期
	 * @param date 日期字符串
	 * @return
	 * @throws ParseException 格式不符时
	 */
	public static Date parse(String date) throws ParseException{
		// Input longer than 10 characters, the length of yyyy-MM-dd, is read with the time part. A
		// null string throws here.
		String pattern = date.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
		return new SimpleDateFormat(pattern).parse(date);
	}

	/**
	 * 解析为Timestamp，格式同parse
	 * @param date 日期字符串
	 * @return
	 * @throws ParseException 格式不符时
	 */
	public static Timestamp parseTimestamp(String date) throws ParseException{
		return new Timestamp(parse(date).getTime());
	}
}

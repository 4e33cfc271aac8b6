/*
 * Parses and formats strings in the pattern yyyy-MM-dd HH:mm:ss, computes an age from a birthday
 * and counts the minutes left until a given time. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between calls. The string-parsing methods return null or zero on an
 * unparseable string instead of throwing.
 */
package com.alvitec.onlyyou.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * Returns null when sDate does not fit the pattern. getUserAge and caculateLeftTime rely on
	 * that null.
	 */
	public static Date StringToDate(String sDate){ 
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Date date=null; 
		try{ 
			date = df.parse (sDate); 
		}catch (Exception e){ 

		} 
		return date; 
		}
	/**
	 * 获取用户年龄
	 * @param userBirthday
	 * @return
	 */
	public static String getUserAge(String userBirthday) {
		Date dateNow = new Date();
		Date dateUser = StringToDate(userBirthday);
		// An unparseable birthday gives "0".
		if (dateUser == null) {
			return "0";
		}
		// A year counts once this year's birthday has come.
		int age = dateNow.getYear() - dateUser.getYear();
		// Someone born in month 8 and checked in month 5 has the year difference lowered by one.
		// Within the birth month, it is lowered only if today's day is earlier.
		if (dateNow.getMonth() < dateUser.getMonth()
				|| (dateNow.getMonth() == dateUser.getMonth() && dateNow.getDate() < dateUser.getDate())) {
			age--;
		}
		return age + "";
	}

	/**
	 * 转换为 yyyy-MM-dd 格式
	 * @param createdAt
	 * @return
	 */
	public static String changeDateFormatyyyyMMdd(String createdAt) {
		// Keeps only the date part, or returns null when createdAt does not match the full
		// pattern.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatted = null;
		try {
			Date date = simpleDateFormat.parse(createdAt);
			SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
			formatted = simpleDateFormat2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatted;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String changeDateStrToHHMM(String createdAt) {
		// Keeps only hours and minutes, or returns null for a string that fails to parse.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatted = null;
		try {
			Date date = simpleDateFormat.parse(createdAt);
			SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("HH:mm");
			formatted = simpleDateFormat2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatted;
	}
	/**
	 * date 转换字符串
	 * @param date
	 * @return
	 */
	public static String dateFormatStr(Date date) {
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleDateFormat.format(date);
	}
	
	/**
	 * 获取 时分秒
	 */
	public static String dateToHHmmss(Date date){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss");
		return simpleDateFormat.format(date);
	}
	
	/**
	 * 获取 时分
	 */
	public static String dateToHHmm(Date date){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");
		return simpleDateFormat.format(date);
	}
	
	/**
	 * 获取 年月日
	 */
	public static String dateToYYYYMMDD(Date date){
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(date);
	}
	
	public static String dateToYYYYMMDDHHmm(String createdAt){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String formatted = null;
		try {
			Date date = simpleDateFormat.parse(createdAt);
			SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			formatted = simpleDateFormat2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatted;
	}

	/**
	 * 计算离开始时间还有几分
	 * @return
	 */
	public static long caculateLeftTime(String timeStr) {
		// Starts at 0 so that a null date, whose getTime throws inside the try, still returns
		// zero.
		long minutes=0;
		try {
			Date missionTime=StringToDate(timeStr);
			Date currentDate=new Date();
			// Integer division truncates, so a time 90 seconds ahead gives 1 minute. Any past time
			// is clamped to 0 below.
			minutes=(missionTime.getTime()-currentDate.getTime())/1000/60;
			if(minutes<=0){
				minutes=0;
			}
		} catch (Exception e) {
		}
		return minutes;
	}
}

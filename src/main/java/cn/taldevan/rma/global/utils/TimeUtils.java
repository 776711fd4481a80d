/*
 * Static helpers that parse, format and compare date and time strings with SimpleDateFormat, plus
 * a few conversions to and from epoch milliseconds. Most methods build a fresh formatter per call.
 * getDateFormat instead keeps one formatter per thread in DateLocal and replaces it when a
 * different pattern is asked for. Parse failures are usually printed and turned into a fallback
 * (0, -1, false or an empty string). dateToStamp(String), IsYesterday and the long/Date/String
 * converters throw ParseException to the caller instead. Times are read and written in the default
 * time zone.
 */
package cn.taldevan.rma.global.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class

TimeUtils {

	/**
	 * Gives whole seconds since the epoch, truncated by integer division and then cast to int; a
	 * null calendar gives 0.
	 */
	public static int getZoneUTCSeconds(Calendar cal){
		if(cal==null){
			return 0;
		}
		return (int)(cal.getTimeInMillis()/1000);
	}

	@SuppressLint("SimpleDateFormat")
	public static long getHMS(long utc){
		Date date = new Date(utc);
		String str="";
		try{
			SimpleDateFormat format=new SimpleDateFormat("HH-mm-ss");
			str=format.format(date);
		}catch(Exception e){
			e.printStackTrace();
		}
		long pTime = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("HH-mm-ss");
		Date parseDate;
		try {
			parseDate = formatter.parse(str);	
			pTime = parseDate.getTime();	
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return pTime;
	}


	@SuppressLint("SimpleDateFormat")
	public static String getNowTime(){
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
	}
	@SuppressLint("SimpleDateFormat")
	public static String getNowTime(String format){
		// format must be a valid SimpleDateFormat pattern; the constructor throws
		// IllegalArgumentException otherwise.
		return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis()));
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String time, String toFormat){
		SimpleDateFormat oldSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowDate = null;
		try{
			time = time.replace("\\.0","");
			// parse(String) stops at the end of the pattern, so trailing text such as ".0" is
			// ignored. An unparsable time returns an empty string.
			nowDate = oldSimpleDateFormat.parse(time);
		}catch (ParseException e){
			e.printStackTrace();
			return "";
		}
		// For example, "2020-05-08 14:03:09" with toFormat "MM/dd" gives "05/08".
		SimpleDateFormat newSimpleDateFormat=new SimpleDateFormat(toFormat);
		return newSimpleDateFormat.format(nowDate);
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTime2(String time, String toFormat){
		SimpleDateFormat oldSimpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowDate = null;
		try{
			nowDate = oldSimpleDateFormat.parse(time);
		}catch (ParseException e){
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat newSimpleDateFormat=new SimpleDateFormat(toFormat);
		return newSimpleDateFormat.format(nowDate);
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isDateOneBigger(String str1, String str2) {
		boolean isBigger = false;
		DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		if (dt1.getTime() > dt2.getTime()) {
			isBigger = true;
		} else if (dt1.getTime() < dt2.getTime()) {
			isBigger = false;
		}
		return isBigger;
	}

	@SuppressLint("SimpleDateFormat")
	public static boolean isDateOneBigger(String str1, String str2, String format) {
		boolean isBigger = false;
		DateFormat sdf = new SimpleDateFormat(format);
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		if (dt1.getTime() > dt2.getTime()) {
			isBigger = true;
		} else if (dt1.getTime() < dt2.getTime()) {
			isBigger = false;
		}
		return isBigger;
	}

	/**
	 * 比较两个时间
	 * @return 0 相等 1 str1大   2 str2大
	 */
	@SuppressLint("SimpleDateFormat")
	public static int checkTimeBigAndSmall(String str1,String str2,String format){
		int checkFlag;
		DateFormat sdf = new SimpleDateFormat(format);
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure returns 0, the same value as two equal times.
			return 0;
		}
		if (dt1.getTime() > dt2.getTime()) {
			checkFlag = 1;
		} else if (dt1.getTime() < dt2.getTime()) {
			checkFlag = 2;
		}else {
			checkFlag = 0;
		}
		return checkFlag;
	}
	@SuppressLint("SimpleDateFormat")
	public static String dateToStamp(String time) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return String.valueOf(format.parse(time).getTime());
	}


	@SuppressLint("SimpleDateFormat")
	public static long dateToStamp(String time, String format) {
		long stamp = 0;
		SimpleDateFormat formatGG = new SimpleDateFormat(format);

		Date date = null;
		try {
			date = formatGG.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return stamp;
		}
		stamp = date.getTime();

		return stamp;
	}

	/**
	 * Returns true only when oldTime, read as yyyyMMdd by the per-thread formatter, falls on the
	 * current calendar day. With today 2020-05-08, "20200508" gives true and "20200507" gives
	 * false. Checking YEAR first keeps the same DAY_OF_YEAR in two different years apart.
	 */
	public static boolean IsYesterday(String oldTime) throws ParseException {
		boolean isYesterday = false;
		
	    Calendar todayCa = Calendar.getInstance();
	    todayCa.setTime(new Date(System.currentTimeMillis()));
	    
	    Calendar thisCa = Calendar.getInstance();
	    thisCa.setTime(getDateFormat().parse(oldTime));

	    // 先判断是否同年
	    if (thisCa.get(Calendar.YEAR) == todayCa.get(Calendar.YEAR)) 
	    {
	    	int diffDay = thisCa.get(Calendar.DAY_OF_YEAR)-todayCa.get(Calendar.DAY_OF_YEAR);
	    	//同年时再判断是否同一天
	    	if (diffDay == 0)
	    		isYesterday = true;
	    }
		return isYesterday;
	  }
	
	/**
	 * Does the same calendar-day test between two yyyyMMdd strings, thisDay and oldTime, without
	 * reading the clock.
	 */
	public static boolean IsYesterday(String thisDay,String oldTime) throws ParseException {
		boolean isYesterday = false;
		
	    Calendar todayCa = Calendar.getInstance();
	    todayCa.setTime(getDateFormat().parse(oldTime));
	    
	    Calendar thisCa = Calendar.getInstance();
	    thisCa.setTime(getDateFormat().parse(thisDay)); 

	    // 先判断是否同年
	    if (thisCa.get(Calendar.YEAR) == todayCa.get(Calendar.YEAR)) 
	    {
	    	int diffDay = thisCa.get(Calendar.DAY_OF_YEAR)-todayCa.get(Calendar.DAY_OF_YEAR);
	    	//同年时再判断是否同一天
	    	if (diffDay == 0)
	    		isYesterday = true;
	    }
		return isYesterday;
	  }

	/**
	 * Reads thisDay with the given pattern and returns true only when it is the current calendar
	 * day.
	 */
	public static boolean IsYesterday(String thisDay,String oldTime,String format) throws ParseException {
		boolean isYesterday = false;

		Calendar todayCa = Calendar.getInstance();
		todayCa.setTime(new Date(System.currentTimeMillis()));

		Calendar thisCa = Calendar.getInstance();
		thisCa.setTime(getDateFormat(format).parse(thisDay));

		// 先判断是否同年
		if (thisCa.get(Calendar.YEAR) == todayCa.get(Calendar.YEAR))
		{
			int diffDay = thisCa.get(Calendar.DAY_OF_YEAR)-todayCa.get(Calendar.DAY_OF_YEAR);
			//同年时再判断是否同一天
			if (diffDay == 0)
				isYesterday = true;
		}
		return isYesterday;
	}


	/** 
	 * 获取当前线程的日期格式
	 *  
	 * @return yyyyMMdd 
	 *  
	 */
	@SuppressWarnings("static-access")
	public  static SimpleDateFormat getDateFormat() 
	{
		// The cached formatter is replaced whenever its pattern is not yyyyMMdd. Calls that
		// alternate with getDateFormat(format) on one thread therefore build a new formatter at
		// each switch, and each call replaces the instance the other returned.
		if (null == DateLocal.get() || !"yyyyMMdd".equals(DateLocal.get().toPattern()))
		{
			DateLocal.set(new SimpleDateFormat("yyyyMMdd", Locale.CHINA));
		}
		return DateLocal.get();
	}

	public  static SimpleDateFormat getDateFormat(String format)
	{
		// Shares the per-thread slot with getDateFormat(), so a formatter held by a caller may
		// stop being the cached one after a call with another pattern.
		if (null == DateLocal.get() || !DateLocal.get().toPattern().equals(format))
		{
			DateLocal.set(new SimpleDateFormat(format, Locale.CHINA));
		}
		return DateLocal.get();
	}

	/** 
	 * 日期形式 
	 */  
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<>();
    /* 
     * 时间戳转换成时间
     */  
    @SuppressWarnings("static-access")
	public static String longToString(long currentTime, String formatType)  
            throws ParseException {  
        // Gives the same text as formatting currentTime directly with formatType, reached by way
        // of longToDate and dateToString.
        Date date = longToDate(currentTime, formatType); // long类型转成Date类型  
        String strTime = dateToString(date, formatType); // date类型转成String  
        return strTime;  
    }  
  
    @SuppressWarnings("static-access")
	public static Date longToDate(long currentTime, String formatType)  
            throws ParseException {  
        // The format-then-parse round trip drops every field the pattern lacks. With "yyyy-MM-dd",
        // for example, the result is local midnight of that day.
        Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
        String sDateTime = dateToString(dateOld, formatType); // 把date类型的时间转换为string
        Date date = stringToDate(sDateTime, formatType); // 把String类型转换为Date类型
        return date;  
    }  
  
    @SuppressWarnings("static-access")
	public static Date stringToDate(String strTime, String formatType)  
            throws ParseException {
    	SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        // ParseException is not caught here; it reaches the caller.
        date = formatter.parse(strTime);
        return date;  
    }  
  
    @SuppressWarnings("static-access")
	public static String dateToString(Date data, String formatType)  
    {
    	SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.format(data);
    }
    
    @SuppressWarnings("static-access")
	public static long dateDiff(String startTime, String endTime, String format) {
    	//按照传入的格式生成一个simpledateformate对象
        SimpleDateFormat sd = new SimpleDateFormat(format);
        long day = 0;
        long hour = 0;
        long min = 0;
        long sec = 0;
        //获得两个时间的毫秒时间差异
		long diff = 0;
        try {
            diff = sd.parse(endTime).getTime() -  sd.parse(startTime).getTime();
            // Integer division truncates toward zero: a gap of -5 hours gives day 0 and a gap of
            // 30 hours gives day 1.
            day = diff / nd;//计算差多少天
            hour = diff % nd / nh;//计算差多少小时
            min = diff % nd % nh / nm;//计算差多少分钟
            sec = diff % nd % nh % nm / ns;//计算差多少秒
        } catch (ParseException e) {
			e.printStackTrace();
            // Unparsable input gives 0, the same value as an end time a full day or more before
            // the start.
            return 0;
        }
        // Day counts of 1 or more are returned as they are. Any gap under one day, in either
        // direction, gives day 0 and returns 1. E.g. 10:00 to 15:00 on one day gives 1, three days
        // later gives 3, and two days earlier gives 0.
        return (day >= 1) ? day : ((day==0)? 1 : 0);
    }
    
	/** 
	 * 一天的毫秒数 1000*60*60*24 
	 */  
	private final static long nd = 1000 * 24 * 60 * 60;
	/** 
	 * 一小时的毫秒数 1000*60*60 
	 */  
	private final static long nh = 1000 * 60 * 60;
	/** 
	 * 一分钟的毫秒数 1000*60 
	 */  
	private final static long nm = 1000 * 60;
    
	/** 
	 * 一秒钟的毫秒数 
	 */ 
	private final static long ns = 1000; 
	
	
    /**
     * 日期从yyyymmdd转yyyy-mm-dd
     * @param oldTime
     * @return
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatDate(String oldTime) {
    	// For example, "20200508" becomes "2020-05-08"; unparsable input leaves the empty string.
    	SimpleDateFormat oldSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat newSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String nowTime = "";
		try {
			nowTime = newSimpleDateFormat.format(oldSimpleDateFormat.parse(oldTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return nowTime;
    }
    
	/**
	  *  pattern  yyyy-MM-dd
	  */
	@SuppressLint("SimpleDateFormat")
	public static int getWeek(String pTime, String pattern) {
		int weekInt = 0;
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(format.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
			// An unparsable pTime gives -1.
			return -1;
		}
		// Maps Calendar.DAY_OF_WEEK to 0 for Sunday through 6 for Saturday. "2020-05-08" with
		// yyyy-MM-dd is a Friday, so it gives 5.
		if(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
			weekInt = 0;
			String week = "";
			week += "周天";
		}else if(c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY){
			weekInt = 1;
			String week = "";
			week += "周一";
		}else if(c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY){
			weekInt = 2;
			String week = "";
			week += "周二";
		}else if(c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY){
			weekInt = 3;
			String week = "";
			week += "周三";
		}else if(c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY){
			weekInt = 4;
			String week = "";
			week += "周四";
		}else if(c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY){
			weekInt = 5;
			String week = "";
			week += "周五";
		}else if(c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY){
			weekInt = 6;
			String week = "";
			week += "周六";
		}else {
			weekInt = -1;
		}
		return weekInt;
	}

	/**
	 * 比较两个时间大小
	 * @param pTime1
	 * @param pTime2
	 * return 1  pTime1 > pTime2
	 * return 2  pTime1 = pTime2
	 * return 3  pTime1 < pTime2
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static int getTimeCompareSize(String pTime1, String pTime2, String pattern) {
		// The flag stays 0 when either string fails to parse, a value outside the 1 to 3 listed
		// above.
		int flag = 0;
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			Date date1 = format.parse(pTime1);
			Date date2 = format.parse(pTime2);
			if (date2.getTime() < date1.getTime()) {
			 flag = 1;
			} else if (date2.getTime() == date1.getTime()) {
			   flag = 2;
			} else if (date2.getTime() > date1.getTime()) {
			 flag = 3;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return flag;
		}

	/**
	 * 判断23点
	 * 00：00 返回false
	 * 04:59 返回false
	 * 05:00 返回false
	 * @param strTime
	 * HH:mm
	 * @return
	 */
	public static boolean checkTimeIs23(String strTime) {
		// Only input with exactly one colon and "23" before it counts. "23:15" gives true, while
		// "23", "23:15:00" and "9:00" give false.
		String[] hour = strTime.split(":");
		if(hour.length == 2){
			if (hour[0].equals("23")) {
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String time,String sourceFormat,String finalFormat){
		// Works like formatTime(time, toFormat), except that the caller picks the source pattern.
		SimpleDateFormat oldSimpleDateFormat=new SimpleDateFormat(sourceFormat);
		Date nowDate = null;
		try{
			time = time.replace("\\.0","");
			nowDate = oldSimpleDateFormat.parse(time);
		}catch (ParseException e){
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat newSimpleDateFormat=new SimpleDateFormat(finalFormat);
		return newSimpleDateFormat.format(nowDate);
	}

	//前面补充0
	public static String hourAddZero(String hour){
		// Pads only a one-character string: "7" becomes "07", while "" and "12" come back
		// unchanged.
		if (hour.length() == 1){
			return  "0"+ hour;
		}
		return hour;
	}

	@SuppressWarnings("WeakerAccess")
	public static boolean isSameDate(String time1,String time2){
		SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMddd HHmmss", Locale.CHINA);
		Calendar cal1 = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		try {
			cal1.setTime(sdf.parse(time1));
			cal2.setTime(sdf.parse(time1));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static void main(String[] args){
		isSameDate("2020-05-08","20200508");
	}
	/**
	 * All covnDate variants parse yyyy-MM-dd'T'HH:mm:ss, ignore any text after the seconds, and
	 * differ only in their output pattern. Unparsable input gives an empty string.
	 */
	public static String covnDate(String dates){
	 	DateFormat df = null;
	 	Date date1 = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date date = format.parse(dates);
			date1 = date;
			// For example, "2020-05-08T14:03:09.000Z" gives "2020-05-08 14:03:09".
			df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	 	return df.format(date1);
	 }

	public static String covnDate3(String dates){
	 	DateFormat df = null;
	 	Date date1 = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date date = format.parse(dates);
			date1 = date;
			// The same input gives "05-08".
			df = new SimpleDateFormat("MM-dd");
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	 	return df.format(date1);
	 }

	public static String covnDate2(String dates){
	 	DateFormat df = null;
	 	Date date1 = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date date = format.parse(dates);
			date1 = date;
			// The same input gives "2020-05-08".
			df = new SimpleDateFormat("yyyy-MM-dd");
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	 	return df.format(date1);
	 }
	public static String covnDate4(String dates){
	 	DateFormat df = null;
	 	Date date1 = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date date = format.parse(dates);
			date1 = date;
			// The same input gives "2020.05.08".
			df = new SimpleDateFormat("yyyy.MM.dd");
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	 	return df.format(date1);
	 }
	public static String covnDate5(String dates){
	 	DateFormat df = null;
	 	Date date1 = null;
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date date = format.parse(dates);
			date1 = date;
			// The same input gives "14:03:09".
			df = new SimpleDateFormat("HH:mm:ss");
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	 	return df.format(date1);
	}

}

/*
 * Converts between text times, Date, Calendar and epoch milliseconds with SimpleDateFormat, and
 * compares or classifies the parsed instants. Most methods build a fresh formatter on each call.
 * The same-day checks instead share one formatter per thread through DateLocal, and getDateFormat
 * replaces it whenever the requested pattern differs from the cached one. Many methods print a
 * ParseException and carry on, so what a caller gets for unparseable input differs from method to
 * method: 0, -1, an empty string, the input itself, or an exception further on.
 */
package cn.taldevan.rma.view.autoWidget.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainTimeUtils {

	/**
	 * Holds at most one formatter per thread, keyed only by its pattern; asking for a different
	 * pattern overwrites it.
	 */
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();

	/**
	 * Truncates to whole seconds by integer division, e.g. 1500000000123 ms gives 1500000000.
	 */
	public static int getZoneUTCSeconds(Calendar c) {
		if (c == null)
			return 0;
		return (int) (c.getTimeInMillis() / 1000);
	}

	/*
	 * 按格式格式化后再解析，返回解析后的毫秒值
	 */
	public static long getHMS(long msec) {
		// Round-trips msec through text and back, so only the fields the pattern prints survive
		// into the returned milliseconds; fields it omits come back at their parse defaults.
		Date date = new Date(msec);

		String DateStr = "";
		try {
			DateStr = new SimpleDateFormat("").format(date);
		} catch (Exception e) {
			e.printStackTrace();
			DateStr = "";
		}

		SimpleDateFormat MyFormat = new SimpleDateFormat(
				"");

		// A parse failure returns 0 rather than a time.
		try {
			Date dd = null;
			dd = MyFormat.parse(DateStr);
			return dd.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 获取当前时间
	 * 
	 * @return 格式化后的日期字符串
	 */
	public static String getNowTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		return sdf.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * 获取当前时间
	 * 
	 * @return 格式化后的日期字符串
	 */
	public static String getNowTime(String formatStr) {
		// formatStr goes straight to SimpleDateFormat, so an invalid pattern throws
		// IllegalArgumentException to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat(
				formatStr);
		
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 格式化时间
	 * 
	 * @param time
	 *            输入时间
	 * @param format
	 *            时间格式
	 * @return 格式化后的时间
	 */
	public static String formatTime(String time, String format) {
		SimpleDateFormat inFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date tempDate = null;
		try {
			// parse reads from the start of the text and ignores anything after a match, so a
			// value with a trailing fractional part such as .0 after the seconds still parses.
			tempDate = inFormat.parse(time.replace("\\.0", ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, tempDate is still null when it reaches format.
		SimpleDateFormat outFormat = new SimpleDateFormat(format);
		return outFormat.format(tempDate);
	}

	/**
	 * 判断时间1是否晚于时间2
	 * 
	 * @return true：str1晚于str2，false：不晚于
	 */
	public static boolean isDateOneBigger(String str1, String str2) {
		boolean isBigger = false;
		SimpleDateFormat sdf = new SimpleDateFormat(
				"");
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Equal instants fall to the last branch, so a tie returns false just as an earlier str1
		// does.
		if (dt1.getTime() > dt2.getTime()) {
			isBigger = true;
		} else if (dt1.getTime() < dt2.getTime()) {
			isBigger = false;
		} else {
			isBigger = false;
		}
		return isBigger;
	}

	/**
	 * 按指定格式判断时间1是否晚于时间2
	 * 
	 * @return true：str1晚于str2，false：不晚于
	 */
	public static boolean isDateOneBigger(String str1, String str2, String pattern) {
		boolean isBigger = false;
		// Same comparison as the two-argument form but with a caller-given pattern; ties and an
		// earlier str1 both give false.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date dt1 = null;
		Date dt2 = null;
		try {
			dt1 = sdf.parse(str1);
			dt2 = sdf.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (dt1.getTime() > dt2.getTime()) {
			isBigger = true;
		} else if (dt1.getTime() < dt2.getTime()) {
			isBigger = false;
		} else {
			isBigger = false;
		}
		return isBigger;
	}
	
	/**
	 * 比较两个时间的大小
	 * @param str1
	 * @param str2
	 * @param format 时间格式
	 * @return 1,大 ；2小；0相等
	 */
	public static int checkTimeBigAndSmall(String str1, String str2,
			String format) {
		// 设置返回值
		int ret = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date1 = null;
		Date date2 = null;
		try {
			date1 = sdf.parse(str1);
			date2 = sdf.parse(str2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Example under pattern HH:mm: str1 10:00 and str2 09:00 give 1, swapped they give 2,
		// equal they give 0.
		if (date1.getTime() > date2.getTime()) {
			ret = 1;
		} else if (date1.getTime() < date2.getTime()) {
			ret = 2;
		} else {
			ret = 0;
		}
		return ret;
	}

	/**
	 * 将字符串格式时间转成时间戳
	 * 
	 * @param dateStr
	 *            时间格式字符串
	 * @return String
	 * @throws ParseException
	 */
	public static String dateToStamp(String dateStr) throws ParseException {
		// Unlike the two-argument form, a parse failure reaches the caller as ParseException; the
		// result is epoch milliseconds as decimal text, read in the default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = simpleDateFormat.parse(dateStr);
		long ts = date.getTime();
		return String.valueOf(ts);
	}
	
	/**
	 * 按格式化将字符串转换成时间戳
	 * @param str
	 * @param format
	 * @return
	 */
	public static long dateToStamp(String str,String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date tempDate = null;
		try {
			tempDate = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A swallowed parse failure leaves tempDate null, so this call throws NullPointerException
		// rather than returning a number.
		return tempDate.getTime();
	}
	
	/**
	 * 判断目标时间与当前时间是否为同一天
	 * @param date_str 目标时间
	 * @return true 同一天 false 不是同一天
	 * @throws ParseException
	 */
	public static boolean IsYesterday(String date_str) throws ParseException{
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(System.currentTimeMillis()));
		Calendar cal = Calendar.getInstance();
		// Parses with this thread's cached default-pattern formatter, which may first be rebuilt
		// if another pattern was cached.
		cal.setTime(getDateFormat().parse(date_str)); 
		// Same day means equal YEAR and equal DAY_OF_YEAR; checking the year first stops the same
		// calendar day in different years from matching.
		if(cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR)){
			return cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0 ? true : false; 
		}
		return false;
	} 
	
	
	/**
	 * 判断两个时间是否为同一天
	 * @param date_str1 时间1
	 * @param date_str2 时间2
	 * @return true 同一天 false 不是同一天
	 * @throws ParseException
	 */
	public static boolean IsYesterday(String date_str1,String date_str2) throws ParseException{
		Calendar pre = Calendar.getInstance();
		// date_str2 takes the place of the current time; both strings go through the same
		// per-thread formatter.
		pre.setTime(getDateFormat().parse(date_str2));
		Calendar cal = Calendar.getInstance();
		cal.setTime(getDateFormat().parse(date_str1)); 
		if(cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR)){
			return cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0 ? true : false; 
		}
		return false;
	} 
	
	/**
	 * 按指定格式解析时间1，判断其与当前时间是否为同一天
	 * @param date_str1  时间1
	 * @param date_str2  时间2（未使用）
	 * @param pattern 时间格式
	 * @return true 同一天 false 不是同一天
	 * @throws ParseException
	 */
	public static boolean IsYesterday(String date_str1,String date_str2,String pattern) throws ParseException{
		Calendar pre = Calendar.getInstance();
		pre.setTime(new Date(System.currentTimeMillis()));
		Calendar cal = Calendar.getInstance();
		// date_str2 is never read; only date_str1 is parsed with pattern and compared against
		// today.
		cal.setTime(getDateFormat(pattern).parse(date_str1)); 
		if(cal.get(Calendar.YEAR) == pre.get(Calendar.YEAR)){
			return cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR) == 0 ? true : false; 
		}
		return false;
	} 
	
	public static SimpleDateFormat getDateFormat() {
		// Rebuilds when nothing is cached or the cached pattern differs, so calls alternating with
		// getDateFormat(String) on one thread rebuild the formatter each time.
		if (DateLocal.get() == null || !"".equals(DateLocal.get().toPattern())) {
			DateLocal.set(new SimpleDateFormat("", Locale.CHINA));
				
		}
		return DateLocal.get();
	}
	
	// 每个线程缓存一个格式，格式不同时重新创建
	public static SimpleDateFormat getDateFormat(String pattern) {
		if (DateLocal.get() == null || !pattern.equals(DateLocal.get().toPattern())) {
			// Locale.CHINA fixes locale-dependent text such as month and weekday names; the time
			// zone is still the default.
			DateLocal.set(new SimpleDateFormat(pattern,Locale.CHINA));
				
		}
		return DateLocal.get();
	}
	
	/**
	 * 将long时间参数转换为按照指定格式的string类型返回
	 * 
	 * @param l
	 *            代表long类型的时间参数
	 * @param format
	 *            目标格式
	 * @return 指定格式的string类型时间参数
	 * @throws ParseException 
	 */
	public static String longToString(long l, String format) throws ParseException {
		// Goes through longToDate first, so the text comes from an instant already cut to the
		// precision of format.
		return dateToString(longToDate(l,format),format);
	}
	
	/**
	 * 将long时间参数转换为指定格式的Date类型并返回
	 * 
	 * @param l
	 *            代表long类型的时间参数
	 * @param f
	 *            指定时间格式的字符串
	 * @return 代表下指定时间的Date对象
	 * @throws ParseException 
	 */
	public static Date longToDate(long l, String f) throws ParseException {
		// Formatting then reparsing drops every field f does not print, e.g. with yyyy-MM-dd the
		// result is local midnight of that day.
		return stringToDate(dateToString(new Date(l),f), f);
	}

	/**
	 * 将字符串时间参数转换为按照指定格式的Date类型并返回
	 * 
	 * @param d
	 *            代表字符串类型的时间参数
	 * @param f
	 *            指定时间格式的字符串
	 * @return 代表指定时间的Date对象
	 * @throws ParseException
	 */
	public static Date stringToDate(String d, String f) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		return sdf.parse(d);
	}

	/**
	 * 将Date类型时间参数转换为指定格式的String类型
	 * 
	 * @param d
	 *            代表Date类型的时间参数
	 * @param f
	 *            指定的时间格式
	 * @return 代表指定的String类型的时间参数
	 */
	public static String dateToString(Date d, String f) {
		SimpleDateFormat sdf = new SimpleDateFormat(f);
		return sdf.format(d);
	}
	
	public static long dateDiff(String startTime, String endTime, String format) {    
        // 按照传入的格式生成一个simpledateformate对象    
        SimpleDateFormat sd = new SimpleDateFormat(format);    
        long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数    
        long nh = 1000 * 60 * 60;// 一小时的毫秒数    
        long nm = 1000 * 60;// 一分钟的毫秒数    
        long ns = 1000;// 一秒钟的毫秒数      
        long diff;
        long day = 0;    
        try {    
            // 获得两个时间的毫秒时间差异
            diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();    
            day = diff / nd;// 计算差多少天
            long hour = diff % nd / nh;// 计算差多少小时
            long min = diff % nd % nh / nm;// 计算差多少分钟
            long sec = diff % nd % nh % nm / ns;// 计算差多少秒
            // Integer division truncates toward zero: 1 day 5 hours apart gives day 1 and returns
            // 1, 5 hours apart gives day 0 and also returns 1, end 5 hours before start still
            // gives day 0 and returns 1, and a full day or more before gives a negative day and
            // returns 0.
            if(day >= 1){
            	return day;
            }else if(day == 0){
            	return 1;
            }else{
            	return 0;
            }
        } catch (ParseException e) {    
            e.printStackTrace();
        }
        
        // Reached only after a parse failure.
        return 0; 
    } 
	
	
	public static String formatDate(String date){
		SimpleDateFormat   inFormat = new SimpleDateFormat("");
		SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");
		String ret = "";
		try {
			// Only year, month and day are kept; a parse failure returns an empty string.
			ret = outFormat.format(inFormat.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			ret = "";
		}
		return ret;
	}

	public static int getWeek(String dateString,String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(dateString));
		} catch (ParseException e) {
			e.printStackTrace();
			return -1;
		}
		// Maps Calendar SUNDAY through SATURDAY (1 to 7) onto 0 to 6, so Sunday is 0; -1 means the
		// text did not parse.
		if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			String week = "";
			week = "";
			return 0;
		} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			String week = "";
			week = "";
			return 1;
		} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			String week = "";
			week = "";
			return 2;
		} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			String week = "";
			week = "";
			return 3;
		} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			String week = "";
			week = "";
			return 4;
		} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			String week = "";
			week = "";
			return 5;
		} else if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			String week = "";
			week = "";
			return 6;
		} 
		return -1;
	}
	
	/**
	 * 比较两个时间的大小
	 * @param str1 第一个时间
	 * @param str2 第二个时间
	 * @param type 格式化类型
	 *  @return <br/>
	 * 1表示：str2小于str1 <br/>
	 * 2表示：str2等于str1 <br/>
	 * 3表示：str2大于str1 <br/>
	 * 
	 */
	public static int getTimeCompareSize(String str1, String str2,String type) {
		// ret stays 0 only when parsing fails, which keeps failure apart from the 1, 2 and 3
		// results.
		int ret = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		Date date1;
		try {
			date1 = sdf.parse(str1);
			Date date2 = sdf.parse(str2);
			if (date2.getTime() < date1.getTime()) {
				ret = 1;
			} else if (date2.getTime() == date1.getTime()) {
				ret = 2;
			} else if (date2.getTime() > date1.getTime()) {
				ret = 3;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 检测返回的时间是不是23点
	 * @return
	 */
	public static boolean checkTimeIs23(String time){
		// Only text with exactly one colon can match: 23:00 gives true, but 23:00:00 splits into
		// three parts and gives false.
		String [] timeStrings  = time.split(":");
		if(timeStrings.length == 2){
			return timeStrings[0].equals("23");
		}
		return false;
	}
	
	/**
	 * 格式化时间
	 * @return
	 */
	public static String formatTime(String time,String iformat,String oformat){
		SimpleDateFormat   inFormat = new SimpleDateFormat(iformat);
		Date tempDate = null;
		try {
			// Same prefix parsing as the two-argument formatTime, but with caller-given input and
			// output patterns.
			tempDate = inFormat.parse(time.replace("\\.0", ""));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat   outFormat = new SimpleDateFormat(oformat);
		return  outFormat.format(tempDate);
	}
	
	/**
	 * 小时之前补0
	 * @param time
	 * @return
	 */
	public static String hourAddZero(String time){
		// Pads only single-character input: 7 becomes 07, while 12 is returned unchanged.
		if(time.length() == 1){
			return "0"+time;
		}else{
			return time;
		}
	}
	
	
	/**
	 * 解析两个时间，当前总是返回false
	 * @param str1  时间
	 * @param str2  时间
	 * @return false
	 */
	public static boolean isSameDate(String str1, String str2) {
		SimpleDateFormat sdf = new SimpleDateFormat("", Locale.CHINA );
		Calendar cd1 = Calendar.getInstance();
		Calendar cd2 = Calendar.getInstance();;
		try {
			cd1.setTime(sdf.parse(str1));
			cd2.setTime(sdf.parse(str1));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void main(String[] args) {
		isSameDate("","");
	}
	
	public static String covnDate(String strDate){
		Date newDate = null;
		DateFormat formatter = null;
		try {
			// Reads a local time with a literal T between date and time; parse ignores anything
			// after the seconds, such as fractions or an offset, and a failure returns an empty
			// string.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date datetest = sdf.parse(strDate);
			
			newDate = datetest;
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// The same instant is reprinted with a space in place of the T.
		return formatter.format(newDate);
	}
	
	public static String covnDate3(String strDate){
		Date newDate = null;
		DateFormat formatter = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date datetest = sdf.parse(strDate);
			
			newDate = datetest;
			// Same parse as covnDate; only the output pattern differs.
			formatter = new SimpleDateFormat("");	
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		return formatter.format(newDate);
	}
	
	
	public static String covnDate2(String strDate){
		Date newDate = null;
		DateFormat formatter = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date datetest = sdf.parse(strDate);
			
			newDate = datetest;
			// Keeps only the date part of the T-separated input.
			formatter = new SimpleDateFormat("yyyy-MM-dd");	
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		return formatter.format(newDate);
	}
	
	public static String covnDate4(String strDate){
		Date newDate = null;
		DateFormat formatter = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			Date datetest = sdf.parse(strDate);
			
			newDate = datetest;
			// Same parse as covnDate, printed with dots between year, month and day.
			formatter = new SimpleDateFormat("yyyy.MM.dd");	
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		return formatter.format(newDate);
	}

}

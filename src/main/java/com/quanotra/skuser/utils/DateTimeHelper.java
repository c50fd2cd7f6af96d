/*
 * Parses, formats and shifts dates passed as strings, Date, Calendar or Timestamp values, and maps
 * months onto the M, Q, HY and Y reporting cycles. Most string-input methods take yyyy-MM-dd or
 * yyyy-MM-dd HH:mm:ss. They fall back to the current date-time when ValidateHelper reports the
 * input empty, parse it into a Calendar in the default time zone, apply Calendar.add and format
 * the result back through formatDate. The cycle helpers work on yyyy-MM strings and call addMonth
 * to step to a cycle's first or last month. Parse helpers such as formatString and strToDate
 * return null on failure instead of throwing. Formatters and calendars are created per call, so
 * the only shared state is the static pattern strings.
 */
package com.quanotra.skuser.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeHelper {
	
	/**
	 * These patterns are public and non-final, so reassigning one changes every method that reads
	 * it.
	 */
	public static String DATE_PATTERN = "yyyy-MM-dd";
	
	public static String DATE_PATTERN2 = "yyyyMMdd";
	
	public static String TIME_PATTERN = "HH:mm:ss";
	
	public static String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	
	public static String DATETIME_PATTERN_MILLS = "yyyy-MM-dd HH:mm:ss.SSS";
	
	/**
	 * String.matches must match the whole string, so only a bare date such as 2024-05-17 selects
	 * DATE_PATTERN; any other shape goes to DATETIME_PATTERN.
	 */
	public static String DATE_PATTERN_REG = "[0-9]{4}-[0-9]{2}-[0-9]{2}";
	
	public static String	DATETIME_PATTERN_REG = "[0-9]{4}-[0-9]{2}-[0-9]{2} [0-9]{2}:[0-9]{2}:[0-9]{2}";
	
	/**
	 * Appended after a formatted date to give the first or last second of that day.
	 */
	public static String	BEGINTIME = "00:00:00";
	
	public static String	ENDTIME = "23:59:59";
	
	public DateTimeHelper() {
	
	}
	
	/**
	 *    计算下一期间的时间
	 * @param datetime  YYYY、YYYY-MM、YYYY-MM-DD 或 YYYY-MM-DD HH:mm:ss
	 * @param period 		Y:年 D:日 其他:月
	 * @param nextnum   
	 * @param returntype  asbegintime: 当天起始时间  asendtime: 当天结束时间  其他: 原时间
	 * @return  返回下次时间 YYYY-MM-DD HH:mm:ss
	 */
	public static String nextPeriod(String datetime, String period, int nextnum, String returntype) {
	    if(ValidateHelper.isEmpty(datetime)){
	    	datetime = getNowDateTime();
        }
	    // Pads a year or year-month to a full date: 2024 becomes 2024-01-01 and 2024-05 becomes
	    // 2024-05-01. A year input reaches length 10 first, so the length-7 check below does not
	    // fire for it.
	    if(datetime.length() == 4){
	    	datetime += "-01-01";
	    }
	    if(datetime.length() == 7){
	    	datetime += "-01";
	    }
		Date begintime = null;
		// A value such as 2024-05-17 08:30:00 fails the regex and is parsed with the date-time
		// pattern; formatString yields null when the text fits neither pattern.
		if (datetime.matches(DATE_PATTERN_REG)) {
			begintime = formatString(datetime, DATE_PATTERN);
		} else {
			begintime = formatString(datetime, DATETIME_PATTERN);
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(begintime);
		// A null or unknown period falls through to months. Calendar.add clamps the day, so
		// 2024-01-31 plus one month is 2024-02-29.
		if ("Y".equals(period )) {
			calendar.add(Calendar.YEAR, nextnum);
		}else if ("D".equals(period )){
			calendar.add(Calendar.DAY_OF_YEAR, nextnum);
		}else {
			calendar.add(Calendar.MONTH, nextnum);
		}
		Date nextBegintime = calendar.getTime();
		String returntime =  "";
		// Example: 2024-01-31, M, 1, asendtime gives 2024-02-29 23:59:59. With any other
		// returntype the input's time of day is kept.
		if ("asbegintime".equals(returntype)) {
			returntime = formatDate(nextBegintime, DATE_PATTERN)+" "+ BEGINTIME;
		}else if ("asendtime".equals(returntype)) {
			returntime = formatDate(nextBegintime, DATE_PATTERN)+" "+ ENDTIME;
		}else {
			returntime = formatDate(nextBegintime, DATETIME_PATTERN);
		}
		return  returntime;
	}
	/**
	 *    只可进行日期相关操作
	 * @param date  YYYY-MM-DD
	 * @param period 		Y:年 D:日 其他:月
	 * @param nextnum   
	 * @return  返回下次时间 YYYY-MM-DD
	 */
	public static String nextPeriod(String date, String period, int nextnum ) {
	    // Unlike the four-argument form, year and year-month strings are not padded here, and the
	    // value is always parsed as yyyy-MM-dd.
	    if(ValidateHelper.isEmpty(date)){
	    	date = getNowDate();
        }
		Date begintime = formatString(date, DATE_PATTERN);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(begintime);
		if ("Y".equals(period )) {
			calendar.add(Calendar.YEAR, nextnum);
		}else if ("D".equals(period )){
			calendar.add(Calendar.DAY_OF_YEAR, nextnum);
		}else {
			calendar.add(Calendar.MONTH, nextnum);
		}
		Date nextBegintime = calendar.getTime();
		String returntime =  "";
		returntime = formatDate(nextBegintime, DATE_PATTERN);
		return  returntime;
	}
	/**
	 * 格式化时间
	 * @param date Date
	 * @param patten String
	 * @return String
	 */
	public static String formatDate(Date date, String patten) {
		// A new SimpleDateFormat is built on each call, using the default locale and time zone.
		SimpleDateFormat df = new SimpleDateFormat(patten);
		return df.format(date);
	}

	/**
	 * 格式化字符串为时间
	 * @param value String
	 * @param patten String
	 * @return Date，解析失败时为 null
	 */
	public static Date formatString(String value, String patten) {
		// Parsing is lenient and may stop before the end of the text. For example, 2024-13-01
		// rolls over to 2025-01-01, and text after a valid prefix is ignored.
		SimpleDateFormat df = new SimpleDateFormat(patten);
		Date date = null;
		try {
			date = df.parse(value);
		} catch (ParseException ex) {
		}
		return date;
	}

	public static String getTimeByDate(Date date) {
		return formatDate(date, TIME_PATTERN);
	}

	public static String getNowTime() {
		return formatDate(new Date(), TIME_PATTERN);
	}

	public static String getNowDate() {
		return formatDate(new Date(), DATE_PATTERN);
	}
	/**
	 * Compact form without separators, such as 20240517.
	 */
	public static String getNowDateStr() {
		return formatDate(new Date(), DATE_PATTERN2);
	}

	public static String getNowMonth() {
		return formatDate(new Date(), "yyyy-MM");
	}
	
	/**
	 *      onetype: 为空或 1 时按周期起始时间算，其他返回加上间隔后的日期
	 *  		cycleType: Y 年  D 日  其他按月
	 * @param datetime 
	 * @param cycleType Y D M
	 * @param onetype  为空或 1 时按周期起始时间算
	 * @param addNum
	 * @return YYYY-MM-DD
	 */
	public static String getNextCycle(String datetime  ,String cycleType, String onetype,  int addNum) {
		if(ValidateHelper.isEmpty(datetime)){
			datetime = getNowDateTime();
        }
		//Y 格式  做特殊处理
		if(datetime.length() == 4){
			datetime += "-01-01";
        }
		if(datetime.length() == 7){
			datetime += "-01";
	    }
		// Always parsed with yyyy-MM-dd, so a full date-time such as the empty-input default keeps
		// only its date part.
		Date date = formatString(datetime, DATE_PATTERN);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		String returntime = "";
		// Shifts by addNum years. When onetype is 1 or empty, the result snaps to January 1:
		// 2024-05-17 plus 1 gives 2025-01-01, otherwise 2025-05-17.
		if ("Y".equals(cycleType)) {
			//以年为周期
			calendar.add(Calendar.YEAR, addNum);
			returntime = formatDate(calendar.getTime(), DATE_PATTERN);
			if("1".equals(onetype) || ValidateHelper.isEmpty(onetype) ){
				returntime = returntime.substring(0, 4)+"-01-01";
			}
		}else  if ("D".equals(cycleType)){
			// The day cycle ignores onetype and never snaps.
			calendar.add(Calendar.DAY_OF_YEAR, addNum);
			returntime = formatDate(calendar.getTime(), DATE_PATTERN);
		}else{  //Month相关操作
			// 2024-05-17 plus 1 is 2024-06-17, which snaps to 2024-06-01 when onetype is 1 or
			// empty. 2024-01-31 plus 1 first clamps to 2024-02-29.
			calendar.add(Calendar.MONTH, addNum);
			returntime = formatDate(calendar.getTime(), DATE_PATTERN);
			if("1".equals(onetype) || ValidateHelper.isEmpty(onetype) ){
				returntime = returntime.substring(0, 7)+"-01";
			}
		}
		
		return returntime;
	}
	
	
	/**
	 *    按当前月份计算的月数
	 *  		cycleType: Y M Q HY
	 * @param cycleType M Q HY
	 * @return
	 */
	public static int getEndMonthNumByType( String cycleType) {
			int length = 6;
			// The month comes from the current clock rather than from an argument, so the result
			// depends on when the method is called.
			int 	targetMonth = Integer.valueOf(getNowMonth().substring(5, 7));
		 	if (ValidateHelper.isEmpty(cycleType)) {
		 		cycleType = "M";
		 	} 
		 	if ("M".equals(cycleType)) {
				length = 1 + 3;
			} else if ("Q".equals(cycleType)) {
				// temp is the month's position within its quarter (1 to 3), so 3 - temp + 1 counts
				// the months left in the quarter including this one, plus 6. In May, 5 % 3 = 2,
				// which gives 2 + 6 = 8.
				int	temp =  targetMonth % 3;
				temp = temp == 0 ? 3 :temp ;
				length = (3 - temp +1) + 6;
			} else if ("HY".equals(cycleType)) {
				// Same idea with six-month halves. In May temp is 5, giving 2 + 6 = 8; in December
				// 12 % 6 = 0 becomes 6, giving 1 + 6 = 7.
				int	temp =  targetMonth % 6;
				temp = temp == 0 ? 6 :temp ;
				length = (6 - temp +1) + 6;
			} else if ("Y".equals(cycleType)) {
				// Counts the months left in the year including this one, adding 12 once past June:
				// May gives 8, and September gives 4 + 12 = 16.
				if(targetMonth <= 6){
					length = (12 - targetMonth +1);
				}else{
					length = (12 - targetMonth +1)+ 12;
				}
			} else{
				length = 1;
			}
			return length;
	}
	/**
	 *    每个周期包含的月数
	 *  		cycleType: Y M Q HY
	 * @param cycleType M Q HY
	 * @return
	 */
	public static int getCycleMonthNum( String cycleType) {
			// A non-empty but unrecognised type keeps this initial 3, while an empty type means M
			// and gives 1.
			int length = 3;
		 	if (ValidateHelper.isEmpty(cycleType)) {
		 		cycleType = "M";
		 	} 
		 	if ("M".equals(cycleType)) {
				length = 1;
			} else if ("Q".equals(cycleType)) {
				length = 3;
			} else if ("HY".equals(cycleType)) {
				length = 6;
			} else if ("Y".equals(cycleType)) {
					length = 12;
			}
			return length;
	}
	 
	
	
	/**
	 *    
	 *  		cycleType: Y M Q HY    datetime: yyyy-MM  当前期间时间
	 * @param datetime 当前期间时间  yyyy-MM
	 * @param cycleType Y M Q HY
	 * @return
	 */
	public static String getCycleMonthBegin(String datetime  ,String cycleType) {
			int addNum = 3;
			// datetime needs at least 7 characters, with the two-digit month at positions 5 and 6.
			int 	targetMonth = Integer.valueOf(datetime.substring(5, 7));
		 	if (ValidateHelper.isEmpty(cycleType)) {
		 		cycleType = "M";
		 	} 
		 	if ("M".equals(cycleType)) {
				// M, like any unrecognised type, returns datetime unchanged, including any
				// characters after yyyy-MM.
				addNum = 0; 
			} else if ("Q".equals(cycleType)) {
				// addNum is how far this month lies after the quarter's first month. May gives 5 %
				// 3 = 2, so addNum is 1 and 2024-05 becomes 2024-04; June gives 0, so addNum is 2
				// and the result is also 2024-04.
				addNum = (targetMonth % 3) == 0 ? 3-1 : (targetMonth % 3)-1 ;
				// addMonth parses with yyyy-MM-dd, so the first day is appended to the year-month.
				// Only the first seven characters are kept.
				datetime =  addMonth( datetime.substring(0,7)+"-01", -addNum).substring(0,7);
			} else if ("HY".equals(cycleType)) {
				// September gives 9 % 6 = 3, so addNum is 2 and 2024-09 becomes 2024-07.
				addNum = (targetMonth % 6) == 0 ? 6-1 : (targetMonth % 6)-1 ;
				datetime =  addMonth( datetime.substring(0,7)+"-01", -addNum).substring(0,7);
			} else if ("Y".equals(cycleType)) {
				
				// Keeps the yyyy- prefix and sets the month to 01.
				datetime =  datetime.substring(0,5)+"01";
				
			} 
			return datetime;
	}	
	
	/**
	 *    
	 *  		cycleType: Y M Q HY    datetime: yyyy-MM  当前期间时间
	 * @param datetime 当前期间时间  yyyy-MM
	 * @param cycleType  M Q HY
	 * @return
	 */
	public static String getCycleMonthEnd(String datetime  ,String cycleType) {
		int addNum = 3;
		int 	targetMonth = Integer.valueOf(datetime.substring(5, 7));
	 	if (ValidateHelper.isEmpty(cycleType)) {
	 		cycleType = "M";
	 	} 
	 	if (ValidateHelper.isEmpty(cycleType)) {
	 		cycleType = "M";
	 	} 
	 	if ("M".equals(cycleType)) {
			addNum = 0; 
		} else if ("Q".equals(cycleType)) {
			// addNum is the month's position in its quarter, so 3 - addNum months remain until the
			// quarter's last month. May moves forward 1 to 2024-06, and June stays at 2024-06.
			addNum = (targetMonth % 3) == 0 ? 3 : (targetMonth % 3) ;
			datetime =  addMonth( datetime.substring(0,7)+"-01", 3-addNum).substring(0,7);
		} else if ("HY".equals(cycleType)) {
			// February is position 2, so 2024-02 moves forward 4 months to 2024-06; December is
			// position 6 and does not move.
			addNum = (targetMonth % 6) == 0 ? 6 : (targetMonth % 6) ;
			datetime =  addMonth( datetime.substring(0,7)+"-01", 6-addNum).substring(0,7);
		} else if ("Y".equals(cycleType)) {
			// Keeps the yyyy- prefix and sets the month to 12.
			datetime =  datetime.substring(0,5)+"12";
		} 
		return datetime;
	}
	
	
	/**
	 *    
	 *  		cycleType: Y M Q HY    datetime: yyyy-MM  当前期间时间
	 * @param datetime 当前期间时间  yyyy-MM
	 * @param cycleType M Q HY
	 * @return
	 */
	public static String getCycleName(String datetime  ,String cycleType) {
		String year = datetime.substring(0, 4);
		int 	targetMonth = Integer.valueOf(datetime.substring(5, 7));
	 	if (ValidateHelper.isEmpty(cycleType)) {
	 		cycleType = "M";
	 	} 
	 	if ("M".equals(cycleType)) {
			// 按月时原样返回
		} else if ("Q".equals(cycleType)) {
			// (month - 1) / 3 + 1 maps months 1-3 to 1, 4-6 to 2 and so on, so May gives quarter
			// 2.
			int i = (targetMonth-1)/3 +1  ;
			datetime =   year+"年第"+i+"季度";
		} else if ("HY".equals(cycleType)) {
			if (targetMonth <= 6 ) {
				datetime =   year+"年上半年";
			} else {
				datetime =  year+"年下半年";
			}
		} else if ("Y".equals(cycleType)) {
			datetime =  datetime.substring(0,4)+"年度";
		} else {
			// Unrecognised types give an empty string, whereas M returns datetime unchanged.
			datetime =  "";
		}
		return datetime;
	}
	
	
	/**
	 * 返回当前时间
	 * @return String
	 */
	public static String getNowDateTime() {
		return formatDate(new Date(), DATETIME_PATTERN);
	}
	
	/**
	 * 返回当前时间 毫秒
	 * @return String
	 */
	public static String getNowDateMills() {
		return formatDate(new Date(), DATETIME_PATTERN_MILLS);
	}



	/**
	 * 获得本周星期一的日期
	 * 
	 * @return
	 */
	public static Date firstDayInTheWeek(Date date) {
		// Setting DAY_OF_WEEK moves within the week that the calendar resolves for this date,
		// which follows the default locale's first day of week. The time of day is kept.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return cal.getTime();
	}

	/**
	 * 获得本周星期日的日期
	 * 
	 * @return
	 */
	public static Date lastDayInTheWeek(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// 获取本周日的日期
		cal.set(Calendar.DAY_OF_WEEK, 1);
		// Value 1 is Calendar.SUNDAY. This step moves seven days past that Sunday and keeps the
		// time of day.
		cal.add(Calendar.DATE, 7);
		return cal.getTime();

	}

	/**
	 * 获得本月的最后一天
	 * 
	 * @param date
	 * @return
	 */
	public static Date lastDayInTheMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Going to day 1 before adding the month keeps the add from clamping. From 2024-01-31 the
		// steps give 2024-01-01, 2024-02-01 and then 2024-01-31. Adding the month to January 31
		// directly would land on 2024-02-29, and the minus one would give 2024-02-28.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	/**
	 * 获得本月的第一天
	 * 
	 * @param date
	 * @return
	 */
	public static Date firstDayInTheMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Only the day changes; the hour, minute and second keep the input's values.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	public static String getMonthEndTime(Date date) {
		String rst = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		try {
			// Same day-1, add-a-month, minus-a-day steps as lastDayInTheMonth, so 2024-02-10 gives
			// 2024-02-29 23:59:59.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.add(Calendar.MONTH, 1);
			cal.add(Calendar.DAY_OF_MONTH, -1);
			rst = format.format(cal.getTime()) + " 23:59:59";
		} catch (Exception e) {
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}

	public static String getQuarterEndTime(Date date) {
		String rst = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH is zero-based, so 1 is added to get 1 to 12. The set calls below use
		// zero-based months again: 2 is March, 5 June, 8 September and 11 December.
		int m = cal.get(Calendar.MONTH)+1;

		try {
			if (m >= 1 && m <= 3) {// 第一季度
				// Each branch sets both the month and a day that exists in that month, so the
				// input's own day does not matter. For example, 2024-05-31 gives 2024-06-30
				// 23:59:59.
				cal.set(Calendar.MONTH, 2);
				cal.set(Calendar.DAY_OF_MONTH, 31);
			} else if (m >= 4 && m <= 6) {// 第二季度
				cal.set(Calendar.MONTH, 5);
				cal.set(Calendar.DAY_OF_MONTH, 30);
			} else if (m >= 7 && m <= 9) {// 第三季度
				cal.set(Calendar.MONTH, 8);
				cal.set(Calendar.DAY_OF_MONTH, 30);
			} else if (m >= 10 && m <= 12) {// 第四季度
				cal.set(Calendar.MONTH, 11);
				cal.set(Calendar.DAY_OF_MONTH, 31);
			}
			rst = format.format(cal.getTime()) + " 23:59:59";
		} catch (Exception e) {
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}

	public static String getYearEndTime(Date date) {
		String rst = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		try {
			// December 31 of the input's year.
			cal.set(Calendar.MONTH, 11);
			cal.set(Calendar.DAY_OF_MONTH, 31);
			rst = format.format(cal.getTime()) + " 23:59:59";
		} catch (Exception e) {
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}

	public static String getHalfYearEndTime(Date date) {
		String rst = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int m = cal.get(Calendar.MONTH)+1;

		try {
			// The first half ends on June 30 and the second half on December 31.
			if (m >= 1 && m <= 6) {// 上半年
				cal.set(Calendar.MONTH, 5);
				cal.set(Calendar.DAY_OF_MONTH, 30);
			} else if (m >= 7 && m <= 12) {// 下半年
				cal.set(Calendar.MONTH, 11);
				cal.set(Calendar.DAY_OF_MONTH, 31);
			}
			rst = format.format(cal.getTime()) + " 23:59:59";
		} catch (Exception e) {
			e.printStackTrace();
			rst = null;
		}
		return rst;
	}

	/**
	 * @param from
	 *            开始时间
	 * @param to
	 *            结束时间
	 * @param step
	 *            增量 1 Y 2 M 3 D 4 H 5 Minute 6 S
	 * @return long
	 * @radme:两个时间相减，得相差的时间单位 （年月日时分秒）
	 */
	public static long timeBetween(String from, String to, String pattern, int step) {
		long lg = 0;
		try {
			// Both strings use the same pattern. A parse failure, a bad pattern or any other
			// exception makes the method return 0.
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			Date date1 = formatter.parse(from);
			Date date2 = formatter.parse(to);
			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();
			c1.setTime(date1);
			c2.setTime(date2);
			switch (step) {
			// Compares only the calendar-year fields, so 2023-12-31 to 2024-01-01 gives 1.
			case 1:
				lg = getByField(c1, c2, Calendar.YEAR);
				break;
			case 2:
				// Year difference times 12 plus the month-field difference, ignoring days. For
				// example, 2023-11 to 2024-02 gives 12 + (1 - 10) = 3.
				lg = getByField(c1, c2, Calendar.YEAR) * 12 + getByField(c1, c2, Calendar.MONTH);
				break;
			case 3:
				// Whole 24-hour spans plus 1, so both ends are counted: the same day gives 1, and
				// 2024-05-01 to 2024-05-03 gives 3. The divisor 86,400,000 fits in an int.
				lg = getTime(date1, date2) / (1000 * 3600 * 24) + 1;
				break;
			case 4:
				// The hour, minute and second steps truncate the millisecond difference toward
				// zero.
				lg = getTime(date1, date2) / (1000 * 3600);
				break;
			case 5:
				lg = getTime(date1, date2) / (1000 * 60);
				break;
			case 6:
				lg = getTime(date1, date2) / 1000;
				break;
			// Step 0 and any unlisted step leave lg at 0.
			case 0:

				break;

			default:
				break;
			}
		} catch (Exception e) {
			return 0;
		}
		return lg;
	}

	/**
	 * @param c
	 *            开始日历
	 * @param d
	 *            结束日历
	 * @param field
	 *            Calendar 字段
	 * @return long
	 * @radme:比较两个时间的时间差
	 */
	private static long getByField(Calendar c, Calendar d, int field) {
		// End value minus start value for one field; negative when d is earlier.
		return d.get(field) - c.get(field);

	}

	/**
	 * @param date1
	 * @param date2
	 * @return
	 * @radme:比较两个时间的时间差
	 */
	private static long getTime(Date date1, Date date2) {
		// Milliseconds from date1 to date2; negative when date2 is earlier.
		return date2.getTime() - date1.getTime();
	}

	/**
	 * @return String
	 */
	public static String getYear() {
		// Each of these getters builds a new calendar from the clock, so separate calls can read
		// different instants.
		return String.valueOf(getToday().get(Calendar.YEAR));
	}

	/**
	 * @return String
	 */
	public static String getMonth() {
		// MONTH is zero-based, hence + 1; lpadnum turns May into "05".
		return lpadnum(getToday().get(Calendar.MONTH) + 1, 2);
	}

	/**
	 * @return String
	 */
	public static String getDay() {
		return lpadnum(getToday().get(Calendar.DATE), 2);
	}

	/**
	 * @return String
	 */
	public static String getHour() {
		return lpadnum(getToday().get(Calendar.HOUR_OF_DAY), 2);
	}

	/**
	 * @return String
	 */
	public static String getMinute() {

		return lpadnum(getToday().get(Calendar.MINUTE), 2);

	}

	/**
	 * @return String
	 */
	public static String getSecond() {
		return lpadnum(getToday().get(Calendar.SECOND), 2);

	}

	/**
	 * @return Calendar
	 */
	public static Calendar getToday() {
		// A new calendar at the current time, in the default time zone and locale.
		return new GregorianCalendar();
	}

	/**
	 * @param begin
	 * @param endDate
	 * @return int
	 * @radme:获取相差时间
	 */
	public static int diffDayTime(Date begin, Date endDate) {
		if (endDate == null)
			return 0;

		// Round-tripping through yyyy-MM-dd drops the time of day, so 2024-05-01 23:00 to
		// 2024-05-03 01:00 counts as 2 days.
		String beginStr = dateToStr(begin);
		String endStr = dateToStr(endDate);
		begin = strToDate(beginStr);
		endDate = strToDate(endStr);

		GregorianCalendar d1 = new GregorianCalendar();
		d1.setTime(begin);
		GregorianCalendar d2 = new GregorianCalendar();
		d2.setTime(endDate);

		long diff = d2.getTimeInMillis() - d1.getTimeInMillis();
		// Integer division truncates, and a begin date later than the end date gives a negative
		// count.
		long days = diff / 1000 / 60 / 60 / 24;
		return (int) days;
	}

	/**
	 * 描述：日期转换为String
	 * 
	 * @param date
	 * @param rule
	 * @return
	 */
	public static String dateToStr(Date date, String rule) {
		if (date == null) {
			return "";
		}
		if (rule == null || "".equals(rule)) {
			rule = "yyyy-MM-dd";
		}
		SimpleDateFormat sdf = null;
		sdf = new SimpleDateFormat(rule);
		return sdf.format(date);
	}

	/**
	 * 描述：String转换为Date
	 * 
	 * @param str
	 * @return
	 */
	public static Date strToDate(String str) {
		// Null and empty input both return null; otherwise the string is parsed as yyyy-MM-dd.
		if (!"".equals(str) && str != null) {
			return strToDate(str, null);
		} else {
			return null;
		}
	}

	/**
	 * 描述：String转换为DateTime
	 * 
	 * @param str
	 * @param rule
	 * @return
	 */
	public static Date strToDate(String str, String rule) {
		SimpleDateFormat sdf = null;
		Date tDate = null;
		if (rule == null || "".equals(rule)) {
			rule = "yyyy-MM-dd";
		}
		sdf = new SimpleDateFormat(rule);
		try {
			// A parse failure leaves tDate null. Lenient parsing rolls out-of-range fields, so
			// 2024-02-30 becomes 2024-03-01.
			tDate = sdf.parse(str);
		} catch (ParseException e) {

		}
		return tDate;
	}

	/**
	 * 描述：补位
	 * 
	 * @param num
	 * @param ln
	 * @return
	 */
	public static String lpadnum(int num, int ln) {
		// Left-pads with zeros to ln characters, so (5, 2) gives "05". A number that already has
		// ln or more characters is returned as-is, so (123, 2) gives "123".
		int numLn = String.valueOf(num).length();
		StringBuffer snum = new StringBuffer("");
		if (numLn < ln) {
			for (int i = 0; i < (ln - numLn); i++) {
				snum.append("0");
			}
			snum.append(num);
			return snum.toString();
		} else {
			return String.valueOf(num);
		}
	}

	/**
	 * 描述：日期转换为String
	 * 
	 * @param date
	 *            日期yyyy-MM-dd
	 * @return
	 */
	public static String dateToStr(Date date) {
		return dateToStr(date, null);
	}

	/**
	 * 时间字符串转换成Timestamp
	 * 
	 * @param stringDate
	 * @return
	 */
	
	public static Timestamp stringToTimestamp(String stringDate) {

		if (ValidateHelper.isNotEmpty(stringDate)) {
			// Timestamp.valueOf requires the JDBC form yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
			// IllegalArgumentException otherwise, so a bare date such as 2024-05-01 is rejected.
			Timestamp fTime = Timestamp.valueOf(stringDate);
			return fTime;
		} else {
			return null;
		}
	}

	/**
	 * TIMESTAMP 转换为String "yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param time
	 * @return
	 */
	public static String timestampToString(Timestamp time) {
		if (time != null) {
			SimpleDateFormat formatter1 = new SimpleDateFormat(DATETIME_PATTERN);
			String timeString = formatter1.format(time);
			return timeString;
		} else {
			return null;
		}
	}

	/**
	 * TIMESTAMP 转换为String
	 * 
	 * @param time
	 * @param pattern
	 * @return
	 */
	public static String timestampToString(Timestamp time, String pattern) {
		if (time != null) {
			SimpleDateFormat formatter1 = new SimpleDateFormat(pattern);
			String timeString = formatter1.format(time);

			return timeString;
		} else {
			return null;
		}
	}

	/**
	 * 描述：指定日期加n天
	 * 
	 * @param n
	 * @return
	 */
	public static String addDay(Date date, int n) {
		// The result is yyyy-MM-dd, and a null date gives null.
		return add(date, n, "day");
	}

	/**
	 * 指定日期加上N天
	 * @param date
	 * @param n
	 * @return
	 */
	public static String addDay(String date, int n) {
		// The string is parsed as yyyy-MM-dd; an unparseable string becomes a null date and
		// therefore a null result.
		return addDay(strToDate(date), n);

	}

	/**
	 * 描述：指定日期加n天，按 layout 格式返回
	 * 
	 * @param n
	 * @return
	 */
	public static String addDay(Date date, int n, String layout) {

		// date must be non-null. A null or empty layout falls back to yyyy-MM-dd in dateToStr.
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(date);
		cal1.add(Calendar.DATE, n);
		return dateToStr(cal1.getTime(), layout);
	}

	/**
	 * 描述：指定日期加n个月
	 * 
	 * @param n
	 * @return
	 */
	public static String addMonth(Date date, int n) {
		return add(date, n, "month");
	}

	public static String addMonth(String date, int n) {
		// The cycle helpers call this with yyyy-MM-01 strings. Months clamp, so 2024-01-31 plus 1
		// gives 2024-02-29.
		return addMonth(strToDate(date), n);
	}

	/**
	 * 描述：指定日期加n年
	 * 
	 * @param n
	 * @return
	 */
	public static String addYear(String date, int n) {
		return add(strToDate(date), n, "year");
	}

	/**
	 * 描述：指定日期增加
	 * 
	 * @param date
	 *            为null 时 返回null
	 * @param n
	 * @param field
	 *            day month year hour，其他按分钟
	 * @return
	 */
	public static String add(Date date, int n, String field) {
		if (date == null) {
			return null;
		}
		// field must be non-null because equalsIgnoreCase is called on it. The day, month and year
		// cases return yyyy-MM-dd, while the hour and minute cases return yyyy-MM-dd HH:mm:ss.
		String patten = DATE_PATTERN;
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);
		if (field.equalsIgnoreCase("month")) {
			cal.add(Calendar.MONTH, n);
		} else if (field.equalsIgnoreCase("day")) {
			cal.add(Calendar.DATE, n);
		} else if (field.equalsIgnoreCase("year")) {
			cal.add(Calendar.YEAR, n);
		} else if (field.equalsIgnoreCase("hour")) {
			cal.add(Calendar.HOUR_OF_DAY, n);
			patten = DATETIME_PATTERN;
		} else {
			// Any other field string, such as "minute" or "sec", adds minutes.
			cal.add(Calendar.MINUTE, n);
			patten = DATETIME_PATTERN;
		}
		return formatDate(cal.getTime(), patten);
	}

	/**
	 * 描述：获取指定日期的年
	 * 
	 * @param date
	 * @return
	 */
	public static String getYear(String datetime) {
		if(ValidateHelper.isEmpty(datetime)){
			datetime = getNowDateTime();
        }
		Date begintime = null;
		// Chooses the pattern the same way as nextPeriod, but year and year-month strings are not
		// padded here.
		if (datetime.matches(DATE_PATTERN_REG)) {
			begintime = formatString(datetime, DATE_PATTERN);
		} else {
			begintime = formatString(datetime, DATETIME_PATTERN);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(begintime);
		return String.valueOf(cal.get(Calendar.YEAR));
	}

	/**
	 * 描述：获取指定日期的月
	 * 
	 * @param date
	 * @return
	 */
	public static String getMonth(String datetime) {
		if(ValidateHelper.isEmpty(datetime)){
			datetime = getNowDateTime();
        }
		Date begintime = null;
		if (datetime.matches(DATE_PATTERN_REG)) {
			begintime = formatString(datetime, DATE_PATTERN);
		} else {
			begintime = formatString(datetime, DATETIME_PATTERN);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(begintime);
		// Returns the month unpadded, such as "5", whereas getMonth() returns "05".
		return String.valueOf(cal.get(Calendar.MONTH) + 1);
	}

	/**
	 * 描述：年月格式化
	 * 
	 * @param date
	 * @param layout
	 * @return
	 */
	public static String getYM(String datetime, String layout) {
		if(ValidateHelper.isEmpty(datetime)){
			datetime = getNowDateTime();
        }
		if(ValidateHelper.isEmpty(layout)){
			layout = "-";
        }
		Date begintime = null;
		if (datetime.matches(DATE_PATTERN_REG)) {
			begintime = formatString(datetime, DATE_PATTERN);
		} else {
			begintime = formatString(datetime, DATETIME_PATTERN);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(begintime);
		// The month is not zero-padded: 2024-05-17 with "/" gives 2024/5.
		return cal.get(Calendar.YEAR) + layout + (cal.get(Calendar.MONTH) + 1);

	}

	/**
	 * 描述：年月日格式化
	 * 
	 * @param date
	 * @param layout
	 * @return
	 */
	public static String getYMD(String datetime, String layout) {
		if(ValidateHelper.isEmpty(datetime)){
			datetime = getNowDateTime();
        }
		if(ValidateHelper.isEmpty(layout)){
			layout = "-";
        }
		Date begintime = null;
		if (datetime.matches(DATE_PATTERN_REG)) {
			begintime = formatString(datetime, DATE_PATTERN);
		} else {
			begintime = formatString(datetime, DATETIME_PATTERN);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(begintime);
		// Nothing is padded: 2024-05-07 gives 2024-5-7.
		return cal.get(Calendar.YEAR) + layout + (cal.get(Calendar.MONTH) + 1) + layout + cal.get(Calendar.DAY_OF_MONTH);

	}

	
	
	/**
	 * Month-day counterpart of getYMD, with the same defaults for empty input and separator;
	 * 2024-05-07 gives 5-7.
	 */
	public static String getMD(String datetime, String layout) {
		if(ValidateHelper.isEmpty(datetime)){
			datetime = getNowDateTime();
        }
		if(ValidateHelper.isEmpty(layout)){
			layout = "-";
        }
		Date begintime = null;
		if (datetime.matches(DATE_PATTERN_REG)) {
			begintime = formatString(datetime, DATE_PATTERN);
		} else {
			begintime = formatString(datetime, DATETIME_PATTERN);
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(begintime);
		return   (cal.get(Calendar.MONTH) + 1) + layout + cal.get(Calendar.DAY_OF_MONTH);

	}
	 
	
	
	
	/**
	 * 传入字符串yyyy/MM格式,得到该月一共有多少天
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	public static String getDayOfMonth(String year, String month) {
		Calendar cal = Calendar.getInstance();
		int day = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM");
		try {
			// A year or month that does not parse is rejected with IllegalArgumentException.
			// Leniency rolls month "13" into January of the next year.
			cal.setTime(sdf.parse(year + "/" + month));
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
		// For example, ("2024", "02") parses to February 2024, and getActualMaximum gives 29.
		day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		return String.valueOf(day);
	}
	
	
	
	/**
	 *    时间大小比较 
	 *  		返回结果 
	 *  		first 大: 	true     
	 *  		first 小: 	false   
	 *  		first == second	false
	 *  		解析失败: true
	 * @param first
	 * @param second
	 * @param patten
	 * @return
	 */
	public static boolean timeCompare(String first, String second, String patten) {
		boolean flag = true;
		try {
			SimpleDateFormat df = new SimpleDateFormat(patten);
			Date date1 = df.parse(first);
			Date date2 = df.parse(second);
			// Equal instants count as not later.
			if (date1.getTime() <= date2.getTime()) {
				flag = false;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 返回星期名称
	 * @param date
	 * @return
	 */
	public static String getWeekDay(Date date) {
	  // The full weekday name in the default locale.
	  SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
	  return sdf.format(date);
	}

	/**
	 *    计算两个日期相差天数（按自然日计算）
	 * @param start
	 * @param end
	 * @return
	 * @throws ParseException
	 */
	public static int daysBetween(Date start,Date end) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Format-then-parse truncates both dates to local midnight, so calendar days are counted:
		// 2024-05-01 23:00 to 2024-05-02 01:00 gives 1.
		start = sdf.parse(sdf.format(start));
		end = sdf.parse(sdf.format(end));            
		Calendar cal = Calendar.getInstance();  
		cal.setTime(start);
		long startTime = cal.getTimeInMillis();
		cal.setTime(end);
		long endTime = cal.getTimeInMillis();
		// The long quotient goes through a string into Integer.parseInt, which throws
		// NumberFormatException if the value is outside the int range.
		return Integer.parseInt(String.valueOf((endTime - startTime) / (1000*3600*24)));

	}

	/**
	 *    计算两个时间相差的整天数，时间格式 yyyy-MM-dd HH:mm:ss
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws ParseException
	 */
	public static int daysBetween(String startTime,String endTime) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();  
		cal.setTime(sdf.parse(startTime));
		long start = cal.getTimeInMillis();
		
		cal.setTime(sdf.parse(endTime));  
		long end = cal.getTimeInMillis();
		
		// Counts whole 24-hour spans only. 2024-05-01 23:00:00 to 2024-05-02 01:00:00 gives 0,
		// where the Date overload gives 1.
		return Integer.parseInt(String.valueOf((end - start) / (1000 * 60 * 60 *24)));
	}

	
}

/*
 * Converts between date strings, epoch milliseconds and display text, using SimpleDateFormat and
 * Calendar instances created on each call in the device's default time zone. parseMillis and
 * formatMillis are the base pair that toDisplayDate and formatNow build on. todayRange and
 * yesterdayRange build local day windows that isToday and isYesterday test, and formatRelativeTime
 * uses those tests to pick its wording. Parse failures are caught, so callers get 0, null or an
 * empty string rather than an exception.
 */
package cn.syterix.bobotv.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
	/**
	 * Both bounds are inclusive epoch milliseconds, compared with >= and <= by isToday and
	 * isYesterday.
	 */
	public static class DayRange
	{
		private long startMillis;
		private long endMillis;

		public long getEndMillis()
		{
			return endMillis;
		}

		public long getStartMillis()
		{
			return startMillis;
		}

		public void setEndMillis(long endMillis)
		{
			this.endMillis = endMillis;
		}

		public void setStartMillis(long startMillis)
		{
			this.startMillis = startMillis;
		}
	}

	public static long nowMillis()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Only input longer than 8 characters is parsed, as yyyyMMddHHmmss, and re-formatted as
	 * yyyy-MM-dd; shorter or empty input returns "". parseMillis returns 0 on a parse failure, so
	 * an unparseable long string yields the date of epoch zero, not "".
	 */
	public static final String toDisplayDate(String input)
	{
		try
		{
			if (!StringUtils.isEmpty(input))
			{
				if (input.length() > 8)
				{
					return formatMillis(parseMillis("yyyyMMddHHmmss", input), "yyyy-MM-dd");
				}
			}
		}
		catch (Exception e)
		{
			Logger.error(e.getLocalizedMessage());
		}
		return "";

	}

	public static String formatNow(final String fmt)
	{
		return formatMillis(System.currentTimeMillis(), fmt);
	}

	/**
	 * 是今天
	 */
	private static boolean isToday(long millis)
	{
		DayRange dayRange = todayRange();
		return millis >= dayRange.getStartMillis() && millis <= dayRange.getEndMillis();

	}

	/**
	 * 是昨天
	 */
	private static boolean isYesterday(long millis)
	{
		DayRange dayRange = yesterdayRange();
		return millis >= dayRange.getStartMillis() && millis <= dayRange.getEndMillis();
	}

	public static DayRange yesterdayRange()
	{
		Calendar start = Calendar.getInstance();
		// The day is moved back before the time fields are set, so Calendar handles month and year
		// rollover; on the first of a month this gives the last day of the previous month.
		start.add(Calendar.DAY_OF_MONTH, -1);
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);

		Date startDate = start.getTime();
		long startMillis = startDate.getTime();

		Calendar end = Calendar.getInstance();
		end.add(Calendar.DAY_OF_MONTH, -1);
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		end.set(Calendar.MILLISECOND, 999);

		Date endDate = end.getTime();
		long endMillis = endDate.getTime();

		DayRange dayRange = new DayRange();
		dayRange.setStartMillis(startMillis);
		dayRange.setEndMillis(endMillis);

		return dayRange;
	}

	public static String formatMillis(long millis, String fmt)
	{
		SimpleDateFormat format = new SimpleDateFormat(fmt, Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		return format.format(cal.getTime());
	}

	/**
	 * A ParseException is printed and turned into 0, which callers cannot tell apart from the
	 * epoch itself.
	 */
	@SuppressLint("SimpleDateFormat")
	public static long parseMillis(String format, String value)
	{
		try
		{
			return (new SimpleDateFormat(format, Locale.CHINA)).parse(value).getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * @描述 获取当前日期的开始时间和结束时间
	 * @return 当天的开始时间与结束时间
	 */
	public static DayRange todayRange()
	{
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);

		Date startDate = start.getTime();
		long startMillis = startDate.getTime();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S");
		Calendar end = Calendar.getInstance();
		end.set(Calendar.HOUR_OF_DAY, 23);
		end.set(Calendar.MINUTE, 59);
		end.set(Calendar.SECOND, 59);
		end.set(Calendar.MILLISECOND, 999);

		Date endDate = end.getTime();
		long endMillis = endDate.getTime();

		DayRange dayRange = new DayRange();
		dayRange.setStartMillis(startMillis);
		dayRange.setEndMillis(endMillis);

		return dayRange;
	}

	/**
	 * Both before and the current time are parsed with fmt, so now is cut to the precision of fmt.
	 * The difference is before minus now, split by truncating division: 90,060,000 ms gives 1 day,
	 * remainder 3,660,000 gives 1 hour, remainder 60,000 gives 1 minute, returned as "1天1小时1分". A
	 * before earlier than now gives negative parts.
	 */
	public static String formatElapsed(String fmt, String before)
	{
		try
		{
			SimpleDateFormat sd = new SimpleDateFormat(fmt);
			Date begin = sd.parse(before);
			Date end = sd.parse(formatNow(fmt));

			long between = (begin.getTime() - end.getTime());// 得到两者的毫秒数

			long day = between / (24 * 60 * 60 * 1000);

			between = between - (day * (24 * 60 * 60 * 1000));
			long hour = (between / (60 * 60 * 1000));

			between = between - (hour * (60 * 60 * 1000));
			long min = ((between) / (60 * 1000));

			System.out.println(day + "天" + hour + "小时" + min + "分");

			return day + "天" + hour + "小时" + min + "分";
		}
		catch (Exception e)
		{
			Logger.error(e.getLocalizedMessage());
		}
		return "";
	}

	/**
	 * 时长 MS 转成 00:00:00，不足一小时时为 00:00
	 */
	public static String formatClockOptionalHours(long ms)
	{
		// ms is cut to whole seconds: 3,725,000 ms is 3725 s, giving "01:02:05"; 125,000 ms has no
		// hours and gives "02:05".
		int totalSeconds = (int) (ms / 1000);
		int second = totalSeconds % 60;
		int minute = totalSeconds / 60 % 60;
		int hour = totalSeconds / 3600;

		if (hour > 0)
			return String.format("%02d:%02d:%02d", hour, minute, second);
		return String.format("%02d:%02d", minute, second);
	}

	/**
	 * 时长 MS 转成 HH:mm:ss
	 */
	public static String formatClock(long ms)
	{
		// Hours are not wrapped at 24: 90,000,000 ms is 90000 s, giving "25:00:00".
		int totalSeconds = (int) (ms / 1000);
		int second = totalSeconds % 60;
		int minute = totalSeconds / 60 % 60;

		return String.format("%02d:%02d:%02d", totalSeconds / 3600, minute, second);
	}

	// 时间显示规则：
	// 1、一小时内，显示XXX分钟前
	// 2、当天的，显示XXX小时前
	// 3、昨天的，显示昨天
	// 4、其余显示月日
	public static String formatRelativeTime(String date)
	{
		// date must match yyyy-MM-dd HH:mm:ss. Now is formatted and re-parsed, which drops its
		// milliseconds, and diff is broken into parts: 3,723,000 ms gives 0 days, 1 hour, 2
		// minutes, 3 seconds.
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date1 = sdf.parse(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));// 当前日期
			Date date2 = sdf.parse(date);
			// 获取时间差的毫秒数
			long diff = date1.getTime() - date2.getTime();
			// 计算差多少天
			long days = diff / (1000 * 60 * 60 * 24);
			// 计算差多少小时
			long hours = diff / (1000 * 60 * 60) - days * 24;
			// 计算差多少分钟
			long minutes = diff / (1000 * 60) - days * 24 * 60 - hours * 60;
			// 计算差多少秒
			long second = diff / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - 60 * minutes;

			Date date3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
			Calendar calendar = Calendar.getInstance();
			int nowM = calendar.get(Calendar.HOUR_OF_DAY);
			int nowMi = calendar.get(Calendar.MINUTE);
			int nowS = calendar.get(Calendar.SECOND);

			// s is seconds since local midnight, and nowMc is s * 2000 milliseconds. At 06:00 s is
			// 21,600 and nowMc is 43,200,000 ms, twelve hours. Only dates closer to now than that
			// span reach the today and yesterday checks; older ones go straight to the month-day
			// text.
			int s = nowM * 3600 + nowMi * 60 + nowS;

			long nowMc = s * 2000;
			long nowY = calendar.getTimeInMillis();

			StringBuffer sb = new StringBuffer();
			if (nowY - date3.getTime() < nowMc)
			{
				// For today, one hour or more shows hours, else one minute or more shows minutes,
				// else a few seconds shows "0分钟前". A zero or negative difference returns the input
				// unchanged.
				if (isToday(date3.getTime()))
				{
					if (hours > 0)
					{
						sb.append(hours);
						sb.append("小时前");
					}
					else if (minutes > 0 && hours == 0)
					{
						sb.append(minutes);
						sb.append("分钟前");
					}
					else if (second > 0 && minutes == 0)
					{
						sb.append("0分钟前");
					}
					else
					{
						sb.append(date);
					}
				}
				else if (isYesterday(date3.getTime()))
				{
					sb.append("昨天");
				}
				else
				{
					// Characters 5–6 and 8–9 are the MM and dd of the yyyy-MM-dd prefix.
					sb.append(date.substring(5, 7));
					sb.append("月");
					sb.append(date.substring(8, 10));
					sb.append("日");
				}
			}
			else
			{

				sb.append(date.substring(5, 7));
				sb.append("月");
				sb.append(date.substring(8, 10));
				sb.append("日");
			}

			return sb.toString();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		return "";
	}

	// 获取n天的日期标准:(自今天起始)

	public static Date dateDaysAgo(final int days)
	{
		// The time of day is kept. A negative days moves the date forward.
		Calendar calendar = Calendar.getInstance();
		if (days != 0)
			calendar.add(Calendar.DATE, 0 - days);
		return calendar.getTime();
	}

	// 获取n天的日期标准:(自今天起始)
	public static String[] recentDayKeys()
	{
		// Order is today, yesterday, the day before. recentDayLabels returns the same days in the
		// same order as MM-dd.
		return new String[] { dayKeyOffset(0), dayKeyOffset(-1), dayKeyOffset(-2) };
	}

	public static String[] recentDayLabels()
	{
		return new String[] { dayLabelOffset(0), dayLabelOffset(-1), dayLabelOffset(-2) };
	}

	public static String dayKeyOffset(final int offset)
	{
		Calendar cal = Calendar.getInstance();
		if (offset != 0) cal.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	public static String dayLabelOffset(final int offset)
	{
		Calendar cal = Calendar.getInstance();
		if (offset != 0) cal.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("MM-dd").format(cal.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public static Date parseDateOrNull(String format, String value)
	{
		try
		{
			return (new SimpleDateFormat(format, Locale.CHINA)).parse(value);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}

	}

}

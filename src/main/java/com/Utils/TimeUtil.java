package com.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 시간에 관련한 유틸리티 클라스 format별로 현재의 시간얻기(getCurTime) 시분초, 년월일형식
 */
public class TimeUtil {
	public static final int FORMAT_YYYYMMDDHHMMSS = 0; // yyyymmddhhmmss
														// format
	public static final int FORMAT_YYYYMMDD = 1; // yyyymmdd
	public static final int FORMAT_HHMMSS = 2; // hhmmss
	public static final int FORMAT_YYYYMMDD_DOTSEP = 3; // yyyy.mm.dd

	/**
	 * 현재의 시간을 얻기
	 * 
	 * @param nFormat
	 *            시간얻기형식 Format constants : FORMAT_YYYYMMDDHHMMSS :
	 *            yyyymmddhhmmss, FORMAT_YYYYMMDD : yyyymmdd, FORMAT_HHMMSS :
	 *            hhmmss, FORMAT_YYYYMMDD_DOTSEP : yyyy.mm.dd
	 * @return 현재시간
	 */
	public static String getCurTime(int nFormat) {
		Calendar calendar = Calendar.getInstance();

		// year...
		String strYear = "" + calendar.get(Calendar.YEAR);

		// month...
		String strMonth = "" + (calendar.get(Calendar.MONTH) + 1);
		if (strMonth.length() < 2)
			strMonth = "0" + strMonth;

		// date...
		String strDate = "" + calendar.get(calendar.DATE);
		if (strDate.length() < 2)
			strDate = "0" + strDate;

		// hour...
		String strHour = "" + calendar.get(calendar.HOUR);
		// HOUR is 0-11, so 12 is added in the afternoon; 3 PM gives "15" and noon gives "12".
		if (calendar.get(calendar.AM_PM) == 1)
			strHour = "" + (Integer.parseInt(strHour) + 12);
		if (strHour.length() < 2)
			strHour = "0" + strHour;

		// minute...
		String strMinute = "" + calendar.get(calendar.MINUTE);
		if (strMinute.length() < 2)
			strMinute = "0" + strMinute;

		// second...
		String strSecond = "" + calendar.get(calendar.SECOND);
		if (strSecond.length() < 2)
			strSecond = "0" + strSecond;

		String szTime = "";
		switch (nFormat) {
		case FORMAT_YYYYMMDDHHMMSS:
		// Unknown format codes fall back to the full timestamp.
		default:
			szTime = "" + strYear + strMonth + strDate + strHour + strMinute
					+ strSecond;
			break;
		case FORMAT_YYYYMMDD:
			szTime = strYear + strMonth + strDate;
			break;
		case FORMAT_HHMMSS:
			szTime = strHour + strMinute + strSecond;
			break;

		case FORMAT_YYYYMMDD_DOTSEP:
			szTime = strYear + "." + strMonth + "." + strDate;
			break;

		}
		return szTime;
	}

	// yyyymmdd -> yyyy.mm.dd OR yyyy/mm/dd OR yyyy-mm-dd
	// yyyymmdd형식을 sep로 구분한 다른형식으로 바꾸어준다. sep = .  OR / OR -
	public static String insertSeparator(String szDate, String sep) {
		// Expects at least 8 characters in yyyymmdd order; a shorter string throws.
		String y = szDate.substring(0, 4);
		String m = szDate.substring(4, 6);
		String d = szDate.substring(6, 8);
		return y + sep + m + sep + d;
	}

	// yyyymmdd -> yyyy.mm.dd
	// yyyymmdd형식을 yyyy.mm.dd형식으로 바꾸어준다
	public static String changeDateFormat(String str) {

		if(str.equals("")) {
			return "";
		}
		// 인풋 날짜 포맷
		SimpleDateFormat fromFormat = new SimpleDateFormat("yyyyMMdd");

		// 아웃풋 날짜 포맷
		SimpleDateFormat newFormat = new SimpleDateFormat("yyyy.MM.dd");

		Date startDate = null;
		try {
			startDate = fromFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// An unparseable input leaves startDate null and the format call throws; an empty input
		// returns "" early.
		return newFormat.format(startDate);
	}
}

/*
 * Static helpers for yyyy-MM-dd dates, HH:mm times, numeric strings and Julian day numbers.
 * Callers pass in and get back plain strings or numbers, and the class keeps no mutable state.
 */
package info.androidx.workcalenf.util;

import android.content.Context;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字列・日付の共通処理
 *
 */
public final class UtilString {

	/**
	 * The pattern is anchored at the start: a four-digit year, then a month and a day of one or
	 * two digits each, each optionally preceded by '-', '/' or '.'. Any text after the day is
	 * ignored.
	 */
	private static final Pattern DATE_PATTERN = Pattern.compile("^(\\d{4})[-/.]?(\\d{1,2})[-/.]?(\\d{1,2})");
	/**
	 * Allows an optional sign, digits and at most one '.', with a digit required after it. ".5"
	 * and "-1.5" pass, while "1.", "1e3" and "1,000" fail.
	 */
	private static final Pattern NUM_PATTERN = Pattern.compile("[+-]?\\d*\\.?\\d+");

	private UtilString() {
	}

	/**
	 * 日付文字列 yyyy-MM-dd（月は1始まり）
	 */
	public static String dateformat(int year, int month, int day) {
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	/**
	 * 取込んだ日付を yyyy-MM-dd にそろえる。解析できなければそのまま返す
	 */
	public static String dateformat(String strDate) {
		if (strDate == null) {
			return "";
		}
		Matcher m = DATE_PATTERN.matcher(strDate.trim());
		if (!m.find()) {
			return strDate;
		}
		return dateformat(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
	}

	/**
	 * yyyy-MM-dd をカレンダーにセットする（日付が不正なら cal はそのまま）
	 */
	public static Calendar toCalendar(String hiduke, Calendar cal) {
		if (hiduke == null || hiduke.length() < 10) {
			return cal;
		}
		// The fixed positions need a zero-padded yyyy-MM-dd, and non-digits there throw
		// NumberFormatException.
		return toCalendar(Integer.parseInt(hiduke.substring(0, 4)), Integer.parseInt(hiduke.substring(5, 7)),
				Integer.parseInt(hiduke.substring(8, 10)), cal);
	}

	/**
	 * 年月日（月は1始まり）をカレンダーにセットする。存在しない日付は get() で例外になる
	 */
	public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
		cal.clear();
		// The caller's calendar stays non-lenient for any later use as well.
		cal.setLenient(false);
		cal.set(year, month - 1, day);
		return cal;
	}

	/**
	 * HH:mm を12時間表示にする
	 */
	public static String getHour12(String hhmm, boolean is24) {
		if (hhmm == null) {
			return "";
		}
		if (is24 || !hhmm.matches("\\d{1,2}:\\d{2}")) {
			return hhmm;
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, hhmm.indexOf(':'))));
		cal.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(hhmm.indexOf(':') + 1)));
		return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(cal.getTime());
	}

	/**
	 * 2桁に0埋めする
	 */
	public static String pad(int n) {
		return String.format(Locale.US, "%02d", n);
	}

	/**
	 * 数値かチェック
	 */
	public static boolean checkNum(String str) {
		return str != null && NUM_PATTERN.matcher(str).matches();
	}

	/**
	 * 小数点以下の桁数をそろえる
	 */
	public static String decimalPoint(String value, int digits) {
		if (!checkNum(value)) {
			return value;
		}
		// Rounds half up and pads: "1.005" to 2 places gives "1.01", and "2" gives "2.00".
		return new BigDecimal(value).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String decimalPoint(float value, int digits) {
		// String.valueOf can produce exponent text such as "1.0E10", which fails checkNum and is
		// returned unchanged.
		return decimalPoint(String.valueOf(value), digits);
	}

	/**
	 * 金額をロケールの桁区切り・小数点で表示する
	 */
	public static String localCurrency(String amount, Context context) {
		if (!checkNum(amount)) {
			return amount;
		}
		BigDecimal value = new BigDecimal(amount);
		NumberFormat nf = NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale);
		// The number of fraction digits equals the input's scale, so "1234.50" keeps two decimals
		// and "1234" has none; only the grouping and decimal marks follow the locale.
		nf.setMinimumFractionDigits(Math.max(value.scale(), 0));
		nf.setMaximumFractionDigits(Math.max(value.scale(), 0));
		return nf.format(value);
	}

	/**
	 * ユリウス日（月は1始まり）
	 */
	public static long getJuliusGetL(int year, int month, int day) {
		// Integer division makes a equal to 1 for January and February and 0 otherwise. This
		// shifts the year to start in March, so the leap day falls at its end.
		long a = (14 - month) / 12;
		long y = year + 4800 - a;
		long m = month + 12 * a - 3;
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	/**
	 * 日数の差（引数1からひく引数2）
	 */
	public static long differenceDays(long day1, long day2) {
		// Subtracting two getJuliusGetL results gives the number of days between two dates, and
		// the result is negative when day1 is the earlier date.
		return day1 - day2;
	}
}

/*
 * Formats millisecond times as medium-style dates, using the JVM default locale's format until
 * setFormat switches to the device's date format.
 */
package info.androidx.workcalenf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日付の表示形式
 *
 */
public class RecodeDateTime {

	private static DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

	/**
	 * 端末の日付形式をセットする
	 */
	public static void setFormat(Context context) {
		// Replaces the shared formatter for every later call.
		mDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
	}

	/**
	 * 日付のみの文字列
	 */
	public static String toStaticStringNotime(long time) {
		return mDateFormat.format(new Date(time));
	}
}

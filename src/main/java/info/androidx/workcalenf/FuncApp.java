/*
 * Holds the app's settings in static fields shared by every screen and works out one day's work
 * time and pay. getSharedPreferences reloads all settings together, and until it runs the field
 * initialisers supply the defaults. setBaseCalen loads one pattern's base range. getKinmu reads
 * per-pattern keys directly from the preferences, splits a shift into base, hayade, zangyo and
 * sinya minutes with their amounts, and totals them. The instance methods read stored holidays for
 * a date range and start a HolidayReqTask when there are none; getHolidayGoogle and
 * getHolidayGoogleSub build and save the holiday rows.
 */
package info.androidx.workcalenf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import info.androidx.library.date.Syukujitu;
import info.androidx.workcalenf.db.Holiday;
import info.androidx.workcalenf.db.HolidayDao;
import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.util.UtilString;

/**
 * アプリ共通の設定と勤務計算。
 * 設定はstaticに保持し、getSharedPreferencesで再読込する。
 */
public class FuncApp {

	// ------------------------------------------
	// 設定（pref.xml）
	// ------------------------------------------
	/** バイブレーション */
	public static boolean mIsVibrate = false;
	/** 24時間表示 */
	public static boolean mIs24Hours = true;
	/** 待ち受け解除 */
	public static boolean mStandbyoff_key = false;
	/** 当日以外の入力メッセージ */
	public static boolean mIsInputtodaymsg = true;
	/** CSVにメモを出力 */
	public static boolean mIsCsvmemo = false;
	/** 新しいタイムピッカー */
	public static boolean isnewtimepicker = false;
	/** 終了時の広告（広告なし） */
	public static boolean mIsOpenEnd = false;
	/** 週の開始曜日 0=日曜 */
	public static int mStartweek_key = 0;
	/** タッチ感度 1..5 */
	public static int mTouchsensitivity = 3;
	/** 金額の小数点以下桁数 */
	public static int mPricedecimalpoint_key = 0;
	/** メールの文字コード */
	public static String mMailcharcode_string = "UTF-8";

	// ------------------------------------------
	// 設定（アプリが書込む）
	// ------------------------------------------
	/** 初回起動 */
	public static boolean mIsFirstTime = true;
	/** パスワード */
	public static String mPassword = "";
	/** 締め日の翌日（一覧の開始日） */
	public static int mStartday = 1;
	/** マーク位置 */
	public static int mMarkPos1 = 0;
	public static int mMarkPos2 = 0;

	/** パターン名 */
	public static String mPname1 = "";
	/**
	 * getPname fills slots 1 to 30. An unset name reads as the pattern label plus the slot number.
	 */
	public static String mPname2 = "";
	public static String mPname3 = "";
	public static String mPname4 = "";
	public static String mPname5 = "";
	public static String mPname6 = "";
	public static String mPname7 = "";
	public static String mPname8 = "";
	public static String mPname9 = "";
	public static String mPname10 = "";
	public static String mPname11 = "";
	public static String mPname12 = "";
	public static String mPname13 = "";
	public static String mPname14 = "";
	public static String mPname15 = "";
	public static String mPname16 = "";
	public static String mPname17 = "";
	public static String mPname18 = "";
	public static String mPname19 = "";
	public static String mPname20 = "";
	public static String mPname21 = "";
	public static String mPname22 = "";
	public static String mPname23 = "";
	public static String mPname24 = "";
	public static String mPname25 = "";
	public static String mPname26 = "";
	public static String mPname27 = "";
	public static String mPname28 = "";
	public static String mPname29 = "";
	public static String mPname30 = "";

	/** パターン使用 */
	public static boolean mPuse1 = true;
	/**
	 * Only slot 1 is on by default, both here and in getSharedPreferences, so with no saved
	 * settings pattern 1 is the only one in use.
	 */
	public static boolean mPuse2 = false;
	public static boolean mPuse3 = false;
	public static boolean mPuse4 = false;
	public static boolean mPuse5 = false;
	public static boolean mPuse6 = false;
	public static boolean mPuse7 = false;
	public static boolean mPuse8 = false;
	public static boolean mPuse9 = false;
	public static boolean mPuse10 = false;
	public static boolean mPuse11 = false;
	public static boolean mPuse12 = false;
	public static boolean mPuse13 = false;
	public static boolean mPuse14 = false;
	public static boolean mPuse15 = false;
	public static boolean mPuse16 = false;
	public static boolean mPuse17 = false;
	public static boolean mPuse18 = false;
	public static boolean mPuse19 = false;
	public static boolean mPuse20 = false;
	public static boolean mPuse21 = false;
	public static boolean mPuse22 = false;
	public static boolean mPuse23 = false;
	public static boolean mPuse24 = false;
	public static boolean mPuse25 = false;
	public static boolean mPuse26 = false;
	public static boolean mPuse27 = false;
	public static boolean mPuse28 = false;
	public static boolean mPuse29 = false;
	public static boolean mPuse30 = false;

	/** パターン色（SelectColorAdapterの位置） */
	public static int mPcolor1 = 0;
	/**
	 * By default pattern N gets swatch N-1, so each of the 30 patterns starts with its own entry
	 * in SelectColorAdapter.mThumbIds, which has exactly 30 swatches.
	 */
	public static int mPcolor2 = 1;
	public static int mPcolor3 = 2;
	public static int mPcolor4 = 3;
	public static int mPcolor5 = 4;
	public static int mPcolor6 = 5;
	public static int mPcolor7 = 6;
	public static int mPcolor8 = 7;
	public static int mPcolor9 = 8;
	public static int mPcolor10 = 9;
	public static int mPcolor11 = 10;
	public static int mPcolor12 = 11;
	public static int mPcolor13 = 12;
	public static int mPcolor14 = 13;
	public static int mPcolor15 = 14;
	public static int mPcolor16 = 15;
	public static int mPcolor17 = 16;
	public static int mPcolor18 = 17;
	public static int mPcolor19 = 18;
	public static int mPcolor20 = 19;
	public static int mPcolor21 = 20;
	public static int mPcolor22 = 21;
	public static int mPcolor23 = 22;
	public static int mPcolor24 = 23;
	public static int mPcolor25 = 24;
	public static int mPcolor26 = 25;
	public static int mPcolor27 = 26;
	public static int mPcolor28 = 27;
	public static int mPcolor29 = 28;
	public static int mPcolor30 = 29;

	// ------------------------------------------
	// 色（テーマ＝ConstAppの配列の位置）
	// ------------------------------------------
	public static int mCalenderbackcolor = Color.parseColor(ConstApp.CALENDERBACKCOLOR[0]);
	/**
	 * Each colour parses entry 0 of its ConstApp array when the class loads, and
	 * getSharedPreferences parses them again for the chosen theme index.
	 */
	public static int mCalenderlistbackcolor = Color.parseColor(ConstApp.CALENDERLISTBACKCOLOR[0]);
	public static int mCalendertitle_Fontcolor = Color.parseColor(ConstApp.CALENDERTITLE_FONTCOLOR[0]);
	public static int mCalendertitlecolor = Color.parseColor(ConstApp.CALENDERTITLECOLOR[0]);
	public static int mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[0]);
	public static int mCalendertitleSuncolor = Color.parseColor(ConstApp.CALENDERTITLESUNCOLOR[0]);
	public static int mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[0]);
	public static int mCalendertitleSatcolor = Color.parseColor(ConstApp.CALENDERTITLESATCOLOR[0]);
	public static int mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[0]);
	public static int mNoTodoColor = Color.parseColor(ConstApp.NOTODOCOLOR[0]);
	public static int mNoColor = Color.parseColor(ConstApp.NOCOLOR[0]);
	public static int mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[0]);
	public static int mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[0]);
	public static int mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[0]);
	public static int mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[0]);
	public static int mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[0]);
	public static int mTodayTitleColor = Color.parseColor(ConstApp.TODAYTITLECOLOR[0]);
	public static int mTodayTitle_FontColor = Color.parseColor(ConstApp.TODAYTITLE_FONTCOLOR[0]);

	// ------------------------------------------
	// 勤務
	// ------------------------------------------
	/** 時刻の書式（24時間） */
	public static SimpleDateFormat mTimeSdf = new SimpleDateFormat("HH:mm", Locale.US);
	/** パターンの基本勤務 開始・終了 */
	public static String mBaseworkfrom = "";
	/**
	 * Both fields stay "" until setBaseCalen runs, and it sets them back to "" when the pattern
	 * has no saved range.
	 */
	public static String mBaseworkto = "";

	/** 祝日のロケール */
	private static final String HOLIDAY_LOCALE = "JP";

	public FuncApp() {
	}

	/**
	 * 設定を読込む
	 *
	 * @param sp プリファレンス
	 * @param ctx コンテキスト
	 */
	public static void getSharedPreferences(SharedPreferences sp, Context ctx) {

		// pref.xml
		mIsVibrate = sp.getBoolean("vibrate_key", false);
		mIs24Hours = sp.getBoolean("time24_key", true);
		mStandbyoff_key = sp.getBoolean("standbyoff_key", false);
		mIsInputtodaymsg = sp.getBoolean("inputtodaymsg_key", true);
		mIsCsvmemo = sp.getBoolean("csvmemo_key", false);
		isnewtimepicker = sp.getBoolean("newtimepicker_key", false);
		// リストの値は文字列
		mStartweek_key = parseInt(sp.getString("startweek_key", "0"), 0);
		mTouchsensitivity = parseInt(sp.getString("touchsensitivity_key", "3"), 3);
		mPricedecimalpoint_key = parseInt(sp.getString("pricedecimalpoint_key", "0"), 0);
		mMailcharcode_string = sp.getString("mailcharcode_key", "UTF-8");

		// アプリが書込む値
		mIsFirstTime = sp.getBoolean("firsttime_key", true);
		mPassword = sp.getString("password_key", "");
		// These three values are stored as ints under keys that match the field names, unlike the
		// list settings above, which are strings.
		mStartday = sp.getInt("mStartday", 1);
		mMarkPos1 = sp.getInt("mMarkPos1", 0);
		mMarkPos2 = sp.getInt("mMarkPos2", 0);

		// パターン
		mPname1 = getPname(sp, ctx, 1);
		// Every slot N reads mPnameN, mPuseN and mPcolorN with the same defaults as the field
		// initialisers, so the two must be changed together when slots are added or renumbered.
		mPuse1 = sp.getBoolean("mPuse1", true);
		mPcolor1 = sp.getInt("mPcolor1", 0);
		mPname2 = getPname(sp, ctx, 2);
		mPuse2 = sp.getBoolean("mPuse2", false);
		mPcolor2 = sp.getInt("mPcolor2", 1);
		mPname3 = getPname(sp, ctx, 3);
		mPuse3 = sp.getBoolean("mPuse3", false);
		mPcolor3 = sp.getInt("mPcolor3", 2);
		mPname4 = getPname(sp, ctx, 4);
		mPuse4 = sp.getBoolean("mPuse4", false);
		mPcolor4 = sp.getInt("mPcolor4", 3);
		mPname5 = getPname(sp, ctx, 5);
		mPuse5 = sp.getBoolean("mPuse5", false);
		mPcolor5 = sp.getInt("mPcolor5", 4);
		mPname6 = getPname(sp, ctx, 6);
		mPuse6 = sp.getBoolean("mPuse6", false);
		mPcolor6 = sp.getInt("mPcolor6", 5);
		mPname7 = getPname(sp, ctx, 7);
		mPuse7 = sp.getBoolean("mPuse7", false);
		mPcolor7 = sp.getInt("mPcolor7", 6);
		mPname8 = getPname(sp, ctx, 8);
		mPuse8 = sp.getBoolean("mPuse8", false);
		mPcolor8 = sp.getInt("mPcolor8", 7);
		mPname9 = getPname(sp, ctx, 9);
		mPuse9 = sp.getBoolean("mPuse9", false);
		mPcolor9 = sp.getInt("mPcolor9", 8);
		mPname10 = getPname(sp, ctx, 10);
		mPuse10 = sp.getBoolean("mPuse10", false);
		mPcolor10 = sp.getInt("mPcolor10", 9);
		mPname11 = getPname(sp, ctx, 11);
		mPuse11 = sp.getBoolean("mPuse11", false);
		mPcolor11 = sp.getInt("mPcolor11", 10);
		mPname12 = getPname(sp, ctx, 12);
		mPuse12 = sp.getBoolean("mPuse12", false);
		mPcolor12 = sp.getInt("mPcolor12", 11);
		mPname13 = getPname(sp, ctx, 13);
		mPuse13 = sp.getBoolean("mPuse13", false);
		mPcolor13 = sp.getInt("mPcolor13", 12);
		mPname14 = getPname(sp, ctx, 14);
		mPuse14 = sp.getBoolean("mPuse14", false);
		mPcolor14 = sp.getInt("mPcolor14", 13);
		mPname15 = getPname(sp, ctx, 15);
		mPuse15 = sp.getBoolean("mPuse15", false);
		mPcolor15 = sp.getInt("mPcolor15", 14);
		mPname16 = getPname(sp, ctx, 16);
		mPuse16 = sp.getBoolean("mPuse16", false);
		mPcolor16 = sp.getInt("mPcolor16", 15);
		mPname17 = getPname(sp, ctx, 17);
		mPuse17 = sp.getBoolean("mPuse17", false);
		mPcolor17 = sp.getInt("mPcolor17", 16);
		mPname18 = getPname(sp, ctx, 18);
		mPuse18 = sp.getBoolean("mPuse18", false);
		mPcolor18 = sp.getInt("mPcolor18", 17);
		mPname19 = getPname(sp, ctx, 19);
		mPuse19 = sp.getBoolean("mPuse19", false);
		mPcolor19 = sp.getInt("mPcolor19", 18);
		mPname20 = getPname(sp, ctx, 20);
		mPuse20 = sp.getBoolean("mPuse20", false);
		mPcolor20 = sp.getInt("mPcolor20", 19);
		mPname21 = getPname(sp, ctx, 21);
		mPuse21 = sp.getBoolean("mPuse21", false);
		mPcolor21 = sp.getInt("mPcolor21", 20);
		mPname22 = getPname(sp, ctx, 22);
		mPuse22 = sp.getBoolean("mPuse22", false);
		mPcolor22 = sp.getInt("mPcolor22", 21);
		mPname23 = getPname(sp, ctx, 23);
		mPuse23 = sp.getBoolean("mPuse23", false);
		mPcolor23 = sp.getInt("mPcolor23", 22);
		mPname24 = getPname(sp, ctx, 24);
		mPuse24 = sp.getBoolean("mPuse24", false);
		mPcolor24 = sp.getInt("mPcolor24", 23);
		mPname25 = getPname(sp, ctx, 25);
		mPuse25 = sp.getBoolean("mPuse25", false);
		mPcolor25 = sp.getInt("mPcolor25", 24);
		mPname26 = getPname(sp, ctx, 26);
		mPuse26 = sp.getBoolean("mPuse26", false);
		mPcolor26 = sp.getInt("mPcolor26", 25);
		mPname27 = getPname(sp, ctx, 27);
		mPuse27 = sp.getBoolean("mPuse27", false);
		mPcolor27 = sp.getInt("mPcolor27", 26);
		mPname28 = getPname(sp, ctx, 28);
		mPuse28 = sp.getBoolean("mPuse28", false);
		mPcolor28 = sp.getInt("mPcolor28", 27);
		mPname29 = getPname(sp, ctx, 29);
		mPuse29 = sp.getBoolean("mPuse29", false);
		mPcolor29 = sp.getInt("mPcolor29", 28);
		mPname30 = getPname(sp, ctx, 30);
		mPuse30 = sp.getBoolean("mPuse30", false);
		mPcolor30 = sp.getInt("mPcolor30", 29);

		// 色
		int t = parseInt(sp.getString("colortheme_key", "0"), 0);
		// t picks the same position in every ConstApp colour array, so each array needs an entry
		// at t. A theme value that cannot be parsed falls back to 0.
		mCalenderbackcolor = Color.parseColor(ConstApp.CALENDERBACKCOLOR[t]);
		mCalenderlistbackcolor = Color.parseColor(ConstApp.CALENDERLISTBACKCOLOR[t]);
		mCalendertitle_Fontcolor = Color.parseColor(ConstApp.CALENDERTITLE_FONTCOLOR[t]);
		mCalendertitlecolor = Color.parseColor(ConstApp.CALENDERTITLECOLOR[t]);
		mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[t]);
		mCalendertitleSuncolor = Color.parseColor(ConstApp.CALENDERTITLESUNCOLOR[t]);
		mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[t]);
		mCalendertitleSatcolor = Color.parseColor(ConstApp.CALENDERTITLESATCOLOR[t]);
		mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[t]);
		mNoTodoColor = Color.parseColor(ConstApp.NOTODOCOLOR[t]);
		mNoColor = Color.parseColor(ConstApp.NOCOLOR[t]);
		mFontTodayNowColor = Color.parseColor(ConstApp.FONT_TODAYNOWCOLOR[t]);
		mFontTodayNowSeleColor = Color.parseColor(ConstApp.FONT_TODAYNOWSELECOLOR[t]);
		mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[t]);
		mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[t]);
		mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[t]);
		mTodayTitleColor = Color.parseColor(ConstApp.TODAYTITLECOLOR[t]);
		mTodayTitle_FontColor = Color.parseColor(ConstApp.TODAYTITLE_FONTCOLOR[t]);
	}

	/**
	 * パターン名（未設定は「パターン」＋番号）
	 */
	private static String getPname(SharedPreferences sp, Context ctx, int n) {
		// The default is the R.string.pattern text with the slot number appended, for example the
		// label followed by "3" for slot 3. A stored name is returned as it is.
		return sp.getString("mPname" + n, ctx.getText(R.string.pattern).toString() + n);
	}

	/**
	 * 数値に変換（変換できなければ既定値）
	 */
	private static int parseInt(String str, int def) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/**
	 * パターンの基本勤務の開始・終了を mBaseworkfrom/to にセット
	 *
	 * @param sp プリファレンス
	 * @param pattern パターン
	 */
	public static void setBaseCalen(SharedPreferences sp, String pattern) {
		// The keys are the base-range names with the pattern appended, which are the same keys
		// getKinmu reads through getRange.
		mBaseworkfrom = sp.getString("mBaseworkfrom" + pattern, "");
		mBaseworkto = sp.getString("mBaseworkto" + pattern, "");
	}

	/**
	 * 勤務情報取得（1日の時間と金額）
	 * base/hayadet/zangyot/sinyat/goukei/kyukeit は "HH:mm"、
	 * basea/hayadeta/zangyota/sinyata/goukeia は金額。該当なしは ""。
	 *
	 * @param sp プリファレンス
	 * @param work 勤務
	 * @return 勤務情報
	 */
	public static Hashtable<String, String> getKinmu(SharedPreferences sp, Work work) {

		// Every key starts as "", so callers always receive all eleven keys, and any category
		// without a range or rate stays blank.
		Hashtable<String, String> hashTable = new Hashtable<String, String>();
		String[] keys = {"base", "hayadet", "zangyot", "sinyat", "goukei", "kyukeit",
				"basea", "hayadeta", "zangyota", "sinyata", "goukeia"};
		for (String key : keys) {
			hashTable.put(key, "");
		}

		// 出社・退社
		int start = toMinute(work.getStart());
		int end = toMinute(work.getEnd());
		// A missing or malformed start or end returns the all-blank table, totals included.
		if (start < 0 || end < 0) {
			return hashTable;
		}
		// 日をまたぐ
		if (end <= start) {
			// An end at or before the start means the shift crosses midnight. For 22:00 to 06:00,
			// start is 1320 and end is 360, so end becomes 1800 and the shift is 480 minutes.
			// Equal times count as a full 24 hours.
			end += 1440;
		}

		String p = work.getPattern();
		// Only the exact value "Y" counts as a holiday, which switches the rates to the "H" keys
		// below.
		boolean kyujitu = work.getKyujitu().equals("Y");

		// 切り捨て単位（分）
		int kirisute = 0;
		// The unit is read per pattern. "15.5" truncates to 15, and zero or a negative value turns
		// rounding off in getTime.
		String strKirisute = sp.getString("mKirisute" + p, "");
		if (UtilString.checkNum(strKirisute)) {
			kirisute = Float.valueOf(strKirisute).intValue();
		}

		// 区分ごとの時間（分）と休憩（分）
		int[] base = getRange(sp, "mBaseworkfrom", "mBaseworkto", p, work.getKyukei(), "mKyukei", start, end, kirisute);
		// Each getRange call passes the day's own break for that category and the key of the
		// pattern's default break. A null result means the pattern has no range for that category.
		int[] hayade = getRange(sp, "mHayadefrom", "mHayadeto", p, work.getKyukeihayade(), "mKyukeihayade", start, end, kirisute);
		int[] zangyo = getRange(sp, "mZangyofrom", "mZangyoto", p, work.getKyukeizangyo(), "mKyukeizangyo", start, end, kirisute);
		int[] sinya = getRange(sp, "mSinyafrom", "mSinyato", p, work.getKyukeisinya(), "mKyukeisinya", start, end, kirisute);
		// 基本の範囲が未設定なら勤務全体
		if (base == null) {
			// With no base range, the whole shift counts as base time less the break, so base is
			// never null from here on.
			base = getTime(end - start, work.getKyukei(), sp.getString("mKyukei" + p, ""), kirisute);
		}

		int goukei = 0;
		int kyukei = 0;
		// This stays null while no category has a numeric rate, which leaves goukeia blank instead
		// of "0".
		BigDecimal goukeia = null;

		// These four arrays line up by index: category minutes, time keys, amount keys and
		// rate-key prefixes.
		int[][] times = {base, hayade, zangyo, sinya};
		String[] timeKeys = {"base", "hayadet", "zangyot", "sinyat"};
		String[] amountKeys = {"basea", "hayadeta", "zangyota", "sinyata"};
		String[] jikyuKeys = {"mJikyuBase", "mJikyuHayade", "mJikyuZangyo", "mJikyuSinya"};
		// Categories without a range are skipped and keep their blank time and amount.
		for (int i = 0; i < times.length; i++) {
			if (times[i] == null) {
				continue;
			}
			hashTable.put(timeKeys[i], toHHmm(times[i][0]));
			// goukei and kyukei are plain sums of each category's net minutes and break minutes.
			goukei += times[i][0];
			kyukei += times[i][1];

			// 時給（休日出勤は休日の時給）
			String jikyu = sp.getString(jikyuKeys[i] + p, "");
			// The holiday rate key is the normal key plus "H". It applies only on a holiday and
			// only when it is numeric; otherwise the normal rate is used.
			String jikyuH = sp.getString(jikyuKeys[i] + p + "H", "");
			if (kyujitu && UtilString.checkNum(jikyuH)) {
				jikyu = jikyuH;
			}
			if (UtilString.checkNum(jikyu)) {
				// Pay is minutes times the hourly rate divided by 60, kept to 10 decimal places
				// with HALF_UP. For example, 450 minutes at 1000 gives 7500.0000000000, which is
				// stored as "7500". A rate that is not numeric leaves that amount blank.
				BigDecimal amount = BigDecimal.valueOf(times[i][0]).multiply(new BigDecimal(jikyu))
						.divide(BigDecimal.valueOf(60), 10, RoundingMode.HALF_UP);
				hashTable.put(amountKeys[i], toPlain(amount));
				goukeia = (goukeia == null) ? amount : goukeia.add(amount);
			}
		}

		// The totals are written even when every category is zero, as "00:00".
		hashTable.put("goukei", toHHmm(goukei));
		hashTable.put("kyukeit", toHHmm(kyukei));
		if (goukeia != null) {
			hashTable.put("goukeia", toPlain(goukeia));
		}

		return hashTable;
	}

	/**
	 * 区分の時間（分）と休憩（分）。区分の範囲が未設定なら null
	 */
	private static int[] getRange(SharedPreferences sp, String fromKey, String toKey, String p,
			String kyukei, String kyukeiKey, int start, int end, int kirisute) {

		// Both ends of the range come from fromKey and toKey with the pattern appended. If either
		// is missing or malformed, null tells getKinmu that the category is not configured.
		int from = toMinute(sp.getString(fromKey + p, ""));
		int to = toMinute(sp.getString(toKey + p, ""));
		if (from < 0 || to < 0) {
			return null;
		}
		// As with the shift, a range that ends at or before its start wraps past midnight.
		if (to <= from) {
			to += 1440;
		}

		// 勤務と範囲の重なり（前日・翌日の範囲も見る）
		int overlap = 0;
		// The range is tried one day earlier, as it is, and one day later, because a shift after
		// midnight can meet the previous day's range. A 00:30–08:00 shift (30 to 480) against a
		// 22:00–05:00 range (1320 to 1740) overlaps only the copy shifted back a day, -120 to 300,
		// which gives 270 minutes.
		for (int shift = -1440; shift <= 1440; shift += 1440) {
			int s = Math.max(start, from + shift);
			int e = Math.min(end, to + shift);
			if (e > s) {
				overlap += e - s;
			}
		}

		return getTime(overlap, kyukei, sp.getString(kyukeiKey + p, ""), kirisute);
	}

	/**
	 * 重なり（分）から休憩を引き、切り捨てる。休憩は重なりがあるときだけ数える
	 */
	private static int[] getTime(int overlap, String kyukei, String defKyukei, int kirisute) {

		int minutes = overlap;
		int brk = 0;
		if (minutes > 0) {
			// 勤務の休憩、未入力はパターンの休憩
			brk = toMinute(kyukei.equals("") ? defKyukei : kyukei);
			brk = Math.min(Math.max(brk, 0), minutes);
		}
		minutes -= brk;
		if (kirisute > 0) {
			// This rounds down to whole units. With a 15-minute unit, 407 minutes loses 407 % 15 =
			// 2 and leaves 405.
			minutes -= minutes % kirisute;
		}
		return new int[]{minutes, brk};
	}

	/**
	 * "HH:mm" を分に変換（変換できなければ -1）
	 */
	private static int toMinute(String time) {
		if (time == null) {
			return -1;
		}
		// The time needs exactly one ':' with digits on both sides. Single digits and hours above
		// 23 are accepted, so "8:5" gives 485 and "25:00" gives 1500. "08:00:00" gives -1, and a
		// digit string too long for an int throws NumberFormatException.
		String[] str = time.split(":");
		if (str.length != 2 || !str[0].matches("\\d+") || !str[1].matches("\\d+")) {
			return -1;
		}
		return Integer.parseInt(str[0]) * 60 + Integer.parseInt(str[1]);
	}

	/**
	 * 分を "HH:mm" に変換
	 */
	private static String toHHmm(int minutes) {
		// Hours do not wrap at 24, so 1500 minutes gives "25:00". pad gives at least two digits,
		// so 5 minutes gives "00:05".
		return UtilString.pad(minutes / 60) + ":" + UtilString.pad(minutes % 60);
	}

	/**
	 * 金額を文字列に（指数表記なし）
	 */
	private static String toPlain(BigDecimal amount) {
		// Zero comes back as "0" whatever its scale. Other amounts lose their trailing zeros and
		// never use exponent notation, so 1234.5000000000 gives "1234.5".
		if (amount.signum() == 0) {
			return "0";
		}
		return amount.stripTrailingZeros().toPlainString();
	}

	/**
	 * 祝日取得。登録がなければ祝日の登録を開始する（次の再描画から反映）
	 *
	 * @param ctx コンテキスト
	 * @param fromYmd 開始日 yyyy-MM-dd
	 * @param toYmd 終了日 yyyy-MM-dd
	 * @return 祝日
	 */
	public List<Holiday> getHoliday(Context ctx, String fromYmd, String toYmd) {

		HolidayDao holidayDao = new HolidayDao(ctx);
		List<Holiday> list = holidayDao.list("hiduke >= ? and hiduke <= ?",
				new String[]{fromYmd, toYmd});
		// A task starts only when the range has no stored holiday at all, so a range that is
		// partly filled is not topped up here.
		if (list.size() == 0) {
			new HolidayReqTask(ctx, fromYmd, toYmd).execute();
		}
		return list;
	}

	/**
	 * 期間の祝日を「yyyy-MM-dd<TAB>祝日名」の行で返す（HolidayReqTaskのバックグラウンド）
	 *
	 * @param ctx コンテキスト
	 * @param startYmd 開始日 yyyy-MM-dd
	 * @param endYmd 終了日 yyyy-MM-dd
	 * @return 祝日の行
	 */
	public String getHolidayGoogle(Context ctx, String startYmd, String endYmd) throws ParseException {

		// Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdf.parse(startYmd));
		Calendar calEnd = Calendar.getInstance();
		calEnd.setTime(sdf.parse(endYmd));

		StringBuilder buf = new StringBuilder();
		// Walks every day from the start to the end inclusive, one Calendar.DATE step at a time. A
		// start after the end returns "", and a date that cannot be parsed throws ParseException
		// before the loop.
		while (!cal.after(calEnd)) {
			String hiduke = sdf.format(cal.getTime());
			String name = Syukujitu.getSyukuName(ctx, hiduke);
			if (!name.equals("")) {
				buf.append(hiduke).append("\t").append(name).append("\n");
			}
			cal.add(Calendar.DATE, 1);
		}
		return buf.toString();
	}

	/**
	 * getHolidayGoogleの行を祝日として登録する（登録済みの日付は除く）
	 *
	 * @param ctx コンテキスト
	 * @param startYmd 開始日 yyyy-MM-dd
	 * @param endYmd 終了日 yyyy-MM-dd
	 * @param fetched 祝日の行
	 */
	public void getHolidayGoogleSub(Context ctx, String startYmd, String endYmd, String fetched) {

		HolidayDao holidayDao = new HolidayDao(ctx);
		for (String line : fetched.split("\n")) {
			String[] str = line.split("\t");
			// Lines without a tab are skipped, including the single empty piece that split leaves
			// when fetched is "".
			if (str.length < 2) {
				continue;
			}
			// A date that is already stored is left alone, so saving the same lines again adds no
			// duplicate dates.
			if (holidayDao.list("hiduke = ?", new String[]{str[0]}).size() > 0) {
				continue;
			}
			Holiday holiday = new Holiday();
			// Every saved row gets the fixed HOLIDAY_LOCALE, whatever the device locale.
			holiday.setLocale(HOLIDAY_LOCALE);
			holiday.setHiduke(str[0]);
			holiday.setContent(str[1]);
			holidayDao.save(holiday);
		}
	}
}

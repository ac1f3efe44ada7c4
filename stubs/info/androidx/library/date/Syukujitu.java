// Stand-in for the outside library info.androidx.library.date (Syukujitu): computes the Japanese
// national holidays (fixed days, Happy Mondays, equinoxes, substitute and citizens' holidays).
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;

/**
 * 祝日名の取得
 */
public class Syukujitu {

	/**
	 * 祝日名
	 *
	 * @param context コンテキスト
	 * @param date 日付 yyyy-MM-dd
	 * @return 祝日名、祝日でなければ ""
	 */
	public static String getSyukuName(Context context, String date) {
		if (date == null || date.length() < 10) {
			return "";
		}
		Calendar cal = Calendar.getInstance();
		try {
			cal.clear();
			cal.setLenient(false);
			cal.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
					Integer.parseInt(date.substring(8, 10)));
			cal.getTimeInMillis();
		} catch (RuntimeException e) {
			return "";
		}
		cal.setLenient(true);

		String name = getName(cal);
		if (!name.equals("")) {
			return name;
		}
		if (isFurikae(cal)) {
			return "振替休日";
		}
		if (isKokumin(cal)) {
			return "国民の休日";
		}
		return "";
	}

	/**
	 * 祝日法の祝日（振替休日・国民の休日を除く）
	 */
	private static String getName(Calendar cal) {
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DAY_OF_MONTH);
		boolean monday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
		int week = (d - 1) / 7 + 1;		// 第n週

		if (y < 1949) {
			return "";
		}
		// 一度きりの休日
		int ymd = y * 10000 + m * 100 + d;
		switch (ymd) {
		case 19590410:
			return "皇太子明仁親王の結婚の儀";
		case 19890224:
			return "昭和天皇の大喪の礼";
		case 19901112:
			return "即位礼正殿の儀";
		case 19930609:
			return "皇太子徳仁親王の結婚の儀";
		case 20190501:
			return "天皇の即位の日";
		case 20191022:
			return "即位礼正殿の儀";
		}

		switch (m) {
		case 1:
			if (d == 1) {
				return "元日";
			}
			if (y < 2000 ? d == 15 : (monday && week == 2)) {
				return "成人の日";
			}
			break;
		case 2:
			if (d == 11 && y >= 1967) {
				return "建国記念の日";
			}
			if (d == 23 && y >= 2020) {
				return "天皇誕生日";
			}
			break;
		case 3:
			if (d == getShunbun(y)) {
				return "春分の日";
			}
			break;
		case 4:
			if (d == 29) {
				if (y < 1989) {
					return "天皇誕生日";
				}
				return (y < 2007) ? "みどりの日" : "昭和の日";
			}
			break;
		case 5:
			if (d == 3) {
				return "憲法記念日";
			}
			if (d == 4 && y >= 2007) {
				return "みどりの日";
			}
			if (d == 5) {
				return "こどもの日";
			}
			break;
		case 7:
			if (y == 2020) {
				if (d == 23) {
					return "海の日";
				}
				if (d == 24) {
					return "スポーツの日";
				}
			} else if (y == 2021) {
				if (d == 22) {
					return "海の日";
				}
				if (d == 23) {
					return "スポーツの日";
				}
			} else if (y >= 1996 && (y < 2003 ? d == 20 : (monday && week == 3))) {
				return "海の日";
			}
			break;
		case 8:
			if (y == 2020 ? d == 10 : y == 2021 ? d == 8 : (y >= 2016 && d == 11)) {
				return "山の日";
			}
			break;
		case 9:
			if (y >= 1966 && (y < 2003 ? d == 15 : (monday && week == 3))) {
				return "敬老の日";
			}
			if (d == getShubun(y)) {
				return "秋分の日";
			}
			break;
		case 10:
			if (y >= 1966 && y < 2000 && d == 10) {
				return "体育の日";
			}
			if (y >= 2000 && y < 2020 && monday && week == 2) {
				return "体育の日";
			}
			if (y >= 2022 && monday && week == 2) {
				return "スポーツの日";
			}
			break;
		case 11:
			if (d == 3) {
				return "文化の日";
			}
			if (d == 23) {
				return "勤労感謝の日";
			}
			break;
		case 12:
			if (d == 23 && y >= 1989 && y < 2019) {
				return "天皇誕生日";
			}
			break;
		}
		return "";
	}

	/**
	 * 振替休日（1973-04-12以降）。日曜の祝日の後の最初の祝日でない日（2006年までは月曜のみ）
	 */
	private static boolean isFurikae(Calendar cal) {
		if (toYmd(cal) < 19730412) {
			return false;
		}
		Calendar c = (Calendar) cal.clone();
		while (true) {
			c.add(Calendar.DATE, -1);
			if (getName(c).equals("")) {
				return false;
			}
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				return true;
			}
			if (c.get(Calendar.YEAR) < 2007) {
				return false;
			}
		}
	}

	/**
	 * 国民の休日（1985-12-27以降）。祝日にはさまれた祝日でない日
	 */
	private static boolean isKokumin(Calendar cal) {
		if (toYmd(cal) < 19851227) {
			return false;
		}
		// 2006年までは日曜を除く
		if (cal.get(Calendar.YEAR) < 2007 && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			return false;
		}
		Calendar before = (Calendar) cal.clone();
		before.add(Calendar.DATE, -1);
		Calendar after = (Calendar) cal.clone();
		after.add(Calendar.DATE, 1);
		return !getName(before).equals("") && !getName(after).equals("");
	}

	private static int toYmd(Calendar cal) {
		return cal.get(Calendar.YEAR) * 10000 + (cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 春分日
	 */
	private static int getShunbun(int y) {
		if (y < 1980) {
			return (int) Math.floor(20.8357 + 0.242194 * (y - 1980) - ((y - 1983) / 4));
		}
		if (y < 2100) {
			return (int) Math.floor(20.8431 + 0.242194 * (y - 1980) - ((y - 1980) / 4));
		}
		return (int) Math.floor(21.8510 + 0.242194 * (y - 1980) - ((y - 1980) / 4));
	}

	/**
	 * 秋分日
	 */
	private static int getShubun(int y) {
		if (y < 1980) {
			return (int) Math.floor(23.2588 + 0.242194 * (y - 1980) - ((y - 1983) / 4));
		}
		if (y < 2100) {
			return (int) Math.floor(23.2488 + 0.242194 * (y - 1980) - ((y - 1980) / 4));
		}
		return (int) Math.floor(24.2488 + 0.242194 * (y - 1980) - ((y - 1980) / 4));
	}
}

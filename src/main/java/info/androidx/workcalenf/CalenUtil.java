/*
 * Checks whether a Work entry falls on a given day by packing year, month and day into one integer
 * per side.
 */
package info.androidx.workcalenf;

import info.androidx.workcalenf.db.Work;

import java.util.Calendar;

public class CalenUtil {
	private static Calendar mCalen = Calendar.getInstance();
	private static Calendar mTmpcal = Calendar.getInstance();
	private static Calendar mTmpcal2 = Calendar.getInstance();
	
	
	public static boolean chkCalen(Work calen,int caly,int calm,int cald,int daycalY,int daycalM,int daycalD){
		//比較。
		if (calen == null){
			return false;
		}
		// Year times 10000, plus month times 100, plus day: month 3 and day 7 end in 0307.
		int daycal = (caly * 10000) + (calm * 100) + cald;
		try{
			
			
			// Used when the entry has no date, so an undated entry matches no real day.
			int fromY = 9999;
			int fromM = 99;
			int fromD = 99;
			if (!calen.getHiduke().equals("")){
				fromY = calen.getFromy();
				fromM = calen.getFromm();
				fromD = calen.getFromd();
			}
			
			int day = (fromY * 10000) + (fromM * 100) + fromD;
			if (day == daycal){
				return true;
			}
		}catch(Exception e){
			
		}
		return false;
	}
	

}

/*
 * Reads events from the device calendar provider into Work objects. A static block picks the
 * provider authority once from the OS release and builds CONTENT_URI. getCalendar lists the
 * selected calendars and, for each one, queries event instances in a time window starting at the
 * given Calendar. Every row becomes a Work carrying an id, a title and a content text.
 */
package info.androidx.workcalenf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoogleCalendar {

	Context mcontext;

	/**
	 * Set once by the static block below: calendar for releases read as below 2.2,
	 * com.android.calendar otherwise.
	 */
	public static String AUTHORITY;

	public static final Uri CONTENT_URI;
	static {

		//AUTHORITY
		String OSRelease = Build.VERSION.RELEASE;
		// Only the first three characters of the release are read, for example "4.4.2" becomes
		// 4.4 and "14" stays 14. An empty release leaves 0 and selects the old authority.
		float fIntRelease = 0.0f;
		if (OSRelease.length() > 0) {
			OSRelease = OSRelease.substring(0, Math.min(3, OSRelease.length()));
			if(UtilString.checkNum(OSRelease)) {
				fIntRelease = Float.valueOf(OSRelease);
			} else {
				// A release prefix that is not a number is treated as 2.2 and so gets the newer
				// authority.
				fIntRelease = (float) 2.2;
			}
		}

		if (fIntRelease < 2.2) {
			AUTHORITY = "calendar";
		} else {
			AUTHORITY = "com.android.calendar";
		}

		//Uri
		CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	}

	public GoogleCalendar(Context context) {
		mcontext = context;
	}

	
	/**
	 * Returns an empty list when calendar is null or no selected calendar is found; milis is the
	 * window length in milliseconds.
	 */
	public List<Work> getCalendar(Calendar calendar, long milis) {

		List<Work> items = new ArrayList<Work>();

		Long eventId;
		String title;
		Date startday;
		Date endday;
		String[] description;
		String[] eventLocation;
		Boolean allDay;
		int colorid;
		Boolean hasAlarm;

		if(calendar != null) {

			SimpleDateFormat sdfmd = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdtmh = new SimpleDateFormat("HH:mm");

			Uri URL_ED = Uri.parse("content://" + AUTHORITY
					+ "/calendars");
			ContentResolver contentResolver = mcontext.getContentResolver();

			// Only calendars marked selected=1 are read.
			Cursor cursor = contentResolver.query(URL_ED, new String[] {
					"_id", "displayName" }, "selected=1", null, null);

			if (cursor != null) {
				//カレンダーの数
				if(cursor.moveToFirst()) {

					long calelen = milis;

					// The arrays are sized from the row count and filled from the first row on,
					// because moveToFirst has already placed the cursor there.
					String CNames[] = new String[cursor.getCount()];
					int ids[] = new int[cursor.getCount()];
					for (int i = 0; i < CNames.length; i++) {
						ids[i] = cursor.getInt(0);
						CNames[i] = cursor.getString(1);
						cursor.moveToNext();
					}
					cursor.close();

					if (ids.length > 0) {
						for (int cline = 0; cline < ids.length; cline++) {

							Uri.Builder calendarUri = Uri.parse(
									"content://" + AUTHORITY +"/instances/when")
									.buildUpon();
							long now = calendar.getTimeInMillis();
							ContentUris.appendId(calendarUri, now);
							// The end is inclusive, hence the minus one: starting at midnight with
							// milis 86400000, the window ends at 23:59:59.999 of that day.
							ContentUris.appendId(calendarUri, now + calelen -1);

							// Instances are limited to the current calendar and sorted by start
							// day and minute, so items come grouped by calendar, each group in
							// time order.
							cursor = contentResolver
							.query(calendarUri.build(),
									new String[]{
									"_id", "title", "begin", "end", "allDay", "color",
									"hasAlarm", "description", "eventLocation", "htmlUri"
									},
									"Calendars._id=" + ids[cline], null,
							"startDay ASC, startMinute ASC");

							if (cursor != null) {

								while (cursor.moveToNext()) {

									eventId = cursor.getLong(0);
									title = cursor.getString(1);
									startday = new Date(cursor.getLong(2));
									endday = new Date(cursor.getLong(3));
									// Any value other than "0" counts as true.
									allDay = !cursor.getString(4).equals("0");
									colorid = cursor.getInt(5);
									hasAlarm = !cursor.getString(6).equals("0");
									description = new String[1];
									description[0] = cursor.getString(7);
									eventLocation = new String[1];
									eventLocation[0] = cursor.getString(8);

									// Content is the description, or empty when it is null,
									// followed by a line separator and the location when the
									// location is non-empty.
									String txtContent = "";
									if (description[0] != null) {
										txtContent = description[0];
									} else {
										txtContent = "";
									}
									if (eventLocation[0] != null) {
										if(!"".equals(eventLocation[0])) {
											txtContent += System.getProperty("line.separator")
											+ eventLocation[0];
										}
									}

									Work item = new Work();
									// The event id is shifted by 100000, so event 42 becomes rowid
									// 100042.
									item.setRowid(eventId + 100000L);
									item.setTitle(title);
									item.setContent(txtContent);

									items.add(item);
								}

								cursor.close();
							}
						}
					}
				} else {
					cursor.close();
				}
			}
		}

		return items;
	}


}

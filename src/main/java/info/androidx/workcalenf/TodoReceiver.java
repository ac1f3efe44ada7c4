/*
 * On each broadcast, loads the shared preferences into FuncApp and opens a WorkDao, then only
 * during hours 6 and 7 asks isStart whether to vibrate and post a notification that opens
 * MainActivity. isStart looks at work rows dated on or before today that are flagged as a start or
 * an end and searches for a start entry with an end from 1 to 20 days after it. isStart returns
 * false on every path through it, so the vibration and notification steps run only if that result
 * changes.
 */
package info.androidx.workcalenf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver {
	private WorkDao mWorkDao;
	/**
	 * Passed to Vibrator.vibrate as the duration in milliseconds.
	 */
	private int mVibTime = 30;// 振動時間（msec)
	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	    FuncApp.getSharedPreferences(sharedPreferences, context);
		// isStart reads mWorkDao, so it has to be created before the check below.
		mWorkDao = new WorkDao(context);

	    Calendar calendar = Calendar.getInstance();
	    int cal_year = calendar.get(Calendar.YEAR);
	    int cal_month = calendar.get(Calendar.MONTH) + 1;
	    int cal_day = calendar.get(Calendar.DAY_OF_MONTH);
	    int cal_hour = calendar.get(Calendar.HOUR_OF_DAY);
	    int cal_minute = calendar.get(Calendar.MINUTE);

	    // The check uses the hour of day in the device's local time zone, so a broadcast at any
	    // other hour does nothing.
	    if (cal_hour == 6 || cal_hour == 7) {
		    if (this.isStart(cal_year, cal_month, cal_day) ) {
			    // 振動
			    Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			    vib.vibrate(mVibTime);
				// 通知 マネージャの取得
			    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				// システムから通知を受け取る Notification オブジェクトを作成
				Notification notification = new Notification(
					R.drawable.icon,
					context.getText(R.string.app_name),
					System.currentTimeMillis());

				// クリックされたときに起動する Activity の宣言
				Intent notificationIntent = new Intent(context, MainActivity.class);

				// ユニークであるべしインテントパラメータ
				int rowid = cal_year * 1000000 + cal_month * 10000 + cal_day * 100 + cal_minute;
				// The id packs minute into the last two decimal digits, day into the two above,
				// month above that and year above month; the hour is absent, so the same minute in
				// hour 6 and hour 7 gives the same id, and notify with that id replaces the
				// earlier notification. setType with the same value makes each intent compare
				// unequal, so PendingIntent with request code 0 does not hand back an earlier
				// intent with old extras.
				notificationIntent.putExtra("2", rowid);
				notificationIntent.setType(String.valueOf(rowid));

				// 上で宣言したインテントをラップし、保留中のインテントの作成
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
						notificationIntent, 0);

				// 通知ウィンドウに表示されるメッセージ、時刻の設定
			    NotificationCompat.Builder mBuilder  = new NotificationCompat.Builder( context.getApplicationContext() );

			    mBuilder.setContentIntent(contentIntent);
			    mBuilder.setTicker(context.getText(R.string.app_name));
			    mBuilder.setSmallIcon(R.drawable.icon);
			    mBuilder.setContentTitle(context.getText(R.string.app_name));
			    mBuilder.setContentText("");
			    mBuilder.setWhen(System.currentTimeMillis());
			    // The notification is removed once the user taps it.
			    mBuilder.setAutoCancel(true);

			    NotificationManager nm1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			    nm1.notify(rowid, mBuilder.build());
		    }
	    }
	}

    /**
     * Builds the query for today's date, then walks the rows in reverse looking for a start entry
     * dated today or earlier and, for it, an end entry 1 to 20 days later; the result is false on
     * every path.
     */
    public boolean isStart(int year, int month, int day) {

		long startday = UtilString.getJuliusGetL( year, month, day);

	    // Dates are formatted into the SQL text and compared as strings, so the format must sort
	    // in date order for the <= test to hold.
	    String strWhere = "hiduke <= '" + UtilString.dateformat( year, month, day)
				+ "'";


	    String columns = " AND (start = 'Y'";
	    columns += " OR end = 'Y'";
	    columns += ")";

	    strWhere = strWhere + columns;

		// Rows come newest first, with 1 passed as the limit argument.
		List<Work> argArrayList = mWorkDao.listLimit(strWhere, "hiduke DESC", 1);
		Work startwork = null;
		Work endwork = null;

		if (argArrayList.size() > 0) {

			long hiduke;
	    	// 逆順に見ていく
	    	for (int i = (argArrayList.size() - 1); i >= 0; i--){
	    		// 日付が今日以前のものだけ
	    		hiduke = UtilString.differenceDays(argArrayList.get(i).getHidukeU(), startday); //引数1からひく引数2
	    		// differenceDays subtracts its second argument from its first, so zero or less
	    		// means the row is dated today or earlier.
	    		if (hiduke <= 0) {
					if (argArrayList.get(i).getStart().equals("Y")){
						// --- 開始
		    			// 終了している場合の抽出
						startwork = argArrayList.get(i);
						endwork = null;
		    			// For a start row, searches every row for an end flag dated more than 0
		    			// and at most 20 days after the start; for an end 5 days later the
		    			// difference is 5 and that row becomes endwork.
		    			for (int j = (argArrayList.size() - 1); j >= 0; j--){
							if (argArrayList.get(j).getEnd().equals("Y")){
			    				// 終了がある場合
		    					hiduke = UtilString.differenceDays(argArrayList.get(j).getHidukeU(), startwork.getHidukeU()); //引数1からひく引数2
			    				if (hiduke > 0) {
			    					if (hiduke <= 20 ) {
				    					endwork = argArrayList.get(j);
				    					break;
			    					}
			    				}
		    				}
		    			}
					}
	    		} else if (argArrayList.get(i).getStart().equals("Y")) {
	    			// 今日より後の開始（未使用）
	    			Work futurework = argArrayList.get(i);
	    		}
    		}
		}

    	if (startwork != null){
    		UtilString.differenceDays(startday, startwork.getHidukeU());
    		if (endwork != null) {
    			UtilString.differenceDays(endwork.getHidukeU(), startday);
    		}
    	}

        return false;
    }
}

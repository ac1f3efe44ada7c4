package info.androidx.workcalenf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class OnBootReceiver extends BroadcastReceiver {
	/**
	 * 7,200,000 milliseconds, that is two hours.
	 */
	public static final int PERIOD = 1000 * 3600 * 2;

	@Override
	public void onReceive(Context context, Intent intent) {
		// FLAG_CANCEL_CURRENT cancels any pending intent left by an earlier call before a new one
		// is made.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0,
				new Intent(context, TodoReceiver.class),
				PendingIntent.FLAG_CANCEL_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		long firstTime = SystemClock.elapsedRealtime() + 5000;
		// SystemClock.elapsedRealtime() は、ＯＳ起動からの時間を取得する
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				firstTime, PERIOD, sender);

	}
}

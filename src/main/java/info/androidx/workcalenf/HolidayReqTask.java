/*
 * Fetches holiday data for the day range on a background thread through FuncApp.getHolidayGoogle.
 * It hands the resulting string to getHolidayGoogleSub on the UI thread, together with the same
 * context and range.
 */
package info.androidx.workcalenf;

import android.content.Context;
import android.os.AsyncTask;

public class HolidayReqTask extends AsyncTask<String, Integer, String> {

	public static final String TAG = "HttpReqTask";

	private Context mContext;

	private FuncApp mFuncApp;

	private String mStartDay;
	private String mEndDay;

	public HolidayReqTask(Context context, String startDay, String endDay) {
		mContext = context;
		mStartDay = startDay;
		mEndDay = endDay;
		mFuncApp = new FuncApp();
	}

	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {

		return getOperations();
	}

	@Override
	protected void onPostExecute(String holitask) {

		mFuncApp.getHolidayGoogleSub(mContext, mStartDay, mEndDay, holitask);
		
	}

	protected void onProgressUpdate(Integer... progress) {

	}

	private String getOperations() {

		// Any exception becomes an empty string, which is still passed to getHolidayGoogleSub.
		try {

			return mFuncApp.getHolidayGoogle(mContext, mStartDay, mEndDay);

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

	}

}

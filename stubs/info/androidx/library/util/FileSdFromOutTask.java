// Stand-in for the outside library info.androidx.library.util (FileSdFromOutTask): copies the app
// folder getExternalFilesDir(null)/appName back to getFilesDir()/appName in the background.
package info.androidx.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.androidx.workcalenf.util.UtilFile;

import java.io.File;

/**
 * 外部からアプリフォルダへコピー
 */
public class FileSdFromOutTask extends AsyncTask<String, Integer, Boolean> {

	private ProgressDialog mProgressDialog = null;

	private Activity mActivity;

	private File mFrom;

	private File mTo;

	public FileSdFromOutTask(Activity activity, String appName) {
		mActivity = activity;
		mFrom = new File(activity.getExternalFilesDir(null), appName);
		mTo = new File(activity.getFilesDir(), appName);
	}

	@Override
	protected void onPreExecute() {

		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(mTo.getPath());
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... urls) {

		return UtilFile.copyDirectry(mFrom, mTo);
	}

	@Override
	protected void onPostExecute(Boolean result) {

		mProgressDialog.dismiss();

		Toast.makeText(mActivity, (result ? "OK: " : "NG: ") + mTo.getPath(), Toast.LENGTH_LONG).show();
	}
}

// Stand-in for the outside library info.androidx.library.util (FileSdToOutTask): copies the app
// folder getFilesDir()/appName to getExternalFilesDir(null)/appName in the background.
package info.androidx.library.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import info.androidx.workcalenf.util.UtilFile;

import java.io.File;

/**
 * アプリフォルダを外部へコピー
 */
public class FileSdToOutTask extends AsyncTask<String, Integer, Boolean> {

	private ProgressDialog mProgressDialog = null;

	private Activity mActivity;

	private File mFrom;

	private File mTo;

	public FileSdToOutTask(Activity activity, String appName) {
		this(activity, new File(activity.getFilesDir(), appName), new File(activity.getExternalFilesDir(null), appName));
	}

	FileSdToOutTask(Activity activity, File from, File to) {
		mActivity = activity;
		mFrom = from;
		mTo = to;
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

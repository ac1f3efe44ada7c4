/*
 * Restores app data from a backup zip named by mFilename while a non-cancelable spinner is shown.
 * The background step finds the zip's data directory, closes the database and moves any existing
 * copy of that directory aside. It then unpacks the zip into the app's files directory, updates
 * preferences, calls UtilCipher.recoverFile and deletes the zip. mCheckdir carries the outcome to
 * onPostExecute, which reopens the database, reinitializes MainActivity when that is the host, and
 * shows an error dialog when mCheckdir is empty.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.workcalenf.db.DatabaseOpenHelper;
import info.androidx.workcalenf.db.HolidayDao;
import info.androidx.workcalenf.util.UtilCipher;
import info.androidx.workcalenf.util.UtilFile;
import info.androidx.workcalenf.util.UtilZip;

import java.io.File;

public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {

	public static final String TAG = "NetBackupTask";

	private ProgressDialog mProgressDialog = null;

	private Activity mActivity;

	private String mFilename;

	/**
	 * Empty means no usable directory was found or the restore failed; onPostExecute reads it to
	 * decide on the error dialog.
	 */
	private String mCheckdir = "";

	public NetRecoverTask(Activity activity, String filename) {
		mActivity = activity;
		mFilename = filename;
	}

	@Override
	protected void onCancelled() {

		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {

		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... urls) {

		// Set once the existing directory has been moved aside, so a failure can put it back.
		boolean moved = false;
		try {

			//チェックディレクトリを得る
			mCheckdir = UtilZip.unzipCheckFile(mFilename, "workcalen", ".workcalen");

			// An empty result skips the restore, but the zip is still deleted below.
			if(!mCheckdir.equals("")) {

				//テーブル生成
				HolidayDao holidayDao = new HolidayDao(mActivity);
				holidayDao.list("_id = 0", null);

				//DBをクローズ
				DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
				try {
					helper.close();
				} catch (Exception e) {
				}

				//リカバーするディレクトリがあるかチェック
				File checF = new File(mActivity.getFilesDir() + "/" + mCheckdir + "/");
				if(checF.exists()) {
					//ディレクトリがある場合名前を変更する
					Log.e("DEBUGTAG", mActivity.getFilesDir() + "/" + mCheckdir + "back");
					// Any older back copy is removed first so the rename has a free target.
					UtilFile.deleteDirectory(mActivity.getFilesDir() + "/" + mCheckdir + "back");
					// renameTo returns false on failure, which leaves moved false so no rollback
					// is tried.
					moved = checF.renameTo(new File(mActivity.getFilesDir() + "/" + mCheckdir + "back/"));
				}

				UtilZip.unzipFile(mFilename, mActivity.getFilesDir().toString());

				SharedPreferences sharedPreferences =
						PreferenceManager.getDefaultSharedPreferences(mActivity);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Gallery display is switched on only when the restored directory is workcalen.
				if(mCheckdir.equals("workcalen"))
					editor.putBoolean("gallerydisp_key", true);
				else
					editor.putBoolean("gallerydisp_key", false);
				editor.commit();

				//設定取得
				FuncApp.getSharedPreferences(sharedPreferences, mActivity);
				
				UtilCipher.recoverFile(mActivity);

			}

			//DBをクローズ後でファイルが削除できる
			UtilFile.deleteFile(mFilename);

		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception",e);
			// The half-unpacked directory gives way to the one moved aside, and the failure
			// dialog is shown.
			if (moved) {
				UtilFile.deleteDirectory(mActivity.getFilesDir() + "/" + mCheckdir);
				new File(mActivity.getFilesDir() + "/" + mCheckdir + "back").renameTo(
						new File(mActivity.getFilesDir() + "/" + mCheckdir));
			}
			mCheckdir = "";
		}

		// Always true. Failure shows only through mCheckdir being empty.
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

		mProgressDialog.setProgress(progress[0]);
	}


	@Override
	protected void onPostExecute(Boolean result) {

		try {
			//SQLの接続が存在したら再接続する
			DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
			// Errors here are swallowed so the dialog is still dismissed and the error check still
			// runs.
			helper.getWritableDatabase().close();
			helper.close();
		} catch (Exception e) {
		}

		if(mActivity instanceof MainActivity) {
			((MainActivity)mActivity).init();
		}

		mProgressDialog.dismiss();

		// Covers both the zip check returning empty and any exception in doInBackground.
		if(mCheckdir.equals("")) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			// ダイアログのタイトルをセットする
			builder.setTitle(R.string.netrecover);
			// ダイアログのメッセージをセットする
			builder.setMessage(R.string.msgerrnetrecover);
			// OKボタンをセットする
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			});
			// ダイアログを作成して表示する
			builder.create().show();
		}

	}

}

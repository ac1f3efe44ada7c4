// Stand-in for the outside library info.androidx.library.util (FileSdFromOutTask): copies the app
// folder getExternalFilesDir(null)/appName back to getFilesDir()/appName in the background.
package info.androidx.library.util;

import android.app.Activity;

import java.io.File;

/**
 * 外部からアプリフォルダへコピー
 */
public class FileSdFromOutTask extends FileSdToOutTask {

	public FileSdFromOutTask(Activity activity, String appName) {
		super(activity, new File(activity.getExternalFilesDir(null), appName), new File(activity.getFilesDir(), appName));
	}
}

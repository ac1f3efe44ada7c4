// Stand-in for the outside library info.androidx.libraryads.util (AdsStatusTask): no ads, so
// execute() has nothing to do.
package info.androidx.libraryads.util;

import android.app.Activity;

/**
 * 広告状態の取得（広告なし）
 */
public class AdsStatusTask {

	public AdsStatusTask(Activity activity, String free, Object funcApp) {
	}

	public void execute() {
	}
}

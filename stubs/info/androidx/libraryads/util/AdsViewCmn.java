// Stand-in for the outside library info.androidx.libraryads.util (AdsViewCmn): no ads are shown;
// getEndViewsetAdsStatus finishes the activity, so Back leaves the app.
package info.androidx.libraryads.util;

import android.app.Activity;

/**
 * 広告表示（広告なし）
 */
public class AdsViewCmn {

	/** 広告表示。広告なし */
	public static void setAds(Activity activity, String free, Object funcApp) {
	}

	/** 終了時の処理。広告なしでそのまま終了する */
	public static void getEndViewsetAdsStatus(Activity activity, String free, Object funcApp, boolean isOpenEnd) {
		activity.finish();
	}

	/** 広告の後始末。広告なし */
	public static void execFinish(Activity activity) {
	}
}

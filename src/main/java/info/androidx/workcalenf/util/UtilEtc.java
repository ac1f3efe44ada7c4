/*
 * Static helpers for file handling, feedback and view cleanup, several of which keep state in
 * static fields. The vibrator and wake lock are created on first use and reused across calls.
 * setLocalDecimal must run before getCalcLocateString, which compares the locale separator it
 * stored with the fixed "." and ",". writeDb and verupBackup both close a database helper before
 * copying or backing up the database file.
 */
package info.androidx.workcalenf.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import info.androidx.workcalenf.MainActivity;
import info.androidx.workcalenf.db.DatabaseOpenHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

/**
 * 各種アクセサリ
 */
public class UtilEtc {
	
	/**
	 * DECIMAL_POINT and SEPARATE_POINT are the fixed "." and "," that getCalcLocateString swaps.
	 * The m-prefixed pair holds what setLocalDecimal finds in the current locale.
	 */
	public static String	DECIMAL_POINT = ".";
	public static String	SEPARATE_POINT = ",";
	public static String	mDECIMAL_POINT = ".";
	public static String	mSEPARATE_POINT = ",";
	public static final int VIBRATORSEC = 30;
	public static Vibrator vibrator = null;
	/**
	 * Holds the last wake lock acquired by doStandby, and still refers to it after release.
	 */
	private static PowerManager.WakeLock mWakeLock = null;

	
	/**
	 * ファイルをコピー。
	 * 
	 * @param srFile コピー元のファイル名
	 * @param dtFile　コピー先のファイル名
	 */
	public static void copyFile(String srFile, String dtFile)
	   {
	    File newFile = null;
	    File oldFile = null;
	    oldFile = new File(srFile);
	    newFile = new File(dtFile);

	    try (InputStream in = new FileInputStream(oldFile);
	    	OutputStream out = new FileOutputStream(newFile)) {
	    	// buffer size
	    	byte[] b = new byte[4096];
	    	int read;
	    	// The error is only logged.
	    	while ((read = in.read(b)) != -1) {
	    	  // Only the bytes of this read are written, since the last chunk is usually shorter
	    	  // than the 4096-byte buffer. Both streams are closed by try-with-resources, even on
	    	  // error.
	    	  out.write(b, 0, read);
	    	}
	    }
	    catch (IOException e)
	        {
	        Log.e("DEBUGTAG", "Remtoe Image Exception", e);
	        }
	   }

	/**
	 * 指定したファイルの存在をチェック。
	 * 
	 * @param srFile チェックするファイル名
	 */
	public static boolean existsFile(String srFile){
	    File oldFile = null;
	    oldFile = new File(srFile);
	    
	    if (oldFile.exists()) {
	    	return true;
	    }
	    
	    return false;
	}
	
	/**
	 * ファイルを削除。
	 * 
	 * @param srFile　削除するファイル名
	 */
	public static void deleteFile(String srFile){
	    File oldFile = null;
	    oldFile = new File(srFile);
	    
	    if (oldFile.exists()) {
	    	if (oldFile.delete()) {
	    		Log.e("DEBUGTAG", "Delete");
	    	} else {
	    		Log.e("DEBUGTAG", "Not Delete");
	    	}
	    }
	}

	/**
	 * 指定したディレクトリ以下を削除する。
	 * 
	 * @param dirStr ディレクトリ名
	 */
	public static void deleteDirectory(String dirStr) {
		File file = new File(dirStr);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			}
			// listFiles returns null when the directory cannot be read, and nothing is deleted
			// under it. Children are deleted before the directory itself, because File.delete
			// fails on a non-empty directory.
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					//ファイル数まで再帰で処理
					deleteDirectory(files[i].toString());
				}
				file.delete();
			}
		}
	}

	/**
	 * バイブレータを実行。
	 * 
	 * @param context クロンテキスト
	 * @param flg バイブレータ実行フラグ
	 */
	public static void exeVibrator(Context context,boolean flg){
		if (flg){
			if (vibrator == null){
			    vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		    }
		    // vibrate takes milliseconds, so each call buzzes for 30 ms. Nothing happens when flg
		    // is false, and the first true call fetches the service from context.
		    vibrator.vibrate(VIBRATORSEC);
		}
	}
	
	/**
	 * テキストを設定。
	 * 
	 * @param vw ビュー
	 */

	public static void setSpaceView(View vw) {
		if (vw instanceof TextView) {
			// Only an exactly empty text is replaced; a text made of spaces is left alone.
			if (((TextView)vw).getText().toString().equals("")) {
				((TextView)vw).setText(" ");
			}
        }
	}
	

	/**
	 * スタンバイに移行するか否かを設定。
	 * 処理が終わったらFALSEでコールすること。
	 * 
	 * @param context コンテキスト
	 * @param flg ＴＲＵＥ：スタンバイ抑制
	 */
	public static void doStandby(Context context,boolean flg) {
		if (flg) {
	        try {
	                if (mWakeLock != null) {
	                        mWakeLock.release();
	                }
	        } catch (Exception ex) {
	                Log.e("err", ex.toString(), ex);
	        }

			// The previous lock is released first, so repeated true calls keep one screen-bright
			// lock tagged with the package name instead of piling them up.
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getPackageName());
			mWakeLock.acquire();

		}else{
	        // Anything release throws is logged and ignored.
	        try {
	                if (mWakeLock != null) {
	                        mWakeLock.release();
	                }
	        } catch (Exception ex) {
	                Log.e("err", ex.toString(), ex);
	        }

		}
	}
	
	/**
	 * Formatting known numbers in the default locale and removing the digits leaves just the
	 * separator. For example, where 1000 prints as "1.000" and 1.01 as "1,01", the grouping mark
	 * is "." and the decimal mark is ",".
	 */
	public static void setLocalDecimal(Context context) {
		// ロケールの桁区切り文字と小数点を取得
        mSEPARATE_POINT =  new DecimalFormat("#,###").format(1000).replace("1","").replace("000","");
        mDECIMAL_POINT  =  new DecimalFormat("#.##").format(1.01).replace("01","").replace("1","");


	}

	/**
	 * ロケールの小数点が異なる場合に桁区切り文字と小数点を入れ替える。
	 * 
	 * @param strInp 入力文字列
	 * 
	 * @return 変換後の文字列
	 */
	public static String getCalcLocateString(String strInp) {
		if (!(mDECIMAL_POINT.equals(DECIMAL_POINT))) {
			strInp = strInp.replace(SEPARATE_POINT,"@").replace(DECIMAL_POINT,SEPARATE_POINT).replace("@", DECIMAL_POINT);
		}
	    return strInp;
	}
	
	  /**
	   * 外部SDｶｰﾄﾞにマウントされているかチェック
	   * 
	   * @return マウントされていればtrue
	   */
	  public static boolean isMountedExSD() {

	    String status = Environment.getExternalStorageState();
	    return status.equals(Environment.MEDIA_MOUNTED);
	  }

	/**
	 * 外部SDｶｰﾄﾞに書き込み可能かチェック
	 * 
	 * @return 書き込み可能であればtrue
	 */
	public static boolean isWriteSD() {
		try {

			// Probes by appending "test" to a fixed file on /sdcard and then deleting it. Any
			// IOException while opening or writing makes the result false.
			File file = new File("/sdcard/testsd");
			// 書き込み
			FileOutputStream fos = new FileOutputStream("/sdcard/testsd", true);
			BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(fos, "UTF-8"));
			writer.write("test");
			writer.close();

			fos.close();

			if ( file.exists()){
				file.delete();
			}
			return true;

		} catch (IOException e) {
			return false;
				
		}

	}

	public static void writeDb(Context context) {
		// 前処理
		DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
		
        // データベースを閉じる
        try {
        	// The helper is closed before any file is copied; an error from close is ignored.
        	helper.close();
        } catch (Exception ex) {
        }

		// 既存の世代ファイルを一つずつずらす
		for(int cnt = 8;-1 < cnt ;cnt--){
				
			String helppath = "";
			if (0 < cnt) helppath = String.valueOf(cnt); 
			// Counting down shifts each generation before it is overwritten. cnt 8 copies
			// WORKCALEN.db8 to WORKCALEN.db9, and cnt 0 uses the bare name, so WORKCALEN.db goes
			// to WORKCALEN.db1. That leaves up to ten copies, and the old db9 is replaced each
			// time.
			if (UtilFile.existsFile(MainActivity.APPDIR+"WORKCALEN.db" + helppath )) {
				UtilFile.copyFile(MainActivity.APPDIR+ "WORKCALEN.db" + helppath
						 ,MainActivity.APPDIR + "WORKCALEN.db" + String.valueOf(cnt+1));
			}
		}
		// The live database is copied last, into the bare name just freed by the shift.
		UtilFile.copyFile(context.getDatabasePath("WORKCALEN.db").getPath()
									 ,MainActivity.APPDIR + "WORKCALEN.db");

	}
	
	public static void verupBackup(Context context) {
		// 前処理
		try {

			String packname = context.getPackageName();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packname, PackageManager.GET_META_DATA);
			// バージョンアップ時にバックアップ
			// Preferenceを取得する
			int verup = packageInfo.versionCode;
			// A missing key reads as 0, so any nonzero installed version triggers the backup. This
			// method does not write the key itself.
			int oldversioncode = PreferenceManager.getDefaultSharedPreferences(context).getInt("oldversioncode_key",0);
			if (!(oldversioncode == verup)) {
				DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
				
		        // データベースを閉じる
		        try {
		        	helper.close();
		        } catch (Exception ex) {
		        }
				UtilCipher.versionBackupFile(context,verup);
			}

		} catch (Exception ex) {
			Log.e("err", ex.toString(), ex);
		}

    }

    public static final void cleanupView(View view) {
        // ImageButton is tested before ImageView because it is a subclass and would otherwise take
        // the ImageView branch.
        try {
            // 背景画像をnullへ設定
            // ImageButtonに対する対応
            if (view instanceof ImageButton) {
                ImageButton bt = (ImageButton) view;
                bt.setImageDrawable(null);
            } else if (view instanceof ImageView) {
                ImageView iv = (ImageView) view;
                iv.setImageDrawable(null);
                iv.setBackgroundDrawable(null);
            } else if (view instanceof SeekBar) {
                SeekBar iv = (SeekBar) view;
                iv.setProgressDrawable(null);
                iv.setThumb(null);
            } else if (view instanceof TextView) {
                TextView iv = (TextView) view;
                iv.setBackgroundDrawable(null);
            } else if (view instanceof Button) {
                Button iv = (Button) view;
                iv.setBackgroundDrawable(null);
            }
            // Every view loses its background, whichever branch it took.
            view.setBackgroundDrawable(null);

            // 子がいればそれをクリア
            if (view instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) view;
                int size = vg.getChildCount();
                for (int i = 0; i < size; i++) {
                    // Each recursive call has its own catch, so a failure in one child's subtree
                    // is swallowed there and the remaining siblings are still visited.
                    cleanupView(vg.getChildAt(i));
                }
            }
        } catch (Exception ex) {}
    }
	
}

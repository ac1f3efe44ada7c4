/*
 * Static wrappers that pass the fixed database file name "WORKCALEN.db" and the folder
 * MainActivity.APPDIR to the matching UtilCipherCmn method. The five recover and version methods
 * then pass the default shared preferences to FuncApp.getSharedPreferences once the file call
 * returns. The three backup methods stop after the file call.
 */
package info.androidx.workcalenf.util;

import android.content.Context;
import android.preference.PreferenceManager;

import info.androidx.library.util.UtilCipherCmn;
import info.androidx.workcalenf.FuncApp;
import info.androidx.workcalenf.MainActivity;

/**
 * データの暗号化・復号化をサポートするclass。
 */
public class UtilCipher {

	/**
	 * ファイルの暗号化。
	 *
	 * @param context　コンテキスト
	 */
	public static void prebackupFile(Context context){
        UtilCipherCmn.prebackupFile(context,"WORKCALEN.db", MainActivity.APPDIR);
	}

	/**
	 * ファイルの暗号化。
	 *
	 * @param context　コンテキスト
	 */
	public static void backupFile(Context context){
        UtilCipherCmn.backupFile(context,"WORKCALEN.db", MainActivity.APPDIR);
	}

	/**
	 * ファイルの暗号化。
	 *
	 * @param context　コンテキスト
	 */
	public static void backupBeforFile(Context context){
        // Unlike the other wrappers, this one also passes the fixed string "workcalen" as a fourth
        // argument.
        UtilCipherCmn.backupBeforFile(context,"WORKCALEN.db", MainActivity.APPDIR,"workcalen");

	}

	/**
	 * ファイルの復号化。
	 *
	 */
	public static void recoverFile(Context context){
        UtilCipherCmn.recoverFile(context,"WORKCALEN.db", MainActivity.APPDIR);
		// Runs only after the file call has returned, so it sees the files as that call left them.
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),context);
	}
	
	/**
	 * ファイルの復号化。
	 *
	 */
	public static void recoverBeforFile(Context context){
        UtilCipherCmn.recoverBeforFile(context,"WORKCALEN.db", MainActivity.APPDIR);
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),context);
	
	}

	/**
	 * ファイルの復号化。
     * 朝のみ
	 *
	 */
	public static void recoverMorningFile(Context context){
        UtilCipherCmn.recoverMorningFile(context, "WORKCALEN.db", MainActivity.APPDIR);
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),context);
	}

    // バージョンアップ時のバックアップ
    public static void versionBackupFile(Context context,int versionCode){

        // versionCode is passed through unchanged; verupBackup in UtilEtc calls this with the
        // installed package version.
        UtilCipherCmn.versionBackupFile(context,versionCode, "WORKCALEN.db", MainActivity.APPDIR);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),context);
    }

    // バージョンアップ前DB復帰
    public static void versionRecoverFile(Context context,int versionCode){

        UtilCipherCmn.versionRecoverFile(context,versionCode, "WORKCALEN.db", MainActivity.APPDIR);
        FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),context);
    }
}

// Stand-in for the outside library info.androidx.library.util (UtilCipherCmn): backup slots of the
// database and the settings as plain file copies (no cipher). Slot X is appDir+db+"-X" with the
// settings in appDir+db+"-XPREF"; the -BEF slot keeps its settings in appDir+db+"-PREF".
// Slots: -BEF (last saved state), -MOR (first backupBeforFile of each day), -PRE (before a
// recovery), -BAK (backupFile, taken by the cloud backup), -V<versionCode> (version up).
// A recover with a missing slot does nothing.
package info.androidx.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.workcalenf.util.UtilFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * DB・設定のバックアップと復帰
 */
public class UtilCipherCmn {

	/** 復帰しても今の値を残す設定 */
	private static final String[] KEEPKEYS = {"oldversioncode_key", "firsttime_key", "gallerydisp_key"};

	/** リカバー前の全体バックアップ */
	public static void prebackupFile(Context context, String db, String appDir) {
		backupSlot(context, db, appDir, "-PRE");
	}

	/** バックアップ(クラウドバックアップ用) */
	public static void backupFile(Context context, String db, String appDir) {
		backupSlot(context, db, appDir, "-BAK");
	}

	/** 通常時のバックアップ。その日の最初の１回は朝のバックアップも取る */
	public static void backupBeforFile(Context context, String db, String appDir, String appName) {
		File mor = new File(appDir + db + "-MOR");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		if (!mor.exists() || !sdf.format(new Date(mor.lastModified())).equals(sdf.format(new Date()))) {
			backupSlot(context, db, appDir, "-MOR");
		}
		backupSlot(context, db, appDir, "-BEF");
	}

	public static void recoverFile(Context context, String db, String appDir) {
		recoverSlot(context, db, appDir, "-BAK");
	}

	public static void recoverBeforFile(Context context, String db, String appDir) {
		recoverSlot(context, db, appDir, "-BEF");
	}

	public static void recoverMorningFile(Context context, String db, String appDir) {
		recoverSlot(context, db, appDir, "-MOR");
	}

	public static void versionBackupFile(Context context, int versionCode, String db, String appDir) {
		backupSlot(context, db, appDir, "-V" + versionCode);
	}

	public static void versionRecoverFile(Context context, int versionCode, String db, String appDir) {
		recoverSlot(context, db, appDir, "-V" + versionCode);
	}

	private static String prefFile(String db, String appDir, String slot) {
		return appDir + db + (slot.equals("-BEF") ? "-" : slot) + "PREF";
	}

	/** DBが無ければ何もしない */
	private static void backupSlot(Context context, String db, String appDir, String slot) {
		File dbFile = context.getDatabasePath(db);
		if (!dbFile.exists()) {
			return;
		}
		UtilFile.copyFile(dbFile.getPath(), appDir + db + slot);
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(prefFile(db, appDir, slot)));
			out.writeObject(new HashMap<String, Object>(
					PreferenceManager.getDefaultSharedPreferences(context).getAll()));
			out.close();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "backupSlot", e);
		}
	}

	/** スロットが無ければ何もしない */
	@SuppressWarnings("unchecked")
	private static void recoverSlot(Context context, String db, String appDir, String slot) {
		if (!UtilFile.existsFile(appDir + db + slot)) {
			return;
		}
		File dbFile = context.getDatabasePath(db);
		dbFile.getParentFile().mkdirs();
		UtilFile.copyFile(appDir + db + slot, dbFile.getPath());
		UtilFile.deleteFile(dbFile.getPath() + "-journal");
		UtilFile.deleteFile(dbFile.getPath() + "-wal");
		UtilFile.deleteFile(dbFile.getPath() + "-shm");

		if (!UtilFile.existsFile(prefFile(db, appDir, slot))) {
			return;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(prefFile(db, appDir, slot)));
			Map<String, Object> map = (Map<String, Object>) in.readObject();
			in.close();
			for (String key : KEEPKEYS) {
				map.remove(key);
			}
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			for (Map.Entry<String, Object> e : map.entrySet()) {
				Object v = e.getValue();
				if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
				else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
				else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
				else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
				else if (v instanceof String) editor.putString(e.getKey(), (String) v);
				else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
			}
			editor.commit();
		} catch (Exception e) {
			Log.e("DEBUGTAG", "recoverSlot", e);
		}
	}
}

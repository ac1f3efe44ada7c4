/*
 * Backup agent that registers two file helpers, WORKCALEN.db-BEF under key "dbs" and
 * WORKCALEN.db-PREF under key "pref", and runs backup and restore one at a time through a shared
 * static lock. FileBackupHelper resolves its file names against getFilesDir, so the override below
 * decides which folder both files are read from and written to.
 */
package info.androidx.workcalenf.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import info.androidx.workcalenf.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Backup agent that hands two files in the app's own files folder, under MainActivity.APPNAME, to the
 * platform backup service.
 */
public class DataBackupAgent extends BackupAgentHelper
	{
	    static final String PREFS = "UserDB";

	    // ログ出力用タグ
	    static final String TAG = "FileBakupAgent";

        private static final String DEFAULT_SHARED_PREFRERNCES_KEY =
                 "DEFAULT_SHARED_PREFRERNCES_KEY";

	    @Override
	    public void onCreate()
	        {
	        FileBackupHelper db = new FileBackupHelper( this, "WORKCALEN.db-BEF");
	        Log.v( "backup", "dbs");
	        // BackupAgentHelper files stored data under this helper name, so renaming "dbs" or
	        // "pref" would leave earlier backups unmatched on restore.
	        addHelper( "dbs", db);

	        FileBackupHelper pref = new FileBackupHelper( this, "WORKCALEN.db-PREF");
	        Log.v( "backup", "pref");
	        addHelper( "pref", pref);
	        }

        // バックアップ対象ファイルの基準ディレクトリ
        @Override
        public File getFilesDir(){
            // Each call returns the APPNAME subfolder of the normal files folder, for backup and
            // restore alike.
            File f = new File(super.getFilesDir(), MainActivity.APPNAME);
            return f;
        }

	    @Override
	    public void onBackup(
	          ParcelFileDescriptor oldState, BackupDataOutput data,
	          ParcelFileDescriptor newState) throws IOException
	      {
	          Log.d(TAG, "Backup files...");
	          // LOCK is static, so it is shared by every agent instance in the process, and a
	          // backup cannot run inside a restore or the other way round.
	          synchronized (LOCK)
	            {
	              // ファイル一式をバックアップ
	              super.onBackup(oldState, data, newState);
	            }
	      }

	    @Override
	    public void onRestore(
	         BackupDataInput data, int appVersionCode,
	         ParcelFileDescriptor newState) throws IOException
	      {
	          Log.d(TAG, "Restore files...");
	          synchronized (LOCK)
	            {
	              // ファイル一式をリストア
	              super.onRestore(data, appVersionCode, newState);
	            }
	      }
	    // バックアップとリストアを排他するためのロック
	    static final Object LOCK = new Object();	}

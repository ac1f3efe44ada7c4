// Stand-in for the outside library info.androidx.library.util (UtilNetCmn): the cloud backup.
// netbackupCmn takes the backupFile slot, zips appDir as appName/... into zipDir and offers the
// zip with ACTION_SEND through the FileProvider pkg+".fileprovider". mustBackupCmn does nothing.
package info.androidx.library.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * クラウドバックアップ
 */
public class UtilNetCmn {

	/**
	 * バックアップ催促。この代役では何もしない。
	 */
	public static void mustBackupCmn(Activity activity, String db, String zipDir, String appDir,
			String appName, String pkg) {
	}

	/**
	 * バックアップを取り、appDirをzipにして送信先を選ばせる。
	 */
	public static void netbackupCmn(Activity activity, String db, String zipDir, String appDir,
			String appName, String pkg) {
		UtilCipherCmn.backupFile(activity, db, appDir);

		File zip = new File(zipDir + appName + ".zip");
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
			out.putNextEntry(new ZipEntry(appName + "/"));
			out.closeEntry();
			addZip(out, new File(appDir), appName + "/");
			out.close();
		} catch (IOException e) {
			Log.e("DEBUGTAG", "netbackupCmn", e);
			Toast.makeText(activity, e.toString(), Toast.LENGTH_LONG).show();
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/zip");
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, pkg + ".fileprovider", zip));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(Intent.createChooser(intent, zip.getName()));
	}

	/** dirの中身をpath以下のエントリとして書く */
	private static void addZip(ZipOutputStream out, File dir, String path) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		byte[] b = new byte[4096];
		for (File f : files) {
			if (f.isDirectory()) {
				out.putNextEntry(new ZipEntry(path + f.getName() + "/"));
				out.closeEntry();
				addZip(out, f, path + f.getName() + "/");
			} else {
				out.putNextEntry(new ZipEntry(path + f.getName()));
				FileInputStream in = new FileInputStream(f);
				int read;
				while ((read = in.read(b)) != -1) {
					out.write(b, 0, read);
				}
				in.close();
				out.closeEntry();
			}
		}
	}
}

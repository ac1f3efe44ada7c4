/*
 * Reads ZIP archives entry by entry through ZipInputStream. One method looks for the first entry
 * whose leading path segment equals either of two folder names and returns that name, or "" when
 * none matches or the archive cannot be read. The other writes every entry under an output folder,
 * creating folders as needed and skipping any name containing "..".
 */
package info.androidx.workcalenf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * ZIPファイルの展開
 *
 */
public class UtilZip {

	/**
	 * ZIPの先頭フォルダが dir1 か dir2 ならその名前を返す。なければ ""
	 */
	public static String unzipCheckFile(String zipfile, String dir1, String dir2) {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipfile))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// The segment before the first slash: "workcalen/WORKCALEN.db-BAK" gives
				// "workcalen", and a name with no slash is its own top segment.
				String top = entry.getName().split("/")[0];
				if (top.equals(dir1) || top.equals(dir2)) {
					return top;
				}
			}
		} catch (IOException | IllegalArgumentException e) {
			return "";
		}
		return "";
	}

	/**
	 * ZIPを outdir に展開する
	 */
	public static void unzipFile(String zipfile, String outdir) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipfile))) {
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = zis.getNextEntry()) != null) {
				if (entry.getName().contains("..")) {
					continue;
				}
				File file = new File(outdir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				// A file entry can come before, or without, an entry for its folder, so the parent
				// chain is created here.
				file.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(file)) {
					int len;
					while ((len = zis.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
			}
		}
	}
}

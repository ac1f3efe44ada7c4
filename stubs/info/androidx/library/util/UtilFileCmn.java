// Stand-in for the outside library info.androidx.library.util (UtilFileCmn): plain file copy,
// done by the app's own UtilFile (a missing source is skipped and creates no destination).
package info.androidx.library.util;

import info.androidx.workcalenf.util.UtilFile;

/**
 * ファイル共通処理
 */
public class UtilFileCmn {

	/**
	 * ファイルをコピー。コピー元が無ければ何もしない。
	 *
	 * @param srFile コピー元のファイル名
	 * @param dtFile コピー先のファイル名
	 */
	public static void copyFile(String srFile, String dtFile) {
		UtilFile.copyFile(srFile, dtFile);
	}
}

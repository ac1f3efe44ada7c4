/*
 * Exports the app's data on a background thread into three tab-separated UTF-8 files: work entries
 * each followed by their detail rows, then holidays, then day memos. It then writes the database
 * file and, back on the UI thread, starts FileSdToOutTask. The three writers run one after another
 * and reuse the same stream, writer and counter fields, so onCancelled can close whatever file is
 * open at that moment. Each writer fills a backup path first and copies it to the load path only
 * when it wrote at least one record.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.library.util.FileSdToOutTask;
import info.androidx.workcalenf.db.DayMemo;
import info.androidx.workcalenf.db.DayMemoDao;
import info.androidx.workcalenf.db.Holiday;
import info.androidx.workcalenf.db.HolidayDao;
import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.db.WorkDetail;
import info.androidx.workcalenf.db.WorkDetailDao;
import info.androidx.workcalenf.util.UtilEtc;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {

	public static final String TAG = "FileWriteReqTask";
	
	/**
	 * Created in onPreExecute and given a new maximum by each writer, so the bar starts over for
	 * each of the three files.
	 */
	private ProgressDialog mProgressDialog = null;

	private Activity mActivity;
	
	/**
	 * Hold the file currently being written; each writer replaces them and onCancelled closes
	 * them.
	 */
	private FileOutputStream mFileOutputStream;
	private BufferedWriter mBw;
	
	private WorkDao mWorkDao;
	private WorkDetailDao mWorkDetailDao;
	private HolidayDao mHolidayDao;
	private DayMemoDao mDayMemoDao;

	/**
	 * Records written to the current file; each writer resets it to zero, passes it to
	 * publishProgress and checks it afterwards to decide whether the load file gets replaced.
	 */
	private int mFileRecs;

	public FileWriteReqTask(Activity activity) {
		mActivity = activity;
		mWorkDao = new WorkDao(mActivity);
		mWorkDetailDao = new WorkDetailDao(mActivity);
		mHolidayDao = new HolidayDao(mActivity);
		mDayMemoDao = new DayMemoDao(mActivity);
	}

	@Override
	protected void onCancelled() {

		// Each close has its own try, so a failure closing the writer still lets the stream be
		// closed.
		try {
			if(mBw != null) {
				mBw.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception",e);
		}
		try {
			if(mFileOutputStream != null) {
				mFileOutputStream.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception",e);
		}

		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {

		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();
		
	}

	@Override
	protected Boolean doInBackground(String... urls) {

		// Each writer resets the bar's maximum and the counter, so this order is also the order
		// the bar refills. A failure in one writer is logged inside it and the next one still
		// runs, so this always returns true.
		writeCsv();
		writeHolidayCsv();
		writeDayMemoCsv();

		//データベースファイルを書き出す
		UtilEtc.writeDb(mActivity);

		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {

		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {

		mProgressDialog.dismiss();

		// Runs after the dialog is dismissed, with the name workcalen; nothing here checks what
		// the export produced.
		FileSdToOutTask fileSdToOutTask = new FileSdToOutTask(mActivity,"workcalen");
		fileSdToOutTask.execute();

	}

	private void writeCsv() {
		try {

			// Works are sorted by hiduke; the bar's maximum counts works plus all details, though
			// only work rows advance mFileRecs.
			List<Work> items = mWorkDao.list(null, null, "hiduke");
			List<WorkDetail> details = mWorkDetailDao.list();
			mProgressDialog.setMax(items.size() + details.size());

			// false truncates any earlier backup file instead of appending to it.
			mFileOutputStream =  new FileOutputStream(MainActivity.BACKFILELADY, false);
			mBw =  new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
			// The header names ten columns, but data rows put the literal 1 in the first column
			// and detail rows put 2 there followed by one value, so a reader tells the two kinds
			// apart by that first field.
			String writeStr =
					  "calenid" + "\t"
					  + "title" + "\t"
					  + "content" + "\t"
					  + "date" + "\t"
					  + "check" + "\t"
					  + "start" + "\t"
					  + "end" + "\t"
					  + "worktime" + "\t"
					  + "state" + "\t"
					  + "pattern" + "\n"
					  ;

			mBw.write(writeStr);

			mFileRecs = 0;
			for(Work item : items) {
				
				publishProgress(++mFileRecs);

				StringBuilder sbHead = new StringBuilder();
				sbHead.append("");
				sbHead.append("1").append("\t");
				// Each newline becomes @r@ so a record stays on one line; for example the title
				// a\nb is written as a@r@b.
				sbHead.append(item.getTitle().replaceAll("\n", "@r@")).append("\t");
				sbHead.append(item.getContent().replaceAll("\n", "@r@")).append("\t");
				sbHead.append(item.getHiduke().replaceAll("\n", "@r@")).append("\t");
				sbHead.append(item.getChecka().replaceAll("\n", "@r@")).append("\t");
				sbHead.append(item.getStart().replaceAll("\n", "@r@")).append("\t");
				sbHead.append(item.getEnd().replaceAll("\n", "@r@")).append("\t");
				sbHead.append(item.getWorktime().replaceAll("\n", "@r@")).append("\t");
				sbHead.append(item.getState().replaceAll("\n", "@r@")).append("\t");
				sbHead.append(item.getPattern().replaceAll("\n", "@r@")).append("\n");

				writeStr = sbHead.toString();
				
				mBw.write(writeStr);

				// Details are matched to the work by shopid equal to its rowid, so each work row
				// is followed directly by its own 2 rows.
				List<WorkDetail> dentails = mWorkDetailDao.list("shopid = ?",
						new String[]{String.valueOf(item.getRowid())});
				for(WorkDetail detail : dentails) {

					StringBuilder sb = new StringBuilder();
					sb.append("");
					sb.append("2").append("\t");
					// String.valueOf turns the name into text before the same newline escaping.
					sb.append(String.valueOf(detail.getName()).replaceAll("\n", "@r@")).append("\n");

					writeStr = sb.toString();
					mBw.write(writeStr);

				}
			}
			mBw.close();
			mFileOutputStream.close();
			// An empty table leaves the existing load file untouched; with one or more rows the
			// backup is copied over it.
			if(mFileRecs > 0) {
				//最終ファイル作成
				UtilEtc.copyFile(MainActivity.BACKFILELADY, MainActivity.LOADFILELADY);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException",e);
			return;
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException",e);
			return;
		}

	}

	private void writeHolidayCsv() {
		try {

			// Unlike work rows, holiday values are appended as they are, without @r@ escaping, and
			// StringBuilder writes a null value as the text null.
			List<Holiday> items = mHolidayDao.list();
			mProgressDialog.setMax(items.size());

			mFileOutputStream =  new FileOutputStream(MainActivity.BACKFILEHOLIDAY, false);
			mBw =  new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
			String writeStr =
					  "calenid" + "\t"
					  + "locale" + "\t"
					  + "hiduke" + "\t"
					  + "content" + "\n"
					  ;

			mBw.write(writeStr);

			mFileRecs = 0;
			for(Holiday item : items) {

				publishProgress(++mFileRecs);

				StringBuilder sbHead = new StringBuilder();
				// The first column is the rowid, matching the calenid header.
				sbHead.append(item.getRowid()).append("\t");
				sbHead.append(item.getLocale()).append("\t");
				sbHead.append(item.getHiduke()).append("\t");
				sbHead.append(item.getContent()).append("\n");

				writeStr = sbHead.toString();

				mBw.write(writeStr);

			}
			mBw.close();
			mFileOutputStream.close();
			if(mFileRecs > 0) {
				//最終ファイル作成
				UtilEtc.copyFile(MainActivity.BACKFILEHOLIDAY, MainActivity.LOADFILEHOLIDAY);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException",e);
			return;
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException",e);
			return;
		}

	}

	private void writeDayMemoCsv() {
		try {

			// Same layout rules as holidays: rowid first, nine columns, values unescaped.
			List<DayMemo> items = mDayMemoDao.list();
			mProgressDialog.setMax(items.size());

			mFileOutputStream =  new FileOutputStream(MainActivity.BACKFILEDAYMEMO, false);
			mBw =  new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
			String writeStr =
					  "calenid" + "\t"
					  + "title" + "\t"
					  + "content" + "\t"
					  + "hiduke" + "\t"
					  + "checka" + "\t"
					  + "mark" + "\t"
					  + "mark2" + "\t"
					  + "markid" + "\t"
					  + "mark2id" + "\n"
					  ;

			mBw.write(writeStr);

			mFileRecs = 0;
			for(DayMemo item : items) {

				publishProgress(++mFileRecs);

				StringBuilder sbHead = new StringBuilder();
				sbHead.append(item.getRowid()).append("\t");
				sbHead.append(item.getTitle()).append("\t");
				sbHead.append(item.getContent()).append("\t");
				sbHead.append(item.getHiduke()).append("\t");
				sbHead.append(item.getChecka()).append("\t");
				sbHead.append(item.getMark()).append("\t");
				sbHead.append(item.getMark2()).append("\t");
				sbHead.append(item.getMarkid()).append("\t");
				sbHead.append(item.getMark2id()).append("\n");

				writeStr = sbHead.toString();

				mBw.write(writeStr);

			}
			mBw.close();
			mFileOutputStream.close();
			// As with the other files, the backup is copied to the load file only when at least
			// one memo was written.
			if(mFileRecs > 0) {
				//最終ファイル作成
				UtilEtc.copyFile(MainActivity.BACKFILEDAYMEMO, MainActivity.LOADFILEDAYMEMO);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException",e);
			return;
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException",e);
			return;
		}

	}

}

/*
 * Imports three tab-separated files into the database in the background: holidays, then day memos,
 * then works with their details. Before the import starts, the progress dialog's maximum is set
 * from the total line count of all three files. Each reader then skips its file's first line,
 * publishes its own running row number and saves one record per row through the matching DAO,
 * reusing the rowid of a stored row with the same key. When all three are done, the dialog closes
 * and the hosting MainActivity is told to refresh.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import au.com.bytecode.opencsv.CSVReader;

import info.androidx.workcalenf.db.DayMemo;
import info.androidx.workcalenf.db.DayMemoDao;
import info.androidx.workcalenf.db.Holiday;
import info.androidx.workcalenf.db.HolidayDao;
import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.db.WorkDetail;
import info.androidx.workcalenf.db.WorkDetailDao;
import info.androidx.workcalenf.util.UtilString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class FileReqTask extends AsyncTask<String, Integer, Boolean> {

    // ＣＳＶ変換

    public static final String TAG = FileReqTask.class.getSimpleName();
    private BufferedReader mBr;
    /**
     * Holds the total line count on the UI thread before the import, then serves in the background
     * as each file's row counter.
     */
    private int mFileRecs;
    private Activity mActivity;
    private ProgressDialog mProgressDialog = null;
    private WorkDao mWorkDao;
    private WorkDetailDao mWorkDetailDao;
    private HolidayDao mHolidayDao;
    private DayMemoDao mDayMemoDao;

    /**
     * The activity serves as context for the DAOs and, at the end, as the MainActivity that
     * receives the refresh calls.
     */
    public FileReqTask(Activity activity){
        mActivity = activity;
        mWorkDao = new WorkDao(mActivity);
        mWorkDetailDao = new WorkDetailDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);
    }

    protected void onCancelled() {
        if (mBr != null) {
            try {
                mBr.close();
            } catch (Exception e) {
            }
        }
        super.onCancelled();
    };

    /**
     * Runs on the UI thread before doInBackground, so the line counting of all three files below
     * happens on that thread too.
     */
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.importing));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();

        // Counts the lines of the three imported files to set the progress maximum. If any of
        // these files is missing, counting stops there with a lower maximum.
        try {
            File excel = new File(MainActivity.LOADFILELADY);
            // Header lines are counted too, so the maximum is one line per file above the number
            // of data rows.
            BufferedReader br = new BufferedReader(new FileReader(excel));
            mFileRecs = 0;
            while (br.readLine() != null) mFileRecs++;
            br.close();

            excel = new File(MainActivity.LOADFILEDAYMEMO);
            br = new BufferedReader(new FileReader(excel));
            while (br.readLine() != null) mFileRecs++;
            br.close();

            // 祝日 / 予定
            excel = new File(MainActivity.LOADFILEHOLIDAY);
            br = new BufferedReader(new FileReader(excel));
            while (br.readLine() != null) mFileRecs++;
            br.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Each reader restarts its count, so the bar climbs and falls back per file: with 11, 6
        // and 21 lines the maximum is 38, and the bar runs 2 to 11, 2 to 6, then 2 to 21.
        mProgressDialog.setMax(mFileRecs);
    }

    /**
     * Holidays and day memos go in before the works. The result is always true, because each
     * reader logs its own errors and the next file is still read.
     */
    @Override
    protected Boolean doInBackground(String... paths) {

        // The counter restarts for each file, so the "> 1" test skips each file's header line.
        mFileRecs = 0;

        // 祝日 / 予定
        readHolidayCsv();
        mFileRecs = 0;
        readDayMemoCsv();

        mFileRecs = 0;
        readCsv();
        return true;
    }

    /**
     * Receives the row numbers from publishProgress on the UI thread.
     */
    protected void onProgressUpdate(Integer... progress) {
        mProgressDialog.setProgress(progress[0]);
    }

    protected void onPostExecute(Boolean result) {

        // Dismissed before the refresh calls; the activity must be a MainActivity or the casts
        // throw.
        mProgressDialog.dismiss();

        ((MainActivity)mActivity).selectedTask();
        ((MainActivity)mActivity).setData(MainActivity.INICAL);


    }

    private Work setWork(Work mWork, int x, String member) {
        member = member.replaceAll("@r@","\n");
        switch (x) {
            case 1:
                mWork.setTitle(member);
                break;
            case 2:
                mWork.setContent(member);
                break;
            case 3:
                mWork.setHiduke(UtilString.dateformat(member));
                break;
            case 4:
                mWork.setChecka(member);
                break;
            case 5:
                mWork.setStart(member);
                break;
            case 6:
                mWork.setEnd(member);
                break;
            case 7:
                mWork.setWorktime(member);
                break;
            case 8:
                mWork.setState(member);
                break;
            case 9:
                mWork.setPattern(member);
                break;
        }
        return mWork;
    }

    /**
     * Column 2 and any index above 6 are ignored. Number columns are set only when
     * UtilString.checkNum accepts the text, so a rejected value leaves that field as the new
     * object had it.
     */
    private WorkDetail setWorkDetail(WorkDetail mWorkDetail, int x, String member) {
        member = member.replaceAll("@r@","\n");
        switch (x) {
            case 1:
                mWorkDetail.setName(member);
                break;
            case 3:
                if (UtilString.checkNum(member)) mWorkDetail.setNumber(Integer.valueOf(member));
                break;
            case 4:
                if (UtilString.checkNum(member)) mWorkDetail.setAmount(Float.valueOf(member));
                break;
            case 5:
                mWorkDetail.setChecka(member);
                break;
            case 6:
                if (UtilString.checkNum(member)) mWorkDetail.setWeight(Float.valueOf(member));
                break;
        }
        return mWorkDetail;
    }

    private void readCsv() {
        try {

            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILELADY), '\t');
            String[] nextLine;
            // Rowid of the last work row saved. Each detail row that follows is attached to it,
            // and a detail row before any work row gets 0.
            long shoprowid = 0;

            // Row order matters: a detail belongs to the nearest work row above it in the file.
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                if (mFileRecs > 1) {
                    publishProgress(mFileRecs);
                    Work work = new Work();
                    WorkDetail workDetail = new WorkDetail();
                    boolean isWorkRow = false;

                    for (int x = 0; x < nextLine.length; x++) {
                        String member = nextLine[x];
                        if (x == 0) {
                            // "1" marks a work row; any other first column makes the row a detail
                            // of the current work.
                            if (member.equals("1")) {
                                isWorkRow = true;
                            } else {
                                isWorkRow = false;
                                // Set here because setWorkDetail has no column for the owner.
                                workDetail.setShopid(shoprowid);
                            }
                            continue;
                        }
                        if (isWorkRow) {
                            work = setWork(work, x, member);
                        } else {
                            workDetail = setWorkDetail(workDetail, x, member);
                        }
                    }
                    if (isWorkRow) {
                        String[] resArg = new String[1];
                        resArg[0] = work.getHiduke();

                        // Works are keyed by date: when one is stored for the date, its rowid is
                        // copied onto the parsed work before save.
                        List<Work> chkWorkList = mWorkDao.list("hiduke=?", resArg);

                        if (chkWorkList.size() > 0) {
                            work.setRowid(chkWorkList.get(0).getRowid());
                        }

                        Work newWork = mWorkDao.save(work);
                        mWorkDetailDao.delete(newWork);
                        // Taken from the work returned by save, not from the parsed row, which
                        // carries a rowid only when a match was found.
                        shoprowid = newWork.getRowid();
                    } else {
                        String[] resArg = new String[2];
                        resArg[0] = String.valueOf(workDetail.getShopid());
                        resArg[1] = String.valueOf(workDetail.getName());
                        // A detail row replaces an earlier detail of the same work with the same
                        // name, so the other details of that work stay.
                        List<WorkDetail> chkWorkDetailList = mWorkDetailDao.list("shopid=? AND name=?", resArg);
                        if (chkWorkDetailList.size() > 0) {
                            for (int cnt = 0; cnt < chkWorkDetailList.size(); cnt++) {
                                mWorkDetailDao.delete(chkWorkDetailList.get(cnt));
                            }
                        }
                        mWorkDetailDao.save(workDetail);
                    }
                }
            }
            reader.close();
        } catch (FileNotFoundException e1) {
            // A missing file or a read error ends only this reader. Rows already saved stay, and
            // the task moves on to the next file.
            Log.e("DEBUGTAG" , "FileNotFoundException", e1);
        } catch (IOException e2) {
            Log.e("DEBUGTAG" , "IOException", e2);
        }
    }

    // 祝日の読み込み
    private void readHolidayCsv() {
        // Holiday rows carry the locale in column 1, the date in column 2 and the content in
        // column 3. A holiday is matched on both locale and date, so the same date may hold one
        // entry per locale.
        try {
            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEHOLIDAY), '\t');
            String[] nextLine;

            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                if (mFileRecs > 1) {
                    publishProgress(mFileRecs);
                    Holiday mholiday = new Holiday();

                    for (int x = 0; x < nextLine.length; x++) {
                        // The line-break marker is restored on every column, before the switch
                        // picks which ones to keep.
                        String member = nextLine[x].replaceAll("@r@","\n");
                        switch (x) {
                            case 1:
                                mholiday.setLocale(member);
                                break;
                            case 2:
                                mholiday.setHiduke(UtilString.dateformat(member));
                                break;
                            case 3:
                                mholiday.setContent(member);
                                break;
                        }
                    }

                    String queryStr = "locale = ?" + " and hiduke = ?";
                    String[] resArgs = new String[]{
                            mholiday.getLocale(),
                            mholiday.getHiduke()
                    };
                    List<Holiday> chkHolidayList = mHolidayDao.list(queryStr, resArgs, null);
                    if (chkHolidayList.size() > 0) {
                        mholiday.setRowid(chkHolidayList.get(0).getRowid());
                    }
                    mHolidayDao.save(mholiday);
                }
            }
            reader.close();

        } catch (FileNotFoundException e1) {
            Log.e("DEBUGTAG" , "FileNotFoundException", e1);
        } catch (IOException e2) {
            Log.e("DEBUGTAG" , "IOException", e2);
        }
    }

    // 予定の読み込み
    private void readDayMemoCsv() {
        // Day memos are matched on date alone, so a row whose date already has a stored memo takes
        // over that memo's rowid.
        try {

            CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEDAYMEMO), '\t');
            String[] nextLine;
            while ((nextLine = reader.readNext()) != null) {
                mFileRecs++;
                if (mFileRecs > 1) {
                    publishProgress(mFileRecs);
                    DayMemo mDayMemo = new DayMemo();

                    for (int x = 0; x < nextLine.length; x++) {
                        String member = nextLine[x].replaceAll("@r@","\n");
                        switch (x) {
                            case 1:
                                mDayMemo.setTitle(member);
                                break;
                            case 2:
                                mDayMemo.setContent(member);
                                break;
                            case 3:
                                mDayMemo.setHiduke(UtilString.dateformat(member));
                                break;
                            case 4:
                                mDayMemo.setChecka(member);
                                break;
                            case 5:
                                mDayMemo.setMark(member);
                                break;
                            case 6:
                                mDayMemo.setMark2(member);
                                break;
                            case 7:
                                mDayMemo.setMarkid(member);
                                break;
                            case 8:
                                mDayMemo.setMark2id(member);
                                break;
                        }
                    }

                    // Uses the date as converted from column 3, the same form this reader saves.
                    String[] resArg = new String[1];
                    resArg[0] = mDayMemo.getHiduke();

                    List<DayMemo> chkDayMemoList = mDayMemoDao.list("hiduke = ?", resArg, null);
                    if (chkDayMemoList.size() > 0) {
                        mDayMemo.setRowid(chkDayMemoList.get(0).getRowid());
                    }
                    mDayMemoDao.save(mDayMemo);
                }
            }
            reader.close();

        } catch (FileNotFoundException e1) {
            Log.e("DEBUGTAG" , "FileNotFoundException", e1);
        } catch (IOException e2) {
            Log.e("DEBUGTAG" , "IOException", e2);
        }
    }
}

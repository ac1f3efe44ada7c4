/*
 * Shows one pay period of work records as a day-by-day list with totals, and lets the user swipe
 * between periods, edit a day and export the period as CSV. onCreate reads the KEY_HIDUKE date
 * into mYear, mMonth and mDay. Each onResume, and each horizontal swipe, goes through setData,
 * which moves the date and chooses which of two flipper pages to fill. setList then queries
 * WorkDao and the holiday list for the period, builds one row per day and recomputes shared count,
 * time and amount fields. The footer and execMail both read those fields, so an export reflects
 * the last setList call.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.library.util.UtilFileCmn;
import info.androidx.workcalenf.db.Holiday;
import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.util.Kubun;
import info.androidx.workcalenf.util.RecodeDateTime;
import info.androidx.workcalenf.util.UtilEtc;
import info.androidx.workcalenf.util.UtilString;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/*****************************************************
 * ワーク・カレンダー - 月ごとの勤務リスト                                               *
 ******************************************************/
public class WorkListActivity extends Activity implements DialogCalcImple {
    /**
     * 1. 変数
     */
    private String hiduke;                                  // 選択された年月日
    private int mStartDay, mEndDay;                         // 月の開始日、終了日
    /**
     * Filled in onCreate from the check_key preference, with "N" when it is unset.
     */
    private String mCheck = "N";                            // 休日チェックプリファレンス取込
    private TextView mTxtTitle;                             // カレンダーのタイトル
    private TableRow mTableLayoutTitle;                     // タイトル部
    /**
     * Replaced by every setList call; execMail exports exactly these rows, so the CSV matches the
     * page that was filled last.
     */
    private ArrayAdapter<Work> mAdapter;                    // アダプタ
    private ListView lst;                                   // ListView
    /**
     * Holds the row last tapped in the list; the registration dialog and the delete menu action
     * both act on this record.
     */
    private Work work;                                      // Workトランザクション
    private Calendar mTmpcal = Calendar.getInstance();      // 編集パネル表示時のカレンダー退避用
    private WorkDao mWorkDao;                               // Work Dao
    private Dialog mDialog;                                 // ダイアログ
    private EditText mEditTextTag;                          // 登録タグ
    private ImageView mapplication, mhelp, mmenu;           // アイコンボタン
    public static final String KEY_ROWID = "KEY_ROWID";     // RowId
    public static final String KEY_HIDUKE = "KEY_HIDUKE";   // Hiduke
    /**
     * NEXTCALNUM and PREVCALNUM make setData move by a year, NEXTCAL and PREVCAL by a month. With
     * Menu.FIRST being 1, these are 0, 1, 2 and 4, all distinct from INICAL.
     */
    private static final int NEXTCALNUM = 0;                // 翌年表示
    private static final int PREVCALNUM = 1;                // 前年表示
    private static final int NEXTCAL = Menu.FIRST + 1;      // 翌月表示
    private static final int PREVCAL = Menu.FIRST + 3;      // 前月表示
    /**
     * mViewNow is the page setData filled last. Each move toggles it between mViewcal1 and
     * mViewcal2, so the incoming page holds its data before the flipper animates to it.
     */
    private ViewFlipperExt mFlipper;                        // 画面切換
    private View mViewcal1, mViewcal2, mViewNow;            // カレンダータイトルセットビュー
    private int mviewWidth = 0, mviewHeight = 0;            // ビューの横と幅のサイズ
    private boolean mIs24Hours = true;                      // 24時間表示フラグ(false = am /pm)
    /**
     * Default preferences; setList passes them to FuncApp.getKinmu for each record, and execMail
     * reads each pattern's break time from them.
     */
    private SharedPreferences sharedPreferences;            // プリファレンス
    private static Display mDisplay = null;                 // Displayインスタンス
    /**
     * Stored on ACTION_DOWN and compared with the ACTION_UP position to classify a swipe.
     */
    private float lastTouchX, lastTouchY;                   // タッチ開始位置
    /**
     * Day counters for the period; setList resets them to zero before counting.
     */
    int intKinmunisu = 0, intKekinnisu = 0,                 // カレンダーから取り込む情報
            intYukyunisu = 0, intDaikyunisu = 0, intHolidaynisu = 0;
    /**
     * Time totals as {hours, minutes}. Minutes are summed freely during the day loop and carried
     * into hours only after it.
     */
    int[] intBase = {NUM_SUMPRICE, NUM_SUMPRICE}, intHayadet = {NUM_SUMPRICE, NUM_SUMPRICE};
    int[] intZangyot = {NUM_SUMPRICE, NUM_SUMPRICE}, intSinyat = {NUM_SUMPRICE, NUM_SUMPRICE}, intGoukei = {NUM_SUMPRICE, NUM_SUMPRICE};
    /**
     * Single-element float holders for the period's amounts. fltGoukeiM is not summed per row; it
     * is set from the other four after the loop.
     */
    float[] fltBaseM = {NUM_SUMPRICE}, fltHayadetM = {NUM_SUMPRICE};
    float[] fltZangyotM = {NUM_SUMPRICE}, fltSinyatM = {NUM_SUMPRICE}, fltGoukeiM = {NUM_SUMPRICE};
    /**
     * Footer views. setList fetches them again from mViewNow each time, because each flipper page
     * has its own footer.
     */
    private TextView mTxtKinmunisu, mTxtKekinnisu,          // 勤務情報の表示項目
            mTxtYukyunisu, mTxtDaikyunisu, txtHolidaynisu,
            mTxtBase, mTxtHayadet, mTxtZangyot, mTxtSinyat, mTxtGoukei;
    private TextView mTxtBaseM, mTxtHayadetM, mTxtZangyotM, mTxtSinyatM, mTxtGoukeiM;

    // Intentのリクエストコード
    public static final int REQUEST_EDIT = 0;                         // 編集画面
    // 集計の初期値
    public static final int NUM_SUMPRICE = 0;
    // 保存先ディレクトリ
    private static final String APPDIR =
            Environment.getExternalStorageDirectory().getPath() + "/workcalen/";
    public static final String SCREENFILE = APPDIR + "pic.png";  // 画像ファイル
    // 選択年月
    private String mNengetu;
    // 表示中の年月日
    private int mYear, mMonth, mDay;
    /**
     * Passed by onResume. setData then keeps the current page and dates, and only refreshes.
     */
    public static final int INICAL = 9;                         // 初期カレンダーセット用

    // 共通機能
    private FuncApp mFuncApp = new FuncApp();

    /**
     * 2. OsManagement
     */
    /**
     * 2.1 OnCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // レイアウトの割り当て
        setContentView(R.layout.worklist);

        // ウィンドウのサイズを取得
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        // プリファレンス取込
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // FuncApp-共通FW機能用Publicプロパティへプリファレンス値セット
        mFuncApp.getSharedPreferences(sharedPreferences, this);

        // レイアウトの割り当て
        mViewcal1 = findViewById(R.id.worklist1);
        mViewcal2 = findViewById(R.id.worklist2);
        mViewNow = mViewcal1;

        // ViewFlipperとTouch Load
        mFlipper = (ViewFlipperExt) findViewById(R.id.flipperlist);
        // setList also attaches this listener to each page's ListView, so swipes that start over
        // list rows are caught as well.
        mFlipper.setOnTouchListener(flipperTouchListener);

        // ボタン取込
        mapplication = (ImageView) findViewById(R.id.imageApp);
        mhelp = (ImageView) findViewById(R.id.imageHelp);
        mmenu = (ImageView) findViewById(R.id.imageMenu);
        mapplication.setOnClickListener(imageAppClickListener);
        mhelp.setOnClickListener(imageHelpClickListener);
        mmenu.setOnClickListener(imageMenuClickListener);

        // 変数初期化
        hiduke = "";

        // 変数処理開始
        mWorkDao = new WorkDao(this);


        /**
         * 1.1 Intent取り込み
         */
        Bundle extra = getIntent().getExtras();			// Intent取込
        // KEY_HIDUKE - 表示する日付
        if (extra != null) {
            // KEY_HIDUKE must be at least 10 characters in year-month-day form, such as
            // yyyy-MM-dd, because year, month and day are cut out at fixed offsets. Without the
            // extra, mYear, mMonth and mDay stay 0.
            if (extra.get(KEY_HIDUKE) != null) {
                hiduke = extra.getString(KEY_HIDUKE);

                // Instanceクラス変数の退避 + hiduke付け替え
                mNengetu = hiduke.substring(0, 7);                       // 年月
                mYear = Integer.parseInt(hiduke.substring(0, 4));        // 年
                mMonth = Integer.parseInt(hiduke.substring(5, 7));        // 月
                mDay = Integer.parseInt(hiduke.substring(8, 10));        // 日
            }
        }

        // タイトル付け替え
        setTitleEx();

        /**
         * 3. 画面部品の割り当て
         */
        //レイアウト
        LinearLayout ll = (LinearLayout) findViewById(R.id.main);
        // カレンダーのタイトル
        mTxtTitle = (TextView) findViewById(R.id.txtTitle);

        /**
         * 4. Preferenceの取り込み
         */
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The same default preferences are read again here for the check_key value.
        mCheck = sharedPreferences.getString("check_key", "N");			// 休日チェックプリファレンス

    }

    /**
     * 2.2 OnResume - create後呼ばれる
     * 初期カレンダーセット用にsetDataメソッドが呼ばれる
     *
     * @see setData
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        // Runs after onCreate and again on every return to this screen, for example from
        // WorkEditActivity. It rebuilds the current period without flipping pages.
        setData(INICAL);
        super.onResume();
    }

    /**
     * タイトル付け替え
     */
    private void setTitleEx() {
        hiduke.equals("");
    }

    /**
     * 3. 画面部品リスナ
     */
    // アプリアイコン 押下
    private View.OnClickListener imageAppClickListener
            = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(WorkListActivity.this, FuncApp.mIsVibrate);
            // インテント生成
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            // The address comes from the appurl string resource. ACTION_VIEW lets the system
            // choose a handler for it.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // アプリケーション呼び出し
            startActivity(intent);
        }
    };

    // ヘルプアイコン 押下
    private View.OnClickListener imageHelpClickListener
            = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(WorkListActivity.this, FuncApp.mIsVibrate);
            // インテント生成
            Uri uri = Uri.parse(getText(R.string.helpurl).toString());
            // Same pattern as the app icon, but uses the helpurl string resource.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // アプリケーション呼び出し
            startActivity(intent);
        }
    };

    // メニューアイコン 押下
    private View.OnClickListener imageMenuClickListener
            = new View.OnClickListener() {
        public void onClick(View v) {
            // バイブレータ制御
            UtilEtc.exeVibrator(WorkListActivity.this, FuncApp.mIsVibrate);
            // オプションメニュー呼出
            openOptionsMenu();
        }
    };



    /**
     * テーブルフリック設定
     * 機能 : リストのFlipperを定義する。左右フリックで前月・翌月へ遷移する。
     */
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // the Threshold
            int SWIPE_MIN_DISTANCE = 25;

            // スワイプ感度設定
            switch (FuncApp.mTouchsensitivity) {
                // Maps FuncApp.mTouchsensitivity 1 to 5 onto a minimum travel of 10 to 40 pixels.
                // Any other value uses 25, the same as level 3.
                case 1:
                    SWIPE_MIN_DISTANCE = 10;
                    break;
                case 2:
                    SWIPE_MIN_DISTANCE = 15;
                    break;
                case 3:
                    SWIPE_MIN_DISTANCE = 25;
                    break;
                case 4:
                    SWIPE_MIN_DISTANCE = 30;
                    break;
                case 5:
                    SWIPE_MIN_DISTANCE = 40;
                    break;
                default:
                    SWIPE_MIN_DISTANCE = 25;
                    break;
            }

            // Only DOWN and UP are handled and MOVE is ignored, so a swipe is judged only by its
            // start and end points.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentX = event.getX();
                    float currentY = event.getY();

                    // Pan to NextScreen
                    int mAction = 0;            // 0: N/A 1: Bottom to Top 2: Top to Bottom 3: Left to Right 4: Right to Left
                    // Vertical moves are tested first. A horizontal move past the threshold then
                    // replaces the result when no vertical move was found, or when its horizontal
                    // travel is larger. Example with threshold 25: down at (100,100), up at
                    // (40,120). dy is 20 and fails; dx is 60 and passes, so mAction becomes 4 and
                    // the next period is shown.
                    if (lastTouchY > currentY && lastTouchY - currentY > SWIPE_MIN_DISTANCE) {
                        mAction = 1;
                    }
                    if (lastTouchY < currentY && currentY - lastTouchY > SWIPE_MIN_DISTANCE) {
                        mAction = 2;
                    }
                    if (lastTouchX < currentX && currentX - lastTouchX > SWIPE_MIN_DISTANCE
                            && (mAction == 0 || Math.abs(currentX - lastTouchX)
                            > Math.abs(currentY - lastTouchY))) {
                        mAction = 3;
                    }
                    if (lastTouchX > currentX && lastTouchX - currentX > SWIPE_MIN_DISTANCE
                            && (mAction == 0 || Math.abs(currentX - lastTouchX)
                            > Math.abs(currentY - lastTouchY))) {
                        mAction = 4;
                    }
                    // Vertical swipes are recognised but do nothing.
                    switch (mAction) {
                        case 1:        // Bottom to Top
                            break;
                        case 2:        // Top to Bottom
                            break;
                        case 3:        // Left to Right
                            mFlipper.setInAnimation(Kubun.inFromLeft);
                            mFlipper.setOutAnimation(Kubun.outToRight);
                            // setData flips mViewNow and fills that page first, so the page the
                            // flipper brings in already holds the previous period.
                            setData(PREVCAL);
                            mFlipper.showPrevious();
                            break;
                        case 4:        // Right to Left
                            mFlipper.setInAnimation(Kubun.inFromRight);
                            mFlipper.setOutAnimation(Kubun.outToLeft);
                            setData(NEXTCAL);
                            mFlipper.showNext();
                            break;
                        default:
                            if (v instanceof TextView) {
                            } else {    // タップ時は何もしない
                            }
                    }
            }
            // Returning false leaves the event unconsumed, so the ListView still gets its taps and
            // item clicks still fire.
            return false;
        }
    };

    // ダイアログ取消 押下
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    // リスト行 選択
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UtilEtc.exeVibrator(WorkListActivity.this, FuncApp.mIsVibrate);
            // setList gives placeholder rows for days without a record a negative row id. Because
            // of that, only rows loaded from the database open WorkEditActivity. The tapped row
            // stays in work for the delete action.
            work = mAdapter.getItem(position);
            // 登録済みのデータのみ編集画面へ
            if (work.getRowid() >= 0L && !work.getHiduke().equals("")) {
                Intent intent = new Intent(WorkListActivity.this, WorkEditActivity.class);
                intent.putExtra(KEY_ROWID, work.getRowid());
                // REQUEST_EDIT lets onActivityResult recognise this return.
                startActivityForResult(intent, REQUEST_EDIT);
            }
        }
    };

    // ダイアログ登録 押下
    private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Copies the tag text into the selected record and keeps the instance that save
            // returns, so later actions use the saved row.
            work.setContent(mEditTextTag.getText().toString());
            work = mWorkDao.save(work);
            mDialog.dismiss();
        }
    };


    /**
     * 2. データ表示の一般Method
     */
    /**
     * 2.1 画面データの日付付け替えセット
     */
    public void setData(int mOutday) {
        // v keeps the page from before the switch. Any code other than INICAL toggles mViewNow, so
        // setList writes into the page about to be shown.
        View v = mViewNow;
        if (mOutday != INICAL) {
            // 次のカレンダーをタイトルセットして次を表示
            if (v == mViewcal1) {
                mViewNow = mViewcal2;
            } else {
                mViewNow = mViewcal1;
            }
        }
        // Year moves change only mYear; mDay is kept as it is.
        if (mOutday == NEXTCALNUM) {			// 次年へ
            mYear++;
        }
        if (mOutday == PREVCALNUM) {
            mYear--;            // 前年へ
        }
        // Month moves reset mDay to the period start day, so the back-shift in setList (which
        // needs start day > mDay) does not fire. For example, month 12 plus one becomes month 1 of
        // the next year.
        if (mOutday == NEXTCAL) {    // 次月へ
            mMonth++;
            mDay = FuncApp.mStartday;
            if (mMonth >= 13) {
                mYear++;
                mMonth = 1;
            }
        }
        if (mOutday == PREVCAL) {    // 前月へ
            mMonth--;
            mDay = FuncApp.mStartday;
            if (mMonth <= 0) {
                mYear--;
                mMonth = 12;
            }
        }

        // Listをセット
        setList();
    }

    /**
     * 2.2 ListViewにデータセット
     */
    public void setList() {
        // Builds one row per day of the period that starts on FuncApp.mStartday of mMonth. It
        // merges saved records into those rows and recomputes every total from zero on each call.
        List<Work> planList = new ArrayList<Work>(); // 表示する行データ

        // 表データ初期化
        intKinmunisu = 0;
        intKekinnisu = 0;
        intYukyunisu = 0;
        intDaikyunisu = 0;
        intHolidaynisu = 0;
        intBase[0] = 0;
        intBase[1] = 0;
        intHayadet[0] = 0;
        intHayadet[1] = 0;
        intZangyot[0] = 0;
        intZangyot[1] = 0;
        intSinyat[0] = 0;
        intSinyat[1] = 0;
        intGoukei[0] = 0;
        intGoukei[1] = 0;
        fltBaseM[0] = NUM_SUMPRICE;
        fltHayadetM[0] = NUM_SUMPRICE;
        fltZangyotM[0] = NUM_SUMPRICE;
        fltSinyatM[0] = NUM_SUMPRICE;
        fltGoukeiM[0] = NUM_SUMPRICE;
        int progday = FuncApp.mStartday;
        // A day before the start day belongs to the period that began a month earlier. With start
        // day 25 and day 10 of month 3, the period starts on day 25 of month 2; month 1 becomes
        // month 12 of the previous year.
        if (FuncApp.mStartday > mDay) {
            // This writes into mMonth and mYear themselves, so later month moves count from the
            // shifted month; mDay becomes the start day so that a later onResume keeps the period.
            mDay = progday;
            mMonth = mMonth - 1;
            if (mMonth <= 0) {
                mMonth = 12;
                mYear = mYear - 1;
            }
        }
        // 当日
        Calendar cal = Calendar.getInstance();
        // 期間From
        Calendar calfrom = Calendar.getInstance();
        // 期間Until
        Calendar calnext = Calendar.getInstance();
        // Calendar months are zero-based, hence mMonth - 1. The end is one month after the start,
        // minus one day. Start day 25 of month 2 ends on day 24 of month 3, and start day 1 ends
        // on the month's last day.
        calfrom.set(mYear, mMonth - 1, progday, 0, 0, 0);
        calnext.set(mYear, mMonth - 1, progday, 0, 0, 0);
        calnext.add(Calendar.MONTH, 1);                        // 1ヶ月後に設定
        calnext.add(Calendar.DATE, -1);                        // 1日前に設定
        // 日付型から文字型へ変換
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

        // 当日日付の取得(カレンダー)
        String mToday = fmt.format(cal.getTime());
        // 期間日付の取得
        String strFromDate = fmt.format(calfrom.getTime());
        String strToDate = fmt.format(calnext.getTime());
        // 祝日データを取得
        List<Holiday> mHolidayList = mFuncApp.getHoliday(this, strFromDate, strToDate);
        // Headerの文字列を変更
        mTxtTitle.setText(RecodeDateTime.toStaticStringNotime(calfrom.getTimeInMillis()) + " - "
                + RecodeDateTime.toStaticStringNotime(calnext.getTimeInMillis()));
        // DBから配列CLASS型で、ワークの情報をSELECTする
        String[] param = {strFromDate.toString(), strToDate.toString()};
        // Both bounds are inclusive and use the same yyyy-MM-dd format as the row dates built
        // below.
        List<Work> workmonth = mWorkDao.list("hiduke >= ? AND hiduke <= ?", param);
        // 1ヶ月のループ
        int to = (int) (calnext.getTimeInMillis() / 1000);
        // cal2 walks day by day from the period start. Each step compares whole seconds against
        // the end value to.
        Calendar cal2 = Calendar.getInstance();            // カレンダーインスタンス
        cal2.set(mYear, mMonth - 1, progday, 0, 0, 0);

        // At most 32 passes. A period is at most 31 days, so the break after the end day is what
        // normally stops the loop.
        for (int icnt = 0; icnt <= 31; icnt++) {
            // wkFromd is the day of the month. No day number repeats within one period, so it
            // identifies the day when matching records.
            int wkFromd = cal2.get(Calendar.DATE);
            if ((int) (cal2.getTimeInMillis() / 1000) > to) {
                break;
            }
            // 処理日付
            String strHiduke = fmt.format(cal2.getTime());
            // 祝日データから休日区分をセット
            int mKyujitu = 1;                     // 祝日以外
            // If the holiday list is null, only the weekday codes below are used.
            if (mHolidayList != null) {
                for (Holiday holiday : mHolidayList) {
                    if (holiday.getHiduke().equals(strHiduke)) {
                        // 祝日の場合
                        mKyujitu = 0;
                        break;
                    }
                }
            }
            // Week code: 0 for a listed holiday, otherwise DAY_OF_WEEK - 1. That gives 0 for
            // Sunday through 6 for Saturday, so Sundays share the holiday code. Today replaces
            // either value with 9.
            if (mKyujitu > 0) {
                mKyujitu = cal2.get(Calendar.DAY_OF_WEEK) - 1;
            }
            // 今日セット
            if (mToday.equals(strHiduke)) {
                mKyujitu = 9;
            }
            // j is declared outside the loop so that, afterwards, j equal to the list size means
            // no record matched this day.
            int j;
            for (j = 0; j < workmonth.size(); j++) {
                // Records are matched by their fromd day number. Only the first match is used,
                // because of the break after it is added.
                if (wkFromd == workmonth.get(j).getFromd()) {
                    workmonth.get(j).setWeek(mKyujitu);		// 休日区分セット
                    // 状態別の日数を集計
                    if (workmonth.get(j).getState().equals("1")) {
                        intKinmunisu += 1;
                    }
                    if (workmonth.get(j).getState().equals("2")) {
                        intKekinnisu += 1;
                    }
                    if (workmonth.get(j).getState().equals("3")) {
                        intYukyunisu += 1;
                    }
                    if (workmonth.get(j).getState().equals("4")) {
                        intDaikyunisu += 1;
                    }
                    // 休日の合計をカウントアップ
                    if (workmonth.get(j).getKyujitu().equals("Y")) {
                        intHolidaynisu += 1;
                    }

                    // 勤務情報金額算出
                    Hashtable<String, String> hashKinmu = FuncApp.getKinmu(sharedPreferences, workmonth.get(j));	// 勤務情報取得関数
                    // FuncApp.getKinmu returns the time and amount strings for a record. An empty
                    // time string skips both that time and its amount.
                    if (!hashKinmu.get("base").equals("")) {
                        // 基本時間
                        workmonth.get(j).setBase(hashKinmu.get("base"));
                        // "7:45" adds 7 hours and 45 minutes. "8" alone becomes 8:00, and a
                        // non-numeric part counts as 0.
                        String[] str = hashKinmu.get("base").split(":");
                        if (str.length == 1) {
                            str = (new String[]{str[0], "0"});
                        } else {
                            str[0] = (UtilString.checkNum(str[0])) ? str[0] : "0";		// 数値以外は「0」とする
                            str[1] = (UtilString.checkNum(str[1])) ? str[1] : "0";
                        }
                        int[] basetime = {Integer.valueOf(str[0]).intValue(), Integer.valueOf(str[1]).intValue()};
                        intBase[0] += basetime[0];
                        intBase[1] += basetime[1];
                        // 基本金額
                        workmonth.get(j).setBasea(String.valueOf(hashKinmu.get("basea")));
                        // An amount is added to the total only when checkNum accepts it. The row
                        // still shows the amount either way.
                        if (UtilString.checkNum(hashKinmu.get("basea"))) {
                            fltBaseM[0] += Float.valueOf(hashKinmu.get("basea"));
                        }
                    }

                    if (!hashKinmu.get("hayadet").equals("")) {
                        // 早出時間
                        workmonth.get(j).setHayadet(hashKinmu.get("hayadet").toString());
                        // Unlike the base time, this value must be hours:minutes with numeric
                        // parts; there is no fallback for a single part.
                        int[] sagyutime = {0, 0};
                        String[] str = hashKinmu.get("hayadet").split(":");
                        sagyutime[0] = Integer.valueOf(str[0]).intValue();
                        sagyutime[1] = Integer.valueOf(str[1]).intValue();
                        intHayadet[0] += sagyutime[0];
                        intHayadet[1] += sagyutime[1];
                        // 早出金額
                        workmonth.get(j).setHayadeta(String.valueOf(hashKinmu.get("hayadeta")));
                        if (UtilString.checkNum(hashKinmu.get("hayadeta"))) {
                            fltHayadetM[0] += Float.valueOf(hashKinmu.get("hayadeta"));
                        }
                    }

                    if (!hashKinmu.get("zangyot").equals("")) {
                        // 残業時間
                        workmonth.get(j).setZangyot(hashKinmu.get("zangyot").toString());
                        // Same hours:minutes requirement as above.
                        int[] sagyutime = {0, 0};
                        String[] str = hashKinmu.get("zangyot").split(":");
                        sagyutime[0] = Integer.valueOf(str[0]).intValue();
                        sagyutime[1] = Integer.valueOf(str[1]).intValue();
                        intZangyot[0] += sagyutime[0];
                        intZangyot[1] += sagyutime[1];
                        // 残業金額
                        workmonth.get(j).setZangyota(String.valueOf(hashKinmu.get("zangyota")));
                        if (UtilString.checkNum(hashKinmu.get("zangyota"))) {
                            fltZangyotM[0] += Float.valueOf(hashKinmu.get("zangyota"));
                        }
                    }

                    if (!hashKinmu.get("sinyat").equals("")) {
                        // 深夜時間
                        workmonth.get(j).setSinyat(hashKinmu.get("sinyat").toString());
                        // Same hours:minutes requirement as above.
                        int[] sagyutime = {0, 0};
                        String[] str = hashKinmu.get("sinyat").split(":");
                        sagyutime[0] = Integer.valueOf(str[0]).intValue();
                        sagyutime[1] = Integer.valueOf(str[1]).intValue();
                        intSinyat[0] += sagyutime[0];
                        intSinyat[1] += sagyutime[1];
                        // 深夜金額
                        workmonth.get(j).setSinyata(String.valueOf(hashKinmu.get("sinyata")));
                        if (UtilString.checkNum(hashKinmu.get("sinyata"))) {
                            fltSinyatM[0] += Float.valueOf(hashKinmu.get("sinyata"));
                        }
                    }

                    // The total time is summed, but its amount is only stored on the row. The
                    // period's total amount is derived from the four other amounts after the loop.
                    if (!hashKinmu.get("goukei").equals("")) {
                        // 合計時間
                        workmonth.get(j).setGoukei(hashKinmu.get("goukei").toString());
                        int[] sagyutime = {0, 0};
                        String[] str = hashKinmu.get("goukei").split(":");
                        sagyutime[0] = Integer.valueOf(str[0]).intValue();
                        sagyutime[1] = Integer.valueOf(str[1]).intValue();
                        intGoukei[0] += sagyutime[0];
                        intGoukei[1] += sagyutime[1];
                        // 合計金額
                        workmonth.get(j).setGoukeia(String.valueOf(hashKinmu.get("goukeia")));
                    }
                    // Computed values are written onto the same objects the DAO returned, and
                    // these objects become the list rows.
                    planList.add(workmonth.get(j));		// 表データに追加
                    break;		// 一致したデータで終了
                }
            }
            // Days with no record get a blank Work whose row id is minus the day number, for
            // example -7 for day 7. The click handler uses the negative id to skip editing.
            if (j >= workmonth.size()) {			// 表データなしは空データを作成
                Work wplan = new Work();
                wplan.setWeek(mKyujitu);		// 休日区分セット
                wplan.setRowid(wkFromd * -1L);
                wplan.setHiduke(fmt.format(cal2.getTime()));
                planList.add(wplan);		// 表データに追加
            }
            // 日付加算
            cal2.add(Calendar.DATE, 1);
        }

        // 合計時間の補正
        intBase[0] += intBase[1] / 60;
        // Here and in the lines below, minutes are carried into hours for each total. For example,
        // 3:50 plus 2:30 sums to {5, 80}, which becomes {6, 20}.
        intBase[1] = intBase[1] % 60;

        intHayadet[0] += intHayadet[1] / 60;
        intHayadet[1] = intHayadet[1] % 60;

        intZangyot[0] += intZangyot[1] / 60;
        intZangyot[1] = intZangyot[1] % 60;

        intSinyat[0] += intSinyat[1] / 60;
        intSinyat[1] = intSinyat[1] % 60;

        intGoukei[0] += intGoukei[1] / 60;
        intGoukei[1] = intGoukei[1] % 60;

        // The total amount is the sum of the four accumulated amounts; the per-row goukeia values
        // are not added.
        fltGoukeiM[0] = fltBaseM[0] + fltHayadetM[0] + fltZangyotM[0] + fltSinyatM[0];

        // 取込データをArrayAdapterにセット
        mAdapter = new WorkListAdapter(this, R.layout.worklist_row,
                planList);

        // Footerの文字列を変更
        mTxtKinmunisu = ((TextView) mViewNow.findViewById(R.id.txtKinmunisu));			// 出勤日数
        // These views, and the one just above, are looked up in mViewNow, so the fields always
        // point at the footer of the page filled last.
        mTxtKekinnisu = ((TextView) mViewNow.findViewById(R.id.txtKekinnisu));			// 欠勤日数
        mTxtYukyunisu = ((TextView) mViewNow.findViewById(R.id.txtYukyunisu));			// 有休日数
        mTxtDaikyunisu = ((TextView) mViewNow.findViewById(R.id.txtDaikyunisu));		// 代休日数
        txtHolidaynisu = ((TextView) mViewNow.findViewById(R.id.txtHolidaynisu));		// 休日日数

        mTxtBase = ((TextView) mViewNow.findViewById(R.id.txtBase));					// 基本時間計
        mTxtHayadet = ((TextView) mViewNow.findViewById(R.id.txtHayadet));				// 早出時間計
        mTxtZangyot = ((TextView) mViewNow.findViewById(R.id.txtZangyot));				// 残業計
        mTxtSinyat = ((TextView) mViewNow.findViewById(R.id.txtSinyat));				// 深夜計
        mTxtGoukei = ((TextView) mViewNow.findViewById(R.id.txtGoukei));				// 合計計

        mTxtBaseM = ((TextView) mViewNow.findViewById(R.id.txtBaseM));					// 基本金額
        mTxtHayadetM = ((TextView) mViewNow.findViewById(R.id.txtHayadetM));			// 早出金額
        mTxtZangyotM = ((TextView) mViewNow.findViewById(R.id.txtZangyotM));			// 残業金額
        mTxtSinyatM = ((TextView) mViewNow.findViewById(R.id.txtSinyatM));				// 深夜金額
        mTxtGoukeiM = ((TextView) mViewNow.findViewById(R.id.txtGoukeiM));				// 合計金額

        mTxtKinmunisu.setText((String.valueOf(intKinmunisu)));		// 出勤日数
        mTxtKekinnisu.setText((String.valueOf(intKekinnisu)));		// 欠勤日数
        mTxtYukyunisu.setText((String.valueOf(intYukyunisu)));		// 有休日数
        mTxtDaikyunisu.setText((String.valueOf(intDaikyunisu)));	// 代休日数
        txtHolidaynisu.setText((String.valueOf(intHolidaynisu)));	// 休日日数

        // Times are shown after the carry, so the minutes part is below 60.
        mTxtBase.setText((UtilString.pad(intBase[0]) + ":" + UtilString.pad(intBase[1])));			// 基本時間計
        mTxtHayadet.setText((UtilString.pad(intHayadet[0]) + ":" + UtilString.pad(intHayadet[1]))); 	// 早出時間計
        mTxtZangyot.setText((UtilString.pad(intZangyot[0]) + ":" + UtilString.pad(intZangyot[1])));	// 残業時間計
        mTxtSinyat.setText((UtilString.pad(intSinyat[0]) + ":" + UtilString.pad(intSinyat[1])));	// 深夜時間計
        mTxtGoukei.setText((UtilString.pad(intGoukei[0]) + ":" + UtilString.pad(intGoukei[1])));	// 合計時間計

        // Amounts go through decimalPoint with the FuncApp.mPricedecimalpoint_key setting, then
        // through localCurrency. The CSV export writes the raw floats instead.
        mTxtBaseM.setText((UtilString.localCurrency(UtilString.decimalPoint(fltBaseM[0], FuncApp.mPricedecimalpoint_key), this)));			// 基本金額
        mTxtHayadetM.setText((UtilString.localCurrency(UtilString.decimalPoint(fltHayadetM[0], FuncApp.mPricedecimalpoint_key), this)));	// 早出金額
        mTxtZangyotM.setText((UtilString.localCurrency(UtilString.decimalPoint(fltZangyotM[0], FuncApp.mPricedecimalpoint_key), this)));	// 残業金額
        mTxtSinyatM.setText((UtilString.localCurrency(UtilString.decimalPoint(fltSinyatM[0], FuncApp.mPricedecimalpoint_key), this)));		// 深夜金額
        mTxtGoukeiM.setText((UtilString.localCurrency(UtilString.decimalPoint(fltGoukeiM[0], FuncApp.mPricedecimalpoint_key), this)));		// 合計金額

        // 取込データをListViewにセット
        lst = (ListView) mViewNow.findViewById(R.id.ListView01);
        // The empty view, swipe listener and adapter are set on the current page's own ListView.
        lst.setEmptyView((View) mViewNow.findViewById(R.id.TextviewEmpty));                // Empty時の表示域を指定
        lst.setOnTouchListener(flipperTouchListener);
        lst.setAdapter(mAdapter);
    }

    /**
     * 編集画面から戻ってきたIntentを判定
     * RESULT_OK = 更新。RESULT_CANCELED = キャンセル
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful edit triggers a rebuild here. onResume, which follows on return, also
        // calls setData(INICAL) and rebuilds again.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK) {
            // List更新
            setList();
        }
    }

    /**
     * 3. OptionMenuManagement
     */
    /**
     * 3.1 オプションメニュー
     */
    @Override
    public boolean onCreateOptionsMenu(Menu  menu) {
        super.onCreateOptionsMenu(menu);
        // メニュー登録
        menu.add(Menu.NONE, NEXTCAL, Menu.NONE, R.string.mail).setIcon(android.R.drawable.ic_menu_send);    // メール送信
        return true;
    }

    /**
     * 3.2 オプションメニュー選択イベント
     */
    @Override
    public boolean onMenuItemSelected(int featureId,MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        // Both branches use earlier state. Mail exports mAdapter and the totals from the last
        // setList; id 3 deletes the record held in work.
        switch (item.getItemId()) {
            case NEXTCAL: // Mailを実行する
                execMail();
                break;
            case 3:                    // 削除
            {
                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(this);
                // The title comes from the row last tapped in the list.
                alertDialogBuilder.setTitle(work.getTitle());
                alertDialogBuilder.setMessage(R.string.deleteMsg);
                alertDialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // データ削除
                                mWorkDao.delete(work);
                                // After the deletion the activity closes rather than refreshing
                                // the list.
                                finish();
                            }
                        }
                );
                alertDialogBuilder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        }
                );
                alertDialogBuilder.create().show();
            }
            break;
        }
        // The selection is always reported as handled.
        return true;
    }

    /**
     * メール作成
     */
    private void execMail() {
        // Nothing is written or sent when the adapter has no rows.
        if (mAdapter.getCount() > 0) {
            // CSVファイル作成
            try {
                // Overwrites MainActivity.LISTFILE (append is false), using the charset named by
                // FuncApp.mMailcharcode_string.
                FileOutputStream fos1 = new FileOutputStream(MainActivity.LISTFILE, false);
                BufferedWriter bw = new BufferedWriter(
                        new OutputStreamWriter(fos1, FuncApp.mMailcharcode_string));

                // Title行
                String w = mTxtTitle.getText() + "";
                // Output order: the period title, the column headings, one line per adapter row,
                // then one label,value line for each total.
                bw.write(w + System.getProperty("line.separator"));

                // 列タイトル行
                w = (getText(R.string.hiduket) + ",");
                w += (getText(R.string.state) + ",");
                w += getText(R.string.syusya) + ",";
                w += getText(R.string.taisya) + ",";
                w += getText(R.string.base) + ",";
                w += getText(R.string.base).toString() + " " + getText(R.string.amount).toString() + ",";
                w += getText(R.string.hayadet) + ",";
                w += getText(R.string.hayadet).toString() + " " + getText(R.string.amount).toString() + ",";
                w += getText(R.string.zangyot) + ",";
                w += getText(R.string.zangyot).toString() + " " + getText(R.string.amount).toString() + ",";
                w += getText(R.string.sinyat) + ",";
                w += getText(R.string.sinyat).toString() + " " + getText(R.string.amount).toString() + ",";
                w += getText(R.string.kyukei) + ",";
                w += getText(R.string.goukei) + ",";
                w += getText(R.string.goukei).toString() + " " + getText(R.string.amount).toString() + ",";
                // 追加項目
                w += getText(R.string.holidaywt).toString() + ",";
                // The memo column is added to both the header and the rows only when
                // FuncApp.mIsCsvmemo is set, so the columns stay aligned.
                if (FuncApp.mIsCsvmemo) {
                    w += getText(R.string.content) + ",";
                }
                bw.write(w + System.getProperty("line.separator"));

                // Placeholder rows for days without a record are exported too, giving one line per
                // day of the period.
                for (int i = 0; i < mAdapter.getCount(); i++) {		// 行出力
                    Work work = mAdapter.getItem(i);
                    // A blank break time is filled from the preference named mKyukei plus the
                    // row's pattern. The value is written back onto the Work object held by the
                    // adapter.
                    String kyukeihenko_preference = sharedPreferences.getString("mKyukei" + work.getPattern(), "");			// パターンの休憩時間
                    work.setKyukei((work.getKyukei().equals("")) ? kyukeihenko_preference : work.getKyukei());		// 未設定ならパターンの休憩時間
                    // 勤務状態の文字列
                    String mStatus = "";
                    if (work.getState().equals("1")) {
                        mStatus = getText(R.string.status1).toString();
                    } else if (work.getState().equals("2")) {
                        mStatus = getText(R.string.status2).toString();
                    } else if (work.getState().equals("3")) {
                        mStatus = getText(R.string.status3).toString();
                    } else if (work.getState().equals("4")) {
                        mStatus = getText(R.string.status4).toString();
                    }
                    // The first column is the fromd day number, not the full date.
                    w = work.getFromd() + ",";                            // 日付
                    w += mStatus + ",";            // 勤務状態
                    w += work.getStart() + ",";                            // 出社打刻
                    w += work.getEnd() + ",";                            // 退社打刻
                    w += work.getBase() + ",";                            // 基本時間
                    w += work.getBasea() + ",";                        // 基本金額
                    w += work.getHayadet() + ",";                            // 早出時間
                    w += work.getHayadeta() + ",";                            // 早出金額
                    w += work.getZangyot() + ",";                            // 残業
                    w += work.getZangyota() + ",";                            // 残業金額
                    w += work.getSinyat() + ",";                            // 深夜
                    w += work.getSinyata() + ",";                            // 深夜金額
                    w += work.getKyukei() + ",";                            // 休憩時間
                    w += work.getGoukei() + ",";                            // 合計時間
                    w += work.getGoukeia() + ",";                            // 合計金額
                    // The holiday column is "Y" or empty; without a memo, it is the last field of
                    // the line.
                    w += ((work.getKyujitu().equals("Y")) ?
                            "Y" : "" ) ;
                    if (FuncApp.mIsCsvmemo) {
                        // The memo is wrapped in double quotes, with its own quotes doubled, so
                        // commas in it stay in one CSV field.
                        w += ",\"";                            // CSVの場合'"'を入れる
                        w += work.getContent().replace("\"", "\"\"")+"\"";
                    }

                    bw.write(w + System.getProperty("line.separator"));
                }

                // 集計
                w = getText(R.string.kinmunisu) + ",";
                w += String.valueOf(intKinmunisu);            // 出勤日数
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.kekinnisu) + ",";
                w += String.valueOf(intKekinnisu);            // 欠勤日数
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.yukyunisu) + ",";
                w += String.valueOf(intYukyunisu);            // 有休日数
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.daikyunisu) + ",";
                w += String.valueOf(intDaikyunisu);            // 代休日数
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.holidaynisu) + ",";
                w += String.valueOf(intHolidaynisu);            // 休日日数
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.base) + ",";
                w += UtilString.pad(intBase[0]) + ":" + UtilString.pad(intBase[1]);    // 基本時間計 (金額じゃない)

                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.base).toString() + " " + getText(R.string.amount).toString() + ",";
                w += fltBaseM[0];
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.hayadet) + ",";
                w += UtilString.pad(intHayadet[0]) + ":" + UtilString.pad(intHayadet[1]);    // 早出時間計(金額じゃない)
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.hayadet).toString() + " " + getText(R.string.amount).toString() + ",";
                w += fltHayadetM[0];
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.zangyot) + ",";
                w += UtilString.pad(intZangyot[0]) + ":" + UtilString.pad(intZangyot[1]);    // 残業計(金額じゃない)
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.zangyot).toString() + " " + getText(R.string.amount).toString() + ",";
                w += fltZangyotM[0];
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.sinyat) + ",";
                w += UtilString.pad(intSinyat[0]) + ":" + UtilString.pad(intSinyat[1]);        // 深夜計(金額じゃない)
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.sinyat).toString() + " " + getText(R.string.amount).toString() + ",";
                w += fltSinyatM[0];
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.goukei) + ",";
                w += UtilString.pad(intGoukei[0]) + ":" + UtilString.pad(intGoukei[1]);    // 合計時間計 (金額じゃない)
                bw.write(w + System.getProperty("line.separator"));

                w = getText(R.string.goukei).toString() + " " + getText(R.string.amount).toString() + ",";
                w += fltGoukeiM[0];
                bw.write(w + System.getProperty("line.separator"));

                // The streams are closed only on the success path. Any exception logs and returns
                // before anything is shared.
                bw.close();
                fos1.close();

            } catch (FileNotFoundException e) {
                Log.e("DEBUGTAG", "FileNotFoundException", e);
                return;
            } catch (IOException e) {
                Log.e("DEBUGTAG", "IOException", e);
                return;
            }
            //	送信処理
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The CSV is sent as text/plain, attached through EXTRA_STREAM.
            intent.setType("text/plain");

            // FileProvider経由で共有するためアプリ内へコピー
            File fp = new File( getFilesDir() + "/work" );
            // The file is copied into files/work in app storage so FileProvider can issue a
            // content URI for it. The authority string must match the app's declared provider.
            if ( !fp.exists() )
                fp.mkdirs();

            File fp2 = new File( getFilesDir() + "/work" );
            // fp and fp2 name the same directory; the copy keeps the name worklist.csv.
            UtilFileCmn.copyFile( MainActivity.LISTFILE, fp2 + "/worklist.csv" );       // csv退避
            intent.putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this,
                            "info.androidx.workcalenf.fileprovider",
                            new File(fp2 + "/worklist.csv")));

            // FLAG_ACTIVITY_NEW_TASK starts the chosen sender in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 物理キーイベント
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 押された物理キーのコードが BACK キーの場合
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            event.getAction();
        }
        // Every key, including back, goes on to the default handling, where back closes the
        // activity.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Required by DialogCalcImple; this screen does nothing on this callback.
     */
    @Override
    public void backCalc(int idxParam) {
        // 処理なし
    }

    /**
     * Also required by DialogCalcImple and does nothing here.
     */
    @Override
    public void execCalc(String in, int idxParam) {
        // 処理なし
    }

}

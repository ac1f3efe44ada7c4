/*
 * Shows one month of work records as a 6-by-7 calendar grid with a detail panel for the selected
 * day, plus day marks, a password gate, settings, import/export and recovery menus. onCreate
 * points every file path at internal storage, test-opens the database and binds views; onResume
 * calls init, which takes the date from notification extras or preferences and calls setData.
 * setData moves year and month, titles the month and calls calcFields, which loads holidays, day
 * memos and the month's Work rows and paints each cell through setCalenColor and setToday, while
 * selectedTask fills the panel. Almost every method shares year, month, day, mTmpcal, mSeleCalone
 * and mSeleWork.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.workcalenf.db.DatabaseOpenHelper;
import info.androidx.workcalenf.db.DayMemo;
import info.androidx.workcalenf.db.DayMemoDao;
import info.androidx.workcalenf.db.Holiday;
import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.db.WorkDetailDao;
import info.androidx.workcalenf.util.AbstractBaseActivity;
import info.androidx.workcalenf.util.Kubun;
import info.androidx.workcalenf.util.RecodeDateTime;
import info.androidx.workcalenf.util.UtilCipher;
import info.androidx.workcalenf.util.UtilEtc;
import info.androidx.workcalenf.util.UtilFile;
import info.androidx.workcalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * カレンダー表示
 *
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple {

	/** アプリ名 */
	public static final String APPNAME = "workcalen";

	/** 無料=False */
	public static final boolean FREE = false;

	/** HTML用スペース */
	public static final String AIDA = "&nbsp;&nbsp;";

	/** アプリ保存ディレクトリ */
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/" + APPNAME + "/";

	/** ZIPファイル格納ディレクトリ */
	public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";

	/** ローカルディレクトリ(APPDIRと同じ) */
	public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/" + APPNAME + "/";

	/**写真(jpeg)格納 */
	public static String SCREENFILE = APPDIR + "map.jpg";

	/**日計ファイル格納URI */
	public static String LOADFILELADY = APPDIR + "work.txt";
	/**日計BACKUPファイル格納URI */
	public static String BACKFILELADY = APPDIR + "workback.txt";
	/**日計詳細ファイル格納URI */
	public static String LOADFILELADYDETAIL = APPDIR + "workdetail.txt";
	/**日計詳細BACKUPファイル格納URI */
	public static String BACKFILELADYDETAIL = APPDIR + "workdetailback.txt";
	/**祝日ファイル格納URI */
	public static String LOADFILEHOLIDAY = APPDIR + "holiday.txt";
	/**祝日BACKUPファイル格納URI */
	public static String BACKFILEHOLIDAY = APPDIR + "holidayback.txt";
	/**日メモファイル格納URI */
	public static String LOADFILEDAYMEMO = APPDIR + "daymemo.txt";
	/**日メモBACKUPファイル格納URI */
	public static String BACKFILEDAYMEMO = APPDIR + "daymemoback.txt";
	/**アイテムファイル格納URI */
	public static String LOADFILEITEM = APPDIR + "item.txt";
	/**アイテムBACKUPファイル格納URI */
	public static String BACKFILEITEM = APPDIR + "itemback.txt";

	/**LISTデータ格納URI */
	public static String LISTFILE = APPDIR + "worklist.csv";
	/**写真(MAP)格納URIのLOCAL */
	public static String MAPFILE = LOCALDIR + "map.png";
	/**写真(PIC)格納URIのLOCAL */
	public static String PICFILE = LOCALDIR + "pic.png";
	/**写真(MAP)格納URIのSAVE */
	public static String MAPFILES = APPDIR + "maps.png";
	/**写真(PIC)格納URIのSAVE */
	public static String PICFILES = APPDIR + "pics.png";

	private static final int TODO_ID = 1;

	/** 初期表示 */
	public static final int INICAL = 9;

	/** 基本設定画面 */
	private static final int SETTING_ID = 6;

	private static final int GRAPH_ID = 6;

	/** 前月 */
	private static final int PREVCAL = 4;
	/** 前年 */
	private static final int PREVCALNUM = 1;

	/** 翌月 */
	private static final int NEXTCAL = 2;
	/** 翌年 */
	private static final int NEXTCALNUM = 0;

	/**
	 * Request code for a calendar screen; when a result with this code comes back,
	 * onActivityResult redraws the current month with setData(INICAL) and does nothing else.
	 */
	private static final int CALENVIEW_ID = 3;
	/** リスト表示 */
	private static final int LIST_ID = 5;

	/** 設定画面 */
	private static final int PREFERENCE_ID = 2;

	/**
	 * Request code handled like CALENVIEW_ID: a result with this code only triggers
	 * setData(INICAL), which rebuilds the grid and the detail panel for the kept year, month and
	 * day.
	 */
	private static final int TASKVIEW_ID = 4;
	/** クラウドBackup */
	private static final int LIST_CLOUD = 0;
	/** EXPORT */
	private static final int LIST_EXPORT = 2;
	/** IMPORT */
	private static final int LIST_IMPORT = 1;

	/** パスワード */
	public static final int NUM_PASS = 5;
	/** パスワード再入力 */
	public static final int NUM_REPASS = 6;
	/** パスワード入力 */
	public static final int NUM_PASSINPUT = 7;
	/**
	 * These ids are DialogCalc targets in the same numbering as NUM_PASS; the switch in execCalc
	 * has cases only for NUM_PASS, NUM_REPASS and NUM_PASSINPUT, so a result carrying one of these
	 * ids reaches its default branch and changes nothing in this class.
	 */
	public static final int NUM_PERIOD = 8;
	public static final int NUM_NUMBEROFDAYS = 9;
	public static final int NUM_TEMP = 10;
	public static final int NUM_HAIRAN = 11;

	/** 日付けのKEY */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/** 通知IDのKEY */
	public static final String ALARM_ID = "2";

	/** 通知から起動時に今日を表示するKEY */
	public static final String ALARM_KEY = "0";

	/** 予定用色 */
	public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
	/** 実績用色 */
	public static final int JISSAICOLOR = Color.parseColor("#ff99ff");

	/**
	 * ログイン済みか否か
	 */
	private static boolean bolLogin = false;

	/** カレンダーセルID */
	public static final Integer[][] mCellsId = {
			{R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07},
			{R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17},
			{R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27},
			{R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37},
			{R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47},
			{R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57}};

	/** 選択中の年月日 */
	private int year, month, day;

	/** 作業用カレンダー */
	private Calendar mTmpcal = Calendar.getInstance();

	/** ダイアログ */
	private Dialog mDialog;
	/** インポートタスク */
	private FileReqTask mTask;

	/** エクスポートタスク */
	private FileWriteReqTask mTaskw;

	/** NetRecoverTask */
	private NetRecoverTask mTaskNetrecover;

	/** リカバリー選択 */
	private RadioGroup mRadioRecover;

	/**
	 * In onCreate mBtnPrevDay and mBtnNextDay each receive a click, a long-click and a touch
	 * listener; together they step one day per tap and keep stepping on every move event while the
	 * button is held after a long press.
	 */
	private Button mBtnGraph1, mBtnGraph2, mBtnGraph3, mBtnList,
			mBtnPrevDay, mBtnNextDay, mButtonToday;

	/** パスワード入力ボタン */
	private Button mBtnPass, mBtnRepass;

	/** マーク用ボタン */
	private Button mButtonMark, mButtonMark2;

	/** データなし表示 */
	private TextView mTxtEmpty;

	/** カレンダー切替 */
	private ViewFlipperExt mFlipper;
	/** カレンダーView */
	private View mViewNow, mViewcal1;

	/** カレンダーView */
	private View[][][] calviews = new View[2][7][7];
	/** カレンダーcell */
	private TextView[][][] cells = new TextView[2][7][7];
	/** 選択中のセル */
	private TextView mSeleCalone;

	/** 選択中のワークTBL */
	private Work mSeleWork;

	/**
	 * Detail table for the selected day; its TableRow to LinearLayout to child tree is walked
	 * twice, in onCreate to apply setTextSize and in selectedTask to apply UtilEtc.setSpaceView,
	 * so only children nested in that way are affected.
	 */
	private TableLayout mTabilecontents;
	/**
	 * Views whose names start with mTxtT get a click listener and text size but are never given
	 * text here; the plain ones receive values from FuncApp.getKinmu in selectedTask, and those
	 * ending in a receive values formatted with FuncApp.mPricedecimalpoint_key.
	 */
	private TextView mTxtTBase, mTxtTHayade, mTxtTKyukei, mTxtTZangyo,
			mTxtTSinya, mTxtTGoukei, mTextviewMemo;
	private TextView mTxtBase, mTxtHayade, mTxtKyukei, mTxtZangyo, mTxtSinya,
			mTxtGoukei;
	private TextView mTxtTState, mTxtPattern, mTxtTSyusya, mTxtTTaisya;
	private TextView mTxtState, mTxtSyusya, mTxtTaisya;
	private TextView mTxtBasea, mTxtHayadea, mTxtKyukeia, mTxtZangyoa,
			mTxtSinyaa, mTxtGoukeia;
	private TextView mTxtTPattern;

	/** リスト上タイトル */
	private TextView mTxttodotitle;

	/** リスト上Layout */
	private RelativeLayout mLinearTodotitle;

	/** リスト下Layout */
	private LinearLayout mLinearFooter;

	/** リスト表示 */
	private ScrollView mScrollView01;

	/** 画面サイズ */
	private int mviewWidth = 0, mviewHeight = 0;

	/** ホームボタン押下 */
	private boolean mIsHomeBtn = false;

	/**
	 * Set by calcFields: startDay is the grid column (0 to 6) of day 1 after shifting for the
	 * chosen first weekday, and lastDate is the number of days in the month, for example startDay
	 * 4 and lastDate 31 place day 1 in column 4 and day 31 at cell 34.
	 */
	private int startDay, lastDate;

	/** 数値フォーマッタ */
	private DecimalFormat df = new DecimalFormat("##,###.##");

	/** プリファレンス */
	private SharedPreferences sharedPreferences;

	/**
	 * Tapping this image runs imageMenuClickListener, the same listener as mImageMenu, so both
	 * open the options menu built in onCreateOptionsMenu.
	 */
	private ImageView mImgsetting;

	private Button mBtnBasenumberofdays, mBtnBasePeriod, mBtnBasehairan,
			mBtnTemp;

	private Configuration mConfig;

	/** ワークDAO */
	private WorkDao mWorkDao;
	/** ワーク詳細DAO */
	private WorkDetailDao mWorkDetailDao;
	/** 日メモDAO */
	private DayMemoDao mDayMemoDao;
	/** 祝日リスト */
	private List<Holiday> mHolidayList;
	/** 日メモリスト */
	private List<DayMemo> mDayMemolist;
	/** DayMemo */
	private DayMemo mDayMemo;
	/** PreSeiri */
	private List<Work> mPreSeiriList;
	/** NextSeiri */
	private List<Work> mNextSeiriList;

	/** 前日・翌日ボタン長押し中か否か */
	private boolean mBolTouch;
	/** カレンダーのボタンクリックが長押しか否か */
	private boolean mBolcalenLong;

	/** 日付けのタスク判定中はTRUE */
	private boolean mBolOneDayDone;

	/** マークサンプル */
	private ImageView mMarkSample;

	/** 選択中マーク */
	private int mMarkId = SelectMarkAdapter.mThumbIds[0];

	/** 選択中マーク番号 */
	private int mMarkPos = -1;

	/** 選択中マークタイプ（１マークｏｒ２マーク） */
	private int mMarkMode = 1;

	/** マークモード */
	private boolean mMode;
	/** マークモード退避 */
	private boolean mModeTmp;

	/**
	 * Set only when the test open of the database in onCreate throws; while it is true savebackup
	 * skips both UtilCipher.backupBeforFile and requestBackup for the rest of this activity's
	 * life.
	 */
	private boolean mIsErr = false;

	/** 機能 */
	private FuncApp mFuncApp = new FuncApp();

	/** 受信したリカバリーファイル名 */
	private String mNextfilename = "";

	/** タッチ開始位置 */
	private float lastTouchX;
	/**
	 * lastTouchX and lastTouchY are written on ACTION_DOWN and compared on ACTION_UP by
	 * flipperTouchListener; the flipper and every calendar cell use that one listener, so a
	 * gesture is measured wherever it starts.
	 */
	private float lastTouchY;


	/**
	 * カレンダーView初期化
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout is set only after requestWindowFeature, because Android requires window
		// features to be requested before any content is added and throws otherwise.
		setContentView(R.layout.main);
		// sharedPreferences取得
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// 前回起動時のVERSIONコード
		int oldversioncode = sharedPreferences.getInt(
				"oldversioncode_key", 0);

		// sharedPreferences取得
		FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

		// Ads RUN
		new AdsStatusTask(MainActivity.this, getText(R.string.FREE)
				.toString(), new FuncApp()).execute();

		// 内部ストレージ/アプリ
		APPDIR = getFilesDir() + "/" + APPNAME + "/";

		// From here on every path lives under the app's internal files directory; the static
		// initializers above built their values from external storage, and reassigning APPDIR does
		// not change strings already concatenated from it.
		ZIPDIR = getFilesDir() + "/";

		// LOCALDIR is made the same directory as APPDIR, so MAPFILE and PICFILE end up beside the
		// other data files rather than in a separate folder.
		LOCALDIR = APPDIR;

		// Each path constant is rebuilt here because it was concatenated from the old APPDIR at
		// class load; a new constant added above must also be recomputed in this block or it keeps
		// pointing at external storage.
		SCREENFILE = APPDIR + "map.jpg";
		LOADFILELADY = APPDIR + "work.txt";
		BACKFILELADY = APPDIR + "workback.txt";
		LOADFILELADYDETAIL = APPDIR + "workdetail.txt";
		BACKFILELADYDETAIL = APPDIR + "workdetailback.txt";
		LOADFILEHOLIDAY = APPDIR + "holiday.txt";
		BACKFILEHOLIDAY = APPDIR + "holidayback.txt";
		LOADFILEDAYMEMO = APPDIR + "daymemo.txt";
		BACKFILEDAYMEMO = APPDIR + "daymemoback.txt";
		LOADFILEITEM = APPDIR + "item.txt";
		BACKFILEITEM = APPDIR + "itemback.txt";

		LISTFILE = APPDIR + "worklist.csv";

		MAPFILE = LOCALDIR + "map.png";
		PICFILE = LOCALDIR + "pic.png";

		MAPFILES = APPDIR + "maps.png";
		PICFILES = APPDIR + "pics.png";

		// externalStorageAvailable かチェック
		UtilEtc.isMountedExSD();

		// mkdirs creates any missing parent folders as well; its boolean result is not checked, so
		// a failure shows up only later when a file under APPDIR is written.
		File file = new File(APPDIR);
		if (!file.exists()) {
			// 保存ディレクトリが存在しない場合には作成
			file.mkdirs();
		}

		// バージョンアップ時のバックアップ
		UtilEtc.verupBackup(this);

		// Opening and closing a writable connection once at start makes any database failure
		// surface here; on any exception mIsErr blocks later backups and
		// UtilCipher.recoverBeforFile restores from earlier files.
		try {
			DatabaseOpenHelper ver = new DatabaseOpenHelper(MainActivity.this);
			ver.getWritableDatabase().close();
			ver.close();

		} catch (Exception e) {
			mIsErr = true;
			// 復帰時(DB異常発生時)
			UtilCipher.recoverBeforFile(MainActivity.this);
		}

		// 画面サイズ取得
		Display disp = this.getWindowManager().getDefaultDisplay();
		// Width and height are read once here; calcFields divides mviewWidth into seven columns
		// and uses mviewHeight for row height, so a later size change is not picked up until the
		// activity is created again.
		mConfig = getResources().getConfiguration();
		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();
		mWorkDao = new WorkDao(this);
		mWorkDetailDao = new WorkDetailDao(this);

		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();

		mViewcal1 = findViewById(R.id.calender1);

		// mViewNow is the calendar layout that calcFields searches for cell and title views;
		// calviews and cells are filled from it lazily and only index 0 of their first dimension
		// is used.
		mViewNow = mViewcal1;
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);

		// The same touch listener is also set on every cell in calcFields, so a swipe that starts
		// on a cell changes month or year and a tap without movement selects that cell.
		mFlipper.setOnTouchListener(flipperTouchListener);

		mButtonToday = (Button) findViewById(R.id.BtnToday);
		mButtonToday.setOnClickListener(moveClickListener);

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevdayClickListener);
		// The long-click listener sets mBolTouch, and the touch listener then repeats prevdayClick
		// on each ACTION_MOVE until ACTION_UP clears the flag; the plain click listener handles a
		// single tap.
		mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
		mBtnPrevDay.setOnTouchListener(prevdayTouchListener);

		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextdayClickListener);
		mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
		mBtnNextDay.setOnTouchListener(nextdayTouchListener);

		mBtnList = (Button) findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);

		mImgsetting = (ImageView) findViewById(R.id.imgsetting);
		mImgsetting.setOnClickListener(imageMenuClickListener);

		mTxttodotitle = (TextView) findViewById(R.id.txttodotitle);

		mLinearTodotitle = (RelativeLayout) findViewById(R.id.linearTodotitle);

		mLinearFooter = (LinearLayout) findViewById(R.id.linearFooter);

		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);

		mScrollView01 = (ScrollView) findViewById(R.id.ScrollView01);

		mTxtEmpty = (TextView) findViewById(R.id.txtEmpty);
		// Every detail view and the empty-day text share newClickListener, so tapping anywhere in
		// the panel opens WorkEditActivity for the selected date with request code 0.
		mTxtEmpty.setOnClickListener(newClickListener);

		mTxtTState = (TextView) findViewById(R.id.txtTState);
		mTxtTState.setOnClickListener(newClickListener);

		mTxtPattern = (TextView) findViewById(R.id.txtTPattern);
		mTxtPattern.setOnClickListener(newClickListener);

		mTxtTSyusya = (TextView) findViewById(R.id.txtTSyusya);
		mTxtTSyusya.setOnClickListener(newClickListener);

		mTxtTTaisya = (TextView) findViewById(R.id.txtTTaisya);
		mTxtTTaisya.setOnClickListener(newClickListener);

		mTxtTBase = (TextView) findViewById(R.id.txtTBase);
		mTxtTBase.setOnClickListener(newClickListener);
		mTxtTKyukei = (TextView) findViewById(R.id.txtTKyukeit);
		mTxtTKyukei.setOnClickListener(newClickListener);
		mTxtTHayade = (TextView) findViewById(R.id.txtTHayadet);
		mTxtTHayade.setOnClickListener(newClickListener);
		mTxtTZangyo = (TextView) findViewById(R.id.txtTZangyot);
		mTxtTZangyo.setOnClickListener(newClickListener);

		mTxtTSinya = (TextView) findViewById(R.id.txtTSinyat);
		mTxtTSinya.setOnClickListener(newClickListener);

		mTxtTGoukei = (TextView) findViewById(R.id.txtTGoukei);
		mTxtTGoukei.setOnClickListener(newClickListener);

		mTxtState = (TextView) findViewById(R.id.txtState);
		mTxtState.setOnClickListener(newClickListener);

		mTxtPattern = (TextView) findViewById(R.id.txtPattern);
		mTxtPattern.setOnClickListener(newClickListener);
		mTxtSyusya = (TextView) findViewById(R.id.txtSyusya);
		mTxtSyusya.setOnClickListener(newClickListener);
		mTxtTaisya = (TextView) findViewById(R.id.txtTaisya);
		mTxtTaisya.setOnClickListener(newClickListener);

		mTxtBase = (TextView) findViewById(R.id.txtBase);
		mTxtBase.setOnClickListener(newClickListener);
		mTxtKyukei = (TextView) findViewById(R.id.txtKyukeit);
		mTxtKyukei.setOnClickListener(newClickListener);
		mTxtHayade = (TextView) findViewById(R.id.txtHayadet);
		mTxtHayade.setOnClickListener(newClickListener);
		mTxtZangyo = (TextView) findViewById(R.id.txtZangyot);
		mTxtZangyo.setOnClickListener(newClickListener);

		mTxtSinya = (TextView) findViewById(R.id.txtSinyat);
		mTxtSinya.setOnClickListener(newClickListener);

		mTxtGoukei = (TextView) findViewById(R.id.txtGoukei);
		mTxtGoukei.setOnClickListener(newClickListener);

		mTxtBasea = (TextView) findViewById(R.id.txtBasea);
		mTxtBasea.setOnClickListener(newClickListener);
		mTxtKyukeia = (TextView) findViewById(R.id.txtKyukeita);
		mTxtKyukeia.setOnClickListener(newClickListener);
		mTxtHayadea = (TextView) findViewById(R.id.txtHayadeta);
		mTxtHayadea.setOnClickListener(newClickListener);
		mTxtZangyoa = (TextView) findViewById(R.id.txtZangyota);
		mTxtZangyoa.setOnClickListener(newClickListener);

		mTxtSinyaa = (TextView) findViewById(R.id.txtSinyata);
		mTxtSinyaa.setOnClickListener(newClickListener);

		mTxtGoukeia = (TextView) findViewById(R.id.txtGoukeia);
		mTxtGoukeia.setOnClickListener(newClickListener);
		mTextviewMemo = (TextView) findViewById(R.id.TextviewMemo);
		mTextviewMemo.setOnClickListener(newClickListener);

		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		mImageMenu = (ImageView) findViewById(R.id.imageMenu);

		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);
		mImageMenu.setOnClickListener(imageMenuClickListener);

		// テーブル内の文字サイズ合わせ
		for (int i = 0, maxrow = mTabilecontents.getChildCount(); i < maxrow; i++) {
			if (mTabilecontents.getChildAt(i) instanceof TableRow) {
				TableRow tableRow = (TableRow) mTabilecontents.getChildAt(i);

				for (int f = 0, maxrowa = tableRow.getChildCount(); f < maxrowa; f++) {
					if (tableRow.getChildAt(f) instanceof LinearLayout) {
						LinearLayout linearRow = (LinearLayout) tableRow
								.getChildAt(f);

						for (int g = 0, maxrowb = linearRow.getChildCount(); g < maxrowb; g++) {
							setTextSize(linearRow.getChildAt(g));
						}
					}
				}
			}
		}

		// mTxtEmpty and mTextviewMemo sit outside the table tree walked above, so they need their
		// own setTextSize call.
		setTextSize(mTxtEmpty);

		setTextSize(mTextviewMemo);

		// Calendar.MONTH counts from 0, and the increment gives the 1 to 12 month used throughout
		// this class, for example March is MONTH 2 and becomes month 3.
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH);
		month++;
		day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		// Today is captured only here; setToday compares each cell with mTodaYear, mTodaMonth and
		// mTodaDay to give the current day its onebackt background.
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;

		// ﾌﾟﾘﾌｧﾚﾝｽを一括保持
		editPreference();

		// 待ち受け解除
		UtilEtc.doStandby(MainActivity.this, FuncApp.mStandbyoff_key);

		// Ads are configured with the FREE string resource and a fresh FuncApp, the same arguments
		// passed to AdsStatusTask earlier in this method.
		AdsViewCmn.setAds(MainActivity.this, getText(R.string.FREE).toString(),
				new FuncApp());

		// 初回起動チェック
		if (FuncApp.mIsFirstTime) {
			// The first-run flag is cleared and committed before any dialog is shown, so the
			// recovery question or the settings screen appears on one launch only.
			FuncApp.mIsFirstTime = false;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key",
					FuncApp.mIsFirstTime);
			editor.commit();

			// If no -BEF copy exists in APPDIR, the -BEF and -PREF files are copied from the files
			// directory; when the copy still does not exist afterwards, there is nothing to
			// recover and the settings screen opens directly.
			if (!UtilFile.existsFile(APPDIR + "WORKCALEN.db" + "-BEF")) {
				// Backupﾌｧｲﾙコピー
				UtilFileCmn.copyFile(getFilesDir() + "/" + "WORKCALEN.db" + "-BEF",
						APPDIR + "WORKCALEN.db" + "-BEF");
				UtilFileCmn.copyFile(getFilesDir() + "/" + "WORKCALEN.db" + "-PREF",
						APPDIR + "WORKCALEN.db" + "-PREF");
				// A failed copy leaves the target absent, so this check also covers a missing
				// source file and falls back to baseClick instead of offering recovery.
				if (!UtilFile.existsFile(APPDIR + "WORKCALEN.db" + "-BEF")) {
					baseClick();
				}else{
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(R.string.recovery);
					dialog.setMessage(R.string.recoveryreinstall);
					// OK restores from the earlier backup and then calls init to redraw the
					// calendar from the restored data; Cancel opens the settings screen through
					// baseClick.
					dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 前回保存時点にﾘｶﾊﾞｰ
							UtilCipher.recoverBeforFile(MainActivity.this);

							//再表示用
							init();					}
					});
					dialog.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									baseClick();
								}
							});
					dialog.create().show();

				}

			}else{
				// Reached when a -BEF copy is already in APPDIR; it shows the same recovery
				// question with the same OK and Cancel actions as the branch above.
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(R.string.recovery);
				dialog.setMessage(R.string.recoveryreinstall);
				dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// 前回保存時点にﾘｶﾊﾞｰ
						UtilCipher.recoverBeforFile(MainActivity.this);

						//再表示用
						init();					}
				});
				dialog.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								baseClick();
							}
						});
				dialog.create().show();


			}
		}

		// 以下、アプリのバージョンアップ時、１回目にだけチェック実行する
		String strPackageName = null;
		int intVersionCode = 0;

		// パッケージ名
		try {
			strPackageName = this.getPackageName();
			PackageManager pm = this.getPackageManager();
			PackageInfo packageInfo = pm
					.getPackageInfo(strPackageName, PackageManager.GET_META_DATA);

			intVersionCode = packageInfo.versionCode;

			// The stored version code defaults to 0, so the alarm is registered on the first
			// launch and again after each version change, then the new code is saved below.
			if (oldversioncode != intVersionCode) {
				// アラーム設定処理を実行
				setAlarm();
			}

			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("oldversioncode_key",
					intVersionCode);
			editor.commit();

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(this.getClass().getName(), "package can not be found");
		}

		// 受信ファイルからのリカバリー
		if (getIntent() != null
				&& Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			// For an ACTION_VIEW launch, a file URI supplies its path directly, while a content
			// URI is copied to ZIPDIR plus "atache" first; mNextfilename stays empty when no
			// usable file results.
			mNextfilename = "";
			if (getIntent().getData() != null) {
				if (getIntent().getData().getPath() != null) {
					Log.v("aaa", getIntent().getData().getScheme());
					if (getIntent().getData().getScheme().equals("file")) {
						mNextfilename = getIntent().getData().getPath();
					} else if (getIntent().getScheme().equals("content")) {
						// Content: 形式ファイルは一時ファイルへコピー
						try {
							// The temporary copy is deleted before writing so bytes from an
							// earlier attachment cannot remain if the new one is shorter.
							mNextfilename = ZIPDIR + "atache";
							UtilFile.deleteFile(mNextfilename);
							InputStream attachment = getContentResolver()
									.openInputStream(getIntent().getData());
							FileOutputStream tmp = null;
							File fileAttach = new File(mNextfilename);
							try {
								tmp = new FileOutputStream(fileAttach);
								byte[] buffer = new byte[1024];
								int len;
								// read returns -1 at end of stream, which ends the loop; each pass
								// writes only the len bytes actually read into the 1024-byte
								// buffer.
								while ((len = attachment.read(buffer)) >= 0) {
									tmp.write(buffer, 0, len);
								}
								// Setting tmp to null after a successful close stops the finally
								// block from closing it a second time; the input stream is closed
								// in finally on every path.
								tmp.close();
								tmp = null;
							} finally {
								try {
									attachment.close();
								} catch (IOException e) {
								}
								if (tmp != null) {
									try {
										tmp.close();
									} catch (IOException e) {
									}
								}
							}
						} catch (Exception e) {
							// Any failure while copying resets the name to empty, so the recovery
							// question below is not shown for a partial file.
							mNextfilename = "";
							Log.e("DEBUGTAG", "Exception", e);
						}
					}
				}
			}
			// Recovery from the received file runs only after the user confirms; Cancel leaves the
			// current data untouched.
			if (!mNextfilename.equals("")) {
				AlertDialog.Builder	dlg = new AlertDialog.Builder(this);
				dlg.setTitle(R.string.netrecover);
				dlg.setMessage(R.string.msgnetrecover);
				dlg.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						// NetRecoverTask receives the resolved file path, either the original file
						// path or the internal copy made from the content URI.
						mTaskNetrecover = new NetRecoverTask(MainActivity.this, mNextfilename);
						mTaskNetrecover.execute();
					}
				});
				dlg.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
					}
				});
				dlg.create().show();
			}
		}

		// UtilNetCmn.mustBackupCmn receives the database name, both directories, the app name and
		// the package name, the same set later passed to netbackupCmn for cloud backup.
		UtilNetCmn.mustBackupCmn(MainActivity.this, "WORKCALEN.db", ZIPDIR, APPDIR, APPNAME,
				"info.androidx.workcalenf");

		// パスワード処理
		passwordInputClick();

	}

	/** アラーム設定処理 */
	public void setAlarm() {

		Intent intent = new Intent(this, TodoReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
				intent,PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Elapsed realtime counts from device boot, so the first broadcast fires about one second
		// after this call regardless of wall-clock changes.
		long firstTime = SystemClock.elapsedRealtime();
		// デバイスの起動からアラーム動作までの経過時間を設定
		firstTime += 1000;

		// 3600000 * 2 is 7,200,000 ms, two hours, and fits in an int; ELAPSED_REALTIME_WAKEUP
		// wakes the device for each broadcast.
		AlarmManager alarmManager = (AlarmManager) getSystemService(MainActivity.ALARM_SERVICE);
		// 2時間ごとに繰り返す
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				firstTime, 3600000 * 2, pendingIntent);
	}

	/**
	 * タスクを停止させる.
	 */
	public void onPause() {

		// Import and export tasks are cancelled when the screen leaves the foreground;
		// cancel(true) also interrupts their running thread.
		if (mTask != null && !mTask.isCancelled()) {
			mTask.cancel(true);
		}

		if (mTaskw != null && !mTaskw.isCancelled()) {
			mTaskw.cancel(true);
		}

		super.onPause();

		// The selected date and record id are written after super.onPause so init can restore them
		// on the next resume.
		editPreference();

	}

	@Override
	public void onUserLeaveHint() {
		// Setting mIsHomeBtn makes onResume ask for the password again; onActivityResult clears it
		// first, so returning from a screen started for a result does not prompt.
		super.onUserLeaveHint();

		// ﾎｰﾑﾎﾞﾀﾝ押下情報セット
		mIsHomeBtn = true;

	}

	/**
	 * カレンダーView初期化
	 */
	public void onResume() {

		super.onResume();

		// A failure in init is only logged, leaving the previous drawing in place instead of
		// closing the activity.
		try {
			init();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		}

		if (mIsHomeBtn) {
			passwordInputClick();
		}

		// ﾎｰﾑﾎﾞﾀﾝ押下情報クリア
		mIsHomeBtn = false;

	}

	/**
	 * Applies theme colours, decides which date to show and then rebuilds everything with
	 * setData(INICAL); it is also called after every recovery so restored data is displayed.
	 */
	public void init() {

		// BACKCOLOR
		LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview);
		rootview.setBackgroundColor(FuncApp.mCalenderbackcolor);

		LinearLayout layout = (LinearLayout) findViewById(R.id.LayoutListView);
		layout.setOnClickListener(newClickListener);
		layout.setBackgroundColor(FuncApp.mCalenderlistbackcolor);

		mTxttodotitle.setTextColor(FuncApp.mTodayTitle_FontColor);
		setTextSize(mTxttodotitle);

		mLinearTodotitle.setBackgroundColor(FuncApp.mTodayTitleColor);
		mLinearFooter.setBackgroundColor(FuncApp.mTodayTitleColor);

		// mSeleWork must not be null before the preference branch below, which writes a row id
		// into it.
		if (mSeleWork == null) {
			mSeleWork = new Work();
		}

		// 年月日格納
		Bundle bundle = this.getIntent().getExtras();
		// Any extras bundle, such as one from a notification, takes this path and skips the saved
		// date; the date changes to today only when ALARM_KEY is true.
		if (bundle != null) {
			try {
				// 通知から起動時は常にTodayを開く
				NotificationManager manager = (NotificationManager) getSystemService(
						Context.NOTIFICATION_SERVICE);
				bundle.getInt(MainActivity.ALARM_ID);
				// cancelAll removes every notification this app has posted, not only the one that
				// opened the screen.
				manager.cancelAll();

				Boolean bolTodo = bundle.getBoolean(MainActivity.ALARM_KEY);
				if (bolTodo) {
					year = Calendar.getInstance().get(Calendar.YEAR);
					month = Calendar.getInstance().get(Calendar.MONTH);
					month++;
					day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				}
			} catch (Exception e) {
				Log.e(this.getClass().getName(),
						"NotificationManager can not");
			}
		} else {
			// The stored year, month and day are those written by editPreference; missing keys
			// fall back to today's date with month counted from 1.
			sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			year = sharedPreferences.getInt("startyear_key", Calendar
					.getInstance().get(Calendar.YEAR));
			month = sharedPreferences.getInt("startmonth_key",
					Calendar.getInstance().get(Calendar.MONTH) + 1);
			day = sharedPreferences.getInt("startday_key", Calendar
					.getInstance().get(Calendar.DAY_OF_MONTH));

			mSeleWork.setRowid(sharedPreferences.getLong(
					"calenid_key", -1));
			// A stored id of -1 is the "no record" default and becomes null; any other id is
			// loaded from WorkDao, though setData later replaces mSeleWork with the day's first
			// record through selectedTask.
			if (mSeleWork.getRowid() != null
					&& mSeleWork.getRowid() == -1) {
				mSeleWork.setRowid(null);
			} else {
				mSeleWork = mWorkDao.load(mSeleWork.getRowid());
			}
		}
		// INICAL is 9, which matches none of the four mode values in setData, so the year and
		// month set above are drawn unchanged.
		setData(INICAL);

	}

	/**
	 * 入力値をすべてプリファレンスに退避
	 */
	public void editPreference() {
		// These keys are the ones init reads back; year, month and day are always written, so the
		// next start reopens the last date shown.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("startyear_key", year);
		editor.putInt("startmonth_key", month);
		editor.putInt("startday_key", day);

		// 開始曜日をPreferenceに保持しておく
		editor.putString("startweek_key",
				String.valueOf(FuncApp.mStartweek_key));

		// calenid_key is written only when the selected record has a row id, so an earlier stored
		// id remains when an empty day is selected.
		if (mSeleWork != null) {
			if (mSeleWork.getRowid() != null) {
				editor.putLong("calenid_key",
						mSeleWork.getRowid());
			}
		}
		editor.commit();
	}

	/**
	 * 前日
	 *
	 * @param view
	 */
	private void prevdayClick(View view) {

		// VIBERATION
		UtilEtc.exeVibrator(MainActivity.this,
				FuncApp.mIsVibrate);

		// Finds the grid cell whose text equals the selected day and moves one cell left; day
		// numbers are unique in the grid and blank cells hold "", so the first match is the
		// selected cell.
		TextView celltmp = null;
		boolean bolbreak = false;
		F1: for (int f = 0; f < mCellsId.length; f++) {
			for (int g = 0; g < mCellsId[f].length; g++) {

				TextView cell = cells[0][f][g];

				// Matching is by text alone, so mSeleCalone must already show the selected day
				// number when this runs.
				if (mSeleCalone.getText().toString()
						.equals(cell.getText().toString())) {
					int f1 = f;
					int g1 = g - 1;
					// Column 0 wraps to column 6 of the row above, and row 0 wraps to the last
					// row; cell (5,6) is always blank because a month fills at most cell 36, so
					// that wrap also leads into the previous month.
					if (g1 < 0) {
						f1 = f - 1;
						if (f1 < 0) {
							f1 = mCellsId.length - 1;
						}
						g1 = mCellsId[f].length - 1;
					}

					celltmp = cells[0][f1][g1];
					// A blank previous cell means the selection was day 1; day was set to 1 before
					// setData so it exists in any month, then the last numbered cell of the new
					// grid, read from the bottom right, becomes the selection.
					if (celltmp.getText().equals("")) {
						// 前月の最終日へ
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();
						// Scanning backwards from the bottom-right cell, the first non-empty cell
						// is the month's last day, for example 29 for February 2024.
						out: for (int f2 = mCellsId.length - 1; f2 >= 0; f2--) {
							for (int g2 = mCellsId[f2].length - 1; g2 >= 0; g2--) {
								cell = cells[0][f2][g2];

								if (!cell.getText().toString().equals("")) {
									day = Integer.valueOf(cell.getText()
											.toString());
									bolbreak = true;
									celltmp = cell;
									break out;
								}
							}
						}
					} else {
						bolbreak = true;
					}
					if (bolbreak) {
						break F1;
					}
					break;
				}
			}

		}

		// onClickText repaints the old selection, stores the new day and refreshes the detail
		// panel for the chosen cell.
		if (celltmp != null)
			onClickText(celltmp, false);
	}

	/**
	 * 翌日
	 *
	 * @param view
	 */
	private void nextdayClick(View view) {
		// VIBERATION
		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

		// Mirror of prevdayClick: moves one cell right, and past the last numbered day switches to
		// the next month and selects its day 1.
		TextView celltmp = null;
		boolean bolbreak = false;
		F1: for (int f = 0; f < mCellsId.length; f++) {
			for (int g = 0; g < mCellsId[f].length; g++) {

				TextView cell = cells[0][f][g];

				if (mSeleCalone.getText().toString()
						.equals(cell.getText().toString())) {
					int f1 = f;
					int g1 = g + 1;
					// Column 6 wraps to column 0 of the next row, and the last row wraps to row 0.
					if (g1 >= mCellsId[f].length) {
						f1 = f + 1;
						if (f1 >= mCellsId.length) {
							f1 = 0;
						}
						g1 = 0;
					}

					celltmp = cells[0][f1][g1];

					// A blank next cell means the selection was the month's last day; day is reset
					// to 1 before NEXTCAL so the move cannot land on a date missing from the next
					// month.
					if (celltmp.getText().equals("")) {
						// 翌月の初日へ
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
						mFlipper.showNext();
						// Scanning from the top-left cell, the first non-empty cell is day 1 of
						// the new month.
						out: for (int f2 = 0; f2 < mCellsId.length; f2++) {
							for (int g2 = 0; g2 < mCellsId[f2].length; g2++) {
								cell = cells[0][f2][g2];

								if (!cell.getText().toString().equals("")) {
									bolbreak = true;
									celltmp = cell;
									break out;
								}
							}
						}
					} else {
						bolbreak = true;
					}
					if (bolbreak) {
						break F1;
					}
					break;
				}
			}

		}

		// The chosen cell is selected through onClickText, which also reloads the detail panel.
		if (celltmp != null)
			onClickText(celltmp, false);
	}

	/**
	 * 今日・選択日の表示色変更
	 *
	 * @param v
	 * @param strday
	 * @param syear
	 * @param smonth
	 * @param sday
	 * @param intweek
	 *            曜日(0=日～6=土)
	 * @param bolColor
	 *            true=色付く,false=もとに戻す
	 */
	public boolean setToday(TextView v, String strday, int syear, int smonth,
							int sday, int intweek, boolean bolColor) {

		// Each day TextView sits inside a RelativeLayout whose background marks today; the method
		// returns true only when bolColor is set and sday equals the selected day.
		RelativeLayout rl2 = (RelativeLayout) v.getParent();

		// A null or empty date means a blank cell outside the month; it gets the plain font colour
		// and is never selected.
		if (strday == null) {
			v.setTextColor(FuncApp.mFontNoColor);
			return false;
		} else if (strday.equals("")) {
			v.setTextColor(FuncApp.mFontNoColor);
			return false;
		}

		boolean bolSele = false;
		try {
			v.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

			// intweek uses 0 for Sunday to 6 for Saturday, so weekends get their own colours
			// before any holiday or selection colour is applied.
			if (intweek == 0) {
				v.setTextColor(FuncApp.mFontSunColor);
			} else if (intweek == 6) {
				v.setTextColor(FuncApp.mFontSatColor);
			} else {
				v.setTextColor(FuncApp.mFontNoColor);
			}

			// 日メモ処理
			if (mDayMemolist != null
					) {
				// Only the first memo with the same date string is drawn; the list holds the
				// current month's memos loaded by calcFields or reloaded in mark mode.
				for (DayMemo w : mDayMemolist) {
					if (w.getHiduke().equals(strday)) {
						setMark(v, w);
						break;
					}
				}
			}

			// 祝日処理
			if (mHolidayList != null
					) {
				// A holiday overrides the weekday colour with the Sunday colour; the loop does not
				// stop at the first match, which gives the same result for duplicate dates.
				for (Holiday w : mHolidayList) {
					if (w.getHiduke().equals(strday)) {
						v.setTextColor(FuncApp.mFontSunColor);
					}
				}
			}

			boolean bolToday = false;
			// Today's background is set regardless of bolColor, so it survives when an earlier
			// selection is repainted with bolColor false.
			if (mTodaYear == syear && mTodaMonth == smonth
					&& mTodaDay == sday) {
				// ****************************
				// TODAY背景色
				// ****************************
				rl2.setBackgroundResource(R.drawable.onebackt);

				bolToday = true;
			}

			// Only the cell whose day number equals the shared day field becomes selected; year
			// and month come from the caller, which passes the month being shown.
			if (bolColor) {
				if (sday == day) {
					RecodeDateTime.setFormat(MainActivity.this);
					// The title shows the date without time; when Syukujitu returns a non-empty
					// holiday name, it is appended after a space.
					Calendar calendar = UtilString.toCalendar(syear, smonth, sday, mTmpcal);
					mTxttodotitle.setText(RecodeDateTime
							.toStaticStringNotime(calendar.getTimeInMillis()));
					// 祝日名
					String strSyuku = Syukujitu.getSyukuName(MainActivity.this, strday);
					if (!strSyuku.equals("")) {
						mTxttodotitle.setText(mTxttodotitle.getText()
								.toString() + " " + strSyuku);
					}
					// 選択日は太字
					v.setTypeface(Typeface.create(Typeface.SANS_SERIF,
							Typeface.BOLD));
					if (bolToday) {
						v.setTextColor(FuncApp.mFontTodayNowSeleColor);
					} else {
						v.setTextColor(FuncApp.mFontTodayNowColor);
					}

					// Storing the cell here lets prevdayClick, nextdayClick and onClickText find
					// the current selection later.
					mSeleCalone = v;
					bolSele = true;

					// ****************************
					// マーク START
					// ****************************
					if (mMode) {
						// In mark mode each tap on the selected day toggles a mark in its DayMemo:
						// the same mark removes it, a different one replaces it, and a day without
						// a memo gets a new one.
						DayMemo dayMemo = new DayMemo();
						List<DayMemo> list = mDayMemoDao.list("hiduke = ?",
								new String[]{strday}, "hiduke");
						if (list.size() > 0) {
							dayMemo = list.get(0);
							// Mode 1 edits mark and markid; an old record with a raw drawable id
							// in mark and an empty markid is compared by drawable id, otherwise
							// markid is compared with mMarkPos, for example markid "3" and
							// mMarkPos 3 clears both fields.
							if (mMarkMode == 1) {
								if (dayMemo.getMark().equals("")) {
									dayMemo.setMark(String.valueOf(mMarkId));
									dayMemo.setMarkid(String.valueOf(mMarkPos));
								} else if (dayMemo.getMarkid().equals("")) {
									if (dayMemo.getMark().equals(
											String.valueOf(mMarkId))) {
										dayMemo.setMark("");
										dayMemo.setMarkid("");
									} else {
										dayMemo.setMark(String.valueOf(mMarkId));
										dayMemo.setMarkid(String.valueOf(mMarkPos));
									}

								} else {
									if (dayMemo.getMarkid().equals(
											String.valueOf(mMarkPos))) {
										dayMemo.setMark("");
										dayMemo.setMarkid("");
									} else {
										dayMemo.setMark(String.valueOf(mMarkId));
										dayMemo.setMarkid(String.valueOf(mMarkPos));
									}
								}

							} else {
								// Mode 2 toggles only mark2id by position; the mark2 field of an
								// existing memo is left as it was.
								if (dayMemo.getMark2id().equals("")) {
									dayMemo.setMark2id(String.valueOf(mMarkPos));
								} else {
									if (dayMemo.getMark2id().equals(
											String.valueOf(mMarkPos))) {
										dayMemo.setMark2id("");
									} else {
										dayMemo.setMark2id(String.valueOf(mMarkPos));
									}
								}
							}

							// A memo with neither a first mark nor a mark2id is deleted rather
							// than stored empty, and the null value makes setMark clear both
							// images below.
							if (dayMemo.getMark().equals("")
									&& dayMemo.getMark2id().equals("")) {
								// 削除
								mDayMemoDao.delete(dayMemo);
								dayMemo = null;
							} else {
								// 更新
								dayMemo = mDayMemoDao.save(dayMemo);
							}
						} else {
							// 新規追加
							dayMemo.setHiduke(strday);
							// A new memo stores both the drawable id and the position, in the
							// fields of the active mark mode.
							if (mMarkMode == 1) {
								dayMemo.setMark(String.valueOf(mMarkId));
								dayMemo.setMarkid(String.valueOf(mMarkPos));
							} else {
								dayMemo.setMark2(String.valueOf(mMarkId));
								dayMemo.setMark2id(String.valueOf(mMarkPos));
							}
							dayMemo = mDayMemoDao.save(dayMemo);
						}
						// 当月の日メモ再取得
						String strdatefrom = UtilString.dateformat(year, month, 1);
						// Memos are reloaded for the whole shown month, from day 1 to
						// getActualMaximum, so later repaints of other cells see the change.
						mTmpcal.set(year, month - 1, 1);
						int maxday = mTmpcal
								.getActualMaximum(Calendar.DAY_OF_MONTH);

						String strdateto = UtilString.dateformat(year, month, maxday);

						String w = "(hiduke >= ?"
								+ " and hiduke <= ?)";
						String[] str = new String[]{strdatefrom, strdateto};
						mDayMemolist = mDayMemoDao.list(w, str, "hiduke");
						// The edited cell is repainted at once from the updated memo, without
						// waiting for calcFields.
						setMark(v, dayMemo);
					}

					return true;
				}
			}

		} catch (Exception e) {
			// On an exception the result is whatever selection state was reached, so a cell can
			// count as selected even if the later mark update failed.
			Log.v("aaa", e.toString());
			return bolSele;
		}

		return false;
	}

	private void setMark(TextView v, DayMemo daymemo) {
		// マーク
		ImageView imgkome_1 = (ImageView) (((View) v.getParent())
				.findViewById(R.id.calcellimg2));
		ImageView imgkome_2 = (ImageView) (((View) v.getParent())
				.findViewById(R.id.calcellimg3));

		// Both images are cleared first so a removed mark disappears; a null memo leaves them
		// empty.
		imgkome_1.setImageResource(0);
		imgkome_2.setImageResource(0);
		if (daymemo != null
				) {
			if (!daymemo.getMark().equals("")) {
				// An empty markid means mark holds a drawable id used directly; otherwise markid
				// is an index into SelectMarkAdapter.mThumbIds, and negative indexes draw nothing.
				if (daymemo.getMarkid().equals("")) {
					imgkome_1.setImageResource(Integer.valueOf(daymemo
							.getMark()));
				} else {
					if (Integer.valueOf(daymemo.getMarkid()) >= 0) {
						imgkome_1.setImageResource(SelectMarkAdapter.mThumbIds[Integer
								.valueOf(daymemo.getMarkid())]);
					}
				}

			}
			// The second image is drawn only from mark2id as an index into
			// SelectMarkAdapter.mThumbIds; the mark2 field is not read here.
			if (!daymemo.getMark2id().equals("")) {
				if (Integer.valueOf(daymemo.getMark2id()) >= 0) {
					imgkome_2.setImageResource(SelectMarkAdapter.mThumbIds[Integer
							.valueOf(daymemo.getMark2id())]);
				}
			}
		}

	}

	/**
	 * パターン別セル色登録
	 *
	 * @param v
	 * @param strday
	 * @param w
	 * @param iyear
	 * @param imonth
	 * @param iday
	 * @param iweek
	 * @param iweekofmonth
	 * @param imaxdays
	 * @param intweek
	 *            曜日(0=日～6=土)
	 */
	public void setCalenColor(TextView v, String strday, Work w, int iyear,
							  int imonth, int iday, int iweek, int iweekofmonth, int imaxdays,
							  int intweek) {

		// Resets every icon of a cell, colours it by the record's state and pattern, then hands
		// the date text to setToday; calcFields calls it once with a null record to clear the cell
		// and again with the day's first record.
		TagBean tagBean = new TagBean();
		// ****************************
		// 背景色 START
		// ****************************
		View parent = (View) v.getParent();

		RelativeLayout rl2 = (RelativeLayout) v.getParent();
		// The parent is reset to the plain oneback drawable; setToday switches it to the today
		// drawable afterwards when the date is today.
		rl2.setBackgroundResource(R.drawable.oneback);

		ImageView imgkome = (ImageView) (parent
				.findViewById(R.id.calcellimg));
		ImageView imgkome2 = (ImageView) (parent
				.findViewById(R.id.calcellimgrt));

		ImageView imgkome4 = (ImageView) (parent
				.findViewById(R.id.calcellimglt));
		TextView imgkome3 = (TextView) (parent
				.findViewById(R.id.calcellrb));

		// The bottom-right text and the two corner images are cleared first so nothing from the
		// month previously shown in this cell remains.
		imgkome3.setText("");
		imgkome2.setBackgroundResource(0);

		imgkome4.setBackgroundResource(0);

		// getListSelecedAllTask sets this flag only while filtering and clears it before
		// returning, so for the calls from calcFields it is false and the check image is removed.
		if (mBolOneDayDone) {
			imgkome.setImageResource(R.drawable.checka);
		} else {
			imgkome.setImageResource(0);
		}
		ImageView imgkome_1 = (ImageView) (((View) v.getParent())
				.findViewById(R.id.calcellimg2));
		if (imgkome_1 != null) {
			imgkome_1.setImageResource(0);
			ImageView imgkome_2 = (ImageView) (((View) v.getParent())
					.findViewById(R.id.calcellimg3));
			imgkome_2.setImageResource(0);
		}

		v.setBackgroundResource(0);

		v.setTag(tagBean);
		// ****************************
		// 日付なし
		// ****************************
		if (strday == null) {
			// A cell with no date gets mNoColor and returns before setToday, so its text keeps the
			// transparent colour set in calcFields.
			v.setBackgroundColor(FuncApp.mNoColor);
			return;

		}
		// データあり
		v.setBackgroundColor(FuncApp.mNoTodoColor);
		if (w != null) {
			w.getRowid();
		}

		if (w != null) {

			// State "1" shows a colour chosen by pattern "1" to "30", each mapped through
			// FuncApp.mPcolorN into SelectColorAdapter.mThumbIds; any other pattern text shows no
			// colour.
			if (w.getState().equals("1")) {

				if (w.getPattern().equals("1")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor1]);
				} else if (w.getPattern().equals("2")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor2]);
				} else if (w.getPattern().equals("3")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor3]);
				} else if (w.getPattern().equals("4")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor4]);
				} else if (w.getPattern().equals("5")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor5]);
				} else if (w.getPattern().equals("6")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor6]);
				} else if (w.getPattern().equals("7")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor7]);
				} else if (w.getPattern().equals("8")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor8]);
				} else if (w.getPattern().equals("9")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor9]);
				} else if (w.getPattern().equals("10")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor10]);
				} else if (w.getPattern().equals("11")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor11]);
				} else if (w.getPattern().equals("12")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor12]);
				} else if (w.getPattern().equals("13")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor13]);
				} else if (w.getPattern().equals("14")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor14]);
				} else if (w.getPattern().equals("15")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor15]);
				} else if (w.getPattern().equals("16")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor16]);
				} else if (w.getPattern().equals("17")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor17]);
				} else if (w.getPattern().equals("18")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor18]);
				} else if (w.getPattern().equals("19")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor19]);
				} else if (w.getPattern().equals("20")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor20]);
				} else if (w.getPattern().equals("21")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor21]);
				} else if (w.getPattern().equals("22")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor22]);
				} else if (w.getPattern().equals("23")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor23]);
				} else if (w.getPattern().equals("24")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor24]);
				} else if (w.getPattern().equals("25")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor25]);
				} else if (w.getPattern().equals("26")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor26]);
				} else if (w.getPattern().equals("27")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor27]);
				} else if (w.getPattern().equals("28")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor28]);
				} else if (w.getPattern().equals("29")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor29]);
				} else if (w.getPattern().equals("30")) {
					imgkome2
							.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor30]);
				} else {
					imgkome2.setBackgroundResource(0);
				}

			} else if (w.getState().equals("2")) {
				// States "2", "3" and "4" use fixed drawables dmark5, dmark6 and dmark7; any other
				// state leaves the top-right image empty.
				imgkome2.setBackgroundResource(R.drawable.dmark5);
			} else if (w.getState().equals("3")) {
				imgkome2.setBackgroundResource(R.drawable.dmark6);
			} else if (w.getState().equals("4")) {
				imgkome2.setBackgroundResource(R.drawable.dmark7);
			} else {
				imgkome2.setBackgroundResource(0);
			}

			// Any non-empty content text adds the mark icon in the top-left corner.
			if (!w.getContent().equals("")) {
				imgkome4.setBackgroundResource(R.drawable.mark);
			}

		}

		tagBean.setCalen(false);
		// **********************************************
		v.setTag(tagBean);
		// **********************************************

		// ****************************
		// 日付の色設定
		// ****************************
		setToday(v, strday, iyear, imonth, iday, intweek, true);
	}

	/**
	 * カレンダーのセル選択.
	 *
	 * @param v
	 *            カレンダーのcell
	 */
	public void onClickText(View v, boolean view) {

		// 日付けがなければ処理しない
		if (((TextView) v).getText().toString().equals("")) {
			// Blank cells outside the month are ignored, so the selection and day stay unchanged.
			return;
		}

		// 前回の選択日の色を復元
		if (mSeleCalone != null) {
			// The old cell is repainted with bolColor false using its own day number; day is
			// temporarily set to that number, then overwritten by the new cell's number below.
			try {
				day = Integer.parseInt(mSeleCalone.getText().toString());
				// 日付フォーマット作成
				String strday = UtilString.dateformat(year, month, day);
				mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
				// 曜日取得
				int intweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
				setToday(mSeleCalone, strday, year, month, day, intweek, false);
			} catch (Exception e) {
				Log.v("aaa", e.toString());
			}
		}

		// The new cell is stored before day is parsed from it; selectedTask then loads its records
		// and setToday paints it bold.
		mSeleCalone = (TextView) v;

		// 選択日
		day = Integer.parseInt(mSeleCalone.getText().toString());
		// 日付フォーマット作成
		String strday = UtilString.dateformat(year, month, day);
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		// 曜日取得
		int intweek;

		try {
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the 0
			// to 6 numbering setToday expects; on an exception Sunday is assumed.
			intweek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (Exception e) {
			Log.v("aaa", e.toString());
			intweek = 0;
		}

		// ﾘｽﾄ更新
		selectedTask();
		setToday(mSeleCalone, strday, year, month, day, intweek, true);

		mBolcalenLong = false;
	}

	/**
	 * カレンダー項目を設定する.
	 */
	private void calcFields() {

		// clear() resets the time fields, so cal2 is midnight of the first of the month when its
		// weekday is read.
		Calendar cal2 = Calendar.getInstance();
		cal2.clear();
		cal2.set(year, month - 1, 1);
		// Day 1's weekday, 1 for Sunday to 7 for Saturday, is converted below into a grid column.
		startDay = cal2.get(Calendar.DAY_OF_WEEK);
		cal2.add(Calendar.MONTH, 1);
		cal2.add(Calendar.DATE, -1);
		// Adding a month and subtracting a day gives the last day, for example 1 February 2024
		// becomes 29 February, so lastDate is 29.
		lastDate = cal2.get(Calendar.DAY_OF_MONTH);
		// 開始曜日変更
		startDay = (startDay - 1 + (7 - FuncApp.mStartweek_key))
				% 7;
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		// When reading the field throws, the stored day is taken as missing from this month and
		// set to lastDate, for example 31 becomes 30 in a 30-day month.
		try {
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {
			day = lastDate;
		}

		//祝日処理
		String datefrom = UtilString.dateformat(year, month, 1);
		// cal2 is moved back to the first of the month; the week counters in the cell loop also
		// read DAY_OF_WEEK and WEEK_OF_MONTH from this date.
		cal2.set(year, month - 1, 1);
		int maxdays = cal2.getActualMaximum(Calendar.DAY_OF_MONTH);
		String dateto = UtilString.dateformat(year, month, maxdays);

		// Holidays and day memos are fetched for the month's first and last date strings so
		// setToday can colour and mark each cell from memory.
		mHolidayList = mFuncApp.getHoliday(MainActivity.this, datefrom, dateto);

		//メモデータ取得
		mDayMemolist = mDayMemoDao
				.list("(hiduke >= ?"
						+ " and hiduke <= ?)", new String[]{
								datefrom, dateto
						}, "hiduke");

		// This gets the end bound, the 1st of the month two months ahead, used to look up the
		// latest start/end records up to that date. With month 11 it becomes 13 and rolls to
		// January of the next year, and with month 12 to February.
		int boundMonth = month;
		int boundYear = year;
		// 翌々月1日まで
		boundMonth += 2;
		if (boundMonth >= 13) {
			boundYear++;
			boundMonth -= 12;
		}
		String strDate = UtilString.dateformat(boundYear, boundMonth, 1);

		String daywhere = "hiduke <= '" + strDate + "'";
		daywhere += " AND (start = '" + "Y" + "'";
		daywhere += " OR end = '" + "Y" + "')";

		// Up to 8 records dated on or before that bound with start or end set to "Y" are kept
		// newest first in mPreSeiriList.
		List<Work> list = mWorkDao.listLimit(daywhere, "hiduke DESC", 8);
		mPreSeiriList = list;

		// 当月末より後
		daywhere = "hiduke > '" + dateto + "'";
		daywhere += " AND (start = '" + "Y" + "'";
		daywhere += " OR end = '" + "Y" + "')";

		// mNextSeiriList holds at most the single earliest record after the month's last day that
		// has start or end set to "Y".
		list = mWorkDao.listLimit(daywhere, "hiduke", 1);
		mNextSeiriList = list;

		// カレンダー表示データリスト
		List<Work> listcal = mWorkDao
				.list("(hiduke >= ?"
						+ " and hiduke <= ?)", new String[]{
								datefrom, dateto
						}, "hiduke,_id");

		// 7日間必ずいれる、余りは左から1pixelずつ配置
		int[] cellWidths = {0, 0, 0, 0, 0, 0, 0};
		// 表示領域サイズを取得
		int pixels;	int offsets;

		// In landscape the grid gets half the screen width, for example a width of 1920 gives 960,
		// 137 pixels per column and 1 pixel left over.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int result = mviewWidth / 2;
			pixels = result / 7;
			offsets = result - (pixels * 7);
		} else {
			int result = mviewWidth / 1;
			pixels = result / 7;
			offsets = result - (pixels * 7);

		}
		// This hands the pixels left over from dividing the width by 7 to the leftmost columns,
		// one pixel each. With a width of 1080 there are 154 pixels per column and 2 left over.
		// The loop starts at index offsets-1, so columns 0 to offsets-1 get the extra pixel, which
		// is offsets columns. offsets is at most 6, so the index stays inside the 7-element array.
		for (int f = offsets - 1; f >= 0; f--) {
			cellWidths[f] = 1;
		}

		LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.ads);
		// 広告領域の高さ
		int adsViewHeight = linearLayout2.getLayoutParams().height;
		if (mviewHeight <= 720) {
			adsViewHeight = linearLayout2.getLayoutParams().height;
		} else {
			adsViewHeight = linearLayout2.getLayoutParams().height;
		}

		double adsmuti = 0.4;

		// Row height is 40 percent of the height left after ads, split across 6 rows, for example
		// (1920 - 150) * 0.4 / 6 gives 118 pixels.
		int totalPixels = (int) ((mviewHeight - adsViewHeight) * adsmuti / 6);

		// 週間ボタン
		LinearLayout linearLayoutB = (LinearLayout) mViewNow
				.findViewById(R.id.linearlayoutweekbutton);

		// The week-button layout is collapsed to zero size so it takes no room in the month view.
		linearLayoutB.getLayoutParams().width = 0;
		linearLayoutB.getLayoutParams().height = 0;

		// ****************************
		// セル配置 START
		// ****************************

		UtilString.toCalendar(mSeleWork.getHiduke(), mTmpcal);

		int intweek2 = 0;
		int intweekofmonth2 = 0;

		int f;
		int viewid;
		for (f = 0; f < mCellsId.length; f++) {
			for (int g = 0; g < mCellsId[f].length; g++) {
				// Cell views are looked up and given their touch and long-click listeners only the
				// first time, so later redraws reuse the cached views.
				if (calviews[0][f][g] == null) {
					viewid = mCellsId[f][g];
					View calview = mViewNow.findViewById(viewid);
					TextView calnun = (TextView) calview
							.findViewById(R.id.calcell);

					calviews[0][f][g] = calview;
					cells[0][f][g] = calnun;

					cells[0][f][g].setOnTouchListener(flipperTouchListener);
					cells[0][f][g]
							.setOnLongClickListener(calenLongClickListener);
				}

				// The flag is reset for every cell before painting, so the check image in
				// setCalenColor reflects only the filtering done for that cell.
				mBolOneDayDone = false;

				// 開始曜日変更
				// 日～土(0-6)
				int intweek = (FuncApp.mStartweek_key + g)
						% 7;

				TextView celltmp = cells[0][f][g];

				// **********************
				// 曜日タイトル
				// **********************
				if (f == 0) {
					// Week titles are filled only while drawing the first row, one caltitle view
					// per column, with weekend colours decided by intweek.
					TextView textRow = new TextView(this);
					switch (g) {
					case 0:
						textRow = (TextView) mViewNow
								.findViewById(R.id.caltitle01);
						break;
					case 1:
						textRow = (TextView) mViewNow
								.findViewById(R.id.caltitle02);
						break;
					case 2:
						textRow = (TextView) mViewNow
								.findViewById(R.id.caltitle03);
						break;
					case 3:
						textRow = (TextView) mViewNow
								.findViewById(R.id.caltitle04);
						break;
					case 4:
						textRow = (TextView) mViewNow
								.findViewById(R.id.caltitle05);
						break;
					case 5:
						textRow = (TextView) mViewNow
								.findViewById(R.id.caltitle06);
						break;
					case 6:
						textRow = (TextView) mViewNow
								.findViewById(R.id.caltitle07);
						break;
					}

					textRow.setText(getText(ConstApp.WEEKNANME[intweek]));

					if (intweek == 0) {
						// 日
						textRow.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
						textRow.setTextColor(FuncApp.mFont_WeekTitleSunColor);
					} else if (intweek == 6) {
						// 土
						textRow.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
						textRow.setTextColor(FuncApp.mFont_WeekTitleSatColor);
					} else {
						// 他
						textRow.setBackgroundColor(FuncApp.mCalendertitlecolor);
						textRow.setTextColor(FuncApp.mFont_WeekTitleColor);
					}

					// The extra pixel given to the leftmost columns is added to both the title
					// width and the cell width so they stay aligned.
					textRow.setWidth(pixels + cellWidths[g]);

					setTextSize(textRow);

				}
				((RelativeLayout) celltmp.getParent()
				).getLayoutParams().width = pixels + cellWidths[g];
				((RelativeLayout) celltmp.getParent()
				).getLayoutParams().height = totalPixels;

				// **********************
				// 背景色・画像セット
				// **********************
				RelativeLayout rl = (RelativeLayout) celltmp.getParent();
				rl.setBackgroundResource(R.drawable.oneback);

				// **********************
				// 日付け設定
				// **********************
				TextView calcell = (TextView) ((View) celltmp.getParent())
						.findViewById(R.id.calcell);
				setTextSize(calcell);
				// The date text starts transparent; setToday assigns a visible colour only to
				// cells that carry a date.
				calcell.setTextColor(Color.parseColor("#00000000"));

				calcell.getLayoutParams().height = totalPixels;

				// カレンダーアイコンセット
				ImageView imgkome_1 = (ImageView) (((View) celltmp.getParent())
						.findViewById(R.id.calcellimgrt));

				ImageView imgkome_2 = (ImageView) (((View) celltmp.getParent())
						.findViewById(R.id.calcellimgrm));

				ImageView imgkome_3 = (ImageView) (((View) celltmp.getParent())
						.findViewById(R.id.calcellimglt));

				ImageView imgkome_4 = (ImageView) (((View) celltmp.getParent()
				).findViewById(R.id.calcellimg));

				ImageView imgkome_5 = (ImageView) (((View) celltmp.getParent()
				).findViewById(R.id.calcellimg2));

				ImageView imgkome_6 = (ImageView) (((View) celltmp.getParent()
				).findViewById(R.id.calcellimg3));

				// All six corner images are squares one third of the row height, for example 118 /
				// 3 gives 39 pixels.
				imgkome_1.getLayoutParams().height = totalPixels / 3;
				imgkome_1.getLayoutParams().width = totalPixels / 3;
				imgkome_2.getLayoutParams().height = totalPixels / 3;
				imgkome_2.getLayoutParams().width = totalPixels / 3;
				imgkome_3.getLayoutParams().height = totalPixels / 3;
				imgkome_3.getLayoutParams().width = totalPixels / 3;

				imgkome_4.getLayoutParams().height = totalPixels / 3;
				imgkome_5.getLayoutParams().height = totalPixels / 3;
				imgkome_6.getLayoutParams().height = totalPixels / 3;

				imgkome_4.getLayoutParams().width = totalPixels / 3;
				imgkome_5.getLayoutParams().width = totalPixels / 3;
				imgkome_6.getLayoutParams().width = totalPixels / 3;

				// セル番号から日付を算出
				String strday;
				// The cell number is row times 7 plus column, and the date is that number minus
				// startDay plus 1; with startDay 4, cell 4 shows 1 and cell 34 shows 31.
				int cellno = mCellsId[f].length * f + g;
				int intday = cellno - startDay + 1;
				// A cell holds a date only when 0 <= cellno - startDay < lastDate; with startDay 4
				// and lastDate 31, cell 35 gives 31 + 4 - 35 = 0 and stays blank.
				if (cellno - startDay >= 0 && lastDate + startDay - cellno > 0) {
					strday = UtilString.dateformat(year, month, intday);
				} else {
					strday = null;
				}

				Work w = null;

				if (strday != null) {

					// 曜日と週番号
					if (intweek2 == 0) {
						intweek2 = cal2.get(Calendar.DAY_OF_WEEK);
					} else {
						intweek2++;
						if (intweek2 > 7) {
							intweekofmonth2++;
							intweek2 = 1;
						}
					}

					// The week of month is read from cal2 once, on the first dated cell, and
					// afterwards only advances when the weekday wraps.
					if (intweekofmonth2 == 0) {
						intweekofmonth2 = cal2.get(Calendar.WEEK_OF_MONTH);
					}

					celltmp.setText(String.valueOf(intday));

					// データなし設定
					setCalenColor(celltmp, strday, null, year, month, intday,
							0, 0, 0, intweek);

					// Passing the month's list (listcal, ordered by date and id) lets each cell
					// filter in memory instead of querying the database per day; the first match
					// is the one shown.
					List<Work> temp = getListSelecedAllTask(intday, false, listcal);

					if (temp.size() > 0) {
						w = temp.get(0);
						// **********************
						// セルを更新
						// **********************
						setCalenColor(celltmp, strday, w, year, month, intday,
								intweek2, intweekofmonth2, maxdays, intweek);
					}

				} else {
					// 空色設定
					setCalenColor(celltmp, null, null, 0, 0, 0, 0, 0, 0, 0);
					// The text is emptied after painting so day-number matching in prevdayClick
					// and nextdayClick treats the cell as blank.
					celltmp.setText("");
				}

			}
		}

	}

	/**
	 * カレンダーを設定する.
	 *
	 * @param mode
	 *            NEXTCALNUM=翌年,PREVCALNUM=前年,NEXTCAL=翌月,PREVCAL=前月
	 */
	public void setData(int mode) {

		// Mark mode is switched off during the redraw so setToday's mark editing cannot run when
		// the selected cell is repainted, then mModeTmp restores it at the end.
		mModeTmp = mMode;
		mMode = false;

		// リスト用初期化
		selectedTask();

		// NEXTCALNUM and PREVCALNUM change only the year; NEXTCAL and PREVCAL roll over, so month
		// 12 plus one becomes January of the next year and month 1 minus one becomes December of
		// the previous year.
		if (mode == NEXTCALNUM) {
			++year;
		}
		if (mode == PREVCALNUM) {
			--year;
		}
		if (mode == NEXTCAL) {
			++month;
			if (month >= 13) {
				year++;
				month = 1;
			}
		}
		if (mode == PREVCAL) {
			--month;
			if (month <= 0) {
				year--;
				month = 12;
			}
		}

		// The first of the month is used for the title because the selected day may not yet be
		// checked against the new month's length.
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

		// カレンダーの表示設定
		String localeName = getResources().getConfiguration().locale
				.getCountry();

		TextView mYear = (TextView) findViewById(R.id.txtyear);
		TextView mMonth = (TextView) findViewById(R.id.txtmonth);
		TextView mMonthText = (TextView) findViewById(R.id.txtmonth2);

		// With country JP the title reads year plus 年, numeric month and 月; otherwise it shows the
		// year and the full month name, for example "March", with the suffix view emptied.
		if (localeName.equals("JP")) {
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy");
			mYear.setText(sdformat.format(mTmpcal.getTime()) + "年");
			sdformat = new SimpleDateFormat("M");
			mMonth.setText(sdformat.format(mTmpcal.getTime()));
			mMonthText.setText("月");
		} else {
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyy");
			mYear.setText(sdformat.format(mTmpcal.getTime()));
			sdformat = new SimpleDateFormat("MMMM");
			mMonth.setText(sdformat.format(mTmpcal.getTime()));
			mMonthText.setText("");
		}

		mMonth.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		mMonthText.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		mYear.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		setTextSize(mMonth);

		setTextSize(mMonthText);
		setTextSize(mYear);

		// calcFields may clamp day to the month's last date, so selectedTask runs again afterwards
		// to show the records of the day actually selected.
		calcFields();

		// リスト用
		selectedTask();

		// Mark mode returns to the state saved at the start of this method.
		mMode = mModeTmp;
	}

	/**
	 * 日付けの対象ワークを取得
	 */
	private List<Work> getListSelecedAllTask(int iday, boolean bolkotei,
											 List<Work> list) {

		// Returns the records in list that CalenUtil.chkCalen accepts for the given day; with a
		// null list it queries that single date.
		List<Work> tmp = new ArrayList<Work>();

		String strday = UtilString.dateformat(year, month, iday);
		mTmpcal = UtilString.toCalendar(year, month, iday, mTmpcal);
		int dayOfWeek;
		int weekOfMonth;
		// If reading the day fields throws, the day is set to the month's last date and the shared
		// day field is changed to match.
		try {
			dayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			weekOfMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
		} catch (Exception e) {
			// 存在しない日付は月末日にする
			mTmpcal.set(year, month - 1, 1);
			iday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			day = iday;
			strday = UtilString.dateformat(year, month, iday);
			mTmpcal.set(year, month - 1, day);
			dayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			weekOfMonth = mTmpcal.get(Calendar.WEEK_OF_MONTH);
		}

		mTmpcal = UtilString.toCalendar(year, month, iday, mTmpcal);
		int intyear = year;
		int intmonth = month;
		int maxdays = mTmpcal
				.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Only selectedTask passes null, so the detail panel reads straight from the database
		// while calcFields filters its month list.
		if (list == null) {
			list = mWorkDao.list("hiduke = ?", new String[]{strday},
					"hiduke,_id");
		}

		List<Work> listkotei = list;

		// The flag stays true only during the filter loop and is false again before the method
		// returns.
		mBolOneDayDone = true;

		// chkCalen receives year, month, day, weekday (1 for Sunday), week of month and month
		// length, and a record is kept only when it returns true.
		for (int g = 0; g < listkotei.size(); g++) {
			Work mpwork = listkotei.get(g);
			if (CalenUtil.chkCalen(mpwork, intyear, intmonth, iday,
					dayOfWeek, weekOfMonth, maxdays)) {
				tmp.add(listkotei.get(g));
			}

		}

		mBolOneDayDone = false;
		return tmp;

	}

	/**
	 * 選択中のDayタスクを一覧設定する.
	 */
	public void selectedTask() {

		// The first matching record becomes mSeleWork; with no match a new empty Work replaces it,
		// whose null row id marks the day as empty.
		List<Work> list = getListSelecedAllTask(day, true, null);

		if (list.size() > 0) {
			mSeleWork = list.get(0);
		} else {
			// CLEAR
			mSeleWork = new Work();
		}

		// Every value view is cleared before filling, so an empty day shows no leftovers from the
		// previous selection.
		mTxtState.setText("");
		mTxtPattern.setText("");
		mTxtSyusya.setText("");
		mTxtTaisya.setText("");
		mTxtBase.setText("");
		mTxtHayade.setText("");
		mTxtKyukei.setText("");
		mTxtZangyo.setText("");
		mTxtSinya.setText("");
		// 合計

		mTxtGoukei.setText("");

		mTxtBasea.setText("");
		mTxtHayadea.setText("");
		mTxtKyukeia.setText("");
		mTxtZangyoa.setText("");
		mTxtSinyaa.setText("");

		// 合計

		mTxtGoukeia.setText("");
		mTextviewMemo.setText("");

		// データなし
		if (mSeleWork.getRowid() == null
				) {
			// An empty day shows the new-entry message and hides the detail scroll view, then
			// returns before any pattern or time lookup.
			mTxtEmpty.setVisibility(View.VISIBLE);
			mTxtEmpty.setText(getText(R.string.newmsg));
			mScrollView01.setVisibility(View.GONE);

			return;

		} else {
			mTxtEmpty.setVisibility(View.GONE);
			mScrollView01.setVisibility(View.VISIBLE);

		}

		String contentHtml = mSeleWork.getContent();

		// Newlines become <br> only when splitting on newline gives more than one piece, so "a\nb"
		// is converted while a single line, or one ending in a newline, stays as it is.
		if (!mSeleWork.getContent().equals("")) {
			if (mSeleWork.getContent().split("\n").length > 1) {
				contentHtml = mSeleWork.getContent().replaceAll("\n", "<br>");
			}
		}


		String patternName = " ";

		// Pattern "1" to "30" picks the matching FuncApp.mPnameN; any other value shows a single
		// space.
		if (mSeleWork.getPattern().equals("1")) {
			patternName = FuncApp.mPname1;
		} else if (mSeleWork.getPattern().equals("2")) {
			patternName = FuncApp.mPname2;
		} else if (mSeleWork.getPattern().equals("3")) {
			patternName = FuncApp.mPname3;
		} else if (mSeleWork.getPattern().equals("4")) {
			patternName = FuncApp.mPname4;
		} else if (mSeleWork.getPattern().equals("5")) {
			patternName = FuncApp.mPname5;
		} else if (mSeleWork.getPattern().equals("6")) {
			patternName = FuncApp.mPname6;
		} else if (mSeleWork.getPattern().equals("7")) {
			patternName = FuncApp.mPname7;
		} else if (mSeleWork.getPattern().equals("8")) {
			patternName = FuncApp.mPname8;
		} else if (mSeleWork.getPattern().equals("9")) {
			patternName = FuncApp.mPname9;
		} else if (mSeleWork.getPattern().equals("10")) {
			patternName = FuncApp.mPname10;
		} else if (mSeleWork.getPattern().equals("11")) {
			patternName = FuncApp.mPname11;
		} else if (mSeleWork.getPattern().equals("12")) {
			patternName = FuncApp.mPname12;
		} else if (mSeleWork.getPattern().equals("13")) {
			patternName = FuncApp.mPname13;
		} else if (mSeleWork.getPattern().equals("14")) {
			patternName = FuncApp.mPname14;
		} else if (mSeleWork.getPattern().equals("15")) {
			patternName = FuncApp.mPname15;
		} else if (mSeleWork.getPattern().equals("16")) {
			patternName = FuncApp.mPname16;
		} else if (mSeleWork.getPattern().equals("17")) {
			patternName = FuncApp.mPname17;
		} else if (mSeleWork.getPattern().equals("18")) {
			patternName = FuncApp.mPname18;
		} else if (mSeleWork.getPattern().equals("19")) {
			patternName = FuncApp.mPname19;
		} else if (mSeleWork.getPattern().equals("20")) {
			patternName = FuncApp.mPname20;
		} else if (mSeleWork.getPattern().equals("21")) {
			patternName = FuncApp.mPname21;
		} else if (mSeleWork.getPattern().equals("22")) {
			patternName = FuncApp.mPname22;
		} else if (mSeleWork.getPattern().equals("23")) {
			patternName = FuncApp.mPname23;
		} else if (mSeleWork.getPattern().equals("24")) {
			patternName = FuncApp.mPname24;
		} else if (mSeleWork.getPattern().equals("25")) {
			patternName = FuncApp.mPname25;
		} else if (mSeleWork.getPattern().equals("26")) {
			patternName = FuncApp.mPname26;
		} else if (mSeleWork.getPattern().equals("27")) {
			patternName = FuncApp.mPname27;
		} else if (mSeleWork.getPattern().equals("28")) {
			patternName = FuncApp.mPname28;
		} else if (mSeleWork.getPattern().equals("29")) {
			patternName = FuncApp.mPname29;
		} else if (mSeleWork.getPattern().equals("30")) {
			patternName = FuncApp.mPname30;

		} else {
			patternName = " ";
		}

		String state = " ";
		if (mSeleWork.getState().equals("1")) {
			state = getText(R.string.status1s1).toString();
		} else if (mSeleWork.getState().equals("2")) {
			state = getText(R.string.status2s1).toString();
		} else if (mSeleWork.getState().equals("3")) {
			state = getText(R.string.status3s1).toString();
		} else if (mSeleWork.getState().equals("4")) {
			state = getText(R.string.status4s1).toString();
		}

		// 休憩未入力時はパターンの休憩
		if (mSeleWork.getKyukei().
				equals("")) {
			// An empty break is filled from the pattern's stored default, for example pattern "3"
			// reads key "mKyukei3"; this changes only the in-memory record before FuncApp.getKinmu
			// works from it.
			String strbreak = sharedPreferences.getString(
					"mKyukei" + mSeleWork.getPattern(),
					"");
			mSeleWork.setKyukei(strbreak);
		}

		// 勤務ここから
		Hashtable<String, String> hashTable = FuncApp
				.getKinmu(sharedPreferences, mSeleWork);

		mTxtState.setText(state);

		// A kyujitu value of "Y" paints the state text red; any other value paints it black.
		if (mSeleWork.getKyujitu().equals("Y")) {
			mTxtState.setTextColor(Color.RED);
		} else {
			mTxtState.setTextColor(Color.BLACK);
		}

		mTxtPattern.setText(patternName);
		// 出社
		mTxtSyusya.setText(UtilString.getHour12(mSeleWork.getStart(),
				FuncApp.mIs24Hours));
		// 退社
		mTxtTaisya.setText(UtilString.getHour12(mSeleWork.getEnd(),
				FuncApp.mIs24Hours));

		// The hour values are read from the table returned by FuncApp.getKinmu by key, so those
		// key names must match what getKinmu fills in.
		mTxtKyukei.setText(hashTable.get("kyukeit"));
		mTxtBase.setText(hashTable.get("base"));
		mTxtHayade.setText(hashTable.get("hayadet"));
		mTxtZangyo.setText(hashTable.get("zangyot"));
		mTxtSinya.setText(hashTable.get("sinyat"));
		// 合計

		mTxtGoukei.setText(hashTable.get("goukei"));

		// Amounts pass through UtilString.decimalPoint with the user's decimal-place setting
		// before display.
		mTxtBasea.setText(UtilString.decimalPoint(hashTable.get("basea"),
				FuncApp.mPricedecimalpoint_key));

		mTxtHayadea.setText(UtilString.decimalPoint(hashTable.get("hayadeta"),
				FuncApp.mPricedecimalpoint_key));

		mTxtZangyoa.setText(UtilString.decimalPoint(hashTable.get("zangyota"),
				FuncApp.mPricedecimalpoint_key));

		mTxtSinyaa.setText(UtilString.decimalPoint(hashTable.get("sinyata"),
				FuncApp.mPricedecimalpoint_key));

		// 合計

		mTxtGoukeia.setText(UtilString.decimalPoint(hashTable.get("goukeia"),
				FuncApp.mPricedecimalpoint_key));

		// 行列ＳＰＡＣＥセット
		for (int i = 0, maxrow = mTabilecontents.getChildCount(); i < maxrow; i++) {
			// Same TableRow to LinearLayout walk as in onCreate, applying UtilEtc.setSpaceView to
			// each inner view after the new values are set.
			if (mTabilecontents.getChildAt(i) instanceof TableRow) {
				TableRow tableRow = (TableRow) mTabilecontents.getChildAt(i);

				for (int f = 0, maxrowa = tableRow.getChildCount(); f < maxrowa; f++) {
					if (tableRow.getChildAt(f) instanceof LinearLayout) {
						LinearLayout linearRow = (LinearLayout) tableRow
								.getChildAt(f);

						for (int g = 0, maxrowb = linearRow.getChildCount(); g < maxrowb; g++) {
							UtilEtc.setSpaceView(linearRow.getChildAt(g));
						}
					}
				}
			}
		}


		// The memo is built as HTML with a bullet image before the content label; the record's
		// text is inserted as is, so markup in it is interpreted.
		Spanned spanned = Html.fromHtml("<img src=\"navydot\">"
										+ getText(R.string.content) + ":" + contentHtml + "<br>",
										new ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id;
				// The image source name is resolved as a drawable resource in this package, so
				// "navydot" must exist as a drawable for getDrawable to find it.
				id = getResources()
						.getIdentifier(source, "drawable", getPackageName());
				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null);

		mTextviewMemo.setText(spanned);

	}

	/**
	 * 表示メッセージ.
	 *
	 * @return String
	 */
	private String outDisplay(Work w) {
		return "";
	}

	/**
	 * 他画面からの戻りで画面再表示する.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from any started screen clears the home-button flag, so onResume does not ask
		// for the password again.
		mIsHomeBtn = false;
		if (requestCode == CALENVIEW_ID) {
			setData(INICAL);
		}

		if (requestCode == TASKVIEW_ID) {
			setData(INICAL);
		}

		if (requestCode == LIST_ID) {

			if (data != null) {
				Bundle bundle = data.getExtras();

				if (bundle != null) {
					String strHiduke = bundle.getString(KEY_HIDUKE);
					if (strHiduke != null && !strHiduke.equals("")) {
						// The date string is cut at fixed positions 0-4, 5-7 and 8-10, for example
						// "2024/03/15" gives year 2024, month 3 and day 15.
						year = Integer.parseInt((strHiduke.substring(0, 4)));
						month = Integer.parseInt((strHiduke.substring(5, 7)));
						day = Integer.parseInt((strHiduke.substring(8, 10)));
						// ﾌﾟﾘﾌｧﾚﾝｽを一括保持
						editPreference();

						setData(INICAL);
					}
				}
			}
		}

		// 編集(1)・新規(0)からの戻り
		if (requestCode == 1 && resultCode == Activity.RESULT_OK
				|| requestCode == 0 && resultCode == Activity.RESULT_OK) {

			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// Request code 0 comes from newClickListener and 1 from an edit; && binds tighter
				// than ||, so either code needs RESULT_OK, and the returned KEY_ROWID is stored as
				// the selected record.
				Long _id = Long.valueOf(bundle.getString("KEY_ROWID"));
				mSeleWork = mWorkDao.load(_id);
				if (mSeleWork != null) {
					SharedPreferences.Editor editor = sharedPreferences
							.edit();

					editor.putLong("calenid_key",
							mSeleWork.getRowid());
					editor.commit();
				}

				setData(INICAL);
			}

		}

		if (requestCode == PREFERENCE_ID) {

			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);

			// After the preference screen, settings are reloaded into FuncApp and the grid is
			// redrawn with calcFields only, without changing the month.
			mScreen = preferences.getString("screen_key", "2");

			// sharedPreferences取得
			FuncApp.getSharedPreferences(preferences, MainActivity.this);

			// 待ち受け解除
			UtilEtc.doStandby(MainActivity.this, FuncApp.mStandbyoff_key);

			calcFields();

		}

	}

	/** 画面設定 */
	private String mScreen;

	/**
	 * オプションメニュー作成時にコールされる.
	 *
	 *
	 * @return boolean 表示を実行する場合はtrue
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Each item id here is matched by the switch in onMenuItemSelected.
		menu.add(0, 1, Menu.NONE, R.string.setbase).setIcon(
				android.R.drawable.ic_menu_agenda);

		menu.add(0, 2, Menu.NONE, R.string.mark).setIcon(
				android.R.drawable.ic_menu_today);

		menu.add(0, 3, Menu.NONE, R.string.setting).setIcon(
				android.R.drawable.ic_menu_preferences);

		menu.add(0, 4, Menu.NONE, R.string.password).setIcon(
				R.drawable.password);

		menu.add(0, 5, Menu.NONE, R.string.cmnimpexp).setIcon(
				android.R.drawable.ic_menu_upload);

		menu.add(0, 7, Menu.NONE, R.string.recovery).setIcon(
				android.R.drawable.ic_menu_directions);

		return true;
	}

	/**
	 * オプションメニューのアイテムが選択された時に呼び出される.
	 *
	 * @param item
	 *            選択アイテム
	 * @return boolean メニュー処理を実行するならtrue
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		super.onMenuItemSelected(featureId, item);

		// メニュー番号を取得する
		int menuItemId = item.getItemId();

		switch (menuItemId) {

		case 1:
			this.baseClick();
			break;

		case 2:

			// Mark mode starts in first-mark mode; a stored mMarkPos1 of 0 or less falls back to
			// the first thumbnail at position 0.
			mMode = true;
			mMarkMode = 1;
			mMarkPos = 0;

			if (FuncApp.mMarkPos1
					<= 0) {
				mMarkId = SelectMarkAdapter.mThumbIds[0];
			} else {
				mMarkId = SelectMarkAdapter.mThumbIds[FuncApp.mMarkPos1];
				mMarkPos = FuncApp.mMarkPos1;
			}

			// The daymark panel is inflated into marklayout with a sample image, two mark buttons
			// and a close button, which removeMarkClickListener later clears.
			LinearLayout linear = (LinearLayout) findViewById(R.id.marklayout);
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(
					R.layout.daymark, null);

			mMarkSample = (ImageView) linearLayout
					.findViewById(R.id.marksample);
			mMarkSample.setImageResource(mMarkId);

			mButtonMark = (Button) linearLayout
					.findViewById(R.id.BtnMark);
			mButtonMark.setOnClickListener(markClickListener);

			mButtonMark2 = (Button) linearLayout
					.findViewById(R.id.BtnMark2);
			mButtonMark2.setOnClickListener(markClickListener);

			setMarkButtonText();

			Button closeButton = (Button) linearLayout
					.findViewById(R.id.BtnMarkClose);
			closeButton.setOnClickListener(removeMarkClickListener);

			linear.addView(linearLayout);

			break;

		case 3:
			// 設定画面へ遷移
			startActivityForResult(new Intent(this,
					PreferenceAppActivity.class), PREFERENCE_ID);
			return true;

		case 4:
			// パスワード処理
			passwordSettingClick();
			break;

		case 5:

			// The choice is reset to 0 to match the item checked when the dialog opens; the array
			// order must match LIST_CLOUD 0, LIST_IMPORT 1 and LIST_EXPORT 2.
			selectitem = 0;

			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle(R.string.cmnimpexp);

			ad.setSingleChoiceItems(R.array.impexp_entries, 0,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					selectitem = which;
				}
			});
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					switch (selectitem) {
					case LIST_CLOUD:
						//クラウドBACKUP
						UtilNetCmn.netbackupCmn(MainActivity.this, "WORKCALEN.db", ZIPDIR,
								APPDIR, APPNAME, "info.androidx.workcalenf");
						break;
					case LIST_IMPORT:
						// インポート
						AlertDialog.Builder dlg = new AlertDialog.Builder(
								MainActivity.this);
						dlg.setTitle(R.string.imp);

						String msg = APPDIR
								+ MainActivity.this.getText(R.string.importmsg);
						dlg.setMessage(msg);
						dlg.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Import and export keep their task in a field so onPause can
								// cancel a running task.
								mTask = new FileReqTask(MainActivity.this);
								mTask.execute();
							}
						});
						dlg.create().show();

						break;
					case LIST_EXPORT:

						// エクスポート
						AlertDialog.Builder dlgw = new AlertDialog.Builder(
								MainActivity.this);
						dlgw.setTitle(R.string.exp);

						String msgw = APPDIR
								+ MainActivity.this.getText(R.string.exportmsg);
						dlgw.setMessage(msgw);
						dlgw.setPositiveButton(
								"OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								mTaskw = new FileWriteReqTask(
										MainActivity.this);
								mTaskw.execute();
							}
						});
						dlgw.create().show();

						break;
					}
				}
			});
			ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			ad.create().show();
			break;

		case 6:
			// ﾌｧｲﾙｺﾋﾟｰ処理
			copytoSdcard();
			return true;

		case 7:
			// ﾌｧｲﾙﾘｶﾊﾞｰ
			recoverSdcard();
			return true;

		case 8:
			//クラウドバックアップ
			UtilNetCmn.netbackupCmn(MainActivity.this, "WORKCALEN.db", ZIPDIR, APPDIR,
					APPNAME, "info.androidx.workcalenf");
			return true;

		}
		return true;

	}

	/** 外部へのコピー実行 */
	private void copytoSdcard() {

		// The positive button copies out and the negative button copies in; each asks for a second
		// confirmation before starting its task with APPNAME.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.sdcopy);
		ad.setMessage(R.string.sdcopysummary);
		ad.setPositiveButton(
				R.string.sdcopytoout, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// 実行メッセージ
				AlertDialog.Builder mBackDialog = new AlertDialog.Builder(
						MainActivity.this);
				mBackDialog.setTitle(R.string.sdcopy);
				mBackDialog.setMessage(R.string.sdcopytoout);
				mBackDialog.setPositiveButton(
						"OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						new FileSdToOutTask(MainActivity.this, APPNAME)
								.execute();
					}
				});
				mBackDialog.create().show();
			}
		});
		ad.setNegativeButton(
				R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 実行メッセージ
				AlertDialog.Builder mBackDialog = new AlertDialog.Builder(
						MainActivity.this);
				mBackDialog.setTitle(R.string.sdcopy);
				mBackDialog.setMessage(R.string.sdcopyfromout);
				mBackDialog.setPositiveButton(
						"OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						new FileSdFromOutTask(MainActivity.this, APPNAME)
								.execute();
					}
				});
				mBackDialog.create().show();
			}
		});
		ad.setCancelable(true);
		ad.create().show();
	}

	/** リカバー実行 */
	private void recoverSdcard() {

		mDialog = new Dialog(MainActivity.this);
		mDialog.setContentView(R.layout.dialogrecover);
		mDialog.setTitle(getText(R.string.recovery));

		mRadioRecover = (RadioGroup) mDialog
				.findViewById(R.id.radioRecover);

		// The first recovery option is preselected so OK always has a checked radio button to act
		// on.
		mRadioRecover.check(R.id.radioRecover1);

		Button mBtnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
		mBtnOk.setOnClickListener(okRecoverDialogClickListener);

		mBtnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();

	}

	/** パスワードチェック */
	private void passwordInputClick() {
		// The prompt appears on first entry while not logged in, or after leaving through home; an
		// empty stored password skips it.
		if (!bolLogin || mIsHomeBtn) {
			if (!FuncApp.mPassword.
					equals("")) {
				UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

				// sharedPreferences取得
				FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

				// The dialog cannot be cancelled; its result arrives in execCalc, which sets
				// bolLogin on a match and finishes the activity otherwise, and backCalc also
				// finishes it.
				DialogCalc dc = new DialogCalc(MainActivity.this, "", NUM_PASSINPUT);
				dc.setEmpty(true);
				dc.setCancelable(false);
				dc.show();
			}
		}
	}

	/** パスワード設定 */
	private void passwordSettingClick() {

		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

		// sharedPreferences取得
		FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

		mDialog = new Dialog(MainActivity.this);
		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow mTablerowTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		mTablerowTitle.setBackgroundColor(FuncApp.mTodayTitleColor);

		// パスワード入力処理
		mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);

		// The buttons' tags hold the real password and their text shows "***", so the value is not
		// displayed when the setting dialog opens.
		if (FuncApp.mPassword.equals("")) {
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		} else {
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}

		Button mBtnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
		mBtnOk.setOnClickListener(okPassSettingDialogClickListener);

		mBtnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();

	}

	/** パスワード設定ＯＫボタン */
	private OnClickListener okPassSettingDialogClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Only the tags are compared; two empty entries match and store an empty password,
			// which makes passwordInputClick skip the prompt.
			if (mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())) {
				SharedPreferences.Editor editor = sharedPreferences
						.edit();
				editor.putString("password_key", mBtnPass.getTag().toString());
				editor.commit();

				// sharedPreferences取得
				FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

				mDialog.dismiss();
			} else {
				AlertDialog.Builder dlgs = new AlertDialog.Builder(MainActivity.this);
				dlgs.setTitle(getText(R.string.passwordsettingtitle));
				dlgs.setMessage(R.string.passwordconfirm);
				dlgs.create().show();
			}

		}
	};

	/** ダイアログのキャンセルボタン */
	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Shared by the password and recovery dialogs; it dismisses whichever dialog mDialog
			// holds at the moment.
			mDialog.dismiss();

		}
	};

	/** リカバーＯＫボタン */
	private OnClickListener okRecoverDialogClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			AlertDialog.Builder dlgs = new AlertDialog.Builder(MainActivity.this);
			dlgs.setTitle(R.string.recovery);
			dlgs.setMessage(R.string.execMsg);
			dlgs.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// A helper is created and closed before the restore; UtilCipher.prebackupFile
					// then runs before any option is applied.
					DatabaseOpenHelper ver = new DatabaseOpenHelper(MainActivity.this);
					try {
						ver.close();
					} catch (Exception e) {
					}
					/** 全体BACKUP */
					UtilCipher.prebackupFile(MainActivity.this);

					// The radio group is read when the confirmation's OK is pressed, after the
					// outer dialog has been dismissed; the view object is still reachable through
					// mRadioRecover.
					int checkedId = mRadioRecover.getCheckedRadioButtonId();

					if (checkedId == R.id.radioRecover1) {
						// 前回保存時点にﾘｶﾊﾞｰ
						UtilCipher.recoverBeforFile(MainActivity.this);
					} else if (checkedId == R.id.radioRecover4) {
						UtilCipher.recoverMorningFile(MainActivity.this);
					} else if (checkedId == R.id.radioRecover2) {

						try {
							String strPackageName = getPackageName();
							PackageManager pm = getPackageManager();

							PackageInfo packageInfo = pm.getPackageInfo(
									strPackageName, PackageManager.GET_META_DATA);
							int intCodecurrent = packageInfo.versionCode;
							// 現在verで復帰
							UtilCipher.versionRecoverFile(MainActivity.this, intCodecurrent);

						} catch (Exception e) {
							Log.e("err", e.toString(), e);
						}

					} else if (checkedId == R.id.radioRecover3) {

						try {
							String strPackageName = getPackageName();
							PackageManager pm = getPackageManager();

							PackageInfo packageInfo = pm.getPackageInfo(
									strPackageName, PackageManager.GET_META_DATA);
							// This option restores files for the previous version code, current
							// versionCode minus 1, for example 12 when the installed code is 13.
							int intCodecurrent = packageInfo.versionCode - 1;
							// 前verで復帰
							UtilCipher.versionRecoverFile(MainActivity.this, intCodecurrent);

						} catch (Exception e) {
							Log.e("err", e.toString(), e);
						}

					}

					//再表示用
					init();

				}
			});
			dlgs.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			dlgs.create().show();

			// The option dialog closes at once, while the confirmation stays open and decides
			// whether anything is restored.
			mDialog.dismiss();

		}
	};

	/**
	 * 今日へ移動
	 */
	private OnClickListener moveClickListener = new OnClickListener() {
		public void onClick(View v) {

			// VIBERATION
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// 年月日格納
			year = Calendar.getInstance().get(Calendar.YEAR);
			// Month is again counted from 1 after the increment, matching the rest of the class.
			month = Calendar.getInstance().get(Calendar.MONTH);
			month++;
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			// 縮小して戻るアニメーション
			ScaleAnimation scale = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
					mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
			// Scaling from 1.0 to 0.5 around the centre with CycleInterpolator(1) shrinks and
			// returns within the 1000 ms run, giving a pulse before the redraw.
			scale.setDuration(1000);
			scale.setInterpolator(new CycleInterpolator(1));
			mFlipper.setAnimation(scale);

			// 選択日の変更に伴い表示を変更
			setData(INICAL);

		}
	};

	private OnLongClickListener prevdayLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			// A long press arms mBolTouch for repeated stepping; returning false does not consume
			// it, so the click listener still runs when the finger is lifted.
			mBolTouch = true;
			mBolcalenLong = true;

			return false;
		}
	};
	private OnLongClickListener nextdayLongClickListener = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View view) {
			mBolTouch = true;
			mBolcalenLong = true;

			return false;
		}
	};

	/** 前日 */
	private OnClickListener prevdayClickListener = new OnClickListener() {
		public void onClick(View v) {
			prevdayClick(v);
		}
	};

	/** 長押し中の移動で前日を繰り返す */
	private OnTouchListener prevdayTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// While armed, every move event steps one day, and lifting the finger disarms it;
			// returning false lets the button handle the event as usual.
			if (mBolTouch) {

				int action = motionEvent.getAction();

				if (action == MotionEvent.ACTION_MOVE) {
					mBolcalenLong = true;
					prevdayClickListener.onClick(view);
				} else if (action == MotionEvent.ACTION_UP) {
					mBolTouch = false;
				}
			}
			return false;

		}
	};

	/** 翌日 */
	private OnClickListener nextdayClickListener = new OnClickListener() {
		public void onClick(View v) {
			nextdayClick(v);
		}
	};

	/** 長押し中の移動で翌日を繰り返す */
	private OnTouchListener nextdayTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			if (mBolTouch) {

				int action = motionEvent.getAction();

				if (action == MotionEvent.ACTION_MOVE) {
					mBolcalenLong = true;
					nextdayClickListener.onClick(view);
				} else if (action == MotionEvent.ACTION_UP) {
					mBolTouch = false;
				}
			}
			return false;

		}
	};

	/** 新規登録へ */
	private OnClickListener newClickListener = new OnClickListener() {
		public void onClick(View v) {

			// VIBERATION
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// The editor receives the selected date as KEY_HIDUKE; request code 0 makes
			// onActivityResult reload the saved record when the result is RESULT_OK.
			String strday = UtilString.dateformat(year, month, day);
			// 編集用INTENT
			Intent intent = new Intent(MainActivity.this,
					WorkEditActivity.class);
			intent.putExtra(KEY_HIDUKE, strday);

			startActivityForResult(intent, 0);
		}
	};

	/** リスト表示 */
	private OnClickListener listClickListener = new OnClickListener() {
		public void onClick(View v) {

			// VIBERATION
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			String strday = UtilString.dateformat(year, month, day);
			// リスト画面へ
			Intent intentlist = new Intent(MainActivity.this,
					WorkListActivity.class);

			// The list screen receives the selected date and may return another date under the
			// same key, which onActivityResult uses to jump there.
			intentlist.putExtra(KEY_HIDUKE, strday);

			startActivityForResult(intentlist, LIST_ID);
		}
	};

	/** スワイプで年月移動、タップで日付選択 */
	private OnTouchListener flipperTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			// スワイプ感度
			int intsensitive = 25;
			// Sensitivity 1 to 5 sets the swipe threshold to 10, 15, 25, 30 or 40 pixels; any
			// other value keeps the default of 25.
			switch (FuncApp.mTouchsensitivity) {
			case 1:
				intsensitive = 10;
				break;
			case 2:
				intsensitive = 15;
				break;
			case 3:
				intsensitive = 25;
				break;
			case 4:
				intsensitive = 30;
				break;
			case 5:
				intsensitive = 40;
				break;
			}

			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_UP:

				float x, y;

				x = motionEvent.getX();
				y = motionEvent.getY();

				int intchk = 0;
				// An upward move beyond the threshold sets 1 and a downward move sets 2; these
				// change the year.
				if (lastTouchY > y) {
					if (lastTouchY - y > intsensitive) {
						intchk = 1;
					}

				}
				if (lastTouchY < y) {
					if (y - lastTouchY > intsensitive) {
						intchk = 2;
					}
				}

				// A horizontal move beyond the threshold wins over a vertical one only when it is
				// larger, for example dx +40 and dy -30 with threshold 25 ends as 3, previous
				// month.
				if (lastTouchX < x) {
					if (x - lastTouchX > intsensitive
							&& (intchk == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
						intchk = 3;
					}
				}
				if (lastTouchX > x) {
					if (lastTouchX - x > intsensitive
							&& (intchk == 0 || Math.abs(x - lastTouchX) > Math.abs(y - lastTouchY))) {
						intchk = 4;
					}
				}

				// 1 is next year, 2 previous year, 3 a rightward swipe to the previous month, 4 a
				// leftward swipe to the next month, and 0 a tap.
				switch (intchk) {
				case 1:
					mFlipper.setInAnimation(Kubun.outToButtom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData(NEXTCALNUM);
					mFlipper.showNext();
					break;
				case 2:
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.inFromButtom);
					setData(PREVCALNUM);
					mFlipper.showNext();

					break;
				case 3:
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(PREVCAL);
					mFlipper.showPrevious();
					break;
				case 4:
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);

					setData(NEXTCAL);
					mFlipper.showNext();
					break;
				case 0:
					// A tap selects a day only when the touched view is a TextView, which is true
					// for calendar cells and not for the flipper itself.
					if (view instanceof TextView) {
						onClickText(view, true);
					}
					break;
				}

				break;

			case MotionEvent.ACTION_DOWN:
				// タッチ位置X座標を取得
				lastTouchX = motionEvent.getX();
				// タッチ位置Y座標を取得
				lastTouchY = motionEvent.getY();
				break;
			}

			// Returning false leaves the event unconsumed, so long clicks on cells can still fire
			// calenLongClickListener.
			return false;

		}
	};

	/** 画面下のリンク */
	private ImageView mImageApp, mImageHelp, mImageMenu;

	private OnClickListener imageAppClickListener = new OnClickListener() {
		public void onClick(View v) {
			// VIBERATION
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// The address comes from a string resource and is opened with ACTION_VIEW by whichever
			// app handles it.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	};
	private OnClickListener imageHelpClickListener = new OnClickListener() {
		public void onClick(View v) {

			// VIBERATION
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	};

	private OnClickListener imageMenuClickListener = new OnClickListener() {
		public void onClick(View v) {

			// VIBERATION
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// Opens the same options menu as the menu key, so its items reach onMenuItemSelected.
			openOptionsMenu();

		}
	};

	/** マークを選択するボタン */
	private OnClickListener markClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// The first mark button selects mode 1 from the stored mMarkPos1 and the other selects
			// mode 2 from mMarkPos2, each falling back to position 0.
			if (v == mButtonMark) {
				mMarkMode = 1;
				if (FuncApp.mMarkPos1
						<= 0) {
					mMarkId = SelectMarkAdapter.mThumbIds[0];
					mMarkPos = 0;
				} else {
					mMarkPos = FuncApp.mMarkPos1;
					mMarkId = SelectMarkAdapter.mThumbIds[FuncApp.mMarkPos1];
				}
			} else {
				mMarkMode = 2;
				if (FuncApp.mMarkPos2
						== 0) {
					mMarkId = SelectMarkAdapter.mThumbIds[0];
					mMarkPos = 0;
				} else {
					mMarkPos = FuncApp.mMarkPos2;
					mMarkId = SelectMarkAdapter.mThumbIds[FuncApp.mMarkPos2];
				}
			}

			mMarkSample.setImageResource(mMarkId);

			setMarkButtonText();

			mDialog = new Dialog(MainActivity.this);
			mDialog.setContentView(R.layout.selectgallary);
			mDialog.setTitle(getText(R.string.mark));

			// マーク選択ダイアログの表示
			GridView mGridView = (GridView) mDialog
					.findViewById(R.id.gridview);
			mGridView.setOnItemClickListener(markSelectDialogClickListener);
			mGridView.setAdapter(new SelectMarkAdapter(MainActivity.this));

			// The grid is scrolled to the current position so the active mark is visible when the
			// dialog opens.
			if (mMarkId >= 0) {
				mGridView.setSelection(mMarkPos);
			}
			mDialog.show();

		}
	};

	private OnItemClickListener markSelectDialogClickListener = new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			mMarkSample
					.setImageResource(SelectMarkAdapter.mThumbIds[position]);
			// The chosen position is saved under mMarkPos1 or mMarkPos2 by mode and reloaded into
			// FuncApp, so reopening the panel starts with this mark.
			mMarkId = SelectMarkAdapter.mThumbIds[position];
			mMarkPos = position;

			// KEYにマーク番号を入れる
			SharedPreferences.Editor editor = sharedPreferences
					.edit();
			if (mMarkMode == 1) {
				editor.putInt("mMarkPos1", position);
			} else {
				editor.putInt("mMarkPos2", position);
			}
			editor.commit();

			FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

			mDialog.dismiss();

		}
	};

	private OnClickListener removeMarkClickListener = new OnClickListener() {

		public void onClick(View v) {

			// Leaving mark mode also empties marklayout, removing the panel added by menu item 2.
			mMode = false;
			LinearLayout linear = (LinearLayout) findViewById(R.id.marklayout);
			linear.removeAllViews();
		}
	};

	/** パスワード入力ボタン */
	private OnClickListener numberClickListener = new OnClickListener() {
		public void onClick(View view) {

			// Each button opens DialogCalc with its own id, and execCalc stores the typed value in
			// that button's tag.
			if (view == mBtnPass) {
				DialogCalc dc = new DialogCalc(MainActivity.this, "", NUM_PASS);
				dc.setEmpty(true);
				dc.show();
			}

			if (view == mBtnRepass) {
				DialogCalc dc = new DialogCalc(MainActivity.this, "", NUM_REPASS);
				dc.setEmpty(true);
				dc.show();
			}
		}
	};

	/** カレンダー長押し */
	private OnLongClickListener calenLongClickListener = new OnLongClickListener() {
		public boolean onLongClick(View view) {

			// バイブレーション
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			// Only records that the cell was long-pressed; returning false lets the touch still be
			// handled by other listeners.
			mBolcalenLong = true;
			return false;
		}
	};

	/**
	 * マーク、マーク２ボタン表示切替.
	 */
	private void setMarkButtonText() {

		// The ● prefix marks which of the two mark buttons is active.
		if (mMarkMode == 1) {
			mButtonMark.setText("●" + getText(R.string.mark));
			mButtonMark2.setText("" + getText(R.string.mark2));
		} else {
			mButtonMark.setText("" + getText(R.string.mark));
			mButtonMark2.setText("●" + getText(R.string.mark2));
		}
	}

	/**
	 * インポート/エクスポート選択項目.
	 *
	 */
	private int selectitem = 0;

	public void onBackPressed() {

		// Clearing the static login flag makes the next start ask for the password; super is not
		// called here, so closing the screen is left to AdsViewCmn.getEndViewsetAdsStatus.
		bolLogin = false;

		AdsViewCmn.getEndViewsetAdsStatus(MainActivity.this, getText(R.string.FREE).toString(), new FuncApp(), FuncApp.mIsOpenEnd);

	}

	/** BASEボタンクリック */
	private void baseClick() {

		// VIBERATION
		UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

		// sharedPreferences取得
		FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

		// 編集用INTENT
		Intent intent = new Intent(MainActivity.this,
				SettingEditActivity.class);

		// SETTING_ID is 6; onActivityResult has no branch for this code, so returning from
		// settings does not redraw the month here.
		startActivityForResult(intent, SETTING_ID);
	}

	@Override
	public void execCalc(String value, int numId) {

		// numId tells which dialog produced the value: NUM_PASS and NUM_REPASS fill the setting
		// buttons, and NUM_PASSINPUT checks the login.
		switch (numId) {
		case NUM_PASS:

			if (value.equals("")) {
				value = "";
			}
			mBtnPass.setTag(value);
			if (value.equals("")) {
				mBtnPass.setText("");
			} else {
				mBtnPass.setText(value);
			}
			break;
		case NUM_REPASS:

			if (value.equals("")) {
				value = "";
			}
			mBtnRepass.setTag(value);
			if (value.equals("")) {
				mBtnRepass.setText("");
			} else {
				mBtnRepass.setText(value);
			}
			break;
		// A matching entry sets bolLogin, which is static and lasts for the process; a wrong entry
		// finishes the activity at once.
		case NUM_PASSINPUT:
			if (FuncApp.mPassword.
					equals(value)) {
				bolLogin = true;
			} else {
				finish();
			}
			break;

		default:

			break;

		}

	}

	@Override
	public void backCalc(int numId) {

		// Backing out of the password entry dialog also finishes the activity, so the calendar is
		// never shown without the password.
		if (numId == NUM_PASSINPUT) {
			finish();
		}

	}

	@Override
	public void onStop() {
		// The backup is taken before super.onStop so it runs each time the screen stops, not only
		// when it is destroyed.
		savebackup();
		super.onStop();
	}

	/**
	 * Backupをとる（共通処理）.
	 */
	private void savebackup() {

		// After a database error at start no backup is taken, so the files restored in onCreate
		// are not replaced.
		if (!mIsErr) {

			try {
				// Opening a readable connection first checks that the database can be opened; any
				// exception shows a toast instead of backing up.
				DatabaseOpenHelper db = new DatabaseOpenHelper(MainActivity.this);
				db.getReadableDatabase().close();
				db.close();

				// 正常時のバックアップ
				UtilCipher.backupBeforFile(MainActivity.this);

				requestBackup();
			} catch (Exception e) {
				Toast.makeText(this.getApplicationContext(), "DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG).show();

			}
		}
	}

	/**バックアップサービスへ変更通知*/
	public void requestBackup() {
		BackupManager bm = new BackupManager(this);
		// dataChanged only tells the Android backup service that data changed; the system decides
		// when the backup agent actually runs.
		bm.dataChanged();
	}

	/**
	 * calen画面STOP.
	 *
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {

		// savebackup runs here again in addition to onStop, before ads and views are released.
		savebackup();

		try {
			AdsViewCmn.execFinish(this);
			UtilEtc.cleanupView(findViewById(R.id.rootview));
		} catch (Exception e) {

		}

		// Preferences and the standby setting are restored after super.onDestroy; editPreference
		// uses only sharedPreferences and fields, not views.
		super.onDestroy();

		// ﾌﾟﾘﾌｧﾚﾝｽを一括保持
		editPreference();

		// 待ち受け解除を戻す
		UtilEtc.doStandby(MainActivity.this, false);
	}

	/** 当日 */
	private int mTodaYear, mTodaMonth, mTodaDay;
}

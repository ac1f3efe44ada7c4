/*
 * Shows one week of work entries as seven cells, each with a date title and a list, inside a
 * ViewFlipper that holds two week layouts. setData moves the shared date mHiduke by a week or a
 * month, swaps mViewNow to the hidden layout, has initView reset its seven cells, then loads the
 * work rows for that week, marks each by whether all its detail rows are checked and binds them to
 * the cell for their weekday. The one touch listener, set on the flipper and on every cell, title,
 * empty text and list, turns swipes into setData calls followed by a flipper switch, so the
 * freshly filled layout is the one shown. Tapping a row opens WorkEditActivity, and its result
 * redraws the week.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.db.WorkDetail;
import info.androidx.workcalenf.db.WorkDetailDao;
import info.androidx.workcalenf.util.Kubun;
import info.androidx.workcalenf.util.RecodeDateTime;
import info.androidx.workcalenf.util.UtilEtc;
import info.androidx.workcalenf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class WeekActivity extends Activity {
	/**
	 * Values for setData's num: month forward or back, week forward or back; NOWCAL is not tested
	 * in setData, and INICAL redraws without moving the date or swapping layouts.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;
	public static final int INICAL = 9;

	/**
	 * The seven cell ids in display order, starting from the configured first weekday; setData and
	 * initView index this array with 0 to 6.
	 */
	public static final Integer[] mWeekView = {
		R.id.weekviewcell1,
		R.id.weekviewcell2,
		R.id.weekviewcell3,

		R.id.weekviewcell4,
		R.id.weekviewcell5,
		R.id.weekviewcell6,
		R.id.weekviewcell7
	};

	// ＩＮＴＥＮＴ用
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * mTmpcal is reused by setData for every date step and parse; initView uses mTmpcal2 so it
	 * does not disturb mTmpcal while setData is running.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();

	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");

	/** 日付 */
	private String mHiduke;

	/** データベース */
	private WorkDao mWorkDao;
	private WorkDetailDao mWorkDetailDao;

	/** 取得した予定の開始日 */
	private String mStartHiduke;
	/** 取得した予定の終了日 */
	private String mEndHiduke;

	private int mViewHeight;
	private int mViewWidth;
	private ViewFlipperExt mFlipper;
	private View mViewNow;
	private View mViewWeek1;
	private View mViewWeek2;

	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekview);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(WeekActivity.this);
		FuncApp.getSharedPreferences(sharedPreferences, this);


		mWorkDao = new WorkDao(this);
		mWorkDetailDao = new WorkDetailDao(this);
		// With no KEY_HIDUKE extra the date stays empty, and UtilString.toCalendar decides which
		// day that shows.
		mHiduke = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null){
			if (extras.get(KEY_HIDUKE) != null){
				mHiduke = extras.getString(KEY_HIDUKE);
			}
		}

		Display display = getWindowManager().getDefaultDisplay();
	    int height = display.getHeight();
	    int width = display.getWidth();

	    int nAdHeight = 0;
	    int devpx = height + width;
	    // The sum of height and width picks a fixed pixel allowance for four known sums; any other
	    // sum takes the height of a system drawable bitmap instead, and twice the allowance is
	    // taken off the height before it is split.
	    if (devpx == 560) {
	    	nAdHeight = 19;
	    } else if (devpx == 800) {
	    	//HVGA	480x320
	    	nAdHeight = 25; // pixel
	    } else if (devpx == 1280) {
	    	nAdHeight = 38; // pixel
	    } else if (devpx == 1334) {
	    	nAdHeight = 29; //pixel
	    } else {
		    int imgID = getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
			Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), imgID);
	    	nAdHeight = bmp1.getHeight();
	    }

	    //横方向の時とそれ以外の場合
	    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    	// Landscape fits two rows of three cells, portrait three rows of two; for a 480 by 800
	    	// portrait display the sum 1280 gives 38, so height is (800 - 76) / 3 = 241 and width
	    	// 480 / 2 = 240.
	    	mViewHeight = (display.getHeight() - nAdHeight*2) / 2;
		    mViewWidth = display.getWidth() / 3;

		} else {
			mViewHeight = (display.getHeight() - nAdHeight*2) / 3;
		    mViewWidth = display.getWidth() / 2;
		}

	    // 左と右の部分
		mViewWeek1 = findViewById(R.id.LinearLayoutWeek1);
		mViewWeek2 = findViewById(R.id.LinearLayoutWeek2);

		// Starts on the first layout; setData with INICAL fills it without swapping.
		mViewNow = mViewWeek1;

		// set flipper
		mFlipper = (ViewFlipperExt) this.findViewById(R.id.flipper);

		mFlipper.setOnTouchListener(flipperTouchListener);

		setData(INICAL);
	}

	public void setData(int num) {

		String strWhere;
		List<Work> argArrayList;
		List<WorkDetail> argArrayList2;

		// aTime and mTmpcal are the same Calendar object, so the month step on aTime and the other
		// steps on mTmpcal all change the same date.
		Calendar aTime = mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		int option_Startweek = FuncApp.mStartweek_key;

		// Any move fills the layout not currently in use, so the flipper can animate from the old
		// week to the new one.
		if (num != INICAL) {
			if (mViewNow == mViewWeek1) {
				mViewNow = mViewWeek2;
			} else {
				mViewNow = mViewWeek1;
			}
		}


		//--- 同じカレンダーを利用するので表示する曜日の開始option設定が必要！
		// 次月
		if (num == NEXTCALNUM) {
			aTime.add(Calendar.MONTH, 1);
		}
		// 先月
		if (num == PREVCALNUM) {
			mTmpcal.add(Calendar.MONTH, -1);
		}
		// 翌週
		if (num == NEXTCAL) {
			mTmpcal.add(Calendar.DAY_OF_MONTH, 7);
		}

		// 前週
		if (num == PREVCAL) {
			mTmpcal.add(Calendar.DAY_OF_MONTH, -7);
		}
		// The moved date is written back to mHiduke so later redraws and initView start from it.
		mHiduke = dfyyyymmdd.format(mTmpcal.getTime());
		mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);

		// 日付見出しを初期化
		initView();


		// どの曜日か
		int widx = UtilString.toCalendar(mHiduke,mTmpcal).get(Calendar.DAY_OF_WEEK);
		//--- 同じカレンダーを利用するので表示する曜日の開始option設定が必要！

		// とりあえず第一週目を構築する
		mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
		// Steps back to the configured first weekday: DAY_OF_WEEK counts Sunday as 1, so for a
		// Wednesday (4) and option 1 the step is -(4 - 1 - 1) = -2; for a Sunday (1) and option 1
		// it would be +1, so 7 is taken off to give -6, landing on the Monday before rather than
		// after.
		int tmpi = -(widx - 1 - option_Startweek);
		if (tmpi > 0) {
			tmpi = tmpi - 7;
		}
		mTmpcal.add(Calendar.DAY_OF_MONTH, tmpi);
		String startHiduke = dfyyyymmdd.format(mTmpcal.getTime());
		mTmpcal.add(Calendar.DAY_OF_MONTH, 6);
		String endHiduke = dfyyyymmdd.format(mTmpcal.getTime());

	    // Covers the seven days from the computed start through start plus 6, compared as
	    // yyyy-MM-dd strings.
	    strWhere = "hiduke >= '" + startHiduke + "'";
	    strWhere += " and hiduke <= '" + endHiduke + "'";

	    List<Work> argArrayList1;
	    // One row per date in the range; each is then queried on its own below.
	    argArrayList1 = mWorkDao.listHidukeGroup(strWhere, "hiduke");


	    for (int i1 = 0; i1 < argArrayList1.size(); i1++) {

	    	int wd = UtilString.toCalendar(argArrayList1.get(i1).getFromy()
	    			, argArrayList1.get(i1).getFromm()
	    			, argArrayList1.get(i1).getFromd()
	    			, mTmpcal)
	    			.get(Calendar.DAY_OF_WEEK);

		    strWhere = "hiduke = ?";
	    	String[] arrParam = {argArrayList1.get(i1).getHiduke()}; //抽出条件

	    	// The parameterised query loads every work row for that date, sorted by title.
	    	argArrayList = mWorkDao.list(strWhere, arrParam, "title");

	    	if (argArrayList.size() > 0 ) {
	    		// 週の開始曜日の空きは削る
	    		int idx = wd - 1;
	    		idx = idx - option_Startweek;
	    		if (idx < 0) {
	    			idx = 7 + idx;
	    		}

	    		//--- 登録情報
	    		// 明細が一つでもチェックされていない場合は N
	    		for (int k = 0; k < argArrayList.size(); k++) {
	    			//----WorkDetail情報を取得
			    	String[] arrParamc = {String.valueOf(argArrayList.get(k).getRowid())}; //抽出条件

					String strWherec = "shopid= ?";

			    	argArrayList2 = mWorkDetailDao.list(strWherec, arrParamc);
	    			// A work row gets Y when every detail row whose shopid equals its rowid has
	    			// checka Y, including when it has no detail rows, and N as soon as one does
	    			// not.
	    			String allChecked = "Y";
					for (int i = 0; i < argArrayList2.size(); i++) {
	    				if (!argArrayList2.get(i).getChecka().equals("Y")) {
	    					allChecked = "N";
			    			break;
	    				}
					}
			    	argArrayList.get(k).setExtetion(allChecked);
	    		}//データ対象ループ

				//---
	    		ListView lv = (ListView)mViewNow.findViewById(mWeekView[idx]).findViewById(R.id.ListView01);
				lv.setOnItemClickListener(listOnItemClickListener);
				//--- Adapter生成
				MainListAdapter activityListAdapter = new MainListAdapter(this, R.layout.mainlist_row, argArrayList);
				//--- Adapter セット
				lv.setAdapter(activityListAdapter);
	    	}
	    } // -- 日付ごとのデータ表示ループ

	}

	/**
	 *
	 * 自分（親activity）へ通知が返ってきたときに呼び出される
	 * 再表示
	 */
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
		// Request code 0 is the one used when opening WorkEditActivity, so the current week is
		// redrawn without moving the date; other codes do nothing.
		case 0:
			setData(INICAL);
			break;
		case 2:
		case 3:
			break;
		case 100:
			break;
		}
	}

	/**
	 * ListView行をクリックした時のActionListener
	 */
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(
			AdapterView<?> parent,
			View view,
			int position,
			long id)
		{
			// The adapter item is the Work row shown, and its rowid is passed as KEY_ROWID for
			// editing.
			Work work = (Work)parent.getAdapter().getItem(position);
			UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent(WeekActivity.this, WorkEditActivity.class);
			intent.putExtra("KEY_ROWID", work.getRowid());
			startActivityForResult(intent, 0);
		}
	};

	private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener(){

		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed.
			return false;
		}
	};


	/**
	 * カレンダーをタッチ（フリック時）時のActionListener
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener()
	{
		// Shared by every view using this listener, so the down position from one view is compared
		// with the up position delivered to the same view.
		private float lastTouchX;
		private float lastTouchY;

		public boolean onTouch(View v, MotionEvent event) {

			//感度設定値から画面遷移に必要なタッチ量を指定。
			int sensitivity = FuncApp.mTouchsensitivity;

			// Sensitivity 1 to 5 maps to a minimum drag of 10, 15, 25, 30 or 40 pixels; any other
			// value keeps 25.
			int mFleckadju = 25;
			if (sensitivity != 1) {
				if (sensitivity == 2){
					mFleckadju = 15;
				} else if (sensitivity == 3) {
					mFleckadju = 25;
				} else if (sensitivity == 4) {
					mFleckadju = 30;
				} else if (sensitivity == 5) {
					mFleckadju = 40;
				}
			} else {
				mFleckadju = 10;
			}

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN://0
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					break;

				case MotionEvent.ACTION_UP://1
					float currentX = event.getX();
					float currentY = event.getY();

					// below
					boolean direction = false;
					int type = 0;
					// A drag up past the threshold is type 1 and a drag down is type 2.
					if (lastTouchY > currentY) {
						if ((lastTouchY - currentY) > mFleckadju) {
							//向きは高さだけで判断
							direction = true;
							type = 1;
						}
					}

					if (lastTouchY < currentY) {
						if ((currentY - lastTouchY) > mFleckadju) {
							direction = true;
							type = 2;
						}
					}

					//RIGHT
					if (lastTouchX < currentX ) {
						if ((currentX - lastTouchX) > mFleckadju) {
							// A horizontal drag past the threshold wins when there was no vertical
							// one or when its horizontal distance is larger; right is type 3, left
							// type 4.
							if (!direction || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
								direction = true;
								type = 3;
							}
						}
					}

					//LETF
					if (lastTouchX > currentX) {
						if ((lastTouchX - currentX) > mFleckadju) {
							if (!direction || Math.abs(currentX - lastTouchX) > Math.abs(currentY - lastTouchY)) {
								direction = true;
								type = 4;
							}
						}
					}

					//カレンダーか予定部分かchkすればいい。
					boolean bListview = false;
					if (v instanceof ListView) {
						bListview = true;
					}

					//縦、横、タップだけでスクロール無しの調整
					if (bListview) {
						// 縦移動の時はスクロールだけしていたい。画面移動させないように
						if ((type == 1) || (type == 2)) {
							// Inside a list a vertical drag scrolls it; only a drag over five
							// times the threshold, 125 pixels at 25, becomes type 11 or 12 and
							// changes the month.
							if (Math.abs(lastTouchY-currentY) > mFleckadju*5) {
								//half scroll
								type = type + 10;
							}
						}
					}

					if (type == 0) {
						Log.v("aaa","click");
						if (v instanceof TextView) {
						}
					} else if(type == 1) {
						// Drag up moves to the next month and drag down to the previous one;
						// setData runs first so the flipper shows the refilled layout.
						if (!bListview) {
							Log.v("aaa","up");
					        mFlipper.setInAnimation(Kubun.outToButtom);
							mFlipper.setOutAnimation(Kubun.outToUp);
							setData(NEXTCALNUM);
					        mFlipper.showNext();
						}
					} else if(type == 2) {
						if (!bListview) {
							Log.v("aaa","down");
					        mFlipper.setInAnimation(Kubun.inFromUp);
							mFlipper.setOutAnimation(Kubun.inFromButtom);
							setData(PREVCALNUM);
					        mFlipper.showNext();
							return false;
						}
					} else if(type == 3) {
						// right
						Log.v("aaa","right");
				        mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						// Drag right goes back a week with showPrevious and drag left goes forward
						// with showNext; returning true consumes the event.
						setData(PREVCAL);
				        mFlipper.showPrevious();

						return true;

					} else if(type == 4) {
						// left
						Log.v("aaa","left");

					    mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
					    mFlipper.showNext();
						return true;
					} else if(type == 11) {
						// half up
						if (bListview) {
							Log.v("aaa","up");
					        mFlipper.setInAnimation(Kubun.outToButtom);
							mFlipper.setOutAnimation(Kubun.outToUp);
							setData(NEXTCALNUM);
							mFlipper.showNext();

							return true;
						}
					} else if(type == 12) {
						// half down
						if (bListview) {
							Log.v("aaa","down");
							mFlipper.setInAnimation(Kubun.inFromUp);
							mFlipper.setOutAnimation(Kubun.inFromButtom);
							setData(PREVCALNUM);
							mFlipper.showNext();

							return true;
						}
					}
					break;
			}
			// Returning false lets the touched view keep handling the event, such as list
			// scrolling and long presses.
			return false;
		}
	};

		/**
		 * Uses the same first-weekday step as setData, then walks seven days to colour, size and
		 * title each cell of mViewNow, hook up the shared listeners and clear its list so no rows
		 * from an earlier week remain.
		 */
		private void initView() {
			// とりあえず第一週目を構築する
			Calendar ans = UtilString.toCalendar(mHiduke, mTmpcal2);
			// 週の開始option
			int widx = ans.get(Calendar.DAY_OF_WEEK);
			int option_Startweek = FuncApp.mStartweek_key;
			int tmpi = -(widx - 1 - option_Startweek);
			if (tmpi > 0) {
				tmpi = tmpi - 7;
			}
			ans.add(Calendar.DAY_OF_MONTH, tmpi);

			int wi = 0;
			for (int i = 0 ; i < mWeekView.length; i++) {
				View lineLayout = mViewNow.findViewById(mWeekView[wi]);

				LinearLayout lLayout = (LinearLayout)lineLayout.findViewById(R.id.weekviewcell);
				lLayout.setBackgroundColor(FuncApp.mCalenderbackcolor);
				lLayout.getLayoutParams().width = mViewWidth;
				// The sixth and seventh cells get half height, so two of them share the height of
				// one full cell.
				if (i >= 5){
					lLayout.getLayoutParams().height = mViewHeight/2;
				} else {
					lLayout.getLayoutParams().height = mViewHeight;
				}

				lLayout.setOnTouchListener(flipperTouchListener);
				lLayout.setOnLongClickListener(weekLongClickListener);

				TextView textTitle;
				textTitle = (TextView)lineLayout.findViewById(R.id.TextviewTitle);

				//曜日
				widx = ans.get(Calendar.DAY_OF_WEEK)-1;
				if (widx == 0) {
					textTitle.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
					textTitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
				} else if (widx == 6) {
					textTitle.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
					textTitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
				} else {
					textTitle.setBackgroundColor(FuncApp.mCalendertitlecolor);
					textTitle.setTextColor(FuncApp.mFont_WeekTitleColor);
				}

				textTitle.setText(RecodeDateTime.toStaticStringNotime(ans.getTimeInMillis()) + " " + getText(ConstApp.WEEKNANME[widx]).toString());
				textTitle.setOnTouchListener(flipperTouchListener);
				//リスナーセット
				textTitle.setOnLongClickListener(weekLongClickListener);

				ListView lv = (ListView)lineLayout.findViewById(R.id.ListView01);
				TextView emptyText = (TextView)lineLayout.findViewById(R.id.TextviewEmpty);
				emptyText.setOnTouchListener(flipperTouchListener);
				emptyText.setOnLongClickListener(weekLongClickListener);
				// listview View
				lv.setEmptyView(emptyText);
				lv.setOnTouchListener(flipperTouchListener);
				lv.setAdapter(null);

				ans.add(Calendar.DAY_OF_MONTH, 1);

				wi ++;
			}
	 }
}

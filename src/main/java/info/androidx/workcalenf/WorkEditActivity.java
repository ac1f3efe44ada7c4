/*
 * Lets the user record one day of work: the start or end time taken from a clock label, a status,
 * a work pattern, a holiday flag, a memo and four break times. onCreate loads or creates the Work
 * for the date or row id passed in the intent extras, builds the pattern spinner with setArray and
 * fills the main views with outCondition. The listeners all edit the one shared mWork object, and
 * the actions that commit call mWorkDao.save and then finish the activity. modifyDialog (full
 * editing) and modifyKyukeiDialog (break times) each bind their own views to fields, so listeners
 * that use those fields work only after the dialog that sets them has been built. mListPattern
 * maps spinner positions to pattern codes and is rebuilt by setArray each time a spinner gets an
 * adapter.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.db.WorkDetail;
import info.androidx.workcalenf.db.WorkDetailDao;
import info.androidx.workcalenf.util.RecodeDateTime;
import info.androidx.workcalenf.util.UtilEtc;
import info.androidx.workcalenf.util.UtilString;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

public class WorkEditActivity extends Activity implements DialogCalcImple {
	/**
	 * execCalc compares its number argument with this value, and only this value stores the
	 * calculated text as the work time.
	 */
	public static final int NUM_SLEEP = 1;
	public static final int REQUEST_EDIT = 0;
	// Constant with a unique number
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Extra key for the date string; when it is present, onCreate uses it instead of KEY_ROWID.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * Computed once, when the class loads, from the external storage root plus a fixed folder; the
	 * trailing slash lets file names be appended directly, as SCREENFILE does.
	 */
	private static final String APPDIR = Environment
	.getExternalStorageDirectory().getPath()
	+ "/handcalen/";
	public static final String SCREENFILE = APPDIR + "pic.png";

	/**
	 * Calendar passed to UtilString.toCalendar each time a stored date is turned into milliseconds
	 * for a dialog title or the date label; all those calls share this one instance.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;			    // 現在の選択位置
	private Configuration mConfig;
	private static Display mDisplay;
	private int mviewWidth = 0;				//Windowsサイズ
	private int mviewHeight = 0;				//Windowsサイズ
	private int mLine = 0;
	private EditText mEditContent;
	private List<String> mListPattern = new ArrayList<String>();
	private ArrayAdapter<String> mPatternAdapter;
	private SharedPreferences sharedPreferences;

	private Long mrowid;
	private DecimalFormat df = new DecimalFormat("##,###.##");
	/**
	 * Date string from the KEY_HIDUKE extra; both dialogs build their titles from it, and only the
	 * date path of onCreate assigns it.
	 */
	private String mHiduke;
	/**
	 * False while onCreate fills the views and true afterwards, so the radio listener vibrates
	 * only for changes made after setup.
	 */
	private boolean mIsRadioUpdate;
	/**
	 * Copied from FuncApp when the activity is created; UtilString.getHour12 uses it to format
	 * start, end and clock-label times, while break pickers ignore it.
	 */
	private boolean mIs24Hours = FuncApp.mIs24Hours;
	/**
	 * Set to true when modifyDialog opens the edit dialog and back to false by the cancel button.
	 */
	private boolean mIsModi = false;
	/**
	 * True only when the record's date string equals today's formatted date; when it is false and
	 * FuncApp.mIsInputtodaymsg is set, start and end saves ask for confirmation first.
	 */
	boolean mIsToday = false;


	private Button mBtnKyukeiClear;
	private Button mBtnStartClear;
	private Button mBtnEndClear;

	private Button mBtnKyukei; //休憩時間
	private Button mBtnKyukeihayade; //休憩時間(早出)
	private Button mBtnKyukeizangyo; //休憩時間(残業)
	private Button mBtnKyukeisinya; //休憩時間(深夜)
	private Button mBtnKyukeiAll; //休憩時間

	private Button mBtnStart;
	private Button mBtnEnd;
	private Button mBtnKyukeihayadeClear; //休憩時間(早出)
	private Button mBtnKyukeizangyoClear; //休憩時間(残業)
	private Button mBtnKyukeisinyaClear; //休憩時間(深夜)
	private Button mBtnKyukeiAllClear; //休憩時間
	private Button mBtnStatus2;
	private Button mBtnStatus3;
	private Button mBtnStatus4;
	private Button mBtnStatus9;
	private Button mBtnIpatu;
	private Spinner mSpnPattern;
	private Spinner mSpnDPattern;
	private CheckBox mChkStatus1;
	private CheckBox mChkStatus2;
	private CheckBox mChkStatus3;
	private CheckBox mChkStatus4;
	private CheckBox mChkKyujitu; //休日
	private CheckBox mChkDKyujitu; //休日
	private TextView mTxtContent;

	private WorkDao mWorkDao;
	private WorkDetailDao mWorkDetailDao;
	private Work mWork;
	private WorkDetail mWorkDetail;
	private Dialog mDialog;
	private Dialog mDialogKyukei;

	private TextView mTxtTodayinfo;
	private TextView mTxtTodayinfo2;

	/**
	 * The main spinner and the edit dialog's spinner share this listener, so mListPattern must
	 * match the adapter of whichever spinner fired. The break total is refreshed only when
	 * mBtnKyukeiAll exists, because that field stays null until modifyDialog has run.
	 */
	private AdapterView.OnItemSelectedListener itemChangeedListener = new AdapterView.OnItemSelectedListener() {

		public void onItemSelected(AdapterView parent,
		View v,
		int position,
		long id) {
			Spinner spinner = (Spinner) parent;
			spinner.getSelectedItem().toString();
			// The position is mapped through mListPattern, not used as the code: with the list
			// ["1","3","7"], selecting position 2 stores pattern "7".
			mWork.setPattern(mListPattern.get(spinner.getSelectedItemPosition()));
			if (mBtnKyukeiAll != null) {
				Hashtable<String, String> mHashTemp = FuncApp.getKinmu(
					sharedPreferences, mWork);
				mBtnKyukeiAll
				.setText(mHashTemp.get("kyukeit"));

			}
		}

		public void onNothingSelected(AdapterView parent) {
			// Do nothing.
		}
	};

	private OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
		// mIsRadioUpdate keeps this silent during onCreate's setup, so only changes made
		// afterwards vibrate.
		public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			}
		}
	};

	/**
	 * Shared by the main and dialog holiday checkboxes. The flag is stored as "Y" when checked and
	 * as an empty string otherwise, and outCondition and outConditionDialog test for exactly "Y".
	 */
	private OnClickListener checkKyujituClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			CheckBox chk = (CheckBox) v;
			if (chk.isChecked()) {
				mWork.setKyujitu("Y");
			} else {
				mWork.setKyujitu("");
			}
		}
	};


	/**
	 * Makes the four status checkboxes behave as a single choice: the clicked box unchecks the
	 * other three, and state becomes its number, or stays empty when the click unchecked it.
	 * Example: clicking an unchecked box 3 sets state "3"; clicking it again leaves state "".
	 */
	private OnClickListener checkClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			// State is cleared before any branch runs, so a click that unchecks the current box
			// leaves no status at all.
			mWork.setState("");
			if (v == mChkStatus1) {
				boolean ischk = ((CheckBox) v).isChecked();
				mChkStatus2.setChecked(false);
				mChkStatus3.setChecked(false);
				mChkStatus4.setChecked(false);
				if (ischk) {mWork.setState("1");}
			}
			if (v == mChkStatus2) {
				boolean ischk = ((CheckBox) v).isChecked();
				mChkStatus1.setChecked(false);
				mChkStatus3.setChecked(false);
				mChkStatus4.setChecked(false);
				if (ischk) {mWork.setState("2");}
			}
			if (v == mChkStatus3) {
				boolean ischk = ((CheckBox) v).isChecked();
				mChkStatus1.setChecked(false);
				mChkStatus2.setChecked(false);
				mChkStatus4.setChecked(false);
				if (ischk) {mWork.setState("3");}
			}
			if (v == mChkStatus4) {
				boolean ischk = ((CheckBox) v).isChecked();
				mChkStatus1.setChecked(false);
				mChkStatus2.setChecked(false);
				mChkStatus3.setChecked(false);
				if (ischk) {mWork.setState("4");}
			}
		}
	};

	// リスナーの生成と登録
	private OnClickListener modiClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			modifyDialog();
		}
	};

	/**
	 * One-tap save from the edit dialog. It marks the record with state "1", takes the memo and
	 * pattern from the dialog, fills start and end with the base times FuncApp.setBaseCalen loads
	 * for that pattern, then saves and closes. It relies on mEditContent and mSpnDPattern, which
	 * modifyDialog binds.
	 */
	private OnClickListener ipatuClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			mWork.setState("1");
			mWork.setContent(mEditContent.getText().toString());
			// The pattern must be stored before setBaseCalen runs, so that mBaseworkfrom and
			// mBaseworkto belong to the pattern just chosen in the dialog.
			setPattern(mSpnDPattern);
			FuncApp.setBaseCalen(sharedPreferences, mWork.getPattern());
			mWork.setStart(FuncApp.mBaseworkfrom);
			mWork.setEnd(FuncApp.mBaseworkto);
			// mWork is replaced by what save returns, so any later use sees the saved object.
			mWork = mWorkDao.save(mWork);

			finish();
		}
	};

	private OnClickListener memoClickListener = new OnClickListener() {
		// Builds a new memo dialog on each click and points mDialog and mEditContent at it,
		// replacing any earlier references; OK saves through modifyMemoClickListener and Cancel
		// goes through cancelClickListener.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			// Dialogインスタンスを生成
			mDialog = new Dialog(WorkEditActivity.this);
			mDialog.setContentView(R.layout.dialogmemo);
			mDialog.setTitle(getText(R.string.content));

			TableRow title = (TableRow) mDialog
			.findViewById(R.id.TableRowTitle);
			title.setBackgroundColor(FuncApp.mTodayTitleColor);

			// OKイベントリスナー
			Button btn1 = (Button) mDialog.findViewById(R.id.BtnOk);
			btn1.setOnClickListener(modifyMemoClickListener);
			Button btn2 = (Button) mDialog.findViewById(R.id.BtnCancel);
			btn2.setOnClickListener(cancelClickListener);

			// From here on, mEditContent belongs to this memo dialog, so any code that reads it
			// gets the memo text typed here.
			mEditContent = (EditText) mDialog.findViewById(R.id.EditContent);
			mEditContent.setText(mWork.getContent());

			mDialog.show();
		}
	};
	private OnClickListener modifyMemoClickListener = new OnClickListener() {
		// Saves the memo at once and copies it to the main memo label, but does not finish, so the
		// screen stays open.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			mWork.setContent(mEditContent.getText().toString());
			mWork = mWorkDao.save(mWork);

			mTxtContent.setText(mWork.getContent());
			mDialog.dismiss();
		}
	};

	// リスナーの生成と登録
	private OnClickListener stateClickListener = new OnClickListener() {
		// Buttons 2 to 4 record a day without times: start and end are cleared, the pattern is
		// taken from the main spinner, state becomes the button's number, and the record is saved
		// and the screen closed.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			mWork.setStart("");
			mWork.setEnd("");
			setPattern(mSpnPattern);
			if (v == mBtnStatus2) {
				mWork.setState("2");
			}
			if (v == mBtnStatus3) {
				mWork.setState("3");
			}
			if (v == mBtnStatus4) {
				mWork.setState("4");
			}
			mWork = mWorkDao.save(mWork);
			finish();
		}
	};

	private OnClickListener startsaveClickListener = new OnClickListener() {
		// When the record's date is not today and the warning preference is on, the user must
		// confirm first; OK runs startsave and Cancel does nothing. Otherwise startsave runs
		// straight away.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			if (!mIsToday && FuncApp.mIsInputtodaymsg) {
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(
				WorkEditActivity.this);
				alertDlg.setTitle(mWork.getHiduke());
				alertDlg.setMessage(R.string.nottodaymsg);
				alertDlg.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int which) {
						startsave();
					}
				});
				alertDlg.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int which) {
						// Cancelが押された時
					}
				});
				alertDlg.create().show();
			} else {
				startsave();
			}
		}

	};
	private OnClickListener modifyClickListener = new OnClickListener() {
		// Save button of the edit dialog: the other dialog edits are already in mWork through
		// their listeners, so only the memo and the dialog's pattern are copied before saving and
		// closing.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			mWork.setContent(mEditContent.getText().toString());
			setPattern(mSpnDPattern);

			mWork = mWorkDao.save(mWork);
			finish();
		}
	};
	private OnClickListener cancelClickListener = new OnClickListener() {
		// Closes whichever dialog mDialog points to (the edit dialog or the memo dialog) without
		// saving; changes the listeners have already written into mWork stay in memory.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			mIsModi = false;
			mDialog.dismiss();
		}
	};

	private OnClickListener endsaveClickListener = new OnClickListener() {
		// When no start time is recorded, the user is asked whether to fill it in. OK sets start
		// to the base start of the selected pattern and continues to the today check in
		// endSaveMsg; No saves the end time only and skips the today check. When a start time
		// exists, the code goes straight to endSaveMsg.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			if (mWork.getStart().equals("")) {
				AlertDialog.Builder alertDlg = new AlertDialog.Builder(
				WorkEditActivity.this);
				alertDlg.setTitle(R.string.app_name);
				alertDlg
				.setMessage(R.string.endmsg);

				alertDlg.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int which) {
						// OKが押された時
						setPattern(mSpnPattern);
						FuncApp.setBaseCalen(sharedPreferences,
							mWork.getPattern());
						// mBaseworkfrom is read after setBaseCalen, so it holds the base start of
						// the pattern taken from the main spinner.
						mWork.setStart(FuncApp.mBaseworkfrom);
						endSaveMsg();
					}
				});
				alertDlg.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
					int which) {
						// Cancelが押された時
						endSave();
					}
				});
				alertDlg.create().show();
			} else {
				endSaveMsg();
			}
		}

	};

	private OnClickListener jikanClickListener = new OnClickListener() {
		// One time picker serves start, end, the four break fields and the clock labels. It opens
		// at the current time unless the clicked view has a stored "h:m" value, and the chosen
		// time is written back to the matching mWork field and view. Example: a start of "08:30"
		// opens the picker at 8:30.
		public void onClick(View seleView) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			boolean mIs24Hoursview = mIs24Hours;
			String mTime = "";
			if (seleView == mBtnStart) {
				mTime = mWork.getStart();
			} else if (seleView == mBtnEnd) {
				mTime = mWork.getEnd();
			} else if (seleView == mBtnKyukei) {
				mTime = mBtnKyukei.getText().toString();
			} else if (seleView == mBtnKyukeihayade) {
				mTime = mBtnKyukeihayade.getText().toString();
			} else if (seleView == mBtnKyukeizangyo) {
				mTime = mBtnKyukeizangyo.getText().toString();
			} else if (seleView == mBtnKyukeisinya) {
				mTime = mBtnKyukeisinya.getText().toString();
			} else if (seleView == mTxtTodayinfo) {
				// Both clock labels read the first label's tag, and the picker callback writes
				// back to the first label as well.
				mTime = (String) mTxtTodayinfo.getTag(R.string.keytime);
			} else if (seleView == mTxtTodayinfo2) {
				mTime = (String) mTxtTodayinfo.getTag(R.string.keytime);
			}

			// Only a string with exactly one colon is parsed; anything else keeps the current
			// clock time. Example: "7:05" gives hour 7 and minute 5. A non-numeric part makes
			// Integer.valueOf throw NumberFormatException.
			if (!mTime.equals("")) {
				String[] lstr;
				lstr = mTime.split(":");
				if (lstr.length == 2) {
					hour = Integer.valueOf(lstr[0]).intValue();
					minute = Integer.valueOf(lstr[1]).intValue();
				}
			} else {
				// An empty break field opens at 00:00 instead of the current time.
				if (seleView == mBtnKyukei || seleView == mBtnKyukeihayade
				|| seleView == mBtnKyukeizangyo
				|| seleView == mBtnKyukeisinya) {
					hour = 0;
					minute = 0;
				}
			}
			// Break pickers always use the 24-hour view, whatever the preference, so a value such
			// as 01:30 is picked without AM/PM.
			if (seleView == mBtnKyukei || seleView == mBtnKyukeihayade
			|| seleView == mBtnKyukeizangyo || seleView == mBtnKyukeisinya) {
				mIs24Hoursview = true;
			}
			// FuncApp.isnewtimepicker chooses between the net.simonvt dialog and the platform
			// dialog; the two callbacks below match apart from the TimePicker type.
			if (FuncApp.isnewtimepicker) {
				TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
					//日時が設定された時
					public void onTimeSet(TimePicker view, int hours, int minutes) {
						// The result has the form pad(hours) + ":" + pad(minutes), the same
						// one-colon form that the parsing above splits.
						String rtn = UtilString.pad(hours) + ":"
						+ UtilString.pad(minutes);
						boolean ischk1 = false;
						boolean ischk2 = false;
						if (seleView == mBtnStart) {
							mWork.setStart(rtn);
							// The button shows the display form from getHour12, while its tag
							// keeps the raw value.
							mBtnStart.setText(UtilString.getHour12(mWork
						.getStart(), mIs24Hours));
							mBtnStart.setTag(R.string.keytime, rtn);
							ischk2 = true;
							} else if (seleView == mBtnEnd) {
							mWork.setEnd(rtn);
							mBtnEnd.setText(UtilString.getHour12(mWork.getEnd(),
							mIs24Hours));
							mBtnEnd.setTag(R.string.keytime, rtn);
							ischk2 = true;
							} else if (seleView == mBtnKyukei) {
							mWork.setKyukei(rtn);
							mBtnKyukei.setText(rtn);
							ischk1 = true;
							} else if (seleView == mBtnKyukeihayade) {
							mWork.setKyukeihayade(rtn);
							mBtnKyukeihayade.setText(rtn);
							ischk1 = true;
							} else if (seleView == mBtnKyukeizangyo) {
							mWork.setKyukeizangyo(rtn);
							mBtnKyukeizangyo.setText(rtn);
							ischk1 = true;
							} else if (seleView == mBtnKyukeisinya) {
							mWork.setKyukeisinya(rtn);
							mBtnKyukeisinya.setText(rtn);
							ischk1 = true;
							} else if (seleView == mTxtTodayinfo) {
							mTxtTodayinfo.setText(UtilString.getHour12(
							rtn, mIs24Hours));
							// The raw value in this tag is what startsave and endSave copy into
							// mWork.
							mTxtTodayinfo.setTag(R.string.keytime, rtn);
							} else if (seleView == mTxtTodayinfo2) {
							mTxtTodayinfo.setText(UtilString.getHour12(
							rtn, mIs24Hours));
							mTxtTodayinfo.setTag(R.string.keytime, rtn);
						}

						// Changing a break field or a start/end time refreshes the total the same
						// way: FuncApp.getKinmu is recomputed and its "kyukeit" entry is shown on
						// the total button.
						if (ischk1 == true) {
							Hashtable<String, String> mHashTemp = FuncApp.getKinmu(sharedPreferences, mWork);
							mBtnKyukeiAll.setText(mHashTemp.get("kyukeit"));
						}
						if (ischk2 == true) {
							Hashtable<String, String> mHashTemp = FuncApp.getKinmu(
							sharedPreferences, mWork);
							mBtnKyukeiAll
							.setText(mHashTemp.get("kyukeit"));
						}
					}
				};
				TimePickerDialog tpd = new TimePickerDialog(
				WorkEditActivity.this, listener, hour, minute,
				mIs24Hoursview);
				tpd.show();
			} else {
				android.app.TimePickerDialog.OnTimeSetListener listener = new android.app.TimePickerDialog.OnTimeSetListener() {
					//日時が設定された時
					public void onTimeSet(android.widget.TimePicker view, int hours, int minutes) {
						String rtn = UtilString.pad(hours) + ":"
						+ UtilString.pad(minutes);
						boolean ischk1 = false;
						boolean ischk2 = false;
						if (seleView == mBtnStart) {
							mWork.setStart(rtn);
							mBtnStart.setText(UtilString.getHour12(mWork
						.getStart(), mIs24Hours));
							mBtnStart.setTag(R.string.keytime, rtn);
							ischk2 = true;
							} else if (seleView == mBtnEnd) {
							mWork.setEnd(rtn);
							mBtnEnd.setText(UtilString.getHour12(mWork.getEnd(),
							mIs24Hours));
							mBtnEnd.setTag(R.string.keytime, rtn);
							ischk2 = true;
							} else if (seleView == mBtnKyukei) {
							mWork.setKyukei(rtn);
							mBtnKyukei.setText(rtn);
							ischk1 = true;
							} else if (seleView == mBtnKyukeihayade) {
							mWork.setKyukeihayade(rtn);
							mBtnKyukeihayade.setText(rtn);
							ischk1 = true;
							} else if (seleView == mBtnKyukeizangyo) {
							mWork.setKyukeizangyo(rtn);
							mBtnKyukeizangyo.setText(rtn);
							ischk1 = true;
							} else if (seleView == mBtnKyukeisinya) {
							mWork.setKyukeisinya(rtn);
							mBtnKyukeisinya.setText(rtn);
							ischk1 = true;
							} else if (seleView == mTxtTodayinfo) {
							mTxtTodayinfo.setText(UtilString.getHour12(
							rtn, mIs24Hours));
							mTxtTodayinfo.setTag(R.string.keytime, rtn);
							} else if (seleView == mTxtTodayinfo2) {
							mTxtTodayinfo.setText(UtilString.getHour12(
							rtn, mIs24Hours));
							mTxtTodayinfo.setTag(R.string.keytime, rtn);
						}

						if (ischk1 == true) {
							Hashtable<String, String> mHashTemp = FuncApp.getKinmu(sharedPreferences, mWork);
							mBtnKyukeiAll.setText(mHashTemp.get("kyukeit"));
						}
						if (ischk2 == true) {
							Hashtable<String, String> mHashTemp = FuncApp.getKinmu(
							sharedPreferences, mWork);
							mBtnKyukeiAll
							.setText(mHashTemp.get("kyukeit"));
						}
					}
				};
				android.app.TimePickerDialog tpd = new android.app.TimePickerDialog(
				WorkEditActivity.this, listener, hour, minute,
				mIs24Hoursview);
				tpd.show();
			}
		}
	};

	private OnClickListener clearJikanClickListener = new OnClickListener() {
		// Start and end clear buttons empty their field. Break clear buttons instead restore the
		// preference default for the pattern in the dialog spinner, read under a key such as
		// "mKyukei3" for pattern 3, or an empty string when nothing is stored.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			boolean ischk1 = false;
			boolean ischk2 = false;

			if (v == mBtnStartClear) {
				mBtnStart.setText("");
				mWork.setStart("");
				ischk2 = true;
			}
			if (v == mBtnEndClear) {
				mBtnEnd.setText("");
				mWork.setEnd("");
				ischk2 = true;
			}
			if (v == mBtnKyukeiClear) {
				// The pattern is taken from the dialog spinner first, so the preference key
				// matches the pattern currently chosen there.
				setPattern(mSpnDPattern);
				mWork.setKyukei(sharedPreferences.getString(
				"mKyukei" + mWork.getPattern(), ""));
				mBtnKyukei.setText(mWork.getKyukei());
				ischk1 = true;
			}
			if (v == mBtnKyukeihayadeClear) {
				setPattern(mSpnDPattern);
				mWork.setKyukeihayade(sharedPreferences.getString(
				"mKyukeihayade"
				+ mWork.getPattern(), ""));
				mBtnKyukeihayade.setText(mWork.getKyukeihayade());
				ischk1 = true;
			}
			if (v == mBtnKyukeizangyoClear) {
				setPattern(mSpnDPattern);
				mWork.setKyukeizangyo(sharedPreferences.getString(
				"mKyukeizangyo"
				+ mWork.getPattern(), ""));
				mBtnKyukeizangyo.setText(mWork.getKyukeizangyo());
				ischk1 = true;
			}
			if (v == mBtnKyukeisinyaClear) {
				setPattern(mSpnDPattern);
				mWork.setKyukeisinya(sharedPreferences.getString(
				"mKyukeisinya"
				+ mWork.getPattern(), ""));
				mBtnKyukeisinya.setText(mWork.getKyukeisinya());
				ischk1 = true;
			}
			// Either kind of clear recomputes the total from the updated mWork.
			if (ischk1 == true) {
				Hashtable<String, String> mHashTemp = FuncApp.getKinmu(sharedPreferences, mWork);
				mBtnKyukeiAll.setText(mHashTemp.get("kyukeit"));
			}
			if (ischk2 == true) {
				Hashtable<String, String> mHashTemp = FuncApp.getKinmu(sharedPreferences, mWork);
				mBtnKyukeiAll.setText(mHashTemp.get("kyukeit"));
			}
		}
	};

	// リスナーの生成と登録
	private OnClickListener kyukeiClickListener = new OnClickListener() {
		// Opened from the total button of the edit dialog.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			modifyKyukeiDialog();
		}
	};
	//削除
	private OnClickListener deleteClickListener = new OnClickListener() {
		// Asks for confirmation, using the record's title as the dialog title; OK deletes mWork
		// through the DAO and closes, No leaves everything unchanged.
		public void onClick(View v) {
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(
			WorkEditActivity.this);
			alertDlg.setTitle(mWork.getTitle());
			alertDlg.setMessage(R.string.deleteMsg);
			alertDlg.setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
				int which) {
					UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
					//shopdeteilも消すのか、このまま残すのかは課題
					mWorkDao.delete(mWork);
					finish();
				}
			});
			alertDlg.setNegativeButton("No",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
				int which) {
					// Cancelが押された時
				}
			});
			alertDlg.create().show();
		}
	};

	private OnClickListener modiKyukeiClickListener = new OnClickListener() {
		// The picker and clear listeners have already written break edits into mWork, so OK only
		// closes this dialog; nothing is saved until a later save action.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
			mDialogKyukei.dismiss();
		}
	};
	/**
	 * The title feature is requested before setContentView, as Android requires. Preferences are
	 * loaded into FuncApp before the header is coloured and the spinner built, because setArray
	 * reads FuncApp's pattern names and flags.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//ソフトキーはデフォルトでは非表示にする
		getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // ここでタイトルを消す
		setContentView(R.layout.workedit);
		mConfig = getResources().getConfiguration();

		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		sharedPreferences = PreferenceManager
		.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		UtilEtc.setLocalDecimal(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.layoutheader);
		layout.setBackgroundColor(FuncApp.mTodayTitleColor);

		mrowid = null;
		mIsRadioUpdate = false;
		mWorkDetail = new WorkDetail();
		mWorkDao = new WorkDao(this);
		mWorkDetailDao = new WorkDetailDao(this);
		mTxtTodayinfo = (TextView) this.findViewById(R.id.todayinfo);
		mTxtTodayinfo.setOnClickListener(jikanClickListener);
		mTxtTodayinfo2 = (TextView) this.findViewById(R.id.todayinfo2);
		mTxtTodayinfo2.setOnClickListener(jikanClickListener);
		Button btn1 = (Button) findViewById(R.id.BtnStartSave);
		btn1.setOnClickListener(startsaveClickListener);
		Button btn2 = (Button) findViewById(R.id.BtnEndSave);
		btn2.setOnClickListener(endsaveClickListener);

		mBtnStatus2 = (Button) findViewById(R.id.BtnStatus2);
		mBtnStatus2.setOnClickListener(stateClickListener);
		mBtnStatus3 = (Button) findViewById(R.id.BtnStatus3);
		mBtnStatus3.setOnClickListener(stateClickListener);

		mBtnStatus4 = (Button) findViewById(R.id.BtnStatus4);
		mBtnStatus4.setOnClickListener(stateClickListener);
		mBtnStatus9 = (Button) findViewById(R.id.BtnStatus9);
		mBtnStatus9.setOnClickListener(modiClickListener);

		mChkKyujitu = (CheckBox) findViewById(R.id.ChkKyujitu);
		mChkKyujitu.setOnClickListener(checkKyujituClickListener);

		mSpnPattern = (Spinner) findViewById(R.id.spnPattern);
		mSpnPattern.setOnItemSelectedListener(itemChangeedListener);

		mTxtContent = (TextView) findViewById(R.id.TxtContent);
		mTxtContent.setOnClickListener(memoClickListener);

		//画面の必要項目を設定する
		mWork = new Work();

		// Opening by date takes priority over opening by row id; only the date path loads details,
		// inherits the pattern and checks whether the date is today.
		Bundle extras = getIntent().getExtras();
		long workRowId = 0;
		if (extras != null) {
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// Looks up the record by exact date; when several rows match, the first one is
				// used.
				List<Work> work = mWorkDao.list("hiduke = ?",
				new String[] { mHiduke }, "hiduke");
				if (work.size() > 0) {
					mWork = work.get(0);
					} else {
					mWork = new Work();
					mWork.setHiduke(mHiduke);
				}
				// An empty pattern takes the pattern of the most recent record on or before this
				// date that has one, found by sorting dates in descending order. Example: the
				// nearest earlier record has pattern "3", so this record gets "3"; with no such
				// record it gets "1".
				if (mWork.getPattern().equals("")) {
					// 直近のパターンを引き継ぐ
					String sql = "hiduke <= ?";
					sql += " AND pattern <> ''";
					List<Work> work2 = mWorkDao.list(sql,
					new String[] { mWork.getHiduke() }, "hiduke DESC");
					if (work2.size() > 0) {
						mWork.setPattern(work2.get(0).getPattern());
						} else {
						mWork.setPattern("1");
					}
				}
				// setArray must come before outCondition, because setSpnSele searches the
				// mListPattern that setArray builds.
				setArray(mSpnPattern);
				outCondition();
				// When the record has no row id, no detail row is created and mWorkDetail stays
				// the empty object from above.
				Long shopid = mWork.getRowid();
				List<WorkDetail> workdetail = mWorkDetailDao.list(
				"shopid= ?", new String[] { String.valueOf(shopid) });
				// A missing detail row of a saved record is created and saved at once, linked by the
				// record's row id under the column named shopid.
				if (workdetail.size() > 0) {
					mWorkDetail = workdetail.get(0);
					} else if (shopid != null) {
					mWorkDetail.setShopid(shopid);
					mWorkDetail = mWorkDetailDao.save(mWorkDetail);
				}
				Calendar mCalendar = Calendar.getInstance();
				// Today is formatted by UtilString.dateformat from year, month + 1 (Calendar
				// months start at 0) and day, then compared as text with the stored date.
				String mNowTime = UtilString.dateformat(mCalendar.get(Calendar.YEAR),
				mCalendar.get(Calendar.MONTH) + 1, mCalendar
				.get(Calendar.DAY_OF_MONTH));
				if (mWork.getHiduke().equals(mNowTime)) {
					mIsToday = true;
				}
			} else if (extras.get(KEY_ROWID) != null) {
				// On the row-id path no detail row is loaded, mHiduke stays unset and mIsToday
				// stays false.
				workRowId = extras.getLong(KEY_ROWID);
				mWork = mWorkDao.load(workRowId);
				setArray(mSpnPattern);
				outCondition();
			}

		} else {
			// With no extras a blank Work is used, and outCondition is not called, so the main
			// views keep their layout defaults.
			mWork = new Work();
			setArray(mSpnPattern);
		}
		setTitleEx();
		// Setup is complete from here, so radio changes start to vibrate.
		mIsRadioUpdate = true;
	}

	/**
	 * Rebuilds the adapter and mListPattern together, in the same order, so spinner position i
	 * maps to mListPattern.get(i). Pattern "1" is always included; patterns 2 to 30 are added when
	 * enabled in FuncApp or when they are the record's current pattern. Example: with only 1 and 5
	 * enabled and a record on "9", the list is ["1","5","9"].
	 */
	private void setArray(Spinner spn) {
		mListPattern = new ArrayList<String>();

		mPatternAdapter = new ArrayAdapter<String>(this,
		android.R.layout.simple_spinner_item);

		// ドロップダウンのレイアウトを設定
		mPatternAdapter
		.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// スピナーにアダプター設定
		mPatternAdapter.add(FuncApp.mPname1);
		mListPattern.add("1");
		if (mWork.getPattern().equals("2") || FuncApp.mPuse2) {
			mPatternAdapter.add(FuncApp.mPname2);
			mListPattern.add("2");
		}
		if (mWork.getPattern().equals("3") || FuncApp.mPuse3) {
			mPatternAdapter.add(FuncApp.mPname3);
			mListPattern.add("3");
		}
		if (mWork.getPattern().equals("4") || FuncApp.mPuse4) {
			mPatternAdapter.add(FuncApp.mPname4);
			mListPattern.add("4");
		}
		if (mWork.getPattern().equals("5") || FuncApp.mPuse5) {
			mPatternAdapter.add(FuncApp.mPname5);
			mListPattern.add("5");
		}
		if (mWork.getPattern().equals("6") || FuncApp.mPuse6) {
			mPatternAdapter.add(FuncApp.mPname6);
			mListPattern.add("6");
		}
		if (mWork.getPattern().equals("7") || FuncApp.mPuse7) {
			mPatternAdapter.add(FuncApp.mPname7);
			mListPattern.add("7");
		}
		if (mWork.getPattern().equals("8") || FuncApp.mPuse8) {
			mPatternAdapter.add(FuncApp.mPname8);
			mListPattern.add("8");
		}
		if (mWork.getPattern().equals("9") || FuncApp.mPuse9) {
			mPatternAdapter.add(FuncApp.mPname9);
			mListPattern.add("9");
		}
		if (mWork.getPattern().equals("10") || FuncApp.mPuse10) {
			mPatternAdapter.add(FuncApp.mPname10);
			mListPattern.add("10");
		}
		if (mWork.getPattern().equals("11") || FuncApp.mPuse11) {
			mPatternAdapter.add(FuncApp.mPname11);
			mListPattern.add("11");
		}
		if (mWork.getPattern().equals("12") || FuncApp.mPuse12) {
			mPatternAdapter.add(FuncApp.mPname12);
			mListPattern.add("12");
		}
		if (mWork.getPattern().equals("13") || FuncApp.mPuse13) {
			mPatternAdapter.add(FuncApp.mPname13);
			mListPattern.add("13");
		}
		if (mWork.getPattern().equals("14") || FuncApp.mPuse14) {
			mPatternAdapter.add(FuncApp.mPname14);
			mListPattern.add("14");
		}
		if (mWork.getPattern().equals("15") || FuncApp.mPuse15) {
			mPatternAdapter.add(FuncApp.mPname15);
			mListPattern.add("15");
		}
		if (mWork.getPattern().equals("16") || FuncApp.mPuse16) {
			mPatternAdapter.add(FuncApp.mPname16);
			mListPattern.add("16");
		}
		if (mWork.getPattern().equals("17") || FuncApp.mPuse17) {
			mPatternAdapter.add(FuncApp.mPname17);
			mListPattern.add("17");
		}
		if (mWork.getPattern().equals("18") || FuncApp.mPuse18) {
			mPatternAdapter.add(FuncApp.mPname18);
			mListPattern.add("18");
		}
		if (mWork.getPattern().equals("19") || FuncApp.mPuse19) {
			mPatternAdapter.add(FuncApp.mPname19);
			mListPattern.add("19");
		}
		if (mWork.getPattern().equals("20") || FuncApp.mPuse20) {
			mPatternAdapter.add(FuncApp.mPname20);
			mListPattern.add("20");
		}
		if (mWork.getPattern().equals("21") || FuncApp.mPuse21) {
			mPatternAdapter.add(FuncApp.mPname21);
			mListPattern.add("21");
		}
		if (mWork.getPattern().equals("22") || FuncApp.mPuse22) {
			mPatternAdapter.add(FuncApp.mPname22);
			mListPattern.add("22");
		}
		if (mWork.getPattern().equals("23") || FuncApp.mPuse23) {
			mPatternAdapter.add(FuncApp.mPname23);
			mListPattern.add("23");
		}
		if (mWork.getPattern().equals("24") || FuncApp.mPuse24) {
			mPatternAdapter.add(FuncApp.mPname24);
			mListPattern.add("24");
		}
		if (mWork.getPattern().equals("25") || FuncApp.mPuse25) {
			mPatternAdapter.add(FuncApp.mPname25);
			mListPattern.add("25");
		}
		if (mWork.getPattern().equals("26") || FuncApp.mPuse26) {
			mPatternAdapter.add(FuncApp.mPname26);
			mListPattern.add("26");
		}
		if (mWork.getPattern().equals("27") || FuncApp.mPuse27) {
			mPatternAdapter.add(FuncApp.mPname27);
			mListPattern.add("27");
		}
		if (mWork.getPattern().equals("28") || FuncApp.mPuse28) {
			mPatternAdapter.add(FuncApp.mPname28);
			mListPattern.add("28");
		}
		if (mWork.getPattern().equals("29") || FuncApp.mPuse29) {
			mPatternAdapter.add(FuncApp.mPname29);
			mListPattern.add("29");
		}
		if (mWork.getPattern().equals("30") || FuncApp.mPuse30) {
			mPatternAdapter.add(FuncApp.mPname30);
			mListPattern.add("30");
		}

		// The spinner takes the new adapter, so its positions now follow the list just built.
		spn.setAdapter(mPatternAdapter);
	}

	/**
	 * Start becomes the raw time in the clock label's tag (the current time or a picked one),
	 * state becomes "1" and the pattern comes from the main spinner; then the record is saved and
	 * the screen closed.
	 */
	private void startsave() {
		mWork.setStart((String) mTxtTodayinfo.getTag(R.string.keytime));
		mWork.setState("1");
		setPattern(mSpnPattern);
		mWork = mWorkDao.save(mWork);
		finish();
	}

	/**
	 * Precondition: spn must have been filled by the latest setArray call, because its selected
	 * position is looked up in mListPattern.
	 */
	private void setPattern(Spinner spn) {
		mWork.setPattern(mListPattern.get(spn.getSelectedItemPosition()));
	}

	/**
	 * Same today check as for start: when the date is not today and the preference is on, OK
	 * continues to endSave and Cancel stops; otherwise endSave runs at once.
	 */
	private void endSaveMsg() {
		if (!mIsToday && FuncApp.mIsInputtodaymsg) {
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(
			WorkEditActivity.this);
			alertDlg.setTitle(mWork.getHiduke());
			alertDlg.setMessage(R.string.nottodaymsg);
			alertDlg.setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
				int which) {
					// OKが押された時
					endSave();
				}
			});
			alertDlg.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
				int which) {
					// Cancelが押された時
				}
			});
			alertDlg.create().show();
		} else {
			endSave();
		}
	}

	/**
	 * Works like startsave but writes the clock label's time into the end field.
	 */
	private void endSave() {
		mWork.setEnd((String) mTxtTodayinfo.getTag(R.string.keytime));
		mWork.setState("1");
		setPattern(mSpnPattern);
		mWork = mWorkDao.save(mWork);
		finish();
	}

	/**
	 * Copies the memo, the pattern selection and the holiday flag from mWork into the main
	 * screen's views.
	 */
	private void outCondition() {
		mTxtContent.setText(mWork.getContent());

		mSpnPattern.setSelection(setSpnSele());

		if (mWork.getKyujitu().equals("Y")) {
			mChkKyujitu.setChecked(true);
			} else {
			mChkKyujitu.setChecked(false);
		}
	}

	/**
	 * Searches mListPattern in order and returns the position of the record's pattern, or 0
	 * (pattern "1") when it is missing. Example: with ["1","4","6"] and pattern "6" it returns 2.
	 */
	private int setSpnSele() {
		int seleint = 0;
		for (String pattern : mListPattern) {

			if (pattern.equals(mWork.getPattern())) {
				return seleint;
			}
			seleint++;
		}
		return 0;
	}

	/**
	 * Each break button shows the record's value or, when that is empty, the preference default
	 * for the current pattern; only the button text changes, and the mWork field stays empty until
	 * it is picked or cleared.
	 */
	private void outConditionKyukeiDialog() {
		String preference = sharedPreferences.getString(
		"mKyukei" + mWork.getPattern(), "");
		if (mWork.getKyukei().equals("")) {
			mBtnKyukei.setText(preference);
			} else {
			mBtnKyukei.setText(mWork.getKyukei());
		}
		preference = sharedPreferences.getString(
		"mKyukeihayade"
		+ mWork.getPattern(), "");
		if (mWork.getKyukeihayade().equals("")) {
			mBtnKyukeihayade.setText(preference);
			} else {
			mBtnKyukeihayade.setText(mWork.getKyukeihayade());
		}
		preference = sharedPreferences.getString(
		"mKyukeizangyo"
		+ mWork.getPattern(), "");
		if (mWork.getKyukeizangyo().equals("")) {
			mBtnKyukeizangyo.setText(preference);
			} else {
			mBtnKyukeizangyo.setText(mWork.getKyukeizangyo());
		}
		preference = sharedPreferences.getString(
		"mKyukeisinya"
		+ mWork.getPattern(), "");
		if (mWork.getKyukeisinya().equals("")) {
			mBtnKyukeisinya.setText(preference);
			} else {
			mBtnKyukeisinya.setText(mWork.getKyukeisinya());
		}
		Hashtable<String, String> mHashTemp = FuncApp.getKinmu(
		sharedPreferences, mWork);
		mBtnKyukeiAll.setText(mHashTemp.get("kyukeit"));
	}

	/**
	 * Fills the freshly created edit dialog. The status boxes are only ever set to checked, since
	 * each call to modifyDialog creates new views that start from the layout.
	 */
	private void outConditionDialog() {
		mBtnStart.setText(UtilString.getHour12(mWork.getStart(), mIs24Hours));
		mBtnEnd.setText(UtilString.getHour12(mWork.getEnd(), mIs24Hours));
		Hashtable<String, String> mHashTemp = FuncApp.getKinmu(sharedPreferences, mWork);
		String preference = sharedPreferences.getString(
		"mKyukei" + mWork.getPattern(),
		"");
		// When the record has no break value, the total button shows the stored default for the
		// pattern instead of the computed "kyukeit".
		if (mWork.getKyukei().equals("")) {
			mBtnKyukeiAll.setText(preference);
			} else {
			mBtnKyukeiAll.setText(mHashTemp
		.get("kyukeit"));
		}

		if (mWork.getState().equals("1")) {
			mChkStatus1.setChecked(true);
		}
		if (mWork.getState().equals("2")) {
			mChkStatus2.setChecked(true);
		}
		if (mWork.getState().equals("3")) {
			mChkStatus3.setChecked(true);
		}
		if (mWork.getState().equals("4")) {
			mChkStatus4.setChecked(true);
		}
		// The position is found in the mListPattern that modifyDialog just rebuilt for the dialog
		// spinner.
		mSpnDPattern.setSelection(setSpnSele());
		if (mWork.getKyujitu().equals("Y")) {
			mChkDKyujitu.setChecked(true);
			} else {
			mChkDKyujitu.setChecked(false);
		}

		mEditContent.setText(mWork.getContent());
	}

	/**
	 * Runs only when the record has a date. The clock label gets the current time from
	 * FuncApp.mTimeSdf, shown through getHour12 with the raw value kept in its tag; the second
	 * label shows the record's date without a time.
	 */
	private void setTitleEx() {
		if (!mWork.getHiduke().equals("")) {
			Calendar mCalendar = Calendar.getInstance();
			mTxtTodayinfo.setText(UtilString.getHour12(FuncApp.mTimeSdf
			.format(mCalendar.getTime()), mIs24Hours));
			mTxtTodayinfo.setTag(R.string.keytime, FuncApp.mTimeSdf
			.format(mCalendar.getTime()));
			mTxtTodayinfo2.setText(RecodeDateTime.toStaticStringNotime(
			UtilString.toCalendar(mWork.getHiduke(), mTmpcal)
			.getTimeInMillis()));
		}
	}

	/**
	 * Copies the memo from mEditContent and saves without closing; it needs a dialog to have set
	 * mEditContent.
	 */
	private void save() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		mWork.setContent(mEditContent.getText().toString());

		mWork = mWorkDao.save(mWork);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back-key events, like all other keys, go on to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			event.getAction();
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Part of DialogCalcImple: a result of "0" is stored as an empty string, and only the
	 * NUM_SLEEP number writes it to the work time; other numbers are ignored.
	 */
	public void execCalc(String reviewText, int number) {
		if (reviewText.equals("0")) {
			reviewText = "";
		}
		if (number == NUM_SLEEP) {
			mWork.setWorktime(reviewText);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Builds a new edit dialog on each call and rebinds every dialog field and listener.
	 * Preferences are reloaded first, so the pattern names and flags that setArray reads are up to
	 * date. After this call, mListPattern matches the dialog spinner.
	 */
	public void modifyDialog() {
		FuncApp.getSharedPreferences(sharedPreferences, this);
		// Dialogインスタンスを生成
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogworkmodi);
		//タイトル設定
		mDialog.setTitle(getText(R.string.syusei)
		+ " "
		+ RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mHiduke,
		mTmpcal).getTimeInMillis()));
		// Stays true until the dialog's cancel button resets it.
		mIsModi = true;
		// OKイベントリスナー
		Button btnModi = (Button) mDialog.findViewById(R.id.BtnModify);
		btnModi.setOnClickListener(modifyClickListener);
		Button btnDel = (Button) mDialog.findViewById(R.id.BtnDel);
		btnDel.setOnClickListener(deleteClickListener);
		Button btnC = (Button) mDialog.findViewById(R.id.BtnCancel);
		btnC.setOnClickListener(cancelClickListener);

		mBtnIpatu = (Button) mDialog.findViewById(R.id.BtnIpatu);
		mBtnIpatu.setOnClickListener(ipatuClickListener);

		mBtnStart = (Button) mDialog.findViewById(R.id.BtnStart);
		mBtnStart.setOnClickListener(jikanClickListener);

		mBtnStartClear = (Button) mDialog.findViewById(R.id.BtnStartClear);
		mBtnStartClear.setOnClickListener(clearJikanClickListener);

		mBtnEnd = (Button) mDialog.findViewById(R.id.BtnEnd);
		mBtnEnd.setOnClickListener(jikanClickListener);

		mBtnEndClear = (Button) mDialog.findViewById(R.id.BtnEndClear);
		mBtnEndClear.setOnClickListener(clearJikanClickListener);

		mBtnKyukeiAll = (Button) mDialog.findViewById(R.id.BtnKyukei);
		mBtnKyukeiAll.setOnClickListener(kyukeiClickListener);

		mChkStatus1 = (CheckBox) mDialog.findViewById(R.id.ChkStatus1);
		mChkStatus1.setOnClickListener(checkClickListener);
		mChkStatus2 = (CheckBox) mDialog.findViewById(R.id.ChkStatus2);
		mChkStatus2.setOnClickListener(checkClickListener);
		mChkStatus3 = (CheckBox) mDialog.findViewById(R.id.ChkStatus3);
		mChkStatus3.setOnClickListener(checkClickListener);
		mChkStatus4 = (CheckBox) mDialog.findViewById(R.id.ChkStatus4);
		mChkStatus4.setOnClickListener(checkClickListener);

		mEditContent = (EditText) mDialog.findViewById(R.id.EditContent);

		mSpnDPattern = (Spinner) mDialog.findViewById(R.id.spnDPattern);
		mSpnDPattern.setOnItemSelectedListener(itemChangeedListener);
		setArray(mSpnDPattern);

		mChkDKyujitu = (CheckBox) mDialog.findViewById(R.id.ChkKyujitu);
		mChkDKyujitu.setOnClickListener(checkKyujituClickListener);

		// Must come after setArray and the mEditContent lookup, because it fills the spinner
		// selection and the memo field.
		outConditionDialog();

		ScrollView scr = (ScrollView) mDialog.findViewById(R.id.ScrollView01);
		// Each new dialog starts scrolled to the top.
		scr.scrollTo(0, 0);

		mDialog.show();
	}

	/**
	 * Binds the four break buttons and their clear buttons to a new dialog. mBtnKyukeiAll still
	 * points to the edit dialog's total button, so totals computed here appear there.
	 */
	public void modifyKyukeiDialog() {
		FuncApp.getSharedPreferences(sharedPreferences, this);
		// Dialogインスタンスを生成
		mDialogKyukei = new Dialog(this);
		mDialogKyukei.setContentView(R.layout.dialogkyukei);
		//タイトル設定
		mDialogKyukei.setTitle(getText(R.string.kyukei)
		+ " "
		+ RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mHiduke,
		mTmpcal).getTimeInMillis()));

		// OKイベントリスナー
		Button btnModi = (Button) mDialogKyukei.findViewById(R.id.BtnModify);
		btnModi.setOnClickListener(modiKyukeiClickListener);

		mBtnKyukei = (Button) mDialogKyukei.findViewById(R.id.BtnKyukei);
		mBtnKyukei.setOnClickListener(jikanClickListener);
		mBtnKyukeiClear = (Button) mDialogKyukei
		.findViewById(R.id.BtnKyukeiClear);
		mBtnKyukeiClear.setOnClickListener(clearJikanClickListener);

		mBtnKyukeihayade = (Button) mDialogKyukei
		.findViewById(R.id.BtnKyukeihayade);
		mBtnKyukeihayade.setOnClickListener(jikanClickListener);
		mBtnKyukeihayadeClear = (Button) mDialogKyukei
		.findViewById(R.id.BtnKyukeihayadeClear);
		mBtnKyukeihayadeClear.setOnClickListener(clearJikanClickListener);

		mBtnKyukeizangyo = (Button) mDialogKyukei
		.findViewById(R.id.BtnKyukeizangyo);
		mBtnKyukeizangyo.setOnClickListener(jikanClickListener);
		mBtnKyukeizangyoClear = (Button) mDialogKyukei
		.findViewById(R.id.BtnKyukeizangyoClear);
		mBtnKyukeizangyoClear.setOnClickListener(clearJikanClickListener);
		mBtnKyukeisinya = (Button) mDialogKyukei
		.findViewById(R.id.BtnKyukeisinya);
		mBtnKyukeisinya.setOnClickListener(jikanClickListener);
		mBtnKyukeisinyaClear = (Button) mDialogKyukei
		.findViewById(R.id.BtnKyukeisinyaClear);
		mBtnKyukeisinyaClear.setOnClickListener(clearJikanClickListener);

		outConditionKyukeiDialog();

		ScrollView scr = (ScrollView) mDialogKyukei
		.findViewById(R.id.ScrollView01);
		scr.scrollTo(0, 0);

		mDialogKyukei.show();
	}

	private OnClickListener numberClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(WorkEditActivity.this, FuncApp.mIsVibrate);
		}
	};

	/**
	 * Item id 0 opens the edit dialog, id 2 runs execMail, and other ids do nothing; it always
	 * returns true.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 0:
			UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
			modifyDialog();
			break;
		case 2: // メール添付をサポートアプリで代用する場合
			execMail();
			break;
		}
		return true;
	}

	/**
	 * Saves the record first, then starts a plain-text ACTION_SEND intent with no extras, using
	 * the new-task flag.
	 */
	private void execMail() {
		save();
		Intent intentSend = new Intent(Intent.ACTION_SEND);
		intentSend.setType("text/plain");
		intentSend.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentSend);
	}

	public void backCalc(int number) {
	}

}

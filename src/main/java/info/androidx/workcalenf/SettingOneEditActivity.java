/*
 * Edits the stored settings of one numbered pattern and writes them back to the default
 * SharedPreferences. The pattern comes from the KEY_PATTERN intent extra. onCreate attaches one of
 * a few shared click listeners to each button, the check box and the name view, then outDisplay
 * fills them from preference keys made of a field name plus the pattern number. Time pickers, a
 * calculator dialog that answers through execCalc, and a color grid change only what is on screen.
 * The exception is the color, which goes straight into a FuncApp static field. OK commits
 * everything under the same keys and calls FuncApp.getSharedPreferences; Cancel writes nothing,
 * makes that call and closes.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.workcalenf.util.UtilEtc;
import info.androidx.workcalenf.util.UtilString;

import java.text.DecimalFormat;
import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;
import net.simonvt.timepicker.TimePickerDialog;

public class SettingOneEditActivity extends Activity implements
		DialogCalcImple {

	// CheckBox
	private CheckBox mChkUse;

	// TextView
	private TextView mEditPatternn;
	/**
	 * EditText inside the pattern-name dialog. It is looked up again each time
	 * patternClickListener builds that dialog. modifyPatternClickListener reads it, so it only
	 * means something while that dialog is open.
	 */
	private EditText mEditDPatternn;
	/**
	 * Each from/to time button keeps two forms of its value. The tag under R.string.keytime holds
	 * the canonical "HH:mm" string that is saved and fed to the picker. The text holds
	 * UtilString.getHour12 of that string for display. Writers must always set both together.
	 */
	private Button mBtnBaseworkfrom;
	/**
	 * Clear buttons only empty their partner button; they never touch the preferences until OK is
	 * pressed.
	 */
	private Button mBtnBaseworkfromClear;
	private Button mBtnBaseworkto;
	private Button mBtnBaseworktoClear;
	/**
	 * For the amount buttons, the button text itself is the value: outDisplay loads it, execCalc
	 * replaces it, and OK saves it as-is.
	 */
	private Button mBtnJikyuBase;
	/**
	 * The H variant of each rate is stored under the same key with "H" appended, so pattern 5 uses
	 * "mJikyuBase5H".
	 */
	private Button mBtnJikyuBaseH;
	private Button mBtnHayadefrom;
	private Button mBtnHayadefromClear;
	private Button mBtnHayadeto;
	private Button mBtnHayadetoClear;
	private Button mBtnJikyuHayade;
	private Button mBtnJikyuHayadeH;
	private Button mBtnZangyofrom;
	private Button mBtnZangyofromClear;
	private Button mBtnZangyoto;
	private Button mBtnZangyotoClear;
	private Button mBtnJikyuZangyo;
	private Button mBtnJikyuZangyoH;
	private Button mBtnSinyafrom;
	private Button mBtnSinyafromClear;
	private Button mBtnSinyato;
	private Button mBtnSinyatoClear;
	private Button mBtnJikyuSinya;
	private Button mBtnJikyuSinyaH;
	/**
	 * The Kyukei buttons keep their value only as text, already in 24-hour "HH:mm" form. OK reads
	 * that text rather than a tag.
	 */
	private Button mBtnKyukei;
	private Button mBtnKyukeiClear;
	private Button mBtnKyukeihayade;
	private Button mBtnKyukeihayadeClear;
	private Button mBtnKyukeizangyo;
	private Button mBtnKyukeizangyoClear;
	private Button mBtnKyukeisinya;
	private Button mBtnKyukeisinyaClear;
	/**
	 * Amount edited through DialogCalc with id NUM_KIRISUTE and saved under "mKirisute" plus the
	 * pattern number.
	 */
	private Button mBtnKirisute;
	/**
	 * Its background shows the color picked for the current pattern; setColor sets it from
	 * FuncApp.mPcolorN.
	 */
	private Button mBtnPcolor;

	// Other
	private Dialog mDialog;
	/**
	 * Default preferences of the app, assigned in onCreate before any listener can run. Both the
	 * OK path and outDisplay read and write through it.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Copied from FuncApp.mIs24Hours when the activity object is created. Later changes to the
	 * FuncApp field do not affect this screen. It decides how from/to times are displayed, while
	 * the Kyukei pickers ignore it and always use 24 hours.
	 */
	private boolean mIs24Hours = FuncApp.mIs24Hours;
	/**
	 * Formats an amount before it is handed to the calculator dialog. The pattern groups digits by
	 * three and keeps at most two fraction digits, so "1500" is shown as 1,500 with the locale's
	 * grouping sign.
	 */
	private DecimalFormat df = new DecimalFormat("##,###.##");
	/**
	 * Pattern number as a string, "1" unless onCreate reads another from the intent. Every
	 * preference key and FuncApp field choice depends on it. The if-chains only know "1" to "30",
	 * so other values select no color or use-flag field.
	 */
	private String mPATTERN = "1";

	/** ダイアログ計算 桁きり捨て**/
	public static final int NUM_KIRISUTE = 1;
	/** ダイアログ計算 時給基本**/
	public static final int NUM_JIKYUBASE = 2;
	/** ダイアログ計算 時給残業**/
	public static final int NUM_JIKYUZANGYO = 3;
	/** ダイアログ計算 時給深夜**/
	public static final int NUM_JIKYUSINYA = 4;
	/** ダイアログ計算 時給基本**/
	public static final int NUM_JIKYUBASEH = 5;
	/** ダイアログ計算 時給残業**/
	public static final int NUM_JIKYUZANGYOH = 6;
	/** ダイアログ計算 時給深夜**/
	public static final int NUM_JIKYUSINYAH = 7;
	/** ダイアログ計算 時給早出**/
	public static final int NUM_JIKYUHAYADE = 8;
	/** ダイアログ計算 時給早出2**/
	public static final int NUM_JIKYUHAYADEH = 9;

	/**
	 * 【イベントリスナ】 チェックアクション
	 */
	private OnClickListener checkClickListener = new OnClickListener() {
		// Only gives feedback; the checked state is read from mChkUse when OK is pressed, not
		// stored here.
		public void onClick(View v) {
			UtilEtc.exeVibrator(SettingOneEditActivity.this,
					FuncApp.mIsVibrate);

		}
	};

	/**
	 * 【イベントリスナ】色選択 クリック
	 */
	private OnClickListener colorClickListener = new OnClickListener() {
		// Builds a fresh color dialog each time and stores it in mDialog. The grid's item listener
		// dismisses it through that field, so mDialog must still refer to this dialog when an item
		// is tapped.
		public void onClick(View v) {
			UtilEtc.exeVibrator(SettingOneEditActivity.this,
					FuncApp.mIsVibrate);

			//色ダイアログ表示
			mDialog = new Dialog(SettingOneEditActivity.this);
			mDialog.setContentView(R.layout.selectgallary);
			mDialog.setTitle(getText(R.string.color));
			GridView dialogGridView = (GridView) mDialog
					.findViewById(R.id.gridview);
			// The tapped position is used later in setColor as an index into
			// SelectColorAdapter.mThumbIds. So the grid's positions and that array must stay in
			// step.
			dialogGridView.setOnItemClickListener(colorSelectDialogClickListener);
			dialogGridView.setAdapter(new SelectColorAdapter(
					SettingOneEditActivity.this));
			mDialog.show();
		}
	};

	/**
	 * 【イベントリスナ】色選択ダイアログ クリック時
	 */
	private OnItemClickListener colorSelectDialogClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UtilEtc
					.exeVibrator(SettingOneEditActivity.this, FuncApp.mIsVibrate);

			// Picks the FuncApp color field for the current pattern. For example, mPATTERN "7"
			// sets FuncApp.mPcolor7 to the position. This change is in memory only; OK writes it
			// to "mPcolor7", and Cancel calls FuncApp.getSharedPreferences so the saved value
			// applies again.
			if (mPATTERN.equals("1")) {
				FuncApp.mPcolor1 = position;
			} else if (mPATTERN.equals("2")) {
				FuncApp.mPcolor2 = position;
			} else if (mPATTERN.equals("3")) {
				FuncApp.mPcolor3 = position;
			} else if (mPATTERN.equals("4")) {
				FuncApp.mPcolor4 = position;
			} else if (mPATTERN.equals("5")) {
				FuncApp.mPcolor5 = position;
			} else if (mPATTERN.equals("6")) {
				FuncApp.mPcolor6 = position;
			} else if (mPATTERN.equals("7")) {
				FuncApp.mPcolor7 = position;
			} else if (mPATTERN.equals("8")) {
				FuncApp.mPcolor8 = position;
			} else if (mPATTERN.equals("9")) {
				FuncApp.mPcolor9 = position;
			} else if (mPATTERN.equals("10")) {
				FuncApp.mPcolor10 = position;
			} else if (mPATTERN.equals("11")) {
				FuncApp.mPcolor11 = position;
			} else if (mPATTERN.equals("12")) {
				FuncApp.mPcolor12 = position;
			} else if (mPATTERN.equals("13")) {
				FuncApp.mPcolor13 = position;
			} else if (mPATTERN.equals("14")) {
				FuncApp.mPcolor14 = position;
			} else if (mPATTERN.equals("15")) {
				FuncApp.mPcolor15 = position;
			} else if (mPATTERN.equals("16")) {
				FuncApp.mPcolor16 = position;
			} else if (mPATTERN.equals("17")) {
				FuncApp.mPcolor17 = position;
			} else if (mPATTERN.equals("18")) {
				FuncApp.mPcolor18 = position;
			} else if (mPATTERN.equals("19")) {
				FuncApp.mPcolor19 = position;
			} else if (mPATTERN.equals("20")) {
				FuncApp.mPcolor20 = position;
			} else if (mPATTERN.equals("21")) {
				FuncApp.mPcolor21 = position;
			} else if (mPATTERN.equals("22")) {
				FuncApp.mPcolor22 = position;
			} else if (mPATTERN.equals("23")) {
				FuncApp.mPcolor23 = position;
			} else if (mPATTERN.equals("24")) {
				FuncApp.mPcolor24 = position;
			} else if (mPATTERN.equals("25")) {
				FuncApp.mPcolor25 = position;
			} else if (mPATTERN.equals("26")) {
				FuncApp.mPcolor26 = position;
			} else if (mPATTERN.equals("27")) {
				FuncApp.mPcolor27 = position;
			} else if (mPATTERN.equals("28")) {
				FuncApp.mPcolor28 = position;
			} else if (mPATTERN.equals("29")) {
				FuncApp.mPcolor29 = position;
			} else if (mPATTERN.equals("30")) {
				FuncApp.mPcolor30 = position;
			}
			// Repaints the color button from the field just set, then closes the dialog that
			// mDialog still holds.
			setColor();
			mDialog.dismiss();
		}
	};

	/**
	 * 【イベントリスナ】 ＯＫ
	 */
	private OnClickListener okClickListener = new OnClickListener() {
		// Saves every field of the current pattern in one Editor, commits it, refreshes the
		// FuncApp statics from the same preferences, and closes the screen.
		public void onClick(View v) {
			UtilEtc.exeVibrator(SettingOneEditActivity.this,
					FuncApp.mIsVibrate);

			// データ更新
			Editor edit = sharedPreferences.edit();
			// Keys are a field name followed by the pattern number. For pattern "3", the name is
			// stored under "mPname3" and the start time under "mBaseworkfrom3". outDisplay must
			// read back with exactly the same keys.
			edit.putString("mPname" + mPATTERN, mEditPatternn.getText().toString());
			// Time values come from the tag, not the text, so the stored form is always the
			// canonical "HH:mm" string or "" after a clear, whatever display mode is active.
			edit.putString("mBaseworkfrom" + mPATTERN, ((String) mBtnBaseworkfrom.getTag(R.string.keytime)));
			edit.putString("mBaseworkto" + mPATTERN, ((String) mBtnBaseworkto.getTag(R.string.keytime)));
			edit.putString("mJikyuBase" + mPATTERN, mBtnJikyuBase.getText().toString());
			// Second rate for the same category; the "H" suffix goes after the pattern number.
			edit.putString("mJikyuBase" + mPATTERN + "H", mBtnJikyuBaseH.getText().toString());
			edit.putString("mHayadefrom" + mPATTERN, ((String) mBtnHayadefrom.getTag(R.string.keytime)));
			edit.putString("mHayadeto" + mPATTERN, ((String) mBtnHayadeto.getTag(R.string.keytime)));
			edit.putString("mJikyuHayade" + mPATTERN, mBtnJikyuHayade.getText().toString());
			edit.putString("mJikyuHayade" + mPATTERN + "H", mBtnJikyuHayadeH.getText().toString());
			edit.putString("mZangyofrom" + mPATTERN, ((String) mBtnZangyofrom.getTag(R.string.keytime)));
			edit.putString("mZangyoto" + mPATTERN, ((String) mBtnZangyoto.getTag(R.string.keytime)));
			edit.putString("mJikyuZangyo" + mPATTERN, mBtnJikyuZangyo.getText().toString());
			edit.putString("mJikyuZangyo" + mPATTERN + "H", mBtnJikyuZangyoH.getText().toString());
			edit.putString("mSinyafrom" + mPATTERN, ((String) mBtnSinyafrom.getTag(R.string.keytime)));
			edit.putString("mSinyato" + mPATTERN, ((String) mBtnSinyato.getTag(R.string.keytime)));
			edit.putString("mJikyuSinya" + mPATTERN, mBtnJikyuSinya.getText().toString());
			edit.putString("mJikyuSinya" + mPATTERN + "H", mBtnJikyuSinyaH.getText().toString());
			// Kyukei values are saved from the button text, which the picker wrote in 24-hour
			// form; an empty text saves "".
			edit.putString("mKyukei" + mPATTERN, mBtnKyukei.getText().toString());
			edit.putString("mKyukeihayade" + mPATTERN, mBtnKyukeihayade.getText().toString());
			edit.putString("mKyukeizangyo" + mPATTERN, mBtnKyukeizangyo.getText().toString());
			edit.putString("mKyukeisinya" + mPATTERN, mBtnKyukeisinya.getText().toString());
			edit.putString("mKirisute" + mPATTERN, mBtnKirisute.getText().toString());

			// Copies the in-memory color index of the current pattern into "mPcolor" plus the
			// number. A pattern outside 1 to 30 writes no color key.
			if (mPATTERN.equals("1")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor1);
			} else if (mPATTERN.equals("2")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor2);
			} else if (mPATTERN.equals("3")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor3);
			} else if (mPATTERN.equals("4")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor4);
			} else if (mPATTERN.equals("5")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor5);
			} else if (mPATTERN.equals("6")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor6);
			} else if (mPATTERN.equals("7")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor7);
			} else if (mPATTERN.equals("8")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor8);
			} else if (mPATTERN.equals("9")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor9);
			} else if (mPATTERN.equals("10")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor10);
			} else if (mPATTERN.equals("11")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor11);
			} else if (mPATTERN.equals("12")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor12);
			} else if (mPATTERN.equals("13")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor13);
			} else if (mPATTERN.equals("14")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor14);
			} else if (mPATTERN.equals("15")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor15);
			} else if (mPATTERN.equals("16")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor16);
			} else if (mPATTERN.equals("17")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor17);
			} else if (mPATTERN.equals("18")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor18);
			} else if (mPATTERN.equals("19")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor19);
			} else if (mPATTERN.equals("20")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor20);
			} else if (mPATTERN.equals("21")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor21);
			} else if (mPATTERN.equals("22")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor22);
			} else if (mPATTERN.equals("23")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor23);
			} else if (mPATTERN.equals("24")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor24);
			} else if (mPATTERN.equals("25")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor25);
			} else if (mPATTERN.equals("26")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor26);
			} else if (mPATTERN.equals("27")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor27);
			} else if (mPATTERN.equals("28")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor28);
			} else if (mPATTERN.equals("29")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor29);
			} else if (mPATTERN.equals("30")) {
				edit.putInt("mPcolor" + mPATTERN, FuncApp.mPcolor30);
			}

			// The use flag is saved for every pattern. Pattern 1 hides the box in outDisplay, but
			// the box still holds the state loaded from FuncApp.mPuse1, so that value is written
			// back unchanged.
			if (mChkUse.isChecked()) {
				edit.putBoolean("mPuse" + mPATTERN, true);
			} else {
				edit.putBoolean("mPuse" + mPATTERN, false);
			}

			// commit applies the edits before the next call reads the same preferences, so FuncApp
			// sees the new values.
			edit.commit();

			// 共通情報再読込
			FuncApp.getSharedPreferences(sharedPreferences,
					SettingOneEditActivity.this);
			// Closes only after the refresh, so the screen that returns sees the updated FuncApp
			// statics.
			finish();
		}
	};

	/**
	 * 【イベントリスナ】 キャンセル
	 */
	private OnClickListener cancelClickListener = new OnClickListener() {
		// Discards all on-screen edits; nothing is put into the preferences on this path.
		public void onClick(View v) {
			UtilEtc.exeVibrator(SettingOneEditActivity.this,
					FuncApp.mIsVibrate);
			// 選んだ色を戻す
			FuncApp.getSharedPreferences(sharedPreferences, SettingOneEditActivity.this);
			// Follows the FuncApp.getSharedPreferences call, which re-reads the FuncApp statics
			// from the unchanged preferences; this covers a color picked and then abandoned.
			finish();
		}
	};

	/**
	 * 【イベントリスナ】パターンクリック（ダイアログ出力）
	 */
	private OnClickListener patternClickListener = new OnClickListener() {
		// Opens a small dialog for renaming the pattern; the name view on the main screen is not
		// typed into directly.
		public void onClick(View v) {
			UtilEtc.exeVibrator(SettingOneEditActivity.this,
					FuncApp.mIsVibrate);

			// ダイアログ生成
			mDialog = new Dialog(SettingOneEditActivity.this);
			mDialog.setContentView(R.layout.dialogpattern);
			mDialog.setTitle(getText(R.string.pattern));

			// タイトルカラー
			TableRow mLayoutTitle = (TableRow) mDialog
					.findViewById(R.id.TableRowTitle);
			// Uses the same title color as the main header so the dialog matches the screen.
			mLayoutTitle.setBackgroundColor(FuncApp.mTodayTitleColor);

			// 更新ボタン
			Button mBtnOk = (Button) mDialog.findViewById(R.id.BtnOk);
			// Confirming copies the dialog text back to mEditPatternn through
			// modifyPatternClickListener.
			mBtnOk.setOnClickListener(modifyPatternClickListener);

			// キャンセルボタン
			Button mBtnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			// Dismisses without copying, so the name on the main screen stays as it was.
			mBtnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});

			// パターン
			mEditDPatternn = (EditText) mDialog.findViewById(R.id.EditDPatternn);
			// Starts the dialog with the current on-screen name, including an earlier rename that
			// was not yet saved.
			mEditDPatternn.setText(mEditPatternn.getText());
			mDialog.show();
		}
	};

	/**
	 * 【イベントリスナ】パターン名更新（ダイアログ）
	 */
	private OnClickListener modifyPatternClickListener = new OnClickListener() {
		// Updates only the on-screen name; it reaches the preferences only when OK is pressed,
		// under "mPname" plus the pattern number.
		public void onClick(View v) {

			UtilEtc.exeVibrator(SettingOneEditActivity.this,
					FuncApp.mIsVibrate);
			// Reads mEditDPatternn, which belongs to the dialog built by the most recent
			// patternClickListener call, then closes that dialog.
			mEditPatternn.setText(mEditDPatternn.getText());
			mDialog.dismiss();

		}
	};

	/**
	 * 【イベントリスナ】 時間選択
	 */
	private OnClickListener jikanClickListener = new OnClickListener() {
		// Opens a time picker for whichever time or Kyukei button was tapped. It seeds the picker
		// from the button's stored value, or falls back to a default. The listener it installs
		// writes the picked time back into that same button.
		public void onClick(final View seleView) {

			// 振動
			UtilEtc.exeVibrator(SettingOneEditActivity.this,
					FuncApp.mIsVibrate);

			// 時間
			String mHour = "";
			String mMin = "";
			Calendar now = Calendar.getInstance();
			// Default seed is the current hour and minute, used when the stored value cannot be
			// split into two parts.
			mHour = UtilString.pad(now.get(Calendar.HOUR_OF_DAY));
			mMin = UtilString.pad(now.get(Calendar.MINUTE));
			// Local copy so the Kyukei case below can force 24 hours without changing the field
			// that the display code uses.
			boolean is24Hours = mIs24Hours;

			// 初期時間設定
			String mDispTime = "";
			// From/to buttons are read through their tag, because their text may be in a 12-hour
			// display form that would not split into plain hour and minute.
			if (seleView == mBtnBaseworkfrom) {
				mDispTime = (String) mBtnBaseworkfrom
						.getTag(R.string.keytime);
			}

			if (seleView == mBtnBaseworkto) {
				mDispTime = (String) mBtnBaseworkto.getTag(R.string.keytime);
			}

			if (seleView == mBtnHayadefrom) {
				mDispTime = (String) mBtnHayadefrom.getTag(R.string.keytime);
			}

			if (seleView == mBtnHayadeto) {
				mDispTime = (String) mBtnHayadeto.getTag(R.string.keytime);
			}

			if (seleView == mBtnZangyofrom) {
				mDispTime = (String) mBtnZangyofrom.getTag(R.string.keytime);
			}

			if (seleView == mBtnZangyoto) {
				mDispTime = (String) mBtnZangyoto.getTag(R.string.keytime);
			}

			if (seleView == mBtnSinyafrom) {
				mDispTime = (String) mBtnSinyafrom.getTag(R.string.keytime);
			}

			if (seleView == mBtnSinyato) {
				mDispTime = (String) mBtnSinyato.getTag(R.string.keytime);
			}

			// Kyukei buttons have no meaningful tag, so their text, already in "HH:mm" form, is
			// the stored value.
			if (seleView == mBtnKyukei) {
				mDispTime = mBtnKyukei.getText().toString();
			}

			if (seleView == mBtnKyukeihayade) {
				mDispTime = ((Button) seleView).getText().toString();
			}

			if (seleView == mBtnKyukeizangyo) {
				mDispTime = ((Button) seleView).getText().toString();
			}

			if (seleView == mBtnKyukeisinya) {
				mDispTime = ((Button) seleView).getText().toString();
			}

			// 時間設定
			if (!mDispTime.equals("")) {

				// 時間、分抽出
				String[] mHyouji = mDispTime.split(":");
				// Only a value with exactly one colon is used. "08:30" splits into "08" and "30",
				// and Integer.valueOf later turns them into 8 and 30. A value such as "8" gives
				// one part and keeps the current-time seed from above.
				if (mHyouji.length == 2) {
					mHour = mHyouji[0];
					mMin = mHyouji[1];
				}

			} else {

				// 時間未設定の場合は現在時刻、休憩時間は０時を設定
				if (!(seleView == mBtnKyukei) && !(seleView == mBtnKyukeihayade)
						&& !(seleView == mBtnKyukeisinya)
						&& !(seleView == mBtnKyukeizangyo)) {
					mHour = UtilString.pad(now.get(Calendar.HOUR_OF_DAY));
					mMin = UtilString.pad(now.get(Calendar.MINUTE));
				} else {
					// 時間未設定の場合の初期値
					mHour = "0";
					mMin = "0";
				}
			}

			// Kyukei values are durations stored directly as text without getHour12, so the picker
			// always runs in 24-hour mode for them, whatever the setting.
			if (seleView == mBtnKyukei || seleView == mBtnKyukeihayade
					|| seleView == mBtnKyukeizangyo
					|| seleView == mBtnKyukeisinya) {
				// 休憩時間等の場合は24時間にする
				is24Hours = true;
			}

			// モード判断(新)
			if (FuncApp.isnewtimepicker) {

				// ピッカー設定新
				TimePickerDialog.OnTimeSetListener mListener = new TimePickerDialog.OnTimeSetListener() {

					// Called with the picked hour and minute. seleView is captured from the click,
					// so only the branch for the tapped button writes anything.
					@Override
					public void onTimeSet(TimePicker view,
							int hourOfDay, int minute) {

						// 時間
						String pHours = UtilString.pad(hourOfDay);
						String pMinutes = UtilString.pad(minute);
						// Canonical "HH:mm" string built from the padded hour and minute; it
						// shadows the outer mDispTime of the same name.
						String mDispTime = pHours + ":" + pMinutes;

						// 開始ボタン
						if (seleView == mBtnBaseworkfrom) {
							// Text is shown with the screen's mIs24Hours setting while the tag
							// keeps the canonical string, which keeps the display and saved forms
							// apart.
							mBtnBaseworkfrom.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnBaseworkfrom.setTag(R.string.keytime,
									mDispTime);
						}

						// 終了ボタン
						if (seleView == mBtnBaseworkto) {
							mBtnBaseworkto.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnBaseworkto.setTag(R.string.keytime, mDispTime);
						}

						// 開始ボタン
						if (seleView == mBtnHayadefrom) {
							mBtnHayadefrom.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnHayadefrom.setTag(R.string.keytime, mDispTime);
						}

						// 終了ボタン
						if (seleView == mBtnHayadeto) {
							mBtnHayadeto.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnHayadeto.setTag(R.string.keytime, mDispTime);
						}

						// 開始ボタン
						if (seleView == mBtnZangyofrom) {
							mBtnZangyofrom.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnZangyofrom.setTag(R.string.keytime, mDispTime);
						}

						// 終了ボタン
						if (seleView == mBtnZangyoto) {
							mBtnZangyoto.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnZangyoto.setTag(R.string.keytime, mDispTime);
						}

						// 開始ボタン
						if (seleView == mBtnSinyafrom) {
							mBtnSinyafrom.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnSinyafrom.setTag(R.string.keytime, mDispTime);
						}

						// 終了ボタン
						if (seleView == mBtnSinyato) {
							mBtnSinyato.setText(UtilString.getHour12(mDispTime,
									mIs24Hours));
							mBtnSinyato.setTag(R.string.keytime, mDispTime);
						}

						// 休憩時間ボタン
						if (seleView == mBtnKyukei) {
							// Kyukei buttons receive the canonical string as plain text; their tag
							// is not updated here.
							mBtnKyukei.setText(mDispTime);
						}

						// 休憩時間ボタン
						if (seleView == mBtnKyukeihayade) {
							mBtnKyukeihayade.setText(mDispTime);
						}

						// 休憩時間ボタン
						if (seleView == mBtnKyukeizangyo) {
							mBtnKyukeizangyo.setText(mDispTime);
						}

						// 休憩時間ボタン
						if (seleView == mBtnKyukeisinya) {
							mBtnKyukeisinya.setText(mDispTime);
						}
					}
				};

				// セレクタ表示
				TimePickerDialog timePickerDialog = new TimePickerDialog(
						SettingOneEditActivity.this, mListener, Integer
								.valueOf(mHour), Integer.valueOf(mMin),
						is24Hours);
				// The constructor above parses mHour and mMin with Integer.valueOf, so both must
				// be decimal integer strings at this point. Either a stored "HH:mm" part, a padded
				// current time, or "0" qualifies.
				timePickerDialog.show();

			} else {

				// ピッカー設定旧
				android.app.TimePickerDialog.OnTimeSetListener mListener = new android.app.TimePickerDialog.OnTimeSetListener() {

					// Same handling as the listener above, for the platform TimePickerDialog
					// chosen when FuncApp.isnewtimepicker is false. A change to how values are
					// written must be made in both listeners.
					@Override
					public void onTimeSet(android.widget.TimePicker view,
							int hourOfDay, int minute) {

						// 時間
						String pHours = UtilString.pad(hourOfDay);
						String pMinutes = UtilString.pad(minute);
						// As above: padded hour and minute joined by a colon, the form the tags
						// and Kyukei texts hold.
						String mDispTime = pHours + ":" + pMinutes;

						// 開始ボタン
						if (seleView == mBtnBaseworkfrom) {
							mBtnBaseworkfrom.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnBaseworkfrom.setTag(R.string.keytime,
									mDispTime);
						}

						// 終了ボタン
						if (seleView == mBtnBaseworkto) {
							mBtnBaseworkto.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnBaseworkto.setTag(R.string.keytime, mDispTime);
						}

						// 開始ボタン
						if (seleView == mBtnHayadefrom) {
							mBtnHayadefrom.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnHayadefrom.setTag(R.string.keytime, mDispTime);
						}

						// 終了ボタン
						if (seleView == mBtnHayadeto) {
							mBtnHayadeto.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnHayadeto.setTag(R.string.keytime, mDispTime);
						}

						// 開始ボタン
						if (seleView == mBtnZangyofrom) {
							mBtnZangyofrom.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnZangyofrom.setTag(R.string.keytime, mDispTime);
						}

						// 終了ボタン
						if (seleView == mBtnZangyoto) {
							mBtnZangyoto.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnZangyoto.setTag(R.string.keytime, mDispTime);
						}

						// 開始ボタン
						if (seleView == mBtnSinyafrom) {
							mBtnSinyafrom.setText(UtilString.getHour12(
									mDispTime, mIs24Hours));
							mBtnSinyafrom.setTag(R.string.keytime, mDispTime);
						}

						// 終了ボタン
						if (seleView == mBtnSinyato) {
							mBtnSinyato.setText(UtilString.getHour12(mDispTime,
									mIs24Hours));
							mBtnSinyato.setTag(R.string.keytime, mDispTime);
						}

						// 休憩時間ボタン
						if (seleView == mBtnKyukei) {
							mBtnKyukei.setText(mDispTime);
						}

						// 休憩時間ボタン
						if (seleView == mBtnKyukeihayade) {
							mBtnKyukeihayade.setText(mDispTime);
						}

						// 休憩時間ボタン
						if (seleView == mBtnKyukeizangyo) {
							mBtnKyukeizangyo.setText(mDispTime);
						}

						// 休憩時間ボタン
						if (seleView == mBtnKyukeisinya) {
							mBtnKyukeisinya.setText(mDispTime);
						}
					}
				};

				// セレクタ表示
				android.app.TimePickerDialog timePickerDialog = new android.app.TimePickerDialog(
						SettingOneEditActivity.this, mListener, Integer
								.valueOf(mHour), Integer.valueOf(mMin),
						is24Hours);
				// Same seed values and 24-hour rule as the other picker; only the dialog class
				// differs.
				timePickerDialog.show();
			}
		}
	};

	/**
	 * 【イベントリスナ】クリア時間
	 **/
	private OnClickListener clearJikanClickListener = new OnClickListener() {
		// Resets the partner button of the tapped clear button to empty text and an empty tag.
		// Pressing OK afterwards then saves "" for that field.
		public void onClick(View v) {

			// 開始クリア
			if (v == mBtnBaseworkfromClear) {
				// With the tag empty, the next picker for this button starts at the current time.
				mBtnBaseworkfrom.setText("");
				mBtnBaseworkfrom.setTag(R.string.keytime, "");
			}

			// 終了クリア
			if (v == mBtnBaseworktoClear) {
				mBtnBaseworkto.setText("");
				mBtnBaseworkto.setTag(R.string.keytime, "");
			}

			// 開始クリア
			if (v == mBtnHayadefromClear) {
				mBtnHayadefrom.setText("");
				mBtnHayadefrom.setTag(R.string.keytime, "");
			}

			// 終了クリア
			if (v == mBtnHayadetoClear) {
				mBtnHayadeto.setText("");
				mBtnHayadeto.setTag(R.string.keytime, "");
			}

			// 開始クリア
			if (v == mBtnZangyofromClear) {
				mBtnZangyofrom.setText("");
				mBtnZangyofrom.setTag(R.string.keytime, "");
			}

			// 終了クリア
			if (v == mBtnZangyotoClear) {
				mBtnZangyoto.setText("");
				mBtnZangyoto.setTag(R.string.keytime, "");
			}

			// 開始クリア
			if (v == mBtnSinyafromClear) {
				mBtnSinyafrom.setText("");
				mBtnSinyafrom.setTag(R.string.keytime, "");
			}

			// 終了クリア
			if (v == mBtnSinyatoClear) {
				mBtnSinyato.setText("");
				mBtnSinyato.setTag(R.string.keytime, "");
			}

			// 休憩時間クリア
			if (v == mBtnKyukeiClear) {
				// After this clear, the next Kyukei picker starts at 0:00, because an empty value
				// takes the "0" seed.
				mBtnKyukei.setText("");
				mBtnKyukei.setTag(R.string.keytime, "");
			}

			// 休憩時間クリア
			if (v == mBtnKyukeihayadeClear) {
				mBtnKyukeihayade.setText("");
				mBtnKyukeihayade.setTag(R.string.keytime, "");
			}

			// 休憩時間クリア
			if (v == mBtnKyukeizangyoClear) {
				mBtnKyukeizangyo.setText("");
				mBtnKyukeizangyo.setTag(R.string.keytime, "");
			}

			// 休憩時間クリア
			if (v == mBtnKyukeisinyaClear) {
				mBtnKyukeisinya.setText("");
				mBtnKyukeisinya.setTag(R.string.keytime, "");
			}
		}
	};

	/**
	 * 【イベントリスナ】電卓表示
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		// Opens the calculator dialog for whichever amount button was tapped. The constant passed
		// along tells execCalc which button to fill when the dialog answers.
		public void onClick(View seleView) {

			// 振動
			UtilEtc.exeVibrator(SettingOneEditActivity.this,
					FuncApp.mIsVibrate);

			if (seleView == mBtnKirisute) {

				// 金額表示
				String mDispNumStr = "";
				// checkNum guards Float.valueOf, so an empty or non-numeric text opens the
				// calculator with "" instead of throwing. "1500" passes and is shown as 1,500
				// through df.
				if (UtilString.checkNum(mBtnKirisute.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnKirisute
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_KIRISUTE);
				// Nothing is changed here; the entered value comes back later through execCalc
				// with NUM_KIRISUTE.
				mCalc.show();
			}

			if (seleView == mBtnJikyuBase) {

				// 金額表示
				String mDispNumStr = "";
				if (UtilString.checkNum(mBtnJikyuBase.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnJikyuBase
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_JIKYUBASE);
				// The answer returns through execCalc with NUM_JIKYUBASE and is written to
				// mBtnJikyuBase.
				mCalc.show();
			}

			if (seleView == mBtnJikyuHayade) {

				// 金額表示
				String mDispNumStr = "";
				if (UtilString.checkNum(mBtnJikyuHayade.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnJikyuHayade
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_JIKYUHAYADE);
				mCalc.show();
			}

			if (seleView == mBtnJikyuZangyo) {

				// 金額表示
				String mDispNumStr = "";
				if (UtilString.checkNum(mBtnJikyuZangyo.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnJikyuZangyo
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_JIKYUZANGYO);
				mCalc.show();
			}

			if (seleView == mBtnJikyuSinya) {

				// 金額表示
				String mDispNumStr = "";
				if (UtilString.checkNum(mBtnJikyuSinya.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnJikyuSinya
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_JIKYUSINYA);
				mCalc.show();
			}

			// H buttons use their own ids, NUM_JIKYUBASEH to NUM_JIKYUHAYADEH, so the answer lands
			// on the H button and not on the main rate.
			if (seleView == mBtnJikyuBaseH) {

				// 金額表示
				String mDispNumStr = "";
				if (UtilString.checkNum(mBtnJikyuBaseH.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnJikyuBaseH
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_JIKYUBASEH);
				mCalc.show();
			}

			if (seleView == mBtnJikyuHayadeH) {

				// 金額表示
				String mDispNumStr = "";
				if (UtilString
						.checkNum(mBtnJikyuHayadeH.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnJikyuHayadeH
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_JIKYUHAYADEH);
				mCalc.show();
			}

			if (seleView == mBtnJikyuZangyoH) {

				// 金額表示
				String mDispNumStr = "";
				if (UtilString.checkNum(mBtnJikyuZangyoH.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnJikyuZangyoH
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_JIKYUZANGYOH);
				mCalc.show();
			}

			if (seleView == mBtnJikyuSinyaH) {

				// 金額表示
				String mDispNumStr = "";
				if (UtilString.checkNum(mBtnJikyuSinyaH.getText().toString())) {
					mDispNumStr = df.format(Float.valueOf(mBtnJikyuSinyaH
							.getText().toString()));
				}

				// ダイアログを開く
				DialogCalc mCalc = new DialogCalc(
						SettingOneEditActivity.this, mDispNumStr,
						NUM_JIKYUSINYAH);
				mCalc.show();
			}
		}
	};

	// ------------------------------------------
	// 画面用処理
	// ------------------------------------------
	// --------------
	// 画面生成
	// --------------
	/*
	 * (非 Javadoc) アクティビティ生成
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets up the screen in a fixed order. First the preferences and the FuncApp statics are
		// loaded. Then every view is bound to its listener. Last, the pattern number is taken from
		// the intent and outDisplay fills the views, which needs all of them bound.
		super.onCreate(savedInstanceState);

		// ソフトキーを最初から出さない
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// レイアウト設定
		setContentView(R.layout.settingone);

		// SharedPreferences
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(SettingOneEditActivity.this);

		// 共通情報引き継ぎ
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// 地域設定
		UtilEtc.setLocalDecimal(this);

		// ----------------------
		// ヘッダ出力
		// ----------------------
		RelativeLayout mLayoutHeader = (RelativeLayout) this
				.findViewById(R.id.layoutheader);
		// Header uses FuncApp.mTodayTitleColor, so it reads the value loaded by
		// FuncApp.getSharedPreferences above.
		mLayoutHeader.setBackgroundColor(FuncApp.mTodayTitleColor);

		// OKボタン
		Button mBtnOk = (Button) findViewById(R.id.BtnOk);
		// OK saves all fields of the pattern and finishes; Cancel below finishes without saving.
		mBtnOk.setOnClickListener(okClickListener);

		// Cancelボタン
		Button mBtnCancel = (Button) findViewById(R.id.BtnCancel);
		mBtnCancel.setOnClickListener(cancelClickListener);

		// パターン名
		mEditPatternn = (TextView) findViewById(R.id.EditPatternn);
		// The name is edited only through the dialog that patternClickListener opens.
		mEditPatternn.setOnClickListener(patternClickListener);

		// 使用
		mChkUse = (CheckBox) findViewById(R.id.ChkUse);
		// The box's state matters only when OK reads it.
		mChkUse.setOnClickListener(checkClickListener);

		// 開始時間
		mBtnBaseworkfrom = (Button) findViewById(R.id.BtnBaseworkfrom);
		// From/to time buttons share jikanClickListener, which tells them apart by comparing the
		// clicked view with each field.
		mBtnBaseworkfrom.setOnClickListener(jikanClickListener);

		// 開始時間クリア
		mBtnBaseworkfromClear = (Button) findViewById(R.id.BtnBaseworkfromClear);
		mBtnBaseworkfromClear.setOnClickListener(clearJikanClickListener);

		// 終了時間
		mBtnBaseworkto = (Button) findViewById(R.id.BtnBaseworkto);
		mBtnBaseworkto.setOnClickListener(jikanClickListener);

		// 終了時間クリア
		mBtnBaseworktoClear = (Button) findViewById(R.id.BtnBaseworktoClear);
		mBtnBaseworktoClear.setOnClickListener(clearJikanClickListener);

		// 基本単価
		mBtnJikyuBase = (Button) findViewById(R.id.BtnJikyuBase);
		// All amount buttons share numberClickListener, which routes by comparing the clicked view
		// with each field.
		mBtnJikyuBase.setOnClickListener(numberClickListener);

		// 基本単価２
		mBtnJikyuBaseH = (Button) findViewById(R.id.BtnJikyuBaseH);
		mBtnJikyuBaseH.setOnClickListener(numberClickListener);

		// 開始時間
		mBtnHayadefrom = (Button) findViewById(R.id.BtnHayadefrom);
		mBtnHayadefrom.setOnClickListener(jikanClickListener);

		// 開始時間クリア
		mBtnHayadefromClear = (Button) findViewById(R.id.BtnHayadefromClear);
		mBtnHayadefromClear.setOnClickListener(clearJikanClickListener);

		// 終了時間
		mBtnHayadeto = (Button) findViewById(R.id.BtnHayadeto);
		mBtnHayadeto.setOnClickListener(jikanClickListener);

		// 終了時間クリア
		mBtnHayadetoClear = (Button) findViewById(R.id.BtnHayadetoClear);
		mBtnHayadetoClear.setOnClickListener(clearJikanClickListener);

		// 早出単価
		mBtnJikyuHayade = (Button) findViewById(R.id.BtnJikyuHayade);
		mBtnJikyuHayade.setOnClickListener(numberClickListener);

		// 早出単価２
		mBtnJikyuHayadeH = (Button) findViewById(R.id.BtnJikyuHayadeH);
		mBtnJikyuHayadeH.setOnClickListener(numberClickListener);

		// 開始時間
		mBtnZangyofrom = (Button) findViewById(R.id.BtnZangyofrom);
		mBtnZangyofrom.setOnClickListener(jikanClickListener);

		// 開始時間クリア
		mBtnZangyofromClear = (Button) findViewById(R.id.BtnZangyofromClear);
		mBtnZangyofromClear.setOnClickListener(clearJikanClickListener);

		// 終了時間
		mBtnZangyoto = (Button) findViewById(R.id.BtnZangyoto);
		mBtnZangyoto.setOnClickListener(jikanClickListener);

		// 終了時間クリア
		mBtnZangyotoClear = (Button) findViewById(R.id.BtnZangyotoClear);
		mBtnZangyotoClear.setOnClickListener(clearJikanClickListener);

		// 残業単価
		mBtnJikyuZangyo = (Button) findViewById(R.id.BtnJikyuZangyo);
		mBtnJikyuZangyo.setOnClickListener(numberClickListener);

		// 残業単価２
		mBtnJikyuZangyoH = (Button) findViewById(R.id.BtnJikyuZangyoH);
		mBtnJikyuZangyoH.setOnClickListener(numberClickListener);

		// 開始時間
		mBtnSinyafrom = (Button) findViewById(R.id.BtnSinyafrom);
		mBtnSinyafrom.setOnClickListener(jikanClickListener);

		// 開始時間クリア
		mBtnSinyafromClear = (Button) findViewById(R.id.BtnSinyafromClear);
		mBtnSinyafromClear.setOnClickListener(clearJikanClickListener);

		// 終了時間
		mBtnSinyato = (Button) findViewById(R.id.BtnSinyato);
		mBtnSinyato.setOnClickListener(jikanClickListener);

		// 終了時間クリア
		mBtnSinyatoClear = (Button) findViewById(R.id.BtnSinyatoClear);
		mBtnSinyatoClear.setOnClickListener(clearJikanClickListener);

		// 深夜単価
		mBtnJikyuSinya = (Button) findViewById(R.id.BtnJikyuSinya);
		mBtnJikyuSinya.setOnClickListener(numberClickListener);

		// 深夜単価２
		mBtnJikyuSinyaH = (Button) findViewById(R.id.BtnJikyuSinyaH);
		mBtnJikyuSinyaH.setOnClickListener(numberClickListener);

		// 休憩時間
		mBtnKyukei = (Button) findViewById(R.id.BtnKyukei);
		mBtnKyukei.setOnClickListener(jikanClickListener);

		// 休憩時間クリア
		mBtnKyukeiClear = (Button) findViewById(R.id.BtnKyukeiClear);
		mBtnKyukeiClear.setOnClickListener(clearJikanClickListener);

		// 休憩時間
		mBtnKyukeihayade = (Button) findViewById(R.id.BtnKyukeihayade);
		mBtnKyukeihayade.setOnClickListener(jikanClickListener);

		// 休憩時間クリア
		mBtnKyukeihayadeClear = (Button) findViewById(R.id.BtnKyukeihayadeClear);
		mBtnKyukeihayadeClear.setOnClickListener(clearJikanClickListener);

		// 休憩時間
		mBtnKyukeizangyo = (Button) findViewById(R.id.BtnKyukeizangyo);
		mBtnKyukeizangyo.setOnClickListener(jikanClickListener);

		// 休憩時間クリア
		mBtnKyukeizangyoClear = (Button) findViewById(R.id.BtnKyukeizangyoClear);
		mBtnKyukeizangyoClear.setOnClickListener(clearJikanClickListener);

		// 休憩時間
		mBtnKyukeisinya = (Button) findViewById(R.id.BtnKyukeisinya);
		mBtnKyukeisinya.setOnClickListener(jikanClickListener);

		// 休憩時間クリア
		mBtnKyukeisinyaClear = (Button) findViewById(R.id.BtnKyukeisinyaClear);
		mBtnKyukeisinyaClear.setOnClickListener(clearJikanClickListener);

		// 計算切り捨て
		mBtnKirisute = (Button) findViewById(R.id.BtnKirisute);
		mBtnKirisute.setOnClickListener(numberClickListener);

		// 色
		mBtnPcolor = (Button) findViewById(R.id.BtnColor);
		// Opens the color grid for the current pattern.
		mBtnPcolor.setOnClickListener(colorClickListener);

		// キー判別
		Bundle mCheckKey = this.getIntent().getExtras();
		// Stored values of the pattern in the KEY_PATTERN extra are loaded into the screen.
		// Without it, pattern "1" is shown and saved.
		if (mCheckKey != null) {
			// The null check leaves mPATTERN at "1" when the extra is missing.
			if (mCheckKey.get(SettingEditActivity.KEY_PATTERN) != null) {
				mPATTERN = mCheckKey.getString(SettingEditActivity.KEY_PATTERN);
			}
		}
		// Runs last because it writes into every view bound above and reads mPATTERN as just set.
		outDisplay();
	}

	/**
	 * 指定カラー表示
	 */
	private void setColor() {

		// 選択カラー表示
		if (mPATTERN.equals("1")) {
			// Uses the stored index for the pattern to pick a drawable from
			// SelectColorAdapter.mThumbIds. The index must be a valid position in that array; a
			// pattern outside 1 to 30 leaves the button's background unchanged.
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor1]);
		} else if (mPATTERN.equals("2")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor2]);
		} else if (mPATTERN.equals("3")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor3]);
		} else if (mPATTERN.equals("4")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor4]);
		} else if (mPATTERN.equals("5")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor5]);
		} else if (mPATTERN.equals("6")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor6]);
		} else if (mPATTERN.equals("7")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor7]);
		} else if (mPATTERN.equals("8")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor8]);
		} else if (mPATTERN.equals("9")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor9]);
		} else if (mPATTERN.equals("10")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor10]);
		} else if (mPATTERN.equals("11")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor11]);
		} else if (mPATTERN.equals("12")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor12]);
		} else if (mPATTERN.equals("13")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor13]);
		} else if (mPATTERN.equals("14")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor14]);
		} else if (mPATTERN.equals("15")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor15]);
		} else if (mPATTERN.equals("16")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor16]);
		} else if (mPATTERN.equals("17")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor17]);
		} else if (mPATTERN.equals("18")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor18]);
		} else if (mPATTERN.equals("19")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor19]);
		} else if (mPATTERN.equals("20")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor20]);
		} else if (mPATTERN.equals("21")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor21]);
		} else if (mPATTERN.equals("22")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor22]);
		} else if (mPATTERN.equals("23")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor23]);
		} else if (mPATTERN.equals("24")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor24]);
		} else if (mPATTERN.equals("25")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor25]);
		} else if (mPATTERN.equals("26")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor26]);
		} else if (mPATTERN.equals("27")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor27]);
		} else if (mPATTERN.equals("28")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor28]);
		} else if (mPATTERN.equals("29")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor29]);
		} else if (mPATTERN.equals("30")) {
			mBtnPcolor
					.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor30]);
		}
	}

	/**
	 * データ表示
	 */
	private void outDisplay() {

		// 色設定
		setColor();

		// パターン1の場合はチェックは表示しない
		if (mPATTERN.equals("1")) {
			// Pattern 1 offers no use switch. Its flag is still loaded and saved unchanged through
			// the hidden box.
			mChkUse.setVisibility(View.GONE);
		} else {
			mChkUse.setVisibility(View.VISIBLE);
		}

		// パターン名
		mEditPatternn.setText(sharedPreferences.getString("mPname" + mPATTERN,
				getText(R.string.pattern).toString() + mPATTERN));

		// 開始時間
		String mDefStrFrom = sharedPreferences.getString("mBaseworkfrom"
				+ mPATTERN, "");
		// An absent key reads as "", and the tag gets the same canonical value so OK can save it
		// back unchanged. The name above falls back to the pattern string plus the number when
		// "mPname" has never been saved.
		mBtnBaseworkfrom.setText(UtilString.getHour12(mDefStrFrom, mIs24Hours));
		mBtnBaseworkfrom.setTag(R.string.keytime, mDefStrFrom);

		// 終了時間
		mDefStrFrom = sharedPreferences
				.getString("mBaseworkto" + mPATTERN, "");
		// mDefStrFrom is reused for each time field; every block reads a fresh key before using
		// it.
		mBtnBaseworkto.setText(UtilString.getHour12(mDefStrFrom, mIs24Hours));
		mBtnBaseworkto.setTag(R.string.keytime, mDefStrFrom);

		// 基本時給
		mBtnJikyuBase.setText(sharedPreferences.getString("mJikyuBase"
				+ mPATTERN, ""));

		// 基本時給２
		mBtnJikyuBaseH.setText(sharedPreferences.getString("mJikyuBase"
				+ mPATTERN + "H", ""));

		// 早出
		mDefStrFrom = sharedPreferences.getString("mHayadefrom" + mPATTERN, "");
		// Same two-form loading as the base times: display text through getHour12, canonical tag
		// from the preference.
		mBtnHayadefrom.setText(UtilString.getHour12(mDefStrFrom, mIs24Hours));
		mBtnHayadefrom.setTag(R.string.keytime, mDefStrFrom);

		// 早出
		mDefStrFrom = sharedPreferences.getString("mHayadeto" + mPATTERN, "");
		mBtnHayadeto.setText(UtilString.getHour12(mDefStrFrom, mIs24Hours));
		mBtnHayadeto.setTag(R.string.keytime, mDefStrFrom);

		// 早出時給
		mBtnJikyuHayade.setText(sharedPreferences.getString("mJikyuHayade"
				+ mPATTERN, ""));

		// 早出時給２
		mBtnJikyuHayadeH.setText(sharedPreferences.getString("mJikyuHayade"
				+ mPATTERN + "H", ""));

		// 残業
		mDefStrFrom = sharedPreferences.getString("mZangyofrom" + mPATTERN, "");
		mBtnZangyofrom.setText(UtilString.getHour12(mDefStrFrom, mIs24Hours));
		mBtnZangyofrom.setTag(R.string.keytime, mDefStrFrom);

		// 残業
		mDefStrFrom = sharedPreferences.getString("mZangyoto" + mPATTERN, "");
		mBtnZangyoto.setText(UtilString.getHour12(mDefStrFrom, mIs24Hours));
		mBtnZangyoto.setTag(R.string.keytime, mDefStrFrom);

		// 残業時給
		mBtnJikyuZangyo.setText(sharedPreferences.getString("mJikyuZangyo"
				+ mPATTERN, ""));

		// 残業時給２
		mBtnJikyuZangyoH.setText(sharedPreferences.getString("mJikyuZangyo"
				+ mPATTERN + "H", ""));

		// 深夜
		mDefStrFrom = sharedPreferences.getString("mSinyafrom" + mPATTERN, "");
		mBtnSinyafrom.setText(UtilString.getHour12(mDefStrFrom, mIs24Hours));
		mBtnSinyafrom.setTag(R.string.keytime, mDefStrFrom);

		// 深夜
		mDefStrFrom = sharedPreferences.getString("mSinyato" + mPATTERN, "");
		mBtnSinyato.setText(UtilString.getHour12(mDefStrFrom, mIs24Hours));
		mBtnSinyato.setTag(R.string.keytime, mDefStrFrom);

		// 深夜時給
		mBtnJikyuSinya.setText(sharedPreferences.getString("mJikyuSinya"
				+ mPATTERN, ""));

		// 深夜時給２
		mBtnJikyuSinyaH.setText(sharedPreferences.getString("mJikyuSinya"
				+ mPATTERN + "H", ""));

		// 休憩
		mBtnKyukei.setText(sharedPreferences.getString("mKyukei" + mPATTERN,
				""));

		// 休憩
		mBtnKyukeihayade.setText(sharedPreferences.getString("mKyukeihayade"
				+ mPATTERN, ""));

		// 休憩
		mBtnKyukeizangyo.setText(sharedPreferences.getString("mKyukeizangyo"
				+ mPATTERN, ""));

		// 休憩
		mBtnKyukeisinya.setText(sharedPreferences.getString("mKyukeisinya"
				+ mPATTERN, ""));

		// 切り捨て
		mBtnKirisute.setText(sharedPreferences.getString("mKirisute" + mPATTERN,
				""));

		// 使用
		if (mPATTERN.equals("1")) {
			// The box is set from the FuncApp.mPuseN static for the pattern, not from the
			// preference key that OK writes. Those statics were loaded by the
			// FuncApp.getSharedPreferences call in onCreate.
			if (FuncApp.mPuse1) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("2")) {
			if (FuncApp.mPuse2) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("3")) {
			if (FuncApp.mPuse3) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("4")) {
			if (FuncApp.mPuse4) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("5")) {
			if (FuncApp.mPuse5) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("6")) {
			if (FuncApp.mPuse6) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("7")) {
			if (FuncApp.mPuse7) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("8")) {
			if (FuncApp.mPuse8) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("9")) {
			if (FuncApp.mPuse9) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("10")) {
			if (FuncApp.mPuse10) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("11")) {
			if (FuncApp.mPuse11) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("12")) {
			if (FuncApp.mPuse12) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("13")) {
			if (FuncApp.mPuse13) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("14")) {
			if (FuncApp.mPuse14) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("15")) {
			if (FuncApp.mPuse15) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("16")) {
			if (FuncApp.mPuse16) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("17")) {
			if (FuncApp.mPuse17) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("18")) {
			if (FuncApp.mPuse18) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("19")) {
			if (FuncApp.mPuse19) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("20")) {
			if (FuncApp.mPuse20) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}

		// 使用
		if (mPATTERN.equals("21")) {
			if (FuncApp.mPuse21) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("22")) {
			if (FuncApp.mPuse22) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("23")) {
			if (FuncApp.mPuse23) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("24")) {
			if (FuncApp.mPuse24) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("25")) {
			if (FuncApp.mPuse25) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("26")) {
			if (FuncApp.mPuse26) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("27")) {
			if (FuncApp.mPuse27) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("28")) {
			if (FuncApp.mPuse28) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("29")) {
			if (FuncApp.mPuse29) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
		// 使用
		if (mPATTERN.equals("30")) {
			if (FuncApp.mPuse30) {
				mChkUse.setChecked(true);
			} else {
				mChkUse.setChecked(false);
			}
		}
	}

	/**
	 * 【コールバック】 電卓から実行メソッドを実行
	 */
	@Override
	public void execCalc(String inputNum, int dialogId) {

		// A calculator answer of exactly "0" clears the button, so zero is saved as "" and shown
		// empty. Other strings such as "0.0" are kept as they come.
		if (inputNum.equals("0")) {
			inputNum = "";
		}

		// Stays null when dialogId matches no constant; then no button changes and the focus step
		// below is skipped.
		Button mDispView = null;

		if (NUM_KIRISUTE == dialogId) {
			mDispView = mBtnKirisute;
			mDispView.setText(inputNum);
		}

		if (NUM_JIKYUBASE == dialogId) {
			mDispView = mBtnJikyuBase;
			mDispView.setText(inputNum);
		}

		if (NUM_JIKYUHAYADE == dialogId) {
			mDispView = mBtnJikyuHayade;
			mDispView.setText(inputNum);
		}

		if (NUM_JIKYUZANGYO == dialogId) {
			mDispView = mBtnJikyuZangyo;
			mDispView.setText(inputNum);
		}

		if (NUM_JIKYUSINYA == dialogId) {
			mDispView = mBtnJikyuSinya;
			mDispView.setText(inputNum);
		}

		if (NUM_JIKYUBASEH == dialogId) {
			mDispView = mBtnJikyuBaseH;
			mDispView.setText(inputNum);
		}

		if (NUM_JIKYUHAYADEH == dialogId) {
			mDispView = mBtnJikyuHayadeH;
			mDispView.setText(inputNum);
		}

		if (NUM_JIKYUZANGYOH == dialogId) {
			mDispView = mBtnJikyuZangyoH;
			mDispView.setText(inputNum);
		}

		if (NUM_JIKYUSINYAH == dialogId) {
			mDispView = mBtnJikyuSinyaH;
			mDispView.setText(inputNum);
		}

		// フォーカスを変更
		if (mDispView != null) {
			// Makes the updated button focusable, including in touch mode, so focus can move to
			// the field just filled.
			mDispView.setFocusable(true);
			mDispView.setFocusableInTouchMode(true);
		}
	}

	/**
	 * 【コールバック】 電卓戻る時
	 */
	@Override
	public void backCalc(int dialogId) {
		// 不要
	}

	/*
	 * (非 Javadoc) アクティビティ破棄
	 */
	@Override
	protected void onDestroy() {
		// No extra cleanup; a dialog left in mDialog is not dismissed here.
		super.onDestroy();
	}
}

/*
 * Runs the settings screen: a start-day button plus thirty pattern rows, each with a title, a
 * multi-line summary and a color swatch. onCreate loads the default SharedPreferences into
 * FuncApp, finds every view, then calls outDisplay. outDisplay fills the rows from FuncApp fields
 * and from per-pattern preference keys that end in the pattern number. The start-day button opens
 * DialogCalc, whose answer comes back through execCalc; a pattern summary launches
 * SettingOneEditActivity, and onActivityResult redraws every row while keeping the unsaved start
 * day. OK writes only "mStartday", reloads FuncApp and finishes; Cancel finishes without writing.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.workcalenf.util.UtilEtc;
import info.androidx.workcalenf.util.UtilString;

/**
 * 設定画面
 *
 */
public class SettingEditActivity extends Activity implements DialogCalcImple {
    /**
     * Default preferences, assigned in onCreate. setPatternText reads per-pattern keys from it and
     * the OK listener edits it, so it must be set before outDisplay first runs.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Key handed to DialogCalc and passed back into execCalc. Only this key updates the start-day
     * button.
     */
    public static final int NUM_STARTDAY = 1;
    /**
     * Request code for startActivityForResult. onActivityResult acts only when it gets this code
     * back.
     */
    private static final int PATTERN_ID = 1;
    /**
     * Intent extra name. Its value is the pattern number as a decimal string from "1" to "30". It
     * is public so other classes can refer to the same key.
     */
    public static final String KEY_PATTERN = "KEY_PATTERN";

    /**
     * The button's label is the working start day. It changes when execCalc runs and is parsed
     * only when OK is pressed.
     */
    private Button mBtnStartday;

    /**
     * Clickable summary views, one per pattern. Each text comes from setPatternText, and all
     * thirty share patternClickListener.
     */
    private TextView mTxtpattern1;
    private TextView mTxtpattern2;
    private TextView mTxtpattern3;
    private TextView mTxtpattern4;
    private TextView mTxtpattern5;
    private TextView mTxtpattern6;
    private TextView mTxtpattern7;
    private TextView mTxtpattern8;
    private TextView mTxtpattern9;
    private TextView mTxtpattern10;
    private TextView mTxtpattern11;
    private TextView mTxtpattern12;
    private TextView mTxtpattern13;
    private TextView mTxtpattern14;
    private TextView mTxtpattern15;
    private TextView mTxtpattern16;
    private TextView mTxtpattern17;
    private TextView mTxtpattern18;
    private TextView mTxtpattern19;
    private TextView mTxtpattern20;
    private TextView mTxtpattern21;
    private TextView mTxtpattern22;
    private TextView mTxtpattern23;
    private TextView mTxtpattern24;
    private TextView mTxtpattern25;
    private TextView mTxtpattern26;
    private TextView mTxtpattern27;
    private TextView mTxtpattern28;
    private TextView mTxtpattern29;
    private TextView mTxtpattern30;

    /**
     * Title views, one per pattern, with no click listener. Each shows FuncApp.mPnameN, plus a
     * suffix when that pattern's use flag is false.
     */
    private TextView mTxtTpattern1;
    private TextView mTxtTpattern2;
    private TextView mTxtTpattern3;
    private TextView mTxtTpattern4;
    private TextView mTxtTpattern5;
    private TextView mTxtTpattern6;
    private TextView mTxtTpattern7;
    private TextView mTxtTpattern8;
    private TextView mTxtTpattern9;
    private TextView mTxtTpattern10;
    private TextView mTxtTpattern11;
    private TextView mTxtTpattern12;
    private TextView mTxtTpattern13;
    private TextView mTxtTpattern14;
    private TextView mTxtTpattern15;
    private TextView mTxtTpattern16;
    private TextView mTxtTpattern17;
    private TextView mTxtTpattern18;
    private TextView mTxtTpattern19;
    private TextView mTxtTpattern20;
    private TextView mTxtTpattern21;
    private TextView mTxtTpattern22;
    private TextView mTxtTpattern23;
    private TextView mTxtTpattern24;
    private TextView mTxtTpattern25;
    private TextView mTxtTpattern26;
    private TextView mTxtTpattern27;
    private TextView mTxtTpattern28;
    private TextView mTxtTpattern29;
    private TextView mTxtTpattern30;

    /**
     * Color swatches, one per pattern. Each background is SelectColorAdapter.mThumbIds indexed by
     * FuncApp.mPcolorN.
     */
    private ImageView mImgviewp1;
    private ImageView mImgviewp2;
    private ImageView mImgviewp3;
    private ImageView mImgviewp4;
    private ImageView mImgviewp5;
    private ImageView mImgviewp6;
    private ImageView mImgviewp7;
    private ImageView mImgviewp8;
    private ImageView mImgviewp9;
    private ImageView mImgviewp10;
    private ImageView mImgviewp11;
    private ImageView mImgviewp12;
    private ImageView mImgviewp13;
    private ImageView mImgviewp14;
    private ImageView mImgviewp15;
    private ImageView mImgviewp16;
    private ImageView mImgviewp17;
    private ImageView mImgviewp18;
    private ImageView mImgviewp19;
    private ImageView mImgviewp20;
    private ImageView mImgviewp21;
    private ImageView mImgviewp22;
    private ImageView mImgviewp23;
    private ImageView mImgviewp24;
    private ImageView mImgviewp25;
    private ImageView mImgviewp26;
    private ImageView mImgviewp27;
    private ImageView mImgviewp28;
    private ImageView mImgviewp29;
    private ImageView mImgviewp30;

    /**
     * Loads stored settings into FuncApp before any FuncApp field is read: first the header color,
     * then every pattern field in outDisplay. It binds the OK, Cancel, start-day and summary views
     * to their listeners and finds all ninety pattern views before the first outDisplay call.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById below, or those lookups return null.
        setContentView(R.layout.setting);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Called before the header color and outDisplay read FuncApp's static fields, so the
        // screen opens with the stored settings.
        FuncApp.getSharedPreferences(sharedPreferences, this);
        UtilEtc.setLocalDecimal(this);

        // The header takes its background from FuncApp.mTodayTitleColor, which the call above has
        // just loaded.
        RelativeLayout layoutview = (RelativeLayout)findViewById(R.id.layoutheader);
        layoutview.setBackgroundColor(FuncApp.mTodayTitleColor);

        ((Button)findViewById(R.id.BtnOk)).setOnClickListener(okClickListener);
        ((Button)findViewById(R.id.BtnCancel)).setOnClickListener(cancelClickListener);
        // Kept in a field because numberClickListener tells it apart by identity, and execCalc, OK
        // and onActivityResult read or write its text.
        mBtnStartday = (Button) findViewById(R.id.BtnStartday);
        mBtnStartday.setOnClickListener(numberClickListener);

        // The titles are looked up only for outDisplay to write into. They take no clicks.
        mTxtTpattern1 = (TextView) findViewById(R.id.txtTpattern1);
        mTxtTpattern2 = (TextView) findViewById(R.id.txtTpattern2);
        mTxtTpattern3 = (TextView) findViewById(R.id.txtTpattern3);
        mTxtTpattern4 = (TextView) findViewById(R.id.txtTpattern4);
        mTxtTpattern5 = (TextView) findViewById(R.id.txtTpattern5);
        mTxtTpattern6 = (TextView) findViewById(R.id.txtTpattern6);
        mTxtTpattern7 = (TextView) findViewById(R.id.txtTpattern7);
        mTxtTpattern8 = (TextView) findViewById(R.id.txtTpattern8);
        mTxtTpattern9 = (TextView) findViewById(R.id.txtTpattern9);
        mTxtTpattern10 = (TextView) findViewById(R.id.txtTpattern10);
        mTxtTpattern11 = (TextView) findViewById(R.id.txtTpattern11);
        mTxtTpattern12 = (TextView) findViewById(R.id.txtTpattern12);
        mTxtTpattern13 = (TextView) findViewById(R.id.txtTpattern13);
        mTxtTpattern14 = (TextView) findViewById(R.id.txtTpattern14);
        mTxtTpattern15 = (TextView) findViewById(R.id.txtTpattern15);
        mTxtTpattern16 = (TextView) findViewById(R.id.txtTpattern16);
        mTxtTpattern17 = (TextView) findViewById(R.id.txtTpattern17);
        mTxtTpattern18 = (TextView) findViewById(R.id.txtTpattern18);
        mTxtTpattern19 = (TextView) findViewById(R.id.txtTpattern19);
        mTxtTpattern20 = (TextView) findViewById(R.id.txtTpattern20);
        mTxtTpattern21 = (TextView) findViewById(R.id.txtTpattern21);
        mTxtTpattern22 = (TextView) findViewById(R.id.txtTpattern22);
        mTxtTpattern23 = (TextView) findViewById(R.id.txtTpattern23);
        mTxtTpattern24 = (TextView) findViewById(R.id.txtTpattern24);
        mTxtTpattern25 = (TextView) findViewById(R.id.txtTpattern25);
        mTxtTpattern26 = (TextView) findViewById(R.id.txtTpattern26);
        mTxtTpattern27 = (TextView) findViewById(R.id.txtTpattern27);
        mTxtTpattern28 = (TextView) findViewById(R.id.txtTpattern28);
        mTxtTpattern29 = (TextView) findViewById(R.id.txtTpattern29);
        mTxtTpattern30 = (TextView) findViewById(R.id.txtTpattern30);

        // Every summary shares one listener. That listener finds which pattern was tapped by
        // comparing the view reference against these fields, so each field must hold the exact
        // view bound here.
        mTxtpattern1 = (TextView) findViewById(R.id.txtpattern1);
        mTxtpattern1.setOnClickListener(patternClickListener);
        mTxtpattern2 = (TextView) findViewById(R.id.txtpattern2);
        mTxtpattern2.setOnClickListener(patternClickListener);
        mTxtpattern3 = (TextView) findViewById(R.id.txtpattern3);
        mTxtpattern3.setOnClickListener(patternClickListener);
        mTxtpattern4 = (TextView) findViewById(R.id.txtpattern4);
        mTxtpattern4.setOnClickListener(patternClickListener);
        mTxtpattern5 = (TextView) findViewById(R.id.txtpattern5);
        mTxtpattern5.setOnClickListener(patternClickListener);
        mTxtpattern6 = (TextView) findViewById(R.id.txtpattern6);
        mTxtpattern6.setOnClickListener(patternClickListener);
        mTxtpattern7 = (TextView) findViewById(R.id.txtpattern7);
        mTxtpattern7.setOnClickListener(patternClickListener);
        mTxtpattern8 = (TextView) findViewById(R.id.txtpattern8);
        mTxtpattern8.setOnClickListener(patternClickListener);
        mTxtpattern9 = (TextView) findViewById(R.id.txtpattern9);
        mTxtpattern9.setOnClickListener(patternClickListener);
        mTxtpattern10 = (TextView) findViewById(R.id.txtpattern10);
        mTxtpattern10.setOnClickListener(patternClickListener);
        mTxtpattern11 = (TextView) findViewById(R.id.txtpattern11);
        mTxtpattern11.setOnClickListener(patternClickListener);
        mTxtpattern12 = (TextView) findViewById(R.id.txtpattern12);
        mTxtpattern12.setOnClickListener(patternClickListener);
        mTxtpattern13 = (TextView) findViewById(R.id.txtpattern13);
        mTxtpattern13.setOnClickListener(patternClickListener);
        mTxtpattern14 = (TextView) findViewById(R.id.txtpattern14);
        mTxtpattern14.setOnClickListener(patternClickListener);
        mTxtpattern15 = (TextView) findViewById(R.id.txtpattern15);
        mTxtpattern15.setOnClickListener(patternClickListener);
        mTxtpattern16 = (TextView) findViewById(R.id.txtpattern16);
        mTxtpattern16.setOnClickListener(patternClickListener);
        mTxtpattern17 = (TextView) findViewById(R.id.txtpattern17);
        mTxtpattern17.setOnClickListener(patternClickListener);
        mTxtpattern18 = (TextView) findViewById(R.id.txtpattern18);
        mTxtpattern18.setOnClickListener(patternClickListener);
        mTxtpattern19 = (TextView) findViewById(R.id.txtpattern19);
        mTxtpattern19.setOnClickListener(patternClickListener);
        mTxtpattern20 = (TextView) findViewById(R.id.txtpattern20);
        mTxtpattern20.setOnClickListener(patternClickListener);
        mTxtpattern21 = (TextView) findViewById(R.id.txtpattern21);
        mTxtpattern21.setOnClickListener(patternClickListener);
        mTxtpattern22 = (TextView) findViewById(R.id.txtpattern22);
        mTxtpattern22.setOnClickListener(patternClickListener);
        mTxtpattern23 = (TextView) findViewById(R.id.txtpattern23);
        mTxtpattern23.setOnClickListener(patternClickListener);
        mTxtpattern24 = (TextView) findViewById(R.id.txtpattern24);
        mTxtpattern24.setOnClickListener(patternClickListener);
        mTxtpattern25 = (TextView) findViewById(R.id.txtpattern25);
        mTxtpattern25.setOnClickListener(patternClickListener);
        mTxtpattern26 = (TextView) findViewById(R.id.txtpattern26);
        mTxtpattern26.setOnClickListener(patternClickListener);
        mTxtpattern27 = (TextView) findViewById(R.id.txtpattern27);
        mTxtpattern27.setOnClickListener(patternClickListener);
        mTxtpattern28 = (TextView) findViewById(R.id.txtpattern28);
        mTxtpattern28.setOnClickListener(patternClickListener);
        mTxtpattern29 = (TextView) findViewById(R.id.txtpattern29);
        mTxtpattern29.setOnClickListener(patternClickListener);
        mTxtpattern30 = (TextView) findViewById(R.id.txtpattern30);
        mTxtpattern30.setOnClickListener(patternClickListener);

        // Swatches are display only. outDisplay sets their backgrounds.
        mImgviewp1 = (ImageView)findViewById(R.id.imgp1);
        mImgviewp2 = (ImageView)findViewById(R.id.imgp2);
        mImgviewp3 = (ImageView)findViewById(R.id.imgp3);
        mImgviewp4 = (ImageView)findViewById(R.id.imgp4);
        mImgviewp5 = (ImageView)findViewById(R.id.imgp5);
        mImgviewp6 = (ImageView)findViewById(R.id.imgp6);
        mImgviewp7 = (ImageView)findViewById(R.id.imgp7);
        mImgviewp8 = (ImageView)findViewById(R.id.imgp8);
        mImgviewp9 = (ImageView)findViewById(R.id.imgp9);
        mImgviewp10 = (ImageView)findViewById(R.id.imgp10);
        mImgviewp11 = (ImageView)findViewById(R.id.imgp11);
        mImgviewp12 = (ImageView)findViewById(R.id.imgp12);
        mImgviewp13 = (ImageView)findViewById(R.id.imgp13);
        mImgviewp14 = (ImageView)findViewById(R.id.imgp14);
        mImgviewp15 = (ImageView)findViewById(R.id.imgp15);
        mImgviewp16 = (ImageView)findViewById(R.id.imgp16);
        mImgviewp17 = (ImageView)findViewById(R.id.imgp17);
        mImgviewp18 = (ImageView)findViewById(R.id.imgp18);
        mImgviewp19 = (ImageView)findViewById(R.id.imgp19);
        mImgviewp20 = (ImageView)findViewById(R.id.imgp20);
        mImgviewp21 = (ImageView)findViewById(R.id.imgp21);
        mImgviewp22 = (ImageView)findViewById(R.id.imgp22);
        mImgviewp23 = (ImageView)findViewById(R.id.imgp23);
        mImgviewp24 = (ImageView)findViewById(R.id.imgp24);
        mImgviewp25 = (ImageView)findViewById(R.id.imgp25);
        mImgviewp26 = (ImageView)findViewById(R.id.imgp26);
        mImgviewp27 = (ImageView)findViewById(R.id.imgp27);
        mImgviewp28 = (ImageView)findViewById(R.id.imgp28);
        mImgviewp29 = (ImageView)findViewById(R.id.imgp29);
        mImgviewp30 = (ImageView)findViewById(R.id.imgp30);

        // Must come after every lookup above, because outDisplay writes to each field. A field
        // left unassigned would be null and throw a NullPointerException there.
        outDisplay();

        return;
    }

    /**
     * Opens DialogCalc seeded with the button's current text and NUM_STARTDAY. The chosen value
     * arrives later through execCalc, so the button is not changed here.
     */
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Each listener in this class first calls exeVibrator with FuncApp.mIsVibrate, before
            // doing its own work.
            UtilEtc.exeVibrator(SettingEditActivity.this, FuncApp.mIsVibrate);

            // Only the start-day button is bound to this listener. Any other view does nothing
            // beyond the vibrator call.
            if (v == mBtnStartday) {
                String strStartday = ((Button)v).getText().toString();
                DialogCalc calcDial = new DialogCalc(SettingEditActivity.this, strStartday, NUM_STARTDAY);
                calcDial.show();
            }

            return;
        }
    };

    /**
     * Saves the start day and closes the screen. Pattern settings are not written here; this
     * screen only shows them.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(SettingEditActivity.this, FuncApp.mIsVibrate);

            // Sharedpreferenceオブジェクト
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Falls back to day 1 when the start day is not a valid number
            String strtext;
            // Example: after execCalc turns "0" into "", the empty text ends up as 1. It gets
            // there either through the else branch or through the catch, depending on what
            // checkNum accepts.
            int intStartday;
            try {
                strtext = mBtnStartday.getText().toString();
                // The catch below still maps any NumberFormatException from Integer.valueOf to 1.
                // An example is digit text too long for an int, in case checkNum accepts it.
                if (UtilString.checkNum(strtext)) {
                    // Reads the button text again instead of using strtext. Both hold the same
                    // string at this point.
                    intStartday = Integer.valueOf(mBtnStartday.getText().toString());
                } else {
                    intStartday = 1;
                }
            } catch (NumberFormatException e) {
            	intStartday = 1;
            }
            // Stored as an int under "mStartday", the only key this listener writes.
            editor.putInt("mStartday", intStartday);

            // commit writes synchronously, so the reload on the next step reads the value just
            // stored.
            editor.commit();

            // Reloads FuncApp's static fields from preferences after the commit, so they match
            // what was just saved.
            FuncApp.getSharedPreferences(sharedPreferences, SettingEditActivity.this);

            // Finishes without setResult, so the caller receives the default result of
            // RESULT_CANCELED.
            SettingEditActivity.this.finish();

            return;
        }
    };

    /**
     * Does nothing for any key. The start-day button keeps its text when this is called.
     */
    @Override
    public void backCalc(int intKey) {}

    /**
     * Callback from DialogCalc with the entered text and the key the dialog was opened with. The
     * text must not be null, because equals is called on it. An entry of exactly "0" is blanked,
     * so the button then shows nothing and OK later stores 1.
     */
    @Override
    public void execCalc(String strText, int intKey) {
        if (strText.equals("0")) {
            strText = "";
        }

        // Keys other than NUM_STARTDAY are ignored, so nothing on screen changes for them.
        if (NUM_STARTDAY == intKey) {
            mBtnStartday.setText(strText);
        }

        return;
    }

    /**
     * Closes the screen without creating an editor. A start day typed through the dialog is
     * discarded, and FuncApp is left as onCreate loaded it.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(SettingEditActivity.this, FuncApp.mIsVibrate);

            SettingEditActivity.this.finish();
            return;
        }
    };

    /**
     * Opens SettingOneEditActivity for the tapped pattern. The pattern number goes into
     * KEY_PATTERN as a string, and PATTERN_ID is the request code so onActivityResult can redraw
     * afterwards.
     */
    private View.OnClickListener patternClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(SettingEditActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent(SettingEditActivity.this, SettingOneEditActivity.class);

            // The chain compares view identity, not view IDs. For example, a tap on mTxtpattern12
            // puts "12". A view matching none of the thirty leaves the extra unset, yet the
            // activity is still started.
            if (v == mTxtpattern1) {
                intent.putExtra(KEY_PATTERN, "1");
            } else if (v == mTxtpattern2) {
                intent.putExtra(KEY_PATTERN, "2");
            } else if (v == mTxtpattern3) {
                intent.putExtra(KEY_PATTERN, "3");
            } else if (v == mTxtpattern4) {
                intent.putExtra(KEY_PATTERN, "4");
            } else if (v == mTxtpattern5) {
                intent.putExtra(KEY_PATTERN, "5");
            } else if (v == mTxtpattern6) {
                intent.putExtra(KEY_PATTERN, "6");
            } else if (v == mTxtpattern7) {
                intent.putExtra(KEY_PATTERN, "7");
            } else if (v == mTxtpattern8) {
                intent.putExtra(KEY_PATTERN, "8");
            } else if (v == mTxtpattern9) {
                intent.putExtra(KEY_PATTERN, "9");
            } else if (v == mTxtpattern10) {
                intent.putExtra(KEY_PATTERN, "10");
            } else if (v == mTxtpattern11) {
                intent.putExtra(KEY_PATTERN, "11");
            } else if (v == mTxtpattern12) {
                intent.putExtra(KEY_PATTERN, "12");
            } else if (v == mTxtpattern13) {
                intent.putExtra(KEY_PATTERN, "13");
            } else if (v == mTxtpattern14) {
                intent.putExtra(KEY_PATTERN, "14");
            } else if (v == mTxtpattern15) {
                intent.putExtra(KEY_PATTERN, "15");
            } else if (v == mTxtpattern16) {
                intent.putExtra(KEY_PATTERN, "16");
            } else if (v == mTxtpattern17) {
                intent.putExtra(KEY_PATTERN, "17");
            } else if (v == mTxtpattern18) {
                intent.putExtra(KEY_PATTERN, "18");
            } else if (v == mTxtpattern19) {
                intent.putExtra(KEY_PATTERN, "19");
            } else if (v == mTxtpattern20) {
                intent.putExtra(KEY_PATTERN, "20");
            } else if (v == mTxtpattern21) {
                intent.putExtra(KEY_PATTERN, "21");
            } else if (v == mTxtpattern22) {
                intent.putExtra(KEY_PATTERN, "22");
            } else if (v == mTxtpattern23) {
                intent.putExtra(KEY_PATTERN, "23");
            } else if (v == mTxtpattern24) {
                intent.putExtra(KEY_PATTERN, "24");
            } else if (v == mTxtpattern25) {
                intent.putExtra(KEY_PATTERN, "25");
            } else if (v == mTxtpattern26) {
                intent.putExtra(KEY_PATTERN, "26");
            } else if (v == mTxtpattern27) {
                intent.putExtra(KEY_PATTERN, "27");
            } else if (v == mTxtpattern28) {
                intent.putExtra(KEY_PATTERN, "28");
            } else if (v == mTxtpattern29) {
                intent.putExtra(KEY_PATTERN, "29");
            } else if (v == mTxtpattern30) {
                intent.putExtra(KEY_PATTERN, "30");
            }
            // Using PATTERN_ID here is what makes onActivityResult redraw the rows when the
            // launched screen returns.
            startActivityForResult(intent, PATTERN_ID);
            return;
        }
    };

    /**
     * Writes every visible value from FuncApp and preferences. It overwrites the start-day button
     * with the stored FuncApp.mStartday, so callers that want to keep an unsaved start day must
     * save and restore the button text around this call.
     */
    private void outDisplay() {
        // The int is shown as plain decimal text, which is the form the OK listener parses back.
        mBtnStartday.setText(String.valueOf(FuncApp.mStartday));
        // Pattern 1 has no use check here. Its title is always shown as the bare name.
        mTxtTpattern1.setText(FuncApp.mPname1);
        // When a use flag is false, the unuse string is added in parentheses after the name. For
        // example, name "A" becomes "A (" + unuse text + ")". A true flag shows the name alone.
        if (FuncApp.mPuse2) mTxtTpattern2.setText(FuncApp.mPname2);
        else mTxtTpattern2.setText(FuncApp.mPname2 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse3) mTxtTpattern3.setText(FuncApp.mPname3);
        else mTxtTpattern3.setText(FuncApp.mPname3 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse4) mTxtTpattern4.setText(FuncApp.mPname4);
        else mTxtTpattern4.setText(FuncApp.mPname4 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse5) mTxtTpattern5.setText(FuncApp.mPname5);
        else mTxtTpattern5.setText(FuncApp.mPname5 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse6) mTxtTpattern6.setText(FuncApp.mPname6);
        else mTxtTpattern6.setText(FuncApp.mPname6 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse7) mTxtTpattern7.setText(FuncApp.mPname7);
        else mTxtTpattern7.setText(FuncApp.mPname7 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse8) mTxtTpattern8.setText(FuncApp.mPname8);
        else mTxtTpattern8.setText(FuncApp.mPname8 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse9) mTxtTpattern9.setText(FuncApp.mPname9);
        else mTxtTpattern9.setText(FuncApp.mPname9 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse10) mTxtTpattern10.setText(FuncApp.mPname10);
        else mTxtTpattern10.setText(FuncApp.mPname10 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse11) mTxtTpattern11.setText(FuncApp.mPname11);
        else mTxtTpattern11.setText(FuncApp.mPname11 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse12) mTxtTpattern12.setText(FuncApp.mPname12);
        else mTxtTpattern12.setText(FuncApp.mPname12 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse13) mTxtTpattern13.setText(FuncApp.mPname13);
        else mTxtTpattern13.setText(FuncApp.mPname13 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse14) mTxtTpattern14.setText(FuncApp.mPname14);
        else mTxtTpattern14.setText(FuncApp.mPname14 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse15) mTxtTpattern15.setText(FuncApp.mPname15);
        else mTxtTpattern15.setText(FuncApp.mPname15 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse16) mTxtTpattern16.setText(FuncApp.mPname16);
        else mTxtTpattern16.setText(FuncApp.mPname16 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse17) mTxtTpattern17.setText(FuncApp.mPname17);
        else mTxtTpattern17.setText(FuncApp.mPname17 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse18) mTxtTpattern18.setText(FuncApp.mPname18);
        else mTxtTpattern18.setText(FuncApp.mPname18 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse19) mTxtTpattern19.setText(FuncApp.mPname19);
        else mTxtTpattern19.setText(FuncApp.mPname19 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse20) mTxtTpattern20.setText(FuncApp.mPname20);
        else mTxtTpattern20.setText(FuncApp.mPname20 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse21) mTxtTpattern21.setText(FuncApp.mPname21);
        else mTxtTpattern21.setText(FuncApp.mPname21 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse22) mTxtTpattern22.setText(FuncApp.mPname22);
        else mTxtTpattern22.setText(FuncApp.mPname22 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse23) mTxtTpattern23.setText(FuncApp.mPname23);
        else mTxtTpattern23.setText(FuncApp.mPname23 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse24) mTxtTpattern24.setText(FuncApp.mPname24);
        else mTxtTpattern24.setText(FuncApp.mPname24 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse25) mTxtTpattern25.setText(FuncApp.mPname25);
        else mTxtTpattern25.setText(FuncApp.mPname25 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse26) mTxtTpattern26.setText(FuncApp.mPname26);
        else mTxtTpattern26.setText(FuncApp.mPname26 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse27) mTxtTpattern27.setText(FuncApp.mPname27);
        else mTxtTpattern27.setText(FuncApp.mPname27 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse28) mTxtTpattern28.setText(FuncApp.mPname28);
        else mTxtTpattern28.setText(FuncApp.mPname28 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse29) mTxtTpattern29.setText(FuncApp.mPname29);
        else mTxtTpattern29.setText(FuncApp.mPname29 + " (" + getText(R.string.unuse) + ")");
        if (FuncApp.mPuse30) mTxtTpattern30.setText(FuncApp.mPname30);
        else mTxtTpattern30.setText(FuncApp.mPname30 + " (" + getText(R.string.unuse) + ")");

        // The string id "1" to "30" becomes the suffix of the preference keys read in
        // setPatternText.
        mTxtpattern1.setText(setPatternText("1"));
        // mPcolorN is used directly as an index into mThumbIds. It must be within that array's
        // bounds, or an ArrayIndexOutOfBoundsException is thrown.
        mImgviewp1.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor1]);
        mTxtpattern2.setText(setPatternText("2"));
        mImgviewp2.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor2]);
        mTxtpattern3.setText(setPatternText("3"));
        mImgviewp3.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor3]);
        mTxtpattern4.setText(setPatternText("4"));
        mImgviewp4.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor4]);
        mTxtpattern5.setText(setPatternText("5"));
        mImgviewp5.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor5]);
        mTxtpattern6.setText(setPatternText("6"));
        mImgviewp6.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor6]);
        mTxtpattern7.setText(setPatternText("7"));
        mImgviewp7.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor7]);
        mTxtpattern8.setText(setPatternText("8"));
        mImgviewp8.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor8]);
        mTxtpattern9.setText(setPatternText("9"));
        mImgviewp9.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor9]);
        mTxtpattern10.setText(setPatternText("10"));
        mImgviewp10.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor10]);
        mTxtpattern11.setText(setPatternText("11"));
        mImgviewp11.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor11]);
        mTxtpattern12.setText(setPatternText("12"));
        mImgviewp12.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor12]);
        mTxtpattern13.setText(setPatternText("13"));
        mImgviewp13.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor13]);
        mTxtpattern14.setText(setPatternText("14"));
        mImgviewp14.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor14]);
        mTxtpattern15.setText(setPatternText("15"));
        mImgviewp15.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor15]);
        mTxtpattern16.setText(setPatternText("16"));
        mImgviewp16.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor16]);
        mTxtpattern17.setText(setPatternText("17"));
        mImgviewp17.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor17]);
        mTxtpattern18.setText(setPatternText("18"));
        mImgviewp18.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor18]);
        mTxtpattern19.setText(setPatternText("19"));
        mImgviewp19.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor19]);
        mTxtpattern20.setText(setPatternText("20"));
        mImgviewp20.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor20]);
        mTxtpattern21.setText(setPatternText("21"));
        mImgviewp21.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor21]);
        mTxtpattern22.setText(setPatternText("22"));
        mImgviewp22.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor22]);
        mTxtpattern23.setText(setPatternText("23"));
        mImgviewp23.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor23]);
        mTxtpattern24.setText(setPatternText("24"));
        mImgviewp24.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor24]);
        mTxtpattern25.setText(setPatternText("25"));
        mImgviewp25.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor25]);
        mTxtpattern26.setText(setPatternText("26"));
        mImgviewp26.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor26]);
        mTxtpattern27.setText(setPatternText("27"));
        mImgviewp27.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor27]);
        mTxtpattern28.setText(setPatternText("28"));
        mImgviewp28.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor28]);
        mTxtpattern29.setText(setPatternText("29"));
        mImgviewp29.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor29]);
        mTxtpattern30.setText(setPatternText("30"));
        mImgviewp30.setBackgroundResource(SelectColorAdapter.mThumbIds[FuncApp.mPcolor30]);

        return;
    }

    /**
     * Builds one pattern's summary text from preference keys made by appending the id. Any missing
     * key reads as "", so the labels still appear with blank values after them.
     */
    private String setPatternText(String id) {
        String ret = "";

        // Example: id "7" reads "mBaseworkfrom7". Every key in this method follows the same
        // name-plus-id form.
        String strBaseworkfrom = sharedPreferences.getString("mBaseworkfrom" + id, "");
        String strBaseworkto = sharedPreferences.getString("mBaseworkto" + id, "");
        String strHayadefrom = sharedPreferences.getString("mHayadefrom" + id, "");
        String strHayadeto = sharedPreferences.getString("mHayadeto" + id, "");
        String strZangyofrom = sharedPreferences.getString("mZangyofrom" + id, "");
        String strZangyoto = sharedPreferences.getString("mZangyoto" + id, "");
        String strSinyafrom = sharedPreferences.getString("mSinyafrom" + id, "");
        String strSinyato = sharedPreferences.getString("mSinyato" + id, "");

        // Only the eight from/to times go through UtilString.getHour12 with FuncApp.mIs24Hours.
        // The break, kirisute and rate strings below are shown exactly as stored.
        strBaseworkfrom = UtilString.getHour12(strBaseworkfrom, FuncApp.mIs24Hours);
        strBaseworkto = UtilString.getHour12(strBaseworkto, FuncApp.mIs24Hours);
        strHayadefrom = UtilString.getHour12(strHayadefrom, FuncApp.mIs24Hours);
        strHayadeto = UtilString.getHour12(strHayadeto, FuncApp.mIs24Hours);
        strZangyofrom = UtilString.getHour12(strZangyofrom, FuncApp.mIs24Hours);
        strZangyoto = UtilString.getHour12(strZangyoto, FuncApp.mIs24Hours);
        strSinyafrom = UtilString.getHour12(strSinyafrom, FuncApp.mIs24Hours);
        strSinyato = UtilString.getHour12(strSinyato, FuncApp.mIs24Hours);

        // Note the mixed casing in these key names, such as "mKyukeihayade" next to
        // "mJikyuHayade". A key must match the stored name exactly, or it reads as "".
        String strKyukei = sharedPreferences.getString("mKyukei" + id, "");
        String strKyukeiHayade = sharedPreferences.getString("mKyukeihayade" + id, "");
        String strKyukeiZangyo = sharedPreferences.getString("mKyukeizangyo" + id, "");
        String strKyukeiSinya = sharedPreferences.getString("mKyukeisinya" + id, "");
        String strKirisute = sharedPreferences.getString("mKirisute" + id, "");

        String strJikyuBase = sharedPreferences.getString("mJikyuBase" + id, "");
        String strJikyuHayade = sharedPreferences.getString("mJikyuHayade" + id, "");
        String strJikyuZangyo = sharedPreferences.getString("mJikyuZangyo" + id, "");
        String strJikyuSinya = sharedPreferences.getString("mJikyuSinya" + id, "");

        // These keys add "H" after the id. For example, id "3" gives "mJikyuBase3H", read
        // alongside "mJikyuBase3" for the moneyhh line.
        String strJBH = sharedPreferences.getString("mJikyuBase" + id + "H", "");
        String strJHH = sharedPreferences.getString("mJikyuHayade" + id + "H", "");
        String strJZH = sharedPreferences.getString("mJikyuZangyo" + id + "H", "");
        String strJSH = sharedPreferences.getString("mJikyuSinya" + id + "H", "");

        // Four blocks follow, each ending in a blank line: a section label, a "from - to" line,
        // moneyh and moneyhh lines, the kyukei label, then the break value. With nothing stored,
        // the time line reads " - ".
        ret = getText(R.string.basework).toString() + "\n";
        ret += strBaseworkfrom + " - " + strBaseworkto + "\n";
        ret += getText(R.string.moneyh).toString() + "  " + strJikyuBase + "\n";
        ret += getText(R.string.moneyhh).toString() + "  " + strJBH + "\n";
        ret += getText(R.string.kyukei).toString() + "\n";
        ret += strKyukei + "\n\n";

        ret += getText(R.string.hayade).toString() + "\n";
        ret += strHayadefrom + " - " + strHayadeto + "\n";
        ret += getText(R.string.moneyh).toString() + "  " + strJikyuHayade + "\n";
        ret += getText(R.string.moneyhh).toString() + "  " + strJHH + "\n";
        ret += getText(R.string.kyukei).toString() + "\n";
        ret += strKyukeiHayade + "\n\n";

        ret += getText(R.string.zangyo).toString() + "\n";
        ret += strZangyofrom + " - " + strZangyoto + "\n";
        ret += getText(R.string.moneyh).toString() + "  " + strJikyuZangyo + "\n";
        ret += getText(R.string.moneyhh).toString() + "  " + strJZH + "\n";
        ret += getText(R.string.kyukei).toString() + "\n";
        ret += strKyukeiZangyo + "\n\n";

        // The sinya block has the same shape as the three before it, using its own times, rates
        // and break value.
        ret += getText(R.string.sinya).toString() + "\n";
        ret += strSinyafrom + " - " + strSinyato + "\n";
        ret += getText(R.string.moneyh).toString() + "  " + strJikyuSinya + "\n";
        ret += getText(R.string.moneyhh).toString() + "  " + strJSH + "\n";
        ret += getText(R.string.kyukei).toString() + "\n";
        ret += strKyukeiSinya + "\n\n";

        // The kirisute label and value come last. The value has no trailing newline, so the text
        // ends right after it.
        ret += getText(R.string.kirisute).toString() + "\n";
        ret += strKirisute;

        return ret;
    }

    /**
     * Redraws the rows when the pattern editor started by patternClickListener returns. Any other
     * request code falls through the switch and does nothing beyond the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch(requestCode){
        case PATTERN_ID:

            // Every result for PATTERN_ID redraws all thirty patterns from preferences and
            // FuncApp, whatever the result code. A cancelled edit just redraws the same values, and
            // the start day keeps what the button shows until OK. No data from the returned Intent
            // is read.
            String startday = mBtnStartday.getText().toString();
            // outDisplay overwrites the start-day button from FuncApp.mStartday. The text saved
            // just above is written back on the next line, so an unsaved dialog entry survives the
            // redraw.
            outDisplay();
            mBtnStartday.setText(startday);

            break;
        }
    }

    /**
     * Adds nothing beyond the superclass call. No listeners or views are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

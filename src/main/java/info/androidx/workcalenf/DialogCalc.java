/*
 * Keeps the typed number as a plain string in mValue, and every key press edits that string and
 * redraws it through UtilEtc.getCalcLocateString. The constructor normalises the caller's text,
 * and onCreate wires every key to one listener. The dialog ends through OK, which dismisses it and
 * calls execCalc, or through cancel(), which reaches backCalc by way of the cancel listener. Both
 * callbacks cast the activity, so the activity must implement DialogCalcImple.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.workcalenf.util.UtilEtc;

import java.math.BigDecimal;

/**
 * Number pad dialog. OK hands the value to the activity's DialogCalcImple.execCalc(value, id),
 * Cancel or Back calls backCalc(id). The value is a plain ASCII number ("." as decimal mark, no
 * grouping, "0" when empty). With setEmpty(true) it starts empty and returns the digits as typed.
 */
public class DialogCalc extends Dialog {

    private Activity mActivity;
    private int mId;
    // 入力値(ASCIIの数字と".")
    private String mValue;
    // 最初のキー入力で初期値を置き換える
    private boolean mFresh = true;
    /**
     * When true, onCreate clears the value and hides the dot key, a leading 0 is kept, and OK
     * passes the typed digits on unchanged.
     */
    private boolean mEmpty = false;
    private TextView textviewDisplay;

    private static final int[] DIGITS = {R.id.calcBtn0, R.id.calcBtn1, R.id.calcBtn2, R.id.calcBtn3,
            R.id.calcBtn4, R.id.calcBtn5, R.id.calcBtn6, R.id.calcBtn7, R.id.calcBtn8, R.id.calcBtn9};

    /**
     * The activity must implement DialogCalcImple. initial may carry the locale's grouping and
     * decimal marks, for example "1,234.57".
     */
    public DialogCalc(Activity act, String initial, int id) {
        super(act);
        mActivity = act;
        mId = id;
        // Grouping marks are removed first, then the locale decimal mark becomes '.', and the
        // filter drops every other character, including a minus sign. With ',' as the grouping
        // mark, "1,234.57" becomes "1234.57". A null initial throws NullPointerException.
        mValue = initial.replace(UtilEtc.mSEPARATE_POINT, "").replace(UtilEtc.mDECIMAL_POINT, ".")
                .replaceAll("[^0-9.]", "");
    }

    /** パスワード用: 空で始め、入力した数字をそのまま返す */
    public void setEmpty(boolean empty) {
        mEmpty = empty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogcalc);

        // 横幅を画面の対して調整する
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        textviewDisplay = (TextView) findViewById(R.id.calcDisplay);
        textviewDisplay.setWidth(display.getWidth() - 50);

        if (mEmpty) {
            mValue = "";
            findViewById(R.id.calcBtnDot).setVisibility(View.INVISIBLE);
        }
        showValue();

        for (int i = 0; i < DIGITS.length; i++) {
            findViewById(DIGITS[i]).setOnClickListener(keyClickListener);
        }
        findViewById(R.id.calcBtnDot).setOnClickListener(keyClickListener);
        findViewById(R.id.calcBtnClear).setOnClickListener(keyClickListener);
        findViewById(R.id.calcBtnBack).setOnClickListener(keyClickListener);
        findViewById(R.id.calcBtnOk).setOnClickListener(keyClickListener);
        findViewById(R.id.calcBtnCancel).setOnClickListener(keyClickListener);

        // Cancel button, Back and a touch outside all end here
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            // The Cancel key reaches this listener through cancel(), while OK uses dismiss(),
            // which does not fire it, so OK does not also report backCalc.
            public void onCancel(DialogInterface dialog) {
                ((DialogCalcImple) mActivity).backCalc(mId);
            }
        });
    }

    private void showValue() {
        // An empty value shows as "0" in normal mode. In setEmpty mode it is passed to
        // getCalcLocateString as it is.
        if (!mEmpty && mValue.equals("")) {
            textviewDisplay.setText("0");
        } else {
            textviewDisplay.setText(UtilEtc.getCalcLocateString(mValue));
        }
    }

    // キー入力
    private View.OnClickListener keyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.calcBtnOk) {
                String value = mValue;
                if (!mEmpty) {
                    // BigDecimal cannot parse "" or a lone ".", so both become "0". Forms such as
                    // "5." or ".5" do parse. stripTrailingZeros plus toPlainString turn "1.50"
                    // into "1.5" and return "100" as "100", with no exponent.
                    if (value.equals("") || value.equals(".")) {
                        value = "0";
                    }
                    value = new BigDecimal(value).stripTrailingZeros().toPlainString();
                }
                dismiss();
                ((DialogCalcImple) mActivity).execCalc(value, mId);
                return;
            }
            if (id == R.id.calcBtnCancel) {
                cancel();
                return;
            }
            // The first key replaces the initial value, except Back, which edits it, and mFresh is
            // false after any key. With an initial "12", typing 3 gives "3", while Back and then 3
            // gives "13".
            if (mFresh && id != R.id.calcBtnBack) {
                mValue = "";
            }
            mFresh = false;
            if (id == R.id.calcBtnClear) {
                mValue = "";
            } else if (id == R.id.calcBtnBack) {
                if (mValue.length() > 0) {
                    mValue = mValue.substring(0, mValue.length() - 1);
                }
            } else if (id == R.id.calcBtnDot) {
                // Only one decimal mark is allowed, and a second press changes nothing. Pressing
                // the dot first gives ".", which OK turns into "0".
                if (mValue.indexOf(".") < 0) {
                    mValue = mValue + ".";
                }
            } else {
                // The digit is taken from the button's label, so each label must be the plain
                // ASCII digit for BigDecimal to parse the result.
                String digit = ((Button) view).getText().toString();
                // 通常時は先頭の0を重ねない
                if (!mEmpty && mValue.equals("0")) {
                    mValue = digit;
                } else {
                    mValue = mValue + digit;
                }
            }
            showValue();
        }
    };
}

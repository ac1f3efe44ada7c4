/*
 * Shows a dialog with a whole number that the plus and minus buttons step by one, starting from
 * the value passed to the constructor. A tap goes through the click listener. After a long press,
 * the touch listener calls that same click listener for each further touch event until the finger
 * lifts, so holding a button keeps stepping the number. The displayed text is the only store of
 * the current value; each step parses it and writes it back.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogNumber extends Dialog {

    public static final int REQUEST_EDIT              = 0;

    private static Display mDisplay;
    private Activity mActivity;
    private TextView    textviewNumber;
    private Context mContext;
    private int mviewWidth = 0;
    private int mNumber;
    private Button btnPlus;
    private Button btnMinus;

    public DialogNumber(Context context, int number) {
        super(context);
        // Must be an Activity, because onCreate casts it to reach the window manager.
        mContext = context;
        mNumber = number;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialognumber);
        setTitle(R.string.item);

        // 横幅を画面の対して調整する
        mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();

        textviewNumber = (TextView)findViewById(R.id.TextviewNumber);
        // Leaves a 50 pixel margin against the full display width: on a 720 pixel wide screen the
        // text view is 670 wide.
        textviewNumber.setWidth(mviewWidth - 50);
        textviewNumber.setText(String.valueOf(mNumber));

        btnPlus = (Button) findViewById(R.id.BtnPlus);
        btnPlus.setOnClickListener(numberClickListener);
        btnPlus.setOnLongClickListener(numberLongClickListener);
        btnPlus.setOnTouchListener(numberTouchListener);

        btnMinus = (Button) findViewById(R.id.BtnMinus);
        btnMinus.setOnClickListener(numberClickListener);
        btnMinus.setOnLongClickListener(numberLongClickListener);
        btnMinus.setOnTouchListener(numberTouchListener);

    }

    // ＋－ボタンタッチ時のイベント
    private View.OnClickListener numberClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Any view other than the plus button counts as minus; this listener is attached only
            // to the two buttons.
            if (view == btnPlus) {
                textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) +1));
            } else {
                textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) -1));
            }
        }
    };

    // ＋－ボタン長押時（一度だけフラグをたてる）
    private boolean mBolTouch;
    private View.OnLongClickListener numberLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            mBolTouch = true;
            return false;
        }
    };

    // ＋－ボタンタッチ離す時のイベント（ループされる）
    private View.OnTouchListener numberTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only the long click listener sets the flag, so a plain tap does nothing here and
            // steps once through onClick.
            if (mBolTouch == true) {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                } else {
                    numberClickListener.onClick(view);
                }
            }
            // Returning false leaves the event to the button, so its own click and long click
            // handling still runs.
            return false;
        }
    };
}

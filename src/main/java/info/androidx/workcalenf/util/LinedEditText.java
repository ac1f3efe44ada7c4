/*
 * Editable text field that underlines each text line with a semi-transparent grey rule. The rule
 * runs across the line's bounds one pixel below its baseline and is drawn before the text.
 */
package info.androidx.workcalenf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class LinedEditText extends EditText {
	
	/**
	 * Created once in the constructor and reused by every onDraw call.
	 */
	private Rect mRect;
	private Paint mPaint;
	
	public LinedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mRect = new Rect();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0x80666666);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		int count = getLineCount();
		Rect r = mRect;
		Paint paint = mPaint;
		
		for (int i = 0; i < count; i++) {
			int baseline = getLineBounds(i, r);
			
			canvas.drawLine(r.left, baseline+1, r.right, baseline+1, paint);
		}
		
		// Drawing the rules first leaves the text painted on top of them.
		super.onDraw(canvas);
	}
}

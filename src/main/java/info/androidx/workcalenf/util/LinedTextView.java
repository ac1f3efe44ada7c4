/*
 * Read-only text view that draws a semi-transparent grey rule under each of its lines, one pixel
 * below the baseline and across the line bounds, and then the text over it.
 */
package info.androidx.workcalenf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinedTextView extends TextView {
	
	/**
	 * Allocated once in the constructor so onDraw makes no new objects.
	 */
	private Rect mRect;
	private Paint mPaint;
	
	public LinedTextView(Context context, AttributeSet attrs) {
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
		
		// The text is painted last, over the rules.
		super.onDraw(canvas);
	}
}

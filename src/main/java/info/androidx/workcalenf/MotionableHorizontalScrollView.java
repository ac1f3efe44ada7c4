/*
 * Horizontal scroll view that takes over move events only while the finger is near its bottom
 * edge, so moves elsewhere reach the child views. Down, up and cancel go through the normal
 * handling.
 */
package info.androidx.workcalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * スクロールビュー
 */
public class MotionableHorizontalScrollView extends HorizontalScrollView {

	public MotionableHorizontalScrollView(Context context) {
		super(context);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			return super.onInterceptTouchEvent(event);

		case MotionEvent.ACTION_MOVE:
			if (canScroll(event)) {
				return super.onInterceptTouchEvent(event);
			} else {
				// Returning false leaves this move to the child.
				return false;
			}
		case MotionEvent.ACTION_DOWN:
			return super.onInterceptTouchEvent(event);
		case MotionEvent.ACTION_OUTSIDE:
			// A touch outside the view scrolls right by a third of the width and is consumed.
			scrollTo(this.getScrollX() + this.getWidth()/3, 0);
			Log.v("aaa", "out");
			return true;

		default:
			return super.onInterceptTouchEvent(event);
		}

	}


	/**
	 * Scrolls only when the touch is near the bottom edge.
	 */
	protected boolean canScroll(MotionEvent ev) {
		View child = getChildAt(0);
		if (child != null) {
			// Distance from the bottom is in pixels: with height 400, y 360 gives 40 and scrolls,
			// while y 340 gives 60 and does not.
			if (this.getHeight() - ev.getY() < 50) {
				return true;
			}
			return false;
		}
		return false;
	}



}

/*
 * A ViewFlipper with only the two standard constructors; the one that takes attributes lets layout
 * XML create it.
 */
package info.androidx.workcalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * 画面切替の ViewFlipper
 *
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

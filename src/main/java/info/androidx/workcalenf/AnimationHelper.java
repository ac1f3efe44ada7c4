/*
 * Builds the slide animations used to switch screens. Each factory returns a new 350 ms
 * accelerating TranslateAnimation whose offsets are fractions of the parent's size. Pairs such as
 * inFromRightAnimation and outToLeftAnimation move the new view in while the old one leaves on the
 * opposite side.
 */
package info.androidx.workcalenf;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 画面切替のアニメーション
 *
 */
public class AnimationHelper {

	/**
	 * Offsets are RELATIVE_TO_PARENT, so 1 is one full parent width for X or height for Y. A value
	 * of -1 starts just past the left or top edge, and 0 is the resting position.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		animation.setDuration(350);
		animation.setInterpolator(new AccelerateInterpolator());
		return animation;
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1f, 0f, 0f, 0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0f, 1f, 0f, 0f);
	}

	public static Animation inFromRightAnimation() {
		return slide(1f, 0f, 0f, 0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0f, -1f, 0f, 0f);
	}

	public static Animation inFromButtomAnimation() {
		return slide(0f, 0f, 1f, 0f);
	}

	public static Animation outToUpAnimation() {
		return slide(0f, 0f, 0f, -1f);
	}

	public static Animation inFromUpAnimation() {
		return slide(0f, 0f, -1f, 0f);
	}

	public static Animation inToButtomAnimation() {
		return slide(0f, 0f, 0f, 1f);
	}
}

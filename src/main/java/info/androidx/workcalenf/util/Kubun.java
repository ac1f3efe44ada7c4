/*
 * Shared constants: eight Animation objects built once by AnimationHelper when the class loads,
 * and three single-letter codes. Each Animation is one static instance, so every view that starts
 * it shares the same object and its settings.
 */
package info.androidx.workcalenf.util;

import android.view.animation.Animation;

import info.androidx.workcalenf.AnimationHelper;

/**
 * 定数
 *
 */
public class Kubun {

    // アニメーション開始位置定義

    public static final Animation inFromLeft       = AnimationHelper.inFromLeftAnimation();
    public static final Animation outToRight       = AnimationHelper.outToRightAnimation();
    public static final Animation inFromRight      = AnimationHelper.inFromRightAnimation();
    public static final Animation outToLeft        = AnimationHelper.outToLeftAnimation();
    public static final Animation outToButtom      = AnimationHelper.inFromButtomAnimation();
    public static final Animation outToUp          = AnimationHelper.outToUpAnimation();
    public static final Animation inFromUp         = AnimationHelper.inFromUpAnimation();
    public static final Animation inFromButtom     = AnimationHelper.inToButtomAnimation();

	/**
	 * These are plain String constants, so stored values must be compared with equals.
	 */
	public static final String YESNO_YES = "Y";
	public static final String YESNO_NO  = "N";
	public static final String YESNO_UN  = "U";
	}

/*
 * Base activity that measures the usable screen size when created and turns the display's scaled
 * density into a text scale factor that subclasses apply through setTextSize. onCreate must run
 * first, because setTextSize reads mScaledDensity. mIniViewList remembers which views were already
 * enlarged, so calling setTextSize again on the same view changes nothing.
 */
package info.androidx.workcalenf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseActivity extends Activity  {

	public int mviewWidth =0;
	public int mviewHeight =0;
	public int intTotal = 0;
	public double mScaledDensity = 0;
	public Configuration mConfig = null;
	public Resources mResources = null;

	public List<View> mIniViewList = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		WindowManager wm = getWindowManager();
        Display disp = wm.getDefaultDisplay();

        // コンフィグを取得
        mConfig = this.getResources().getConfiguration();
        // 画面サイズを取得
        if (Build.VERSION.SDK_INT >= 35) {
            WindowMetrics wmrc = wm.getCurrentWindowMetrics();
            Rect dispRect = wmrc.getBounds();
            Insets insets = wmrc.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            mviewWidth = dispRect.width();
            // On API 35 and later, the height is the window bounds minus the top and bottom
            // system-bar insets, and those insets count even while the bars are hidden. The width
            // keeps the full bounds.
            mviewHeight = dispRect.height() - insets.top - insets.bottom;
        }else {
            mviewWidth = disp.getWidth();        // 幅
            mviewHeight = disp.getHeight();      // 高さ
        }

        intTotal = mviewWidth + mviewHeight;

        getResources().getConfiguration().locale.getCountry();

        DisplayMetrics dm = new DisplayMetrics();
        disp.getMetrics( dm );
        // The factor scales text as if the density were 1.5: a scaledDensity of 1.0 gives 1.5, and
        // 3.0 gives 0.5.
        mScaledDensity = 1.5/dm.scaledDensity;

        // 高さ1000以下かつscaledDensityが1.5未満の場合は拡大しない
        if (mviewHeight <= 1000)
        if (dm.scaledDensity<1.5) mScaledDensity = 1.0;

        mResources = getResources();
	}


	public void setTextSize(View view) {

		// Only factors above 1 are applied, so with the rule in onCreate text grows only when
		// scaledDensity is below 1.5 and the height is over 1000. For example, at factor 1.5 a 20
		// px text becomes 30 px.
		if (mScaledDensity>1 ) {
			boolean find = false;
			// Views are matched by identity, so each view instance is enlarged at most once.
			for ( View vw : mIniViewList)
				if (( view == vw)) find = true;

			if (!find){
		    	// A Button is also a TextView, so it is left to its own check below and scaled once.
		    	if (view instanceof TextView && !(view instanceof Button)) {
		        	((TextView)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (((TextView)view).getTextSize() * mScaledDensity));
		    	}
		    	if (view instanceof Button) {
		        	((Button)view).setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (((Button)view).getTextSize() * mScaledDensity));
		    	}
		    	mIniViewList.add(view);
		    }
		}
	}

	@Override
	public  void onResume() {
	    super.onResume();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	}
}

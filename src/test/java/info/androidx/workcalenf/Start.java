/*
 * Launches MainActivity under Robolectric with the launcher intent and prints what the screen
 * shows. It prints the month heading and the day title, then either the empty message or the
 * visible text of the detail table, and the class of any activity the launch started. It then
 * draws the decor view into a bitmap and writes it as a PNG. main runs the single test through
 * JUnitCore, so the check also works as a standalone program.
 */
package info.androidx.workcalenf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): builds MainActivity under Robolectric as the launcher starts it,
 * prints what the screen shows and writes target/start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

	public static void main(String[] args) {
		// The exit status is 0 only when the test passed, so the calling shell sees a failed run.
		System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup() takes the activity through create, start, resume and visible, so the layout is
		// inflated and measured before any text is read or the window is drawn.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		System.out.println("Month: " + text(activity, R.id.txtyear) + " " + text(activity, R.id.txtmonth)
				+ text(activity, R.id.txtmonth2));
		System.out.println("Day:   " + text(activity, R.id.txttodotitle));
		View empty = activity.findViewById(R.id.txtEmpty);
		// The empty message and the detail table are reported one or the other: a visible txtEmpty
		// is printed alone, otherwise the table's visible text is gathered.
		if (empty.getVisibility() == View.VISIBLE) {
			System.out.println("Detail: " + ((TextView) empty).getText());
		} else {
			StringBuilder sb = new StringBuilder();
			collect(activity.findViewById(R.id.tabilecontents), sb);
			System.out.println("Detail:" + sb);
		}
		// getNextStartedActivity returns null when the launch started nothing, so the line is
		// printed only when a screen was opened.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("Started: " + started.getComponent().getClassName());
		}
		View root = activity.getWindow().getDecorView().getRootView();
		// The size comes from the laid-out root view, which the window qualifiers fix;
		// createBitmap throws on a zero width or height, so this relies on the layout pass run by
		// setup().
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target must already exist;
		// try-with-resources closes the stream even when compress fails.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: target/start.png");
	}

	/**
	 * The view is cast to TextView, so an id missing from the layout or belonging to a non-text
	 * view throws.
	 */
	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Depth-first walk in child order. An invisible or gone view is skipped together with its
	 * whole subtree, empty texts are skipped, and each text is prefixed with a space, so the
	 * result reads as space-separated words.
	 */
	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(' ').append(((TextView) view).getText());
		}
	}
}

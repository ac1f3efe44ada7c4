/*
 * Robolectric checks of values the app reads from the device. UtilEtc and UtilFile both report
 * external storage as mounted only when ShadowEnvironment sets MEDIA_MOUNTED, and not when it sets
 * MEDIA_REMOVED. GoogleCalendar.AUTHORITY resolves to "com.android.calendar" on the SDK that
 * Robolectric runs.
 */
package info.androidx.workcalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import info.androidx.workcalenf.util.UtilEtc;
import info.androidx.workcalenf.util.UtilFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** What the app reads off the device: the storage state and the calendar provider's authority. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	@Test
	public void mountCheckFollowsTheStorageState() {
		// Both helpers are checked against the same state, so they stay in step.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(UtilEtc.isMountedExSD());
		assertFalse(UtilFile.isMountedExSD());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(UtilEtc.isMountedExSD());
		assertTrue(UtilFile.isMountedExSD());
	}

	// release "15" on this SDK
	@Test
	public void twoCharacterReleaseUsesTheCalendarProvider() {
		assertEquals("com.android.calendar", GoogleCalendar.AUTHORITY);
	}
}

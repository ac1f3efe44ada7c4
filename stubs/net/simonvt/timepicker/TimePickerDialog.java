// Stand-in for the outside library net.simonvt.timepicker (TimePickerDialog): hands on to
// android.app.TimePickerDialog; the listener gets view null (the app never reads it).
package net.simonvt.timepicker;

import android.content.Context;

public class TimePickerDialog extends android.app.TimePickerDialog {

	public interface OnTimeSetListener {
		void onTimeSet(TimePicker view, int hourOfDay, int minute);
	}

	public TimePickerDialog(Context context, final OnTimeSetListener listener, int hourOfDay, int minute,
			boolean is24HourView) {
		super(context, new android.app.TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
				// Null here, unlike the library, which passes its picker.
				listener.onTimeSet(null, hourOfDay, minute);
			}
		}, hourOfDay, minute, is24HourView);
	}
}

// Stand-in for the outside library net.simonvt.timepicker (TimePicker): the framework picker; the
// app uses it only as the view type in TimePickerDialog.OnTimeSetListener.
package net.simonvt.timepicker;

import android.content.Context;

public class TimePicker extends android.widget.TimePicker {

	public TimePicker(Context context) {
		super(context);
	}
}

/*
 * Plain Dialog subclass that adds only a Context constructor.
 */
package info.androidx.workcalenf;

import android.app.Dialog;
import android.content.Context;

public class DialogColor extends Dialog {

	public DialogColor(Context context){
		super(context);
	}
	
}

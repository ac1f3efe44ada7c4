/*
 * Adapts Work entries to rows that show the title and a formatted date, both in black. The date
 * text comes from parsing the entry's hiduke string with UtilString.toCalendar and passing its
 * milliseconds to RecodeDateTime.toStaticStringNotime; an empty hiduke shows as blank. getPosition
 * and remove match by row id on the shared backing list, and the constructor casts the context to
 * Activity.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.util.RecodeDateTime;
import info.androidx.workcalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalenViewAdapter extends ArrayAdapter<Work> {
	private Context mcontext;
	private SharedPreferences sharedPreferences;
	private WorkDao calenDao;
	private List<Work> items;
	private ImageView imageviewEdit;
	private LayoutInflater inflater;
	private Work item;
	private String mMode;
	private Calendar mTmpcal = Calendar.getInstance();
    private Calendar mTmpcal2 = Calendar.getInstance();
	/**
	 * Today's date, captured once at construction, so it does not advance while the adapter lives.
	 */
	private String mNowdate;
	 

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	 
	public static final int ACTIVITY_EDIT=0;

	public CalenViewAdapter(Context context, int textViewResourceId, List<Work> objects) {
		super(context, textViewResourceId, objects); 
		this.mcontext = context;
		WindowManager windowManager = ((Activity) mcontext).getWindowManager();
		Display disp = windowManager.getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		calenDao = new WorkDao(context);
		this.items = objects;
		inflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Digits and colons are not pattern letters, so the time part is always the literal text
		// 00:00:00.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		mNowdate = sdf.format(new Date());
	}  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Rows come from calen_row, which must contain both TextviewCalen and TextviewDate.
			convertView = inflater.inflate(R.layout.calen_row, null);
		}
		
		item = items.get(position);
		if (item != null) {
			item.setTostringLong(false);
			TextView textviewCalen = (TextView)convertView.findViewById(R.id.TextviewCalen);
            TextView textviewHiduke = (TextView)convertView.findViewById(R.id.TextviewDate);
			String title = item.getTitle();
            textviewCalen.setText(title);
            String hiduke = getDateFormat(item);
            textviewHiduke.setText(hiduke);
            //色を設定←デフォルト
            int mCalenColorDef = Color.BLACK;
            textviewCalen.setTextColor(mCalenColorDef);
            textviewHiduke.setTextColor(mCalenColorDef);
		}
		return convertView;
	}
    //日付リストの日付表記
    private String getDateFormat(Work calen){
        // A fresh Calendar is made for each call, and the one returned by toCalendar is used from
        // here on.
        Calendar tmpCal = Calendar.getInstance();
        // Checked before parsing, so an entry without a date gives empty text.
        if (calen.getHiduke().equals("")){
            return "";
        }
        tmpCal = UtilString.toCalendar(calen.getHiduke(),tmpCal);
        long time = tmpCal.getTimeInMillis();
        String date = RecodeDateTime.toStaticStringNotime(time);
        return date;
    }

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public int getPosition(Work t) {
		// Returns -1 when no row id matches.
		for (int i=0; i<items.size();i++){
			if (items.get(i).getRowid().equals(t.getRowid())){
			   return i;
			}
		}
		return -1;
	}
	
	@Override
	public void remove(Work t) {
		// Removes only the first match, directly on the backing list, without calling
		// notifyDataSetChanged.
		boolean rem = false;
		int iremitem=0;
		for (int i=0; i<items.size();i++){
			if (items.get(i).getRowid().equals(t.getRowid())){
				iremitem = i;
				rem = true;
				break;
			}
		}
		if (rem){
			items.remove(iremitem);
		}
	}
	@Override
	public Work getItem(int i) {
		return items.get(i);
	}
}

/*
 * Adapts a list of Work entries to rows that show only each title. The list passed in is shared
 * with ArrayAdapter and read directly. getPosition and remove match entries by row id, so an equal
 * copy loaded separately is still found. The context must be an Activity, because the constructor
 * casts it.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import java.util.List;

public class CalenAdapter extends ArrayAdapter<Work> {
	private Context mcontext;
	private SharedPreferences sharedPreferences;
	private WorkDao workDao;
	private List<Work> items;
	private ImageView imageviewEdit;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it holds only the last row bound.
	 */
	private Work item;
	private String mMode;
	
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKEFROM = "KEY_HIDUKEFROM";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	 
	public static final int ACTIVITY_EDIT=0;

	public CalenAdapter(Context context, int textViewResourceId, List<Work> objects) {
		super(context, textViewResourceId, objects); 
		this.mcontext = context;
		WindowManager windowManager = ((Activity) mcontext).getWindowManager();
		Display disp = windowManager.getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
		workDao = new WorkDao(context);
		this.items = objects;
		inflater = (LayoutInflater)mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given; a new row is inflated only otherwise.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.calen_row, null);
		}
		
		item = items.get(position);
		if (item != null) {
			item.setTostringLong(false);
			TextView textviewCalen = (TextView)convertView.findViewById(R.id.TextviewCalen);
			String title = item.getTitle();

			textviewCalen.setText(title);	
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public int getPosition(Work t) {
		// Linear scan; returns -1 when no row id matches.
		for (int i=0; i<items.size();i++){
			if (items.get(i).getRowid().equals(t.getRowid())){
			   return i;
			}
		}
		return -1;
	}
	
	@Override
	public void remove(Work t) {
		// Removes only the first match and leaves the list unchanged when none matches. It works
		// on the backing list directly and does not call notifyDataSetChanged, so the caller must
		// refresh the view.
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

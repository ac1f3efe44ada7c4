/*
 * Turns each Work record into one row inflated from the worklist_row layout. The row shows the
 * day, a status label, start and end times, and the hour totals. The constructor reads the display
 * size and the preference defaults once. It also keeps the caller's list in items, the same list
 * passed to the superclass. getView, getCount, getItem, getItemId, getPosition and remove all read
 * that list directly. Rows are identified by the record's row id rather than by object equality.
 * So positions are looked up, entries removed and item ids reported by row id.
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
import android.widget.TextView;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;

import java.util.List;

public class WorkListAdapter extends ArrayAdapter<Work>
{  
  public static final String KEY_ROWID = "KEY_ROWID";  
  public static final int ACTIVITY_EDIT = 0;
  
  private WorkDao mWorkDao;
  private List<Work> items;
  private LayoutInflater inflater;

  private Context mcontext;
  private SharedPreferences sharedPreferences;
  private int mviewWidth = 0;
	private int mviewHeight = 0;	
  
  public WorkListAdapter(Context context, int textViewResourceId, List<Work> objects)
  {
      super(context, textViewResourceId, objects);
      mcontext = context;
      // ウィンドのサイズを取得する
			WindowManager wm = ((Activity)context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			mviewWidth = display.getWidth();
			mviewHeight = display.getHeight();

		    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			//デフォルト値を選択する
			FuncApp.getSharedPreferences(sharedPreferences,context);
      
      mWorkDao = new WorkDao(context);

      // The same list reference the superclass received is kept, so removals made through remove
      // below are seen by getCount and getView without copying.
      this.items = objects;
      this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent)  
  {  
	  // 設定の値を取得
	  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);
	  
      // A recycled row keeps every colour and background set on it earlier, so each branch below
      // assigns both the text colour and the background rather than only the cases that differ.
      View view = convertView;
      if (view == null)
    	  view = inflater.inflate(R.layout.worklist_row, null);
      
      Work work = items.get(position);
      
      // Only states "1" to "4" get a label; any other value leaves the status cell empty. Because
      // equals is called on getState(), a record with a null state throws NullPointerException.
      CharSequence stateno = "";
      if (work.getState().equals("1")) {
    	  stateno = mcontext.getText(R.string.status1s).toString();
      } else if (work.getState().equals("2")) {
    	  stateno = mcontext.getText(R.string.status2s).toString();
      } else if (work.getState().equals("3")) {
    	  stateno = mcontext.getText(R.string.status3s).toString();
	  } else if (work.getState().equals("4")) {
		  stateno = mcontext.getText(R.string.status4s).toString();
	  }
      
      // 日付
      TextView asc = (TextView) view.findViewById(R.id.hiduke);
      asc.setText(String.valueOf(work.getFromd()));
			// The weekday code picks the date cell's style: 9 selects borderlistnow, 0 selects
			// borderlistsun and 6 selects borderliststa, each with white text. Any other value
			// uses FuncApp.mFontNoColor on borderlist. For example, getWeek() returning 3 falls to
			// the default branch.
			int dayofWeek = work.getWeek();
			switch (dayofWeek)
			{
				case 9:
					asc.setTextColor(Color.WHITE);
					asc.setBackgroundResource(R.xml.borderlistnow);
					break;
					
				case 0:
					asc.setTextColor(Color.WHITE);
					asc.setBackgroundResource(R.xml.borderlistsun);
					break;

				case 6:
					asc.setTextColor(Color.WHITE);
					asc.setBackgroundResource(R.xml.borderliststa);
					break;

				default:
					asc.setTextColor(FuncApp.mFontNoColor);
					asc.setBackgroundResource(R.xml.borderlist);
					break;
			}
      
      // 勤務状況
      asc = (TextView) view.findViewById(R.id.state);
      asc.setText(String.valueOf(stateno));
      // Only the exact string "Y" turns the status red; every other value resets it to black,
      // which matters for recycled rows. A null value throws.
      if (work.getKyujitu().equals("Y")){
    	  asc.setTextColor(Color.RED);
	  } else {
    	  asc.setTextColor(Color.BLACK);

      }
          
      // 出社時間
      asc = (TextView) view.findViewById(R.id.syusya);
      asc.setText(work.getStart());
      // 退社時間
      asc = (TextView) view.findViewById(R.id.taisya);
      asc.setText(work.getEnd());
      // 就業時間
      asc = (TextView) view.findViewById(R.id.base);
      asc.setText(work.getBase());
      // 早出時間
      asc = (TextView) view.findViewById(R.id.hayade);
      asc.setText(work.getHayadet());
      // 残業時間
      asc = (TextView) view.findViewById(R.id.zangyo);
      asc.setText(work.getZangyot());
      // 深夜時間
      asc = (TextView) view.findViewById(R.id.sinya);
      asc.setText(work.getSinyat());
      // 合計時間
      asc = (TextView) view.findViewById(R.id.goukei);
      asc.setText(work.getGoukei());
      
  	// 罫線
	  	  TextView ascd = (TextView) view.findViewById(R.id.state);
		  ascd.setBackgroundResource(R.xml.borderlist);

	  	  ascd = (TextView) view.findViewById(R.id.syusya);
		  ascd.setBackgroundResource(R.xml.borderlist);

	  	  ascd = (TextView) view.findViewById(R.id.taisya);
		  ascd.setBackgroundResource(R.xml.borderlist);
		  
	  	  ascd = (TextView) view.findViewById(R.id.base);
			ascd.setBackgroundResource(R.xml.borderlist);
	
	  	  ascd = (TextView) view.findViewById(R.id.hayade);
			ascd.setBackgroundResource(R.xml.borderlist);
	
	  	  ascd = (TextView) view.findViewById(R.id.zangyo);
			ascd.setBackgroundResource(R.xml.borderlist);
	
	  	  ascd = (TextView) view.findViewById(R.id.sinya);
			ascd.setBackgroundResource(R.xml.borderlist);
	
	  	  ascd = (TextView) view.findViewById(R.id.goukei);
			ascd.setBackgroundResource(R.xml.borderlist);

      return view;  
  }
  
  @Override
  public int getCount() {
      return items.size();
  }

  @Override
  public int getPosition(Work item) {
      // Linear search comparing row ids as long values, so a different object with the same id
      // still matches. For example, ids [5, 8, 12] and an item with id 8 give 1; id 7 gives -1. A
      // null row id on either side throws.
      for (int i = 0; i < items.size(); i++) {
          if (items.get(i).getRowid().longValue() == item.getRowid().longValue()) {
              return i;
          }
      }
      return -1;
  }

  @Override
  public void remove(Work item) {
      // Removes only the first entry whose row id matches, then returns. With no match the list is
      // left unchanged.
      for (int i = 0; i < items.size(); i++) {
          if (items.get(i).getRowid().longValue() == item.getRowid().longValue()) {
              items.remove(i);
              return ;
          }
      }
  }

  @Override
  public Work getItem(int position) {
      return items.get(position);
  }

  @Override
  public long getItemId(int position) {
      // The database row id is reported as the item id, so ids stay tied to records even after
      // entries are removed and positions shift.
      return items.get(position).getRowid().longValue();
  }
}

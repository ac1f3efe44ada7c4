/*
 * Adapts a list of Work items to list rows, inflating each row from mainlist_row or reusing a
 * recycled one. The list passed in is kept in items, which getCount, getItem, getPosition and
 * remove all read. getPosition and remove find entries by rowid rather than by object identity.
 * The constructor also reads the screen size and the 24-hour preference, and prepares bitmap
 * decode options and DAOs.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import info.androidx.workcalenf.db.Work;
import info.androidx.workcalenf.db.WorkDao;
import info.androidx.workcalenf.db.WorkDetailDao;

import java.io.File;
import java.util.List;

/**
 * リスト用
 */
public class MainListAdapter extends ArrayAdapter<Work> {

	private Context mcontext;
	private LayoutInflater inflater;
	private Configuration mConfig;
	private List<Work> items;

	private Work item;

	private SharedPreferences sharedPreferences;
	private boolean mIs24Hours;

	public static final String KEY_CATEGORI = "KEY_CATEGORI";

	public static final String KEY_ROWID = "KEY_ROWID";

	private String strSmallPic;

	private File file;

	private Bitmap mBitmap;

	private ImageView imageviewEdit;

	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private String mMode;
	private WorkDao mWorkDao;
	private WorkDetailDao mWorkDetailDao;
	private BitmapFactory.Options mBmOp;

	public static final int ACTIVITY_EDIT = 0;

	public MainListAdapter(Context context, int textViewResourceId,
			List<Work> items) {
		super(context, textViewResourceId, items);
		mcontext = context;
		// The context must be an Activity; the cast fails for any other context.
		final Activity activity = (Activity) context;
		Display ds = activity.getWindowManager().getDefaultDisplay();
		mviewWidth = ds.getWidth();
		mviewHeight = ds.getHeight();
		mConfig = context.getResources().getConfiguration();

		sharedPreferences = PreferenceManager
		.getDefaultSharedPreferences(context);
		// Defaults to 24-hour time when the preference was never set.
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);

		mBmOp = new BitmapFactory.Options();
		// Decodes at half width and half height, a quarter of the pixels, in 16-bit RGB_565 color.
		mBmOp.inSampleSize = 2;
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

		mWorkDao = new WorkDao(context);
		mWorkDetailDao = new WorkDetailDao(context);

		this.items = items;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		// A recycled row is returned as it is; only a missing one is inflated.
		if (convertView == null) {
			view = inflater.inflate(R.layout.mainlist_row, null);
		} else {
			view = convertView;
		}

		// The current row's Work is kept in the shared field item and overwritten on each call.
		item = items.get(position);

		return view;

	}

	public int getCount() {
		return items.size();
	}

	public int getPosition(Work item) {
		
		for(int i = 0; i < items.size(); i++) {
			// Rowids are compared with equals, so two distinct Work objects with the same rowid
			// match; -1 means no match.
			if(items.get(i).getRowid().equals(item.getRowid())) {
				return i;
			}
		}
		return -1;
	}
	
	public void remove(Work item) {

		// Only the first entry with a matching rowid is removed.
		for(int i = 0; i < items.size(); i++) {
			if(items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				break;
			}
		}

	}

	public Work getItem(int position) {
		return items.get(position);
	}


}

/*
 * A grid adapter that shows a fixed set of five pen drawables as square image cells. getView
 * reuses the recycled view when the list passes one, so only the image is reset per position;
 * getItem returns null, so callers pick by position or id.
 */
package info.androidx.workcalenf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class SelectPenAdapter extends BaseAdapter {
        private Context mContext;

        public SelectPenAdapter(Context c) {
                mContext = c;
        }

        public int getCount() {
                // The count comes from mThumbIds, so adding a drawable to the array adds a cell
                // without other changes.
                return mThumbIds.length;
        }

        public Object getItem(int position) {
                return null;
        }

        public long getItemId(int position) {
                return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView;
                if (convertView == null) {
                        imageView = new ImageView(mContext);
                        // The size is 80 by 80 raw pixels, not density-scaled, with 10 pixels of
                        // padding on every side.
                        imageView.setLayoutParams(new AbsListView.LayoutParams(80, 80));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setPadding(10, 10, 10, 10);
                } else {
                        imageView = (ImageView) convertView;
                }

                imageView.setImageResource(mThumbIds[position]);
                return imageView;
        }

        public static final Integer[] mThumbIds = {
                R.drawable.pen1,
                R.drawable.pen2,
                R.drawable.pen3,
                R.drawable.pen4,
                R.drawable.pen5
        };
}

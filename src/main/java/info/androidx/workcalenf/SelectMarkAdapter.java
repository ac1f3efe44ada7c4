/*
 * Feeds an AbsListView, such as a grid, with one square ImageView per drawable in a fixed static
 * table of resource IDs. The constructor reads the display height once and derives the side length
 * in pixels of every cell from it. The list asks getCount for the table length, then calls getView
 * for each visible position, which builds or reuses a cell and sets the drawable at that index.
 * Item ids are plain positions, so a caller that gets a selected id or position reads the resource
 * from mThumbIds itself.
 */
package info.androidx.workcalenf;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Each cell's side length is fixed when the adapter is built, so a later change in display height,
 * such as a rotation, does not resize cells until a new adapter is made.
 */
public class SelectMarkAdapter extends BaseAdapter {
	
    // コンテキスト
    private Context mContext;
    
    //画面
    private Display mDisplay;
    
    //画面サイズ取得 →グリッドアイコンサイズ計算
    private int mviewWidth    = 0;
    /**
     * Read only by the constructor, to pick the cell size.
     */
    private int mviewHeight   = 0;
    /**
     * Cell side length in pixels, used for both width and height in getView. It stays 60 unless
     * the constructor finds a display taller than 1280 pixels.
     */
    private int mIconheight   = 60;
    
    //コンストラクタ 画面サイズ取得 →グリッドアイコンサイズ計算
    public SelectMarkAdapter(Context c) {
        // Kept so that getView can create new ImageViews with the same context.
        mContext = c;
    	//画面サイズ取得
        mDisplay = ((Activity) c).getWindowManager().getDefaultDisplay();
        // Stored but not used by any method of this adapter.
        mviewWidth = mDisplay.getWidth();
        // Taken once, at construction. The fields are never refreshed afterwards.
        mviewHeight = mDisplay.getHeight();
        //高さが1280を超える場合は高さの1/20
        if(mviewHeight >1280) mIconheight = mviewHeight / 20;
    }

    // グリッドに表示するイメージリソース
    public static final Integer[] mThumbIds = {
        R.drawable.dmark1,  R.drawable.dmark2,  R.drawable.dmark3,  R.drawable.dmark4,  R.drawable.dmark5,
        R.drawable.dmark6,  R.drawable.dmark7,  R.drawable.dmark8,  R.drawable.dmark9, R.drawable.dmark10,
       R.drawable.dmark11, R.drawable.dmark12, R.drawable.dmark13, R.drawable.dmark14, R.drawable.dmark15,
       R.drawable.dmark16, R.drawable.dmark17, R.drawable.dmark18, R.drawable.dmark19, R.drawable.dmark20,
       R.drawable.dmark21, R.drawable.dmark22, R.drawable.dmark23, R.drawable.dmark24, R.drawable.dmark25,
       R.drawable.dmark26, R.drawable.dmark27, R.drawable.dmark28, R.drawable.dmark29, R.drawable.dmark30,
       R.drawable.dmark31, R.drawable.dmark32, R.drawable.dmark33, R.drawable.dmark34, R.drawable.dmark35,
       R.drawable.dmark36, R.drawable.dmark37, R.drawable.dmark38, R.drawable.dmark39, R.drawable.dmark40,
       R.drawable.dmark41, R.drawable.dmark42, R.drawable.dmark43, R.drawable.dmark44, R.drawable.dmark45,
       R.drawable.dmark46, R.drawable.dmark47, R.drawable.dmark48, R.drawable.dmark49, R.drawable.dmark50,
       R.drawable.dmark51, R.drawable.dmark52, R.drawable.dmark53, R.drawable.dmark54, R.drawable.dmark55,
       R.drawable.dmark56, R.drawable.dmark57, R.drawable.dmark58, R.drawable.dmark59, R.drawable.dmark60,
       R.drawable.dmark61, R.drawable.dmark62, R.drawable.dmark63, R.drawable.dmark64, R.drawable.dmark65,
       R.drawable.dmark66, R.drawable.dmark67, R.drawable.dmark68, R.drawable.dmark69, R.drawable.dmark70,
       R.drawable.dmark71, R.drawable.dmark72, R.drawable.dmark73, R.drawable.dmark74, R.drawable.dmark75,
       R.drawable.dmark76, R.drawable.dmark77, R.drawable.dmark78, R.drawable.dmark79, R.drawable.dmark80,
       R.drawable.dmark81, R.drawable.dmark82, R.drawable.dmark83, R.drawable.dmark84, R.drawable.dmark85,
       R.drawable.dmark86, R.drawable.dmark87, R.drawable.dmark88, R.drawable.dmark89, R.drawable.dmark90,
       R.drawable.dmark91, R.drawable.dmark92, R.drawable.dmark93, R.drawable.dmark94, R.drawable.dmark95,
       R.drawable.dmark96, R.drawable.dmark97, R.drawable.dmark98, R.drawable.dmark99,
       R.drawable.dmarka0, R.drawable.dmarka1, R.drawable.dmarka2, R.drawable.dmarka3, R.drawable.dmarka4,
       R.drawable.dmarka5, R.drawable.dmarka6, R.drawable.dmarka7, R.drawable.dmarka8, R.drawable.dmarka9,
       R.drawable.dmarkb0, R.drawable.dmarkb1, R.drawable.dmarkb2, R.drawable.dmarkb3, R.drawable.dmarkb4,
       R.drawable.dmarkb5, R.drawable.dmarkb6, R.drawable.dmarkb7, R.drawable.dmarkb8, R.drawable.dmarkb9,
       R.drawable.dmarkc0, R.drawable.dmarkc1, R.drawable.dmarkc2, R.drawable.dmarkc3, R.drawable.dmarkc4,
       R.drawable.dmarkc5, R.drawable.dmarkc6, R.drawable.dmarkc7, R.drawable.dmarkc8, R.drawable.dmarkc9,
       R.drawable.dmarkd0, R.drawable.dmarkd1, R.drawable.dmarkd2, R.drawable.dmarkd3, R.drawable.dmarkd4,
       R.drawable.dmarkd5, R.drawable.dmarkd6, R.drawable.dmarkd7, R.drawable.dmarkd8, R.drawable.dmarkd9,
       R.drawable.dmarke0, R.drawable.dmarke1, R.drawable.dmarke2, R.drawable.dmarke3, R.drawable.dmarke4,
       R.drawable.dmarke5, R.drawable.dmarke6, R.drawable.dmarke7, R.drawable.dmarke8, R.drawable.dmarke9,
       R.drawable.dmarkf0, R.drawable.dmarkf1, R.drawable.dmarkf2, R.drawable.dmarkf3, R.drawable.dmarkf4,
       R.drawable.dmarkf5, R.drawable.dmarkf6, R.drawable.dmarkf7, R.drawable.dmarkf8, R.drawable.dmarkf9,
       R.drawable.dmarkg0, R.drawable.dmarkg1, R.drawable.dmarkg2, R.drawable.dmarkg3, R.drawable.dmarkg4,
       R.drawable.dmarkg5, R.drawable.dmarkg6, R.drawable.dmarkg7, R.drawable.dmarkg8, R.drawable.dmarkg9,
       R.drawable.dmarkh0, R.drawable.dmarkh1, R.drawable.dmarkh2, R.drawable.dmarkh3, R.drawable.dmarkh4,
       R.drawable.dmarkh5, R.drawable.dmarkh6, R.drawable.dmarkh7, R.drawable.dmarkh8, R.drawable.dmarkh9,
       R.drawable.dmarki0, R.drawable.dmarki1, R.drawable.dmarki2, R.drawable.dmarki3, R.drawable.dmarki4,
       R.drawable.dmarki5, R.drawable.dmarki6, R.drawable.dmarki7, R.drawable.dmarki8, R.drawable.dmarki9,
       R.drawable.dmarkj0, R.drawable.dmarkj1, R.drawable.dmarkj2, R.drawable.dmarkj3, R.drawable.dmarkj4,
       R.drawable.dmarkj5, R.drawable.dmarkj6, R.drawable.dmarkj7, R.drawable.dmarkj8, R.drawable.dmarkj9,
       R.drawable.dmarkk0, R.drawable.dmarkk1, R.drawable.dmarkk2, R.drawable.dmarkk3, R.drawable.dmarkk4,
       R.drawable.dmarkk5, R.drawable.dmarkk6, R.drawable.dmarkk7, R.drawable.dmarkk8, R.drawable.dmarkk9,
       R.drawable.dmarkl0, R.drawable.dmarkl1, R.drawable.dmarkl2, R.drawable.dmarkl3, R.drawable.dmarkl4,
       R.drawable.dmarkl5, R.drawable.dmarkl6, R.drawable.dmarkl7, R.drawable.dmarkl8, R.drawable.dmarkl9,
       R.drawable.dmarkm0, R.drawable.dmarkm1, R.drawable.dmarkm2, R.drawable.dmarkm3, R.drawable.dmarkm4,
       R.drawable.dmarkm5, R.drawable.dmarkm6, R.drawable.dmarkm7, R.drawable.dmarkm8, R.drawable.dmarkm9,
       R.drawable.dmarkn0, R.drawable.dmarkn1, R.drawable.dmarkn2, R.drawable.dmarkn3, R.drawable.dmarkn4,
       R.drawable.dmarkn5, R.drawable.dmarkn6, R.drawable.dmarkn7, R.drawable.dmarkn8, R.drawable.dmarkn9,
       R.drawable.dmarko0, R.drawable.dmarko1, R.drawable.dmarko2, R.drawable.dmarko3, R.drawable.dmarko4,
       R.drawable.dmarko5, R.drawable.dmarko6, R.drawable.dmarko7, R.drawable.dmarko8, R.drawable.dmarko9,
       R.drawable.dmarkp0, R.drawable.dmarkp1, R.drawable.dmarkp2, R.drawable.dmarkp3, R.drawable.dmarkp4,
       R.drawable.dmarkp5, R.drawable.dmarkp6, R.drawable.dmarkp7, R.drawable.dmarkp8, R.drawable.dmarkp9,
       R.drawable.dmarkq0, R.drawable.dmarkq1, R.drawable.dmarkq2, R.drawable.dmarkq3, R.drawable.dmarkq4,
       R.drawable.dmarkq5, R.drawable.dmarkq6, R.drawable.dmarkq7, R.drawable.dmarkq8, R.drawable.dmarkq9,
       R.drawable.dmarkr0, R.drawable.dmarkr1, R.drawable.dmarkr2, R.drawable.dmarkr3, R.drawable.dmarkr4,
       R.drawable.dmarkr5, R.drawable.dmarkr6, R.drawable.dmarkr7, R.drawable.dmarkr8, R.drawable.dmarkr9,
       R.drawable.dmarks0, R.drawable.dmarks1, R.drawable.dmarks2, R.drawable.dmarks3, R.drawable.dmarks4,
       R.drawable.dmarks5, R.drawable.dmarks6, R.drawable.dmarks7, R.drawable.dmarks8, R.drawable.dmarks9,
       R.drawable.dmarkt0, R.drawable.dmarkt1, R.drawable.dmarkt2, R.drawable.dmarkt3, R.drawable.dmarkt4,
       R.drawable.dmarkt5, R.drawable.dmarkt6, R.drawable.dmarkt7, R.drawable.dmarkt8, R.drawable.dmarkt9,
       R.drawable.dmarku0, R.drawable.dmarku1, R.drawable.dmarku2, R.drawable.dmarku3, R.drawable.dmarku4,
       R.drawable.dmarku5, R.drawable.dmarku6, R.drawable.dmarku7, R.drawable.dmarku8, R.drawable.dmarku9,
       R.drawable.dmarkv0, R.drawable.dmarkv1, R.drawable.dmarkv2, R.drawable.dmarkv3, R.drawable.dmarkv4,
       R.drawable.dmarkv5, R.drawable.dmarkv6, R.drawable.dmarkv7, R.drawable.dmarkv8, R.drawable.dmarkv9,
       R.drawable.dmarkw0, R.drawable.dmarkw1, R.drawable.dmarkw2, R.drawable.dmarkw3, R.drawable.dmarkw4,
       R.drawable.dmarkw5, R.drawable.dmarkw6, R.drawable.dmarkw7, R.drawable.dmarkw8, R.drawable.dmarkw9,
       R.drawable.dmarkx0, R.drawable.dmarkx1, R.drawable.dmarkx2, R.drawable.dmarkx3, R.drawable.dmarkx4,
       R.drawable.dmarkx5, R.drawable.dmarkx6, R.drawable.dmarkx7, R.drawable.dmarkx8, R.drawable.dmarkx9,
       R.drawable.dmarky0, R.drawable.dmarky1, R.drawable.dmarky2, R.drawable.dmarky3, R.drawable.dmarky4,
       R.drawable.dmarky5, R.drawable.dmarky6, R.drawable.dmarky7, R.drawable.dmarky8, R.drawable.dmarky9,
       R.drawable.dmarkz0, R.drawable.dmarkz1, R.drawable.dmarkz2, R.drawable.dmarkz3, R.drawable.dmarkz4,
       R.drawable.dmarkz5, R.drawable.dmarkz6, R.drawable.dmarkz7, R.drawable.dmarkz8, R.drawable.dmarkz9,
        R.drawable.z0001, R.drawable.z0002, R.drawable.z0003, R.drawable.z0004, R.drawable.z0005,
        R.drawable.z0006, R.drawable.z0007, R.drawable.z0008, R.drawable.z0009,  R.drawable.z0010,
       R.drawable.z0011, R.drawable.z0012, R.drawable.z0013, R.drawable.z0014, R.drawable.z0015,
       R.drawable.z0016, R.drawable.z0017, R.drawable.z0018, R.drawable.z0019, R.drawable.z0020,
       R.drawable.z0021, R.drawable.z0022, R.drawable.z0023, R.drawable.z0024, R.drawable.z0025,
       R.drawable.z0026, R.drawable.z0027, R.drawable.z0028, R.drawable.z0029, R.drawable.z0030,
       R.drawable.z0031, R.drawable.z0032, R.drawable.z0033, R.drawable.z0034, R.drawable.z0035,
       R.drawable.z0036, R.drawable.z0037, R.drawable.z0038, R.drawable.z0039, R.drawable.z0040,
       R.drawable.z0041, R.drawable.z0042, R.drawable.z0043, R.drawable.z0044, R.drawable.z0045,
       R.drawable.z0046, R.drawable.z0047, R.drawable.z0048, R.drawable.z0049, R.drawable.z0050,
       R.drawable.z0051, R.drawable.z0052, R.drawable.z0053, R.drawable.z0054, R.drawable.z0055,
       R.drawable.z0056, R.drawable.z0057, R.drawable.z0058, R.drawable.z0059, R.drawable.z0060,
       R.drawable.z0061, R.drawable.z0062, R.drawable.z0063, R.drawable.z0064, R.drawable.z0065,
       R.drawable.z0066, R.drawable.z0067, R.drawable.z0068, R.drawable.z0069, R.drawable.z0070,
       R.drawable.z0071, R.drawable.z0072, R.drawable.z0073, R.drawable.z0074, R.drawable.z0075,
       R.drawable.z0076, R.drawable.z0077, R.drawable.z0078, R.drawable.z0079, R.drawable.z0080,
       R.drawable.z0081, R.drawable.z0082, R.drawable.z0083, R.drawable.z0084, R.drawable.z0085,
       R.drawable.z0086, R.drawable.z0087, R.drawable.z0088, R.drawable.z0089, R.drawable.z0090,
       R.drawable.z0091, R.drawable.z0092, R.drawable.z0093, R.drawable.z0094, R.drawable.z0095,
       R.drawable.z0096, R.drawable.z0097, R.drawable.z0098, R.drawable.z0099, R.drawable.z0100,
       R.drawable.z0101, R.drawable.z0102, R.drawable.z0103, R.drawable.z0104, R.drawable.z0105,
       R.drawable.z0106, R.drawable.z0107, R.drawable.z0108, R.drawable.z0109, R.drawable.z0110,
       R.drawable.z0111
    };

    /**
     * The list shows exactly one cell per table entry, so adding or removing a drawable in
     * mThumbIds changes the count with no other edit. Positions run from 0 to length minus 1 and
     * index the table directly. For example, dmark1 is at 0, dmark99 at 98 and dmarka0 at 99.
     */
    public int getCount() {
        return mThumbIds.length;
    }

    /**
     * Always returns null, so anything that calls getItemAtPosition on the list gets null. The
     * resource has to be read as mThumbIds[position].
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * The id is the index into mThumbIds, not the drawable resource ID. A click listener's id and
     * position therefore both select the same table entry.
     */
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Called by the list for each position in the range 0 to getCount() minus 1. A position
     * outside that range would throw ArrayIndexOutOfBoundsException at the array read below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // Whether new or reused, this is the single view returned for the position.
        ImageView imageView;
        // A null convertView means the list has no spare cell to recycle, so a new one is
        // configured in full. Recycled cells keep the size, scale type and padding set here, which
        // is why only the image is reset for them.
        if (convertView == null) {  
            // Uses the context kept by the constructor.
            imageView = new ImageView(mContext);
            // AbsListView.LayoutParams is the type the parent list expects for its children. Both
            // sides are mIconheight pixels, so every cell is square. For example, a
            // 1920-pixel-tall display gives 96 by 96 cells.
            imageView.setLayoutParams(new AbsListView.LayoutParams(mIconheight,mIconheight));
            // CENTER_CROP scales the drawable to fill the space inside the padding and trims
            // whatever overflows. Non-square drawables are cut at the edges rather than
            // letterboxed.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding is in raw pixels, not density-scaled, and it is taken from every side. A
            // 60-pixel cell therefore leaves a 40 by 40 area for the drawable, and a 96-pixel cell
            // leaves 76 by 76.
            imageView.setPadding(10,10,10,10);
        } else {
            // The cast assumes the list only hands back views this method returned earlier. Those
            // are always ImageViews built in the branch above.
            imageView = (ImageView) convertView;
        }
        // Runs for new and recycled cells alike. Without it, a reused cell would keep showing the
        // drawable from its previous position while scrolling.
        imageView.setImageResource(mThumbIds[position]);
        // Returning the recycled instance, rather than a fresh view, lets the list keep reusing
        // the same few cells.
        return imageView;
    }
}

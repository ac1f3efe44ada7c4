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
 * Adapter that feeds a grid of selectable colour swatches. Every swatch comes from the fixed
 * resource array mThumbIds, in array order; the chosen position is stored as the pattern colour.
 */
public class SelectColorAdapter extends BaseAdapter {
	
    // コンテキスト
    private Context mContext;
    
    //画面
    private Display mDisplay;
    
    //画面サイズ取得 →グリッドアイコンサイズ計算
    private int mviewWidth    = 0;
    private int mviewHeight   = 0;
    /**
     * Cell edge length in pixels. It is used for both width and height, so every cell is square.
     * It stays at 60 unless the constructor finds a display taller than 1280.
     */
    private int mIconheight   = 60;
    
    //コンストラクタ 画面サイズ取得 →グリッドアイコンサイズ計算
    public SelectColorAdapter(Context c) {
        // The Context must be an Activity, because the display is read through the Activity's
        // window manager. Any other Context fails this cast with a ClassCastException.
        mContext = c;
    	//画面サイズ取得
        mDisplay = ((Activity) c).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        // The height is read once, in the orientation current at construction. A later rotation
        // does not resize the cells unless a new adapter is built.
        mviewHeight = mDisplay.getHeight();
        //高さが1280を超える場合は高さの1/20
        if(mviewHeight >1280) mIconheight = mviewHeight / 20;
    }

    // グリッドに表示する色見本
    public static final Integer[] mThumbIds = {
        R.drawable.pcolor01, R.drawable.pcolor02, R.drawable.pcolor03, R.drawable.pcolor04, R.drawable.pcolor05,
        R.drawable.pcolor06, R.drawable.pcolor07, R.drawable.pcolor08, R.drawable.pcolor09, R.drawable.pcolor10,
        R.drawable.pcolor11, R.drawable.pcolor12, R.drawable.pcolor13, R.drawable.pcolor14, R.drawable.pcolor15,
        R.drawable.pcolor16, R.drawable.pcolor17, R.drawable.pcolor18, R.drawable.pcolor19, R.drawable.pcolor20,
        R.drawable.pcolor21, R.drawable.pcolor22, R.drawable.pcolor23, R.drawable.pcolor24, R.drawable.pcolor25,
        R.drawable.pcolor26, R.drawable.pcolor27, R.drawable.pcolor28, R.drawable.pcolor29, R.drawable.pcolor30
    };

    /**
     * The count comes straight from the array length, so adding or removing entries in mThumbIds
     * needs no change here.
     */
    public int getCount() {
        return mThumbIds.length;
    }

    /**
     * No item object is provided. Callers identify the chosen colour by its position or id instead.
     */
    public Object getItem(int position) {
        return null;
    }

    /**
     * The id is the position itself, so it is also the index into mThumbIds. Inserting or
     * reordering entries in the array changes which drawable a given id refers to.
     */
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Each cell is a square ImageView of mIconheight pixels showing the drawable at the same index
     * in mThumbIds. A position outside 0 to getCount()-1 throws ArrayIndexOutOfBoundsException
     * from the array access below.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Size, scale type and padding are set only when a new view is created. A recycled view
        // keeps what it was given then, so changing these values later affects only views inflated
        // afterwards.
        if (convertView == null) {  
            imageView = new ImageView(mContext);
            // AbsListView.LayoutParams is the params type the grid parent expects for its
            // children. Both sides use mIconheight, giving a square cell, for example 60 by 60 or
            // 96 by 96.
            imageView.setLayoutParams(new AbsListView.LayoutParams(mIconheight,mIconheight));
            // CENTER_CROP fills the square and trims any overflow, so drawables that are not
            // square are cut at the edges rather than letterboxed.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 10 pixel padding on every side is taken out of the cell size. At the default 60
            // the image area is 40 by 40, and at 96 it is 76 by 76.
            imageView.setPadding(10,10,10,10);
        } else {
            // The recycled view is always one created by this method, so the cast holds as long as
            // only this adapter supplies views to the grid.
            imageView = (ImageView) convertView;
        }
        // The image resource is set on every call, including for recycled views, so a reused cell
        // never shows the previous position's colour.
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}

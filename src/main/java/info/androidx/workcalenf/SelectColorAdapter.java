/*
 * Supplies the 30 pattern colour swatches to a grid and reuses the SelectMarkAdapter cell for each
 * one. A swatch's position is the value stored in the mPcolorN settings.
 */
package info.androidx.workcalenf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Adapter that feeds a grid of selectable colour swatches, laid out as SelectMarkAdapter lays out
 * the marks. The chosen position is stored as the pattern colour.
 */
public class SelectColorAdapter extends SelectMarkAdapter {

    // グリッドに表示する色見本
    public static final Integer[] mThumbIds = {
        R.drawable.pcolor01, R.drawable.pcolor02, R.drawable.pcolor03, R.drawable.pcolor04, R.drawable.pcolor05,
        R.drawable.pcolor06, R.drawable.pcolor07, R.drawable.pcolor08, R.drawable.pcolor09, R.drawable.pcolor10,
        R.drawable.pcolor11, R.drawable.pcolor12, R.drawable.pcolor13, R.drawable.pcolor14, R.drawable.pcolor15,
        R.drawable.pcolor16, R.drawable.pcolor17, R.drawable.pcolor18, R.drawable.pcolor19, R.drawable.pcolor20,
        R.drawable.pcolor21, R.drawable.pcolor22, R.drawable.pcolor23, R.drawable.pcolor24, R.drawable.pcolor25,
        R.drawable.pcolor26, R.drawable.pcolor27, R.drawable.pcolor28, R.drawable.pcolor29, R.drawable.pcolor30
    };

    public SelectColorAdapter(Context c) {
        super(c);
    }

    @Override
    public int getCount() {
        // This counts the swatches, not the parent's marks, so positions run from 0 to 29.
        return mThumbIds.length;
    }

    // マークのセルに色見本を表示する
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Always asks the parent for its position-0 cell, so only that cell's layout and recycling
        // are reused, and then puts this position's swatch in it. The parent must return an
        // ImageView, or the cast throws ClassCastException.
        ImageView imageView = (ImageView) super.getView(0, convertView, parent);
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}

/*
 * Backs a sticker grid with a plain array of drawable resource ids, using each id as the item, the
 * item id and the image shown. Cells are square image views, created only when the grid has none
 * to recycle and then rebound to the position's drawable.
 */
package com.evnonex.watermark;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of sticker drawables: position n shows drawableIds[n].
 */
public class GridAdapter extends BaseAdapter {

    private final int[] drawableIds;
    private final Activity activity;

    public GridAdapter(int[] drawableIds, Activity activity) {
        this.drawableIds = drawableIds;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        // The resource id doubles as the row id, so repeated ids in the array give equal ids.
        return drawableIds[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // 80 dp converted to pixels: on a density-2 screen this is 160 px.
            int size = (int) (80 * activity.getResources().getDisplayMetrics().density);
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(drawableIds[position]);
        return imageView;
    }
}

/*
 * Fills a RecyclerView with promoted apps, one row per entry in the supplied list, showing each
 * app's name and an icon that Picasso fetches. onCreateViewHolder inflates a row, and its holder
 * caches the row's three views. onBindViewHolder fills those views and makes the row's layout open
 * that app's Play Store page through the hosting activity.
 */
package com.evnonex.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.photo.R;
import com.evnonex.photo.activity.MainActivityEditor;
import com.bramerel.sharekit.AppsList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {

    Context context;
    /**
     * Read by position on every bind and every click, so the list must not change without
     * notifying the adapter; its size is the row count.
     */
    List<AppsList> data;

    public FirstScreenCrossPromoAdapter(Context context, List<AppsList> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_firstscreen_crosspromo, viewGroup, false);
        return new FirstScreenCrossPromoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FirstScreenCrossPromoHolder viewHolder, final int position) {

        viewHolder.tvCrossPromoFirst.setText(data.get(position).getAppName());
        // Icons are scaled to 280 by 280 pixels before display, whatever their source size.
        Picasso.get().load(data.get(position).getIconUrl()).resize(280, 280).into(viewHolder.imageCrossPromoFirst);

        viewHolder.urlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store link is the details URL with the package appended, so package x.y
                // gives ...details?id=x.y; the cast below needs the adapter's context to be a
                // MainActivityEditor, or the click throws ClassCastException.
                String appPackage = data.get(position).getAppPackage();
             ((MainActivityEditor) context).actionView( "https://play.google.com/store/apps/details?id=" + appPackage);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder{

        ImageView imageCrossPromoFirst;
        TextView tvCrossPromoFirst;
        RelativeLayout urlLayout;

        FirstScreenCrossPromoHolder(View view) {
            super(view);

            imageCrossPromoFirst = view.findViewById(R.id.imageCrossPromoFirst);
            tvCrossPromoFirst = view.findViewById(R.id.tvCrossPromoFirst);
            urlLayout = view.findViewById(R.id.urlLayout);

        }
    }
}

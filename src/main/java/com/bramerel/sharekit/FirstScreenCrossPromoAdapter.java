/*
 * Binds each AppsListHealthApp to a tile, setting its name and having Picasso fetch its icon URL
 * into the image. The list is kept as given and read at bind time. After changing it, its owner
 * must call a notify method for the tiles to follow.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One tile per promoted app of the cross-promo sheet: icon and name. Taps are handled by the
 * sheet's RecyclerItemClickListener.
 */
public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.FirstScreenCrossPromoHolder> {

    Activity context;
    List<AppsListHealthApp> data;

    public FirstScreenCrossPromoAdapter(Activity context, List<AppsListHealthApp> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public FirstScreenCrossPromoHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_crosspromo_sheet, viewGroup, false);
        return new FirstScreenCrossPromoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FirstScreenCrossPromoHolder viewHolder, final int position) {
        viewHolder.tvCrossPromoFirst.setText(data.get(position).getAppName());
        // resize caps the decoded bitmap at 280 by 280 whatever the source size. Picasso also
        // cancels an earlier load into the same ImageView, so a recycled tile never shows a late
        // icon from its former row.
        Picasso.get().load(data.get(position).getIconUrl()).resize(280, 280).into(viewHolder.imageCrossPromoFirst);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return data == null ? 0 : data.size();
    }

    class FirstScreenCrossPromoHolder extends RecyclerView.ViewHolder {

        ImageView imageCrossPromoFirst;
        TextView tvCrossPromoFirst;

        FirstScreenCrossPromoHolder(View view) {
            super(view);
            imageCrossPromoFirst = view.findViewById(R.id.imageCrossPromoFirst);
            tvCrossPromoFirst = view.findViewById(R.id.tvCrossPromoFirst);
        }
    }
}

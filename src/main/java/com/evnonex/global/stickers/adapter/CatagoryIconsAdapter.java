/*
 * Shows one icon per MasterCategory from a fixed array. Each bind first asks the local database
 * for bytes stored under the icon URL and decodes them. Only when there are none does Picasso load
 * the URL, with placeholder and error images. The click listener is optional and set after
 * construction; it is read at tap time, so it may be set or replaced after rows are bound.
 */
package com.evnonex.global.stickers.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.MasterCategory;
import com.squareup.picasso.Picasso;

/**
 * Horizontal row of category icons; a tap reports the icon's position.
 */
public class CatagoryIconsAdapter extends RecyclerView.Adapter<CatagoryIconsAdapter.ViewHolder> {

    public interface CatagoryIconsClickListner {
        void catagoryIconClicked(int itemPosition);
    }

    private final MasterCategory[] categories;
    private final Context context;
    private CatagoryIconsClickListner clickListner;

    public CatagoryIconsAdapter(MasterCategory[] categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public void setOnClickListner(CatagoryIconsClickListner clickListner) {
        this.clickListner = clickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.global_category_icon_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The stored icon (type 2) is shown when StoreIconBannerService has fetched it.
        String icon = categories[position].getIcon_Image();
        // A new DbDataSource is opened and closed around each lookup, on the thread that binds, so
        // every bound icon costs one database open.
        DbDataSource dataSource = new DbDataSource(context);
        dataSource.openDatabase();
        byte[] blob = dataSource.getImageByUrl(icon);
        dataSource.closeDatabase();
        if (blob != null) {
            holder.imgIcon.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
        } else {
            Picasso.get().load(icon).placeholder(R.drawable.place_holder).error(R.drawable.error).into(holder.imgIcon);
        }
    }

    @Override
    public int getItemCount() {
        return categories.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;

        ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgCategoryIcon);
            // Set once per holder rather than on every bind; getAdapterPosition gives the row the
            // holder shows when tapped, or NO_POSITION while that row is being removed.
            itemView.setOnClickListener(v -> {
                if (clickListner != null)
                    clickListner.catagoryIconClicked(getAdapterPosition());
            });
        }
    }
}

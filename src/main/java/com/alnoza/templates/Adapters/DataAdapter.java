/*
 * Backs the grid with one flat list of MyModel rows, and each row's type picks its holder.
 * getItemViewType returns the model's type, and onCreateViewHolder inflates the header layout for
 * 1 and the tile layout for any other value. onBindViewHolder then fills whichever holder it gets.
 * Tile images are found by drawable name at bind time.
 */
package com.alnoza.templates.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.R;
import com.alnoza.templates.model.MyModel;

import java.util.ArrayList;

/**
 * Template grid: type 1 rows are category headers (the activity spans them over both columns),
 * type 2 rows are template tiles showing the template's drawable. Only tiles are clickable.
 */
public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MyModel> dataList;
    private Context context;
    private RecyclerViewClickListener listener;
    private String appFolder;

    public DataAdapter(ArrayList<MyModel> dataList, Context context, RecyclerViewClickListener listener, String appFolder) {
        this.dataList = dataList;
        this.context = context;
        this.listener = listener;
        this.appFolder = appFolder;
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 becomes a tile, so a row typed 3 would also show as a template.
        if (viewType == 1) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.template_header_item, parent, false));
        }
        return new TileHolder(LayoutInflater.from(context).inflate(R.layout.template_data_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyModel model = dataList.get(position);
        // Tests the holder's class, not the model's type; the two agree because the holder was
        // created from getItemViewType for this same position.
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).tvHeader.setText(model.getHeaderName());
        } else {
            // getIdentifier searches this package's drawables by name and returns 0 when none
            // matches.
            int resId = context.getResources().getIdentifier(model.getDrawable(), "drawable", context.getPackageName());
            ((TileHolder) holder).ivTemplate.setImageResource(resId);
            // The position is read when the tile is tapped, so rows inserted above it after
            // binding do not shift the reported index.
            holder.itemView.setOnClickListener(v -> listener.onClick(v, holder.getAdapterPosition()));
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.template_header_name);
        }
    }

    static class TileHolder extends RecyclerView.ViewHolder {
        ImageView ivTemplate;

        TileHolder(@NonNull View itemView) {
            super(itemView);
            ivTemplate = itemView.findViewById(R.id.template_thumb);
        }
    }
}

/*
 * Binds one CatModel per row, taking the label from its name and the item view's selected state
 * from its flag. The adapter never changes the flags itself, so moving the highlight means calling
 * setSelected on the models and rebinding the affected rows. Taps reach the listener with the
 * row's position at the time of the tap.
 */
package com.alnoza.templates.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alnoza.templates.R;
import com.alnoza.templates.model.CatModel;

import java.util.ArrayList;

/** Horizontal category strip of the template browser; the selected category is highlighted. */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private ArrayList<CatModel> categoryList;
    private Context context;
    private RecyclerViewClickListener listener;

    public CategoryAdapter(ArrayList<CatModel> categoryList, Context context, RecyclerViewClickListener listener) {
        this.categoryList = categoryList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.template_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(categoryList.get(position).getName());
        // Set on every bind, whether true or false, so a recycled view never keeps the highlight
        // of its previous row.
        holder.itemView.setSelected(categoryList.get(position).isSelected());
        // getAdapterPosition is read when the row is tapped, so the index stays right after rows
        // move; it is NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener(v -> listener.onClick(v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.template_category_name);
        }
    }
}

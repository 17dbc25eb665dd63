/*
 * Supplies rows to an AdapterView from a list of Menuitems, each row showing the item's title and
 * image resource. Rows are recycled by keeping a ViewHolder in each view's tag.
 */
package com.evnonex.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.photo.R;
import com.evnonex.photo.model.Menuitems;

import java.util.List;

public class ListPopupWindowAdapter extends BaseAdapter {
    LayoutInflater mLayoutInflater;
    List<Menuitems> mItemList;

    public ListPopupWindowAdapter(Context context, List<Menuitems> menuitems) {
        mLayoutInflater = LayoutInflater.from(context);
        mItemList = menuitems;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Menuitems getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart, and callers must use the
        // position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated with its
        // holder attached as the tag; otherwise the tag holds a holder made here earlier, which
        // avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.termsandpolicy, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(getItem(position).getTitle());
        viewHolder.policyview.setImageResource(getItem(position).getImageRes());

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        ImageView policyview;

        ViewHolder(View view) {
            tvTitle = view.findViewById(R.id.itemNav_txt);
            policyview = view.findViewById(R.id.policyview);
        }
    }
}

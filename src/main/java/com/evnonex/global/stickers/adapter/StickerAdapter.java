/*
 * Feeds an AdapterView from a fixed StickerItem array, using positions as item ids. getView reuses
 * convertView when one is given, then shows the sticker from bytes stored in the local database
 * under its URL. When none are stored, Picasso loads the URL with placeholder and error images.
 */
package com.evnonex.global.stickers.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.StickerItem;
import com.squareup.picasso.Picasso;

/**
 * Sticker grid of one category; getItem returns the StickerItem.
 */
public class StickerAdapter extends BaseAdapter {

    private final StickerItem[] items;
    private final Context context;

    public StickerAdapter(StickerItem[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Inflating only when no view is recycled keeps scrolling from creating a view per item;
        // findViewById still runs on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.global_sticker_item, parent, false);
        }
        ImageView imgSticker = convertView.findViewById(R.id.imgSticker);
        // Stored stickers (type 3) are shown from the database, the others from the server.
        String url = items[i].getActualitem_url();
        // One database open and close per displayed sticker, done on the thread that calls
        // getView.
        DbDataSource dataSource = new DbDataSource(context);
        dataSource.openDatabase();
        byte[] blob = dataSource.getImageByUrl(url);
        dataSource.closeDatabase();
        if (blob != null) {
            imgSticker.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
        } else {
            Picasso.get().load(url).placeholder(R.drawable.place_holder).error(R.drawable.error).into(imgSticker);
        }
        return convertView;
    }
}

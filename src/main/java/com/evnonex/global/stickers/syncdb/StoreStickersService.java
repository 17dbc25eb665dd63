/*
 * Downloads every sticker image of a StickerMain passed under the "sticker_main" extra and stores
 * each one with type 3 and the sticker set's category id. Before downloading, it looks up each URL
 * in the database and skips URLs already stored, so repeating an intent does not add duplicate
 * rows. Downloads block the worker thread through get(), so images are stored one after another.
 * The database handle is shared across intents in a field and closed in onDestroy.
 */
package com.evnonex.global.stickers.syncdb;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.evnonex.global.stickers.api.GetImageBytesAsynTask;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.ImageModel;
import com.evnonex.global.stickers.model.StickerItem;
import com.evnonex.global.stickers.model.StickerMain;

public class StoreStickersService extends IntentService {

    private DbDataSource dataSource;

    public StoreStickersService() {
        super("StoreStickersService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            try {
                // One handle serves every intent of this instance; onDestroy closes it.
                if (dataSource == null)
                    dataSource = new DbDataSource(getApplicationContext());
                // Reopened for every intent; the single close happens in onDestroy after the
                // service stops.
                dataSource.openDatabase();
                if (dataSource != null) {
                    StickerMain stickerMain = (StickerMain) intent.getSerializableExtra("sticker_main");

                    if (stickerMain != null) {
                        StickerItem[] stickerItems = stickerMain.getItems();
                        if (stickerItems != null && stickerItems.length > 0) {
                            for (StickerItem stickerItem : stickerItems) {
                                // Type 3 marks sticker images; every item takes the category id of
                                // its parent StickerMain rather than a value of its own.
                                storeStickerItem(3, stickerItem.getActualitem_url(), stickerMain.getCat_id());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDestroy() {
        // Runs once the IntentService has no more queued intents, so the shared handle is closed
        // only after the last one.
        super.onDestroy();

        try {
            if (dataSource != null) {
                dataSource.closeDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * An existing row for the URL means the sticker is already saved, and nothing is downloaded.
     */
    private synchronized void storeStickerItem(int type, String image_url, int cat_id) {
        try {

            if (dataSource.getImageByUrl(image_url) == null) {
                try {
                    // Blocks until the bytes are fetched; null bytes mean nothing is inserted.
                    byte[] imageBytes = new GetImageBytesAsynTask()
                            .execute(image_url).get();

                    if (imageBytes != null) {

                        ImageModel imageModel = new ImageModel();
                        imageModel.setImageBytes(imageBytes);
                        imageModel.setType(type);
                        imageModel.setUrl(image_url);
                        imageModel.setCat_id(cat_id);
                        // The id returned by the insert is only logged.
                        long id = dataSource.insertImage(imageModel);
                        Log.i("image inserted :", id + "");
                    }

                } catch (Exception e) {
                    // Catches download and insert failures for this one URL, so the loop in
                    // onHandleIntent moves on to the next sticker.
                    e.printStackTrace();
                }

            }


        } catch (Exception e) {
            // Catches failures of the URL lookup itself.
            e.printStackTrace();
        }
    }


}

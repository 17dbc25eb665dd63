/*
 * Every instance must call openDatabase before any query or write and closeDatabase afterwards,
 * because the methods in between use the database field directly. A static helper and counter,
 * guarded by the class lock, let many instances share one connection: each open adds one, each
 * close subtracts one, and the helper closes at zero. Category rows hold both the server's fields
 * and the local unlock state, and insertIntoCategory never overwrites an existing row.
 */
package com.evnonex.global.stickers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evnonex.global.stickers.model.Ads_Model;
import com.evnonex.global.stickers.model.ImageModel;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.StickerItem;

import java.util.ArrayList;

/**
 * Sticker store database: the master JSON's info row, its categories and ads, and the downloaded
 * banner, icon and sticker images. The activity, the services, the AsyncTask and the receiver
 * each open and close their own DbDataSource, often at the same time; they share one
 * SQLiteOpenHelper, which is closed when the last of them closes.
 */
public class DbDataSource {

    private static final String DATABASE_NAME = "global_stickers.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * This helper is shared by every open instance and is replaced only when an instance with a
     * different application context opens.
     */
    private static DbHelper sharedHelper;
    /**
     * Counts the instances currently open on sharedHelper; it is read and written only under the
     * DbDataSource.class lock.
     */
    private static int openCount;

    private final Context context;
    private DbHelper helper;
    private SQLiteDatabase database;

    public DbDataSource(Context context) {
        // Keeping the application context makes the helper comparison in openDatabase match across
        // activities and services, and holds no activity.
        this.context = context.getApplicationContext();
    }

    public void openDatabase() {
        synchronized (DbDataSource.class) {
            // A second open on the same instance does nothing, so one instance never raises the
            // counter twice.
            if (database != null)
                return;
            // A new helper resets the count; instances still on the old helper see helper !=
            // sharedHelper when they close and leave the new count alone.
            if (sharedHelper == null || sharedHelper.context != context) {
                sharedHelper = new DbHelper(context);
                openCount = 0;
            }
            helper = sharedHelper;
            openCount++;
            // On first use, getWritableDatabase creates the tables through onCreate.
            database = helper.getWritableDatabase();
        }
    }

    public void closeDatabase() {
        synchronized (DbDataSource.class) {
            // Closing an instance that is not open does nothing, so close may be called more than
            // once.
            if (database == null)
                return;
            database = null;
            // Example: with three instances open the count is 3, and the helper closes only when
            // the third close brings it to 0.
            if (helper == sharedHelper && --openCount == 0) {
                helper.close();
            }
            helper = null;
        }
    }

    /**
     * The info table holds one row: writing it replaces what was there.
     */
    public void insertIntoInfoTable(int category_count, String type, String version) {
        // Deleting every row first keeps the table at exactly one row.
        database.delete("info", null, null);
        ContentValues values = new ContentValues();
        values.put("category_count", category_count);
        values.put("type", type);
        values.put("version", version);
        database.insert("info", null, values);
    }

    public void updateInfoTable(int category_count, String type, String version) {
        insertIntoInfoTable(category_count, type, version);
    }

    public String getVersionNameFromInfo() {
        try (Cursor cursor = database.rawQuery("SELECT version FROM info", null)) {
            // Returns null when the info row has never been written, as on a first launch.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void insertIntoCategory(MasterCategory category) {
        ContentValues values = new ContentValues();
        values.put("cat_id", category.getCat_Id());
        values.put("banner_image", category.getBanner_Image());
        values.put("icon_image", category.getIcon_Image());
        values.put("lock", category.getLock());
        values.put("count", category.getCount());
        values.put("package_name", category.getPackage_name());
        // cat_id is the primary key, so a category that is already stored keeps its old row,
        // including unlocked, unlocked_by and its position.
        database.insertWithOnConflict("category", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * All categories in the order the server sent them.
     */
    public MasterCategory[] getAllCategories() {
        ArrayList<MasterCategory> categories = new ArrayList<>();
        // rowid grows with each insert, so this gives insertion order; categories kept from an
        // earlier insert stay in their old place.
        try (Cursor cursor = database.rawQuery("SELECT cat_id, banner_image, icon_image, lock, count, package_name FROM category ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                categories.add(new MasterCategory(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getInt(4), cursor.getString(5)));
            }
        }
        return categories.toArray(new MasterCategory[0]);
    }

    public int getCategoryLockType(int catId) {
        try (Cursor cursor = database.rawQuery("SELECT lock FROM category WHERE cat_id = ?", new String[]{String.valueOf(catId)})) {
            // A cat_id that is not in the table gives 0, the same value as a free category.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public boolean isCategoryLockStatusUnlocked(int catId) {
        try (Cursor cursor = database.rawQuery("SELECT unlocked FROM category WHERE cat_id = ?", new String[]{String.valueOf(catId)})) {
            // A missing row, or an unlocked value of 0 or null, all read as locked.
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        }
    }

    /**
     * packageName is the installed app that unlocked the category, "" for an ad.
     */
    public void unLockCategory(int catId, String packageName) {
        ContentValues values = new ContentValues();
        values.put("unlocked", 1);
        values.put("unlocked_by", packageName);
        // Updates no row when catId is not stored.
        database.update("category", values, "cat_id = ?", new String[]{String.valueOf(catId)});
    }

    public void lockCategory(int catId) {
        ContentValues values = new ContentValues();
        values.put("unlocked", 0);
        values.put("unlocked_by", "");
        database.update("category", values, "cat_id = ?", new String[]{String.valueOf(catId)});
    }

    public int getCatIdByPackageName(String packageName) {
        try (Cursor cursor = database.rawQuery("SELECT cat_id FROM category WHERE package_name = ?", new String[]{packageName})) {
            // Returns 0 when no category names this package; if several do, the first row the
            // query returns wins.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public void insertIntoAdsTable(Ads_Model ads) {
        ContentValues values = new ContentValues();
        values.put("ad_network", ads.getAd_network());
        values.put("ad_type", ads.getAd_type());
        values.put("ad_id", ads.getAd_id());
        database.insert("ads", null, values);
    }

    public void updateAdsTable(Ads_Model[] ads) {
        // Replaces the whole ads list, and a null array leaves the table empty.
        database.delete("ads", null, null);
        if (ads != null) {
            for (Ads_Model ad : ads) {
                insertIntoAdsTable(ad);
            }
        }
    }

    public long insertImage(ImageModel image) {
        ContentValues values = new ContentValues();
        values.put("cat_id", image.getCat_id());
        values.put("type", image.getType());
        values.put("url", image.getUrl());
        values.put("image", image.getImageBytes());
        // insert returns the new row id, or -1 when the row could not be written.
        return database.insert("images", null, values);
    }

    /**
     * The stored bytes of a URL, or null when it is not stored.
     */
    public byte[] getImageByUrl(String url) {
        // Query arguments cannot be null, so a null url returns here before any query runs.
        if (url == null)
            return null;
        try (Cursor cursor = database.rawQuery("SELECT image FROM images WHERE url = ?", new String[]{url})) {
            // If the same url was stored more than once, the first matching row is returned.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    /**
     * The stored images of a category and type (3 = stickers) as sticker items.
     */
    public StickerItem[] getImagesByCatId(int catId, int type) {
        ArrayList<StickerItem> items = new ArrayList<>();
        // id is AUTOINCREMENT, so ordering by it returns images in insertion order. Only the urls
        // are read here; the bytes stay in the table and are read with getImageByUrl.
        try (Cursor cursor = database.rawQuery("SELECT url FROM images WHERE cat_id = ? AND type = ? ORDER BY id",
                new String[]{String.valueOf(catId), String.valueOf(type)})) {
            while (cursor.moveToNext()) {
                items.add(new StickerItem(cursor.getString(0)));
            }
        }
        return items.toArray(new StickerItem[0]);
    }

    public boolean deleteImagesAndCategoryTable() {
        // Clears all downloaded images and all categories, which also drops every unlock; info and
        // ads are kept. A failing delete returns false instead of throwing.
        try {
            database.delete("images", null, null);
            database.delete("category", null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        private final Context context;

        DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE info (category_count INTEGER, type TEXT, version TEXT)");
            // unlocked defaults to 0, so a new category reads as locked until unLockCategory sets
            // it.
            db.execSQL("CREATE TABLE category (cat_id INTEGER PRIMARY KEY, banner_image TEXT, icon_image TEXT, lock INTEGER, count INTEGER, package_name TEXT, unlocked INTEGER DEFAULT 0, unlocked_by TEXT)");
            db.execSQL("CREATE TABLE images (id INTEGER PRIMARY KEY AUTOINCREMENT, cat_id INTEGER, type INTEGER, url TEXT, image BLOB)");
            db.execSQL("CREATE TABLE ads (ad_network TEXT, ad_type TEXT, ad_id TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

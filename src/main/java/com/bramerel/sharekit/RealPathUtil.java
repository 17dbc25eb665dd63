/*
 * Turns a Uri into a file path: null gives null, a file: Uri gives its path part, and any other
 * Uri is queried for the MediaStore DATA column.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Finds the file system path behind a uri.
 */
public class RealPathUtil {

    /**
     * The path of a file: uri, or the MediaStore DATA column of a content: uri; null when the uri
     * is null or has no known path.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // Only the first row is read; a null cursor, an empty result or a failed query all end
            // in null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

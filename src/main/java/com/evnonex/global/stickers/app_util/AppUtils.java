/*
 * Two static helpers: a connectivity check based on the active network, and a category lookup by
 * package name that opens its own DbDataSource for that one query and closes it again.
 */
package com.evnonex.global.stickers.app_util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evnonex.global.stickers.db.DbDataSource;

public class AppUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service, no network is assumed.
        if (connectivityManager == null)
            return false;
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, for example in airplane mode.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The id of the category tied to this package, or 0 when there is none.
     */
    public static int getCatIdFromPackageName(Context context, String packageName) {
        DbDataSource dataSource = new DbDataSource(context);
        dataSource.openDatabase();
        // The finally block closes the database even if the query throws, so the shared open count
        // stays balanced.
        try {
            return dataSource.getCatIdByPackageName(packageName);
        } finally {
            dataSource.closeDatabase();
        }
    }
}

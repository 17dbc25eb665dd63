/*
 * Locks or unlocks a sticker category when an app is installed or removed. On a package-added or
 * package-removed broadcast it takes the package name from the intent's data string and maps it to
 * a category id with AppUtils. On install it unlocks that category and shows a toast. On removal
 * it locks the category again. A database handle is opened only when a non-zero id is found, and
 * the finally block closes it.
 */
package com.evnonex.global.stickers.syncdb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evnonex.global.stickers.app_util.AppUtils;
import com.evnonex.global.stickers.db.DbDataSource;

public class NewAppInstalledReceiver extends BroadcastReceiver {

    private DbDataSource dataSource;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {

                String packageName = intent.getDataString();
                // The data string has the form "package:<name>", so the last piece after splitting
                // on ':' is the package name. For example, "package:com.a.b" gives ["package",
                // "com.a.b"], which yields "com.a.b".
                String[] strings = packageName.split(":");
                packageName = strings[strings.length - 1];

                int cat_id = AppUtils.getCatIdFromPackageName(context, packageName);

                // A zero id is skipped, so no database is opened for packages that map to no
                // category.
                if (cat_id != 0) {
                    dataSource = new DbDataSource(context);
                    dataSource.openDatabase();
                    dataSource.unLockCategory(cat_id, packageName);
                    Toast.makeText(context, "Category is successfully unlocked", Toast.LENGTH_SHORT).show();
                }


            }

            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

                String packageName = intent.getDataString();
                String[] strings = packageName.split(":");
                packageName = strings[strings.length - 1];

                int cat_id = AppUtils.getCatIdFromPackageName(context, packageName);

                // Same check as the install branch, but here the category is locked again and no
                // toast is shown.
                if (cat_id != 0) {
                    dataSource = new DbDataSource(context);
                    dataSource.openDatabase();
                    dataSource.lockCategory(cat_id);
                }


            }

        } finally {
            // The field is non-null only if a branch above created a handle, so close is not
            // attempted when no category matched.
            if (dataSource != null) {
                dataSource.closeDatabase();
            }
        }

    }
}

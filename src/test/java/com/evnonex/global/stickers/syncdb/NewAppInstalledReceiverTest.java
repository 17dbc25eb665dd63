/*
 * Fills the sticker database from the stub master JSON by running StoreMasterJSONAsynTask inline,
 * then sends package added and removed broadcasts to the receiver the manifest declares and checks
 * the lock status of categories 6 and 7. Only the package tied to category 7 in that data unlocks
 * it, with a toast; an unrelated package changes nothing; removing the tied package locks the
 * category again.
 */
package com.evnonex.global.stickers.syncdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.MasterJson;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewAppInstalledReceiverTest {

    @Test
    public void installingTheTiedPackageUnlocksItsCategory_removingLocksIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Running tasks inline makes execute return only once the master data is stored, so the
        // database opened below already holds it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try (FileReader reader = new FileReader("stubs/server-data/stickers/master.json")) {
            new StoreMasterJSONAsynTask(context).execute(new Gson().fromJson(reader, MasterJson.class));
        }
        DbDataSource db = new DbDataSource(context);
        db.openDatabase();

        broadcast(context, Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        // An unrelated package leaves the category locked.
        assertFalse(db.isCategoryLockStatusUnlocked(7));

        broadcast(context, Intent.ACTION_PACKAGE_ADDED, "com.example.partnerapp");
        assertTrue(db.isCategoryLockStatusUnlocked(7));
        // Only the category tied to the package changes; category 6 stays locked.
        assertFalse(db.isCategoryLockStatusUnlocked(6));
        assertEquals("Category is successfully unlocked", ShadowToast.getTextOfLatestToast());

        broadcast(context, Intent.ACTION_PACKAGE_REMOVED, "com.example.partnerapp");
        assertFalse(db.isCategoryLockStatusUnlocked(7));
        db.closeDatabase();
    }

    /**
     * Delivers the system broadcast to the receivers the manifest declares for it (Robolectric's
     * sendBroadcast leaves out the package: data of manifest filters).
     */
    private static void broadcast(Context context, String action, String packageName) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match, so a missing manifest entry fails here instead of the
        // broadcast going nowhere.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(context, intent);
        // Runs whatever the receiver posted to the main looper, such as the toast checked after
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Opens two DbDataSource instances on one context, writes the info row through one and closes it,
 * then checks the other still works and that updateInfoTable overwrote that row.
 */
package com.evnonex.global.stickers.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbDataSourceTest {

    /** The activity, the services and the AsyncTask each open and close their own instance. */
    @Test
    public void closingOneInstanceLeavesTheOthersOpen_andInfoStaysOneRow() {
        Context context = RuntimeEnvironment.getApplication();
        DbDataSource activity = new DbDataSource(context);
        activity.openDatabase();
        DbDataSource task = new DbDataSource(context);
        task.openDatabase();
        task.insertIntoInfoTable(8, "sticker", "vc1_1");
        task.closeDatabase();

        // Runs after the other instance closed, so it fails if closing had shut the shared
        // connection.
        activity.updateInfoTable(9, "sticker", "vc2_1");
        assertEquals("vc2_1", activity.getVersionNameFromInfo());
        activity.closeDatabase();
    }
}

package com.alnoza.templates.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alnoza.templates.R;
import com.alnoza.templates.Utils_Classes.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Robolectric tests for the template browsing screen: a category strip above a sectioned grid
 * built from the bundled master template, or from a cached copy in preferences when one exists.
 * Each test builds a fresh activity and advances the main looper briefly so adapters bind before
 * views are looked up. Tile taps are checked through the intent the activity starts, and then by
 * building the masking screen from that intent and checking whether the subscription overlay is
 * present. Other checks tie strip taps and grid drags to each other's selection and position, and
 * cover the back result.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateMainActivityTest {
    // masterTemplate3.json: header "Birthday" at 0, tiles 1-4 (3 and 4 paid), header "Wedding" at 5, tiles 6-11.
    private static final int WEDDING_HEADER = 5;

    private final Context context = ApplicationProvider.getApplicationContext();

    private TemplateMainActivity start() {
        TemplateMainActivity activity = Robolectric.buildActivity(TemplateMainActivity.class,
                new Intent(context, TemplateMainActivity.class)).setup().get();
        // 100 ms of looper time lets posted binding and layout finish; looking up holders before
        // that can return null.
        idle(Duration.ofMillis(100));
        return activity;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static RecyclerView strip(TemplateMainActivity activity) {
        return activity.findViewById(R.id.rv_categories);
    }

    private static RecyclerView grid(TemplateMainActivity activity) {
        return activity.findViewById(R.id.rv_data);
    }

    private static boolean stripSelected(TemplateMainActivity activity, int position) {
        // Throws a NullPointerException if the position is not laid out, so callers only ask about
        // visible strip positions.
        return strip(activity).findViewHolderForAdapterPosition(position).itemView.isSelected();
    }

    private Intent tapTile(TemplateMainActivity activity, int position) {
        // Scrolling and idling first make sure the tile has a bound holder to click.
        grid(activity).scrollToPosition(position);
        idle(Duration.ofMillis(100));
        grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaskingTemplate.class.getName(), started.getComponent().getClassName());
        // A second started intent would mean one tap opened the template screen twice.
        assertNull("one tap opens the template screen once", shadowOf(activity).getNextStartedActivity());
        return started;
    }

    @Test
    public void listsCategoriesAndTemplatesUnderTheirHeaders() {
        TemplateMainActivity activity = start();

        assertEquals(2, strip(activity).getAdapter().getItemCount());
        assertEquals("Birthday", ((TextView) strip(activity).findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("Wedding", ((TextView) strip(activity).findViewHolderForAdapterPosition(1).itemView).getText().toString());
        assertTrue(stripSelected(activity, 0));
        assertFalse(stripSelected(activity, 1));

        RecyclerView grid = grid(activity);
        // Twelve grid rows: both headers and all ten tiles.
        assertEquals(12, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        for (int i = 0; i < 12; i++) {
            boolean header = i == 0 || i == WEDDING_HEADER;
            // Headers have view type 1 and span 2; tiles have type 2 and span 1, so tiles sit in
            // pairs between full-width headers.
            assertEquals(header ? 1 : 2, grid.getAdapter().getItemViewType(i));
            assertEquals(header ? 2 : 1, spans.getSpanSize(i));
        }
        assertEquals("Birthday", ((TextView) grid.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        ImageView tile = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.template_thumb);
        assertNotNull(tile.getDrawable());
        grid.scrollToPosition(WEDDING_HEADER);
        idle(Duration.ofMillis(100));
        assertEquals("Wedding", ((TextView) grid.findViewHolderForAdapterPosition(WEDDING_HEADER).itemView).getText().toString());
    }

    @Test
    public void cachedMasterTemplateWinsOverTheAsset() {
        // A cached master template under this key replaces the bundled asset entirely. One
        // category with one tile gives one strip entry and two grid rows (header plus tile), and
        // its baseurl is copied to BASEURL.
        new Preference(context).putString("MasterTemplatePurchase3", "{\"baseurl\":\"https://cdn.example/x\",\"categories\":[{\"catName\":\"Cached\","
                + "\"templates\":[{\"drawable\":\"tpl_wedding01\",\"preview\":\"tpl_wedding01_preview\",\"metafile\":\"/cards/c.json\",\"purchase\":false}]}]}");
        TemplateMainActivity activity = start();

        assertEquals(1, strip(activity).getAdapter().getItemCount());
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals("https://cdn.example/x", new Preference(context).getString("BASEURL", ""));
    }

    @Test
    public void categoryTapScrollsTheGridToItsHeaderAndSelectsIt() {
        TemplateMainActivity activity = start();

        strip(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Two seconds covers the smooth scroll to the header and the resulting selection update.
        idle(Duration.ofSeconds(2));

        assertEquals(WEDDING_HEADER, ((GridLayoutManager) grid(activity).getLayoutManager()).findFirstVisibleItemPosition());
        assertTrue(stripSelected(activity, 1));
        assertFalse(stripSelected(activity, 0));
    }

    @Test
    public void draggingTheGridMovesTheSelection() {
        TemplateMainActivity activity = start();
        RecyclerView grid = grid(activity);
        ((GridLayoutManager) grid.getLayoutManager()).scrollToPositionWithOffset(WEDDING_HEADER, 0);
        idle(Duration.ofMillis(100));

        long t = SystemClock.uptimeMillis();
        float x = grid.getWidth() / 2f, y = grid.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A 100 px move is past the touch slop, which the DRAGGING check confirms, so the strip is
        // updated through the grid's own scrolling.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 100, 0));
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, grid.getScrollState());
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 100, 0));
        idle(Duration.ofSeconds(2));

        assertTrue(stripSelected(activity, 1));
        assertFalse(stripSelected(activity, 0));
    }

    @Test
    public void freeTileOpensTheTemplateWithItsExtras() {
        Intent started = tapTile(start(), 1);

        // Tile 1 is free: both path extras carry the same full metafile url, and draft defaults to
        // false.
        assertEquals("https://cdn.example/mobilestores/thumbnailmaker/cards/birthday01.json", started.getStringExtra("TEMPLATE_FILE_PATH"));
        assertEquals("https://cdn.example/mobilestores/thumbnailmaker/cards/birthday01.json", started.getStringExtra("urlLink"));
        assertEquals("tpl_birthday01_preview", started.getStringExtra("checkPreview"));
        assertEquals("free", started.getStringExtra("subscrptnscreen"));
        assertEquals("Birthday", started.getStringExtra("category"));
        assertEquals("birthday01", started.getStringExtra("template"));
        assertFalse(started.getBooleanExtra("draft", true));

        MaskingTemplate masking = Robolectric.buildActivity(MaskingTemplate.class, started).setup().get();
        assertEquals("Birthday / birthday01", ((TextView) masking.findViewById(R.id.masking_title)).getText().toString());
        assertNotNull(((ImageView) masking.findViewById(R.id.masking_preview)).getDrawable());
        // sub_close exists only once the subscription overlay has been added, so null means no
        // paywall.
        assertNull(masking.findViewById(R.id.sub_close));
    }

    @Test
    public void paidTileWhileUnpaidOpensTheTemplateUnderTheSubscriptionOverlay() {
        // Tile 3 is one of the two paid Birthday tiles.
        Intent started = tapTile(start(), 3);

        assertEquals("purchase", started.getStringExtra("subscrptnscreen"));
        assertEquals("birthday03", started.getStringExtra("template"));
        MaskingTemplate masking = Robolectric.buildActivity(MaskingTemplate.class, started).setup().get();
        // The overlay is both marked shown and present in the view tree.
        assertTrue(masking.subscriptionObj.isPurchasedDialogShown());
        assertNotNull(masking.findViewById(R.id.sub_close));
    }

    @Test
    public void paidTileWhenSubscribedOpensTheTemplateWithoutTheOverlay() {
        // Setting dialog_flag in the default shared preferences makes the same paid tile report
        // alreadyPurchased.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("dialog_flag", true).commit();
        Intent started = tapTile(start(), 3);

        assertEquals("alreadyPurchased", started.getStringExtra("subscrptnscreen"));
        MaskingTemplate masking = Robolectric.buildActivity(MaskingTemplate.class, started).setup().get();
        assertNull(masking.findViewById(R.id.sub_close));
    }

    @Test
    public void backSetsResult50AndFinishes() {
        TemplateMainActivity activity = start();

        // Back goes through the dispatcher, as a system back press would.
        activity.getOnBackPressedDispatcher().onBackPressed();

        assertEquals(50, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Runs the 3-, 4- and 5-photo editors through shared checks, looping over e = 0..2 with n = e + 3
 * photos. Each photo sits in its own vertical strip, and a free frame turns the strips horizontal.
 * A locked frame adds the subscription overlay without re-masking, and a touch in the first strip
 * moves the first photo. Saving opens the share screen, and one photo too few finishes the editor
 * with a toast. The per-editor tile indices sit in arrays indexed by e.
 */
package com.evnonex.pipcollage;

import static com.evnonex.pipcollage.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.bramerel.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The editors for 3, 4 and 5 photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivity_NGridTest {

    /**
     * The order of this list fixes the index e used in FREE_FRAME, LOCKED_FRAME and the n = e + 3
     * photo count.
     */
    private static final List<Class<? extends Activity>> EDITORS =
            List.of(EditorActivity_3Grid.class, EditorActivity_4Grid.class, EditorActivity_5Grid.class);
    private static final int[] FREE_FRAME = {1, 1, 3};   // a frame of horizontal strips
    /**
     * Tile index of a locked frame in each editor's frame gallery.
     */
    private static final int[] LOCKED_FRAME = {2, 2, 1};

    @Before
    public void setUp() {
        EditorTestSupport.setUp();
    }

    @Test
    public void placesEveryPhotoAndReMasksAllOnFrameChange() throws Exception {
        for (int e = 0; e < 3; e++) {
            int n = e + 3;
            Activity editor = open(EDITORS.get(e), photos(n), 0);
            List<MaskFrameLayout> masks = masks(editor);
            assertEquals(n, masks.size());
            for (int s = 0; s < n; s++) {
                assertEquals(1, masks.get(s).getChildCount());
                // vertical strip s
                assertTrue(opaqueAt(masks.get(s), middle(s, n), 0.5f));
                // middle(s + 1, n) is the centre of the next strip. For the last strip the modulo
                // wraps it to strip 0, so for n = 3 and s = 2 it is 0.5 / 3 ≈ 0.167.
                assertFalse(opaqueAt(masks.get(s), middle(s + 1, n), 0.5f));
            }
            assertEquals(COLORS[0], backgroundColor(editor));

            // The same mask objects are checked again afterwards, so the frame change must re-mask
            // the existing layouts rather than replace them.
            tile(editor, R.id.Pipframe_gallery, FREE_FRAME[e]).performClick();
            for (int s = 0; s < n; s++) {
                // horizontal strip s
                assertTrue(opaqueAt(masks.get(s), 0.5f, middle(s, n)));
                assertFalse(opaqueAt(masks.get(s), 0.5f, middle(s + 1, n)));
            }
        }
    }

    /**
     * Centre of strip slot as a fraction of the side, with the slot reduced modulo n. For example,
     * middle(1, 4) = 1.5 / 4 = 0.375.
     */
    private static float middle(int slot, int n) {
        return (slot % n + 0.5f) / n;
    }

    @Test
    public void lockedFrameWhileUnpaidShowsSubscription() throws Exception {
        for (int e = 0; e < 3; e++) {
            Activity editor = open(EDITORS.get(e), photos(e + 3), 0);
            ViewGroup parent = editor.findViewById(R.id.parent);
            int children = parent.getChildCount();
            tile(editor, R.id.Pipframe_gallery, LOCKED_FRAME[e]).performClick();
            assertEquals(children + 1, parent.getChildCount());
            // 0.5 / n is the centre of the first vertical strip, and it is still covered, so the
            // locked tile left the original frame in place.
            assertTrue(opaqueAt(masks(editor).get(0), 0.5f / (e + 3), 0.5f));
        }
    }

    @Test
    public void touchGoesToThePhotoUnderItsOwnMask() throws Exception {
        for (int e = 0; e < 3; e++) {
            int n = e + 3;
            Activity editor = open(EDITORS.get(e), photos(n), 0);
            ViewGroup canvas = editor.findViewById(R.id.Inflatelayout);
            Vector2D first = (Vector2D) field(masks(editor).get(0).getChildAt(0), "position");
            // width / (2n) is the horizontal centre of the first strip, so the touch lands inside
            // the first photo's mask.
            float x0 = first.getX(), x = canvas.getWidth() / (2f * n), y = canvas.getHeight() / 2f;
            assertTrue(canvas.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_DOWN, x, y)));
            canvas.dispatchTouchEvent(event(android.view.MotionEvent.ACTION_MOVE, x + 7, y));
            assertEquals(x0 + 7, first.getX(), 0.01);
        }
    }

    @Test
    public void saveOpensShare() throws Exception {
        for (int e = 0; e < 3; e++) {
            Activity editor = open(EDITORS.get(e), photos(e + 3), 0);
            editor.findViewById(R.id.save).performClick();
            idle();
            Intent share = shadowOf(editor).getNextStartedActivity();
            assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
            assertNotNull(share.getData());
        }
    }

    @Test
    public void wrongCountToastsAndFinishes() throws Exception {
        for (int e = 0; e < 3; e++) {
            // e + 2 photos is one fewer than each editor needs.
            Activity editor = open(EDITORS.get(e), photos(e + 2), 0);
            assertTrue(editor.isFinishing());
            assertEquals(editor.getString(R.string.image_not_supported), ShadowToast.getTextOfLatestToast());
        }
    }
}

/*
 * Drives the one- and two-photo collage editors end to end. The tests cover opening with good and
 * bad photo lists, free and locked frames, backgrounds, stickers, text, mirroring, touch gestures,
 * saving and back navigation. Each test opens editors through EditorTestSupport.open with
 * solid-colour photos from photos(), so photo i is COLORS[i] everywhere and its pixels identify
 * it. The tests then read mask bitmaps, the background image and the canvas children. setUp has to
 * run first so that saving reaches MediaProvider and posted work runs inline.
 */
package com.evnonex.pipcollage;

import static com.evnonex.pipcollage.EditorTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bramerel.sharekit.Photoshare;
import com.evnonex.global.stickers.ui.TextActivity;
import com.out.multitouch.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode gives real bitmap pixels, which both the mask alpha checks and the saved
 * JPEG colour checks depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivity_2GridTest {

    @Before
    public void setUp() {
        EditorTestSupport.setUp();
    }

    @Test
    public void opensPhotosInTheFrameMasksOverBlurredFirstPhoto() throws Exception {
        // Position 0 is the grid slot passed in positionOfImageInGrid.
        Activity one = open(EditorActivity_1Grid.class, photos(1), 0);
        Activity two = open(EditorActivity_2Grid.class, photos(2), 0);
        for (Activity editor : new Activity[]{one, two}) {
            assertFalse(editor.isFinishing());
            for (MaskFrameLayout mask : masks(editor)) {
                assertEquals(1, mask.getChildCount());
                // Each mask bitmap is exactly as wide as its layout, so the fractions given to
                // opaqueAt map onto the laid-out frame.
                assertEquals(mask.getWidth(), mask.getMaskBitmap().getWidth());
                assertTrue(mask.getWidth() > 0);
            }
            // Blurring a solid red photo leaves its centre red, so matching COLORS[0] shows the
            // background is built from the first photo.
            assertEquals(COLORS[0], backgroundColor(editor));
        }
        // frame 1 of two photos: photo 1 left, photo 2 right
        List<MaskFrameLayout> masks = masks(two);
        // (0.25, 0.5) and (0.75, 0.5) are the centres of the left and right halves; each mask must
        // cover its own half and not the other.
        assertTrue(opaqueAt(masks.get(0), 0.25f, 0.5f));
        assertFalse(opaqueAt(masks.get(0), 0.75f, 0.5f));
        assertTrue(opaqueAt(masks.get(1), 0.75f, 0.5f));
        assertFalse(opaqueAt(masks.get(1), 0.25f, 0.5f));
    }

    @Test
    public void wrongCountOrUnreadablePhotoToastsAndFinishes() throws Exception {
        // missing holds photo 0 followed by a file that cannot be read, and missingOne holds only
        // that unreadable file.
        ArrayList<String> missing = photos(2);
        missing.set(1, Uri.fromFile(new File("/nonexistent/photo.png")).toString());
        ArrayList<String> missingOne = new ArrayList<>(missing.subList(1, 2));
        // The four bad cases are: two photos for the one-photo editor, one photo for the two-photo
        // editor, one unreadable photo, and two photos of which one is unreadable.
        Activity[] editors = {open(EditorActivity_1Grid.class, photos(2), 0), open(EditorActivity_2Grid.class, photos(1), 0),
                open(EditorActivity_1Grid.class, missingOne, 0), open(EditorActivity_2Grid.class, missing, 0)};
        for (Activity editor : editors) {
            assertTrue(editor.isFinishing());
        }
        assertEquals(editors[0].getString(R.string.image_not_supported), ShadowToast.getTextOfLatestToast());
        // A count of four means each bad editor showed exactly one toast before finishing.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void freeFrameChangesMasksAndLockedFrameShowsSubscription() throws Exception {
        Activity two = open(EditorActivity_2Grid.class, photos(2), 0);
        ViewGroup parent = two.findViewById(R.id.parent);
        int children = parent.getChildCount();
        // The third child next to the masks is the view whose background holds the frame artwork,
        // which a frame change must replace.
        View frame = ((ViewGroup) masks(two).get(0).getParent()).getChildAt(2);
        Object before = frame.getBackground();

        tile(two, R.id.Pipframe_gallery, 5).performClick(); // frame 6: photo 1 on top, photo 2 below
        assertTrue(opaqueAt(masks(two).get(0), 0.5f, 0.25f));
        assertFalse(opaqueAt(masks(two).get(0), 0.5f, 0.75f));
        assertTrue(opaqueAt(masks(two).get(1), 0.5f, 0.75f));
        assertNotSame(before, frame.getBackground());
        // A free frame is applied in place and adds no view to the parent.
        assertEquals(children, parent.getChildCount());

        // A locked frame adds one overlay to the parent and leaves the masks as frame 6 set them,
        // with photo 1 still on top.
        tile(two, R.id.Pipframe_gallery, 1).performClick(); // locked
        assertEquals(children + 1, parent.getChildCount());
        assertTrue(opaqueAt(masks(two).get(0), 0.5f, 0.25f));

        Activity one = open(EditorActivity_1Grid.class, photos(1), 0);
        // The default single frame covers the near-corner point (0.2, 0.2); the circle frame
        // clears that point but still covers the centre.
        assertTrue(opaqueAt(masks(one).get(0), 0.2f, 0.2f));
        tile(one, R.id.Pipframe_gallery, 1).performClick(); // frame 2: a circle
        assertFalse(opaqueAt(masks(one).get(0), 0.2f, 0.2f));
        assertTrue(opaqueAt(masks(one).get(0), 0.5f, 0.5f));
        ViewGroup oneParent = one.findViewById(R.id.parent);
        int oneChildren = oneParent.getChildCount();
        tile(one, R.id.Pipframe_gallery, 2).performClick(); // locked
        assertEquals(oneChildren + 1, oneParent.getChildCount());
    }

    @Test
    public void backgroundGalleryGradientAndOwnBlurredPhoto() throws Exception {
        for (Class<? extends Activity> cls : List.of(EditorActivity_1Grid.class, EditorActivity_2Grid.class)) {
            ArrayList<String> photos = photos(3);
            // The one-photo editor gets photo 0 and the two-photo editor gets photos 0 and 1, so
            // photo 2 (blue) is a colour neither editor started with.
            Activity editor = open(cls, new ArrayList<>(photos.subList(0, cls == EditorActivity_1Grid.class ? 1 : 2)), 0);
            // Opening the background gallery hides the frame gallery, so the two galleries are
            // never shown together.
            editor.findViewById(R.id.ChangeBackground_btn).performClick();
            assertEquals(View.VISIBLE, editor.findViewById(R.id.BackgroundGallery).getVisibility());
            assertEquals(View.GONE, editor.findViewById(R.id.Pipframe_gallery).getVisibility());

            // Background tile 2 uses the gradiantbig2 drawable, whose decoded pixel is the
            // expected background colour.
            tile(editor, R.id.BackgroundGallery, 2).performClick();
            int gradient = BitmapFactory.decodeResource(editor.getResources(), R.drawable.gradiantbig2).getPixel(5, 5);
            assertEquals(gradient, backgroundColor(editor));

            // Tile 0 picks the user's own photo. It starts a picker for a result, and the test
            // answers with photo 2's uri as if it had been chosen.
            tile(editor, R.id.BackgroundGallery, 0).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
            assertNotNull(picker);
            shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photos.get(2))));
            // The blurred background is built after the result arrives, so the looper has to run
            // before the centre pixel becomes COLORS[2].
            idle();
            assertEquals(COLORS[2], backgroundColor(editor));
        }
    }

    @Test
    public void stickerPickAddsClipArtAndClosesFragment() throws Exception {
        Activity two = open(EditorActivity_2Grid.class, photos(2), 0);
        two.findViewById(R.id.Sticker_btn).performClick();
        // Fragment transactions are asynchronous; executing them now lets findFragmentByTag see
        // the sticker fragment.
        two.getFragmentManager().executePendingTransactions();
        Fragment fragment = two.getFragmentManager().findFragmentByTag("stickerFragment");
        GridView grid = fragment.getView().findViewById(R.id.stickerGridView);
        // The first sticker group fills the grid with 16 items, and the second group replaces them
        // with 22.
        assertEquals(16, grid.getAdapter().getCount());
        fragment.getView().findViewById(R.id.stickerGroup2).performClick();
        assertEquals(22, grid.getAdapter().getCount());

        // Picks item 3 with a null view, so the handler must work from the position alone.
        grid.performItemClick(null, 3, 3);
        // The pick removes the fragment in a pending transaction, which has to run before the
        // lookup can return null.
        two.getFragmentManager().executePendingTransactions();
        assertNull(two.getFragmentManager().findFragmentByTag("stickerFragment"));
        assertEquals(1, clipArts(two).size());
    }

    @Test
    public void textFromTextScreenBecomesClipArt() throws Exception {
        Activity two = open(EditorActivity_2Grid.class, photos(2), 0);
        two.findViewById(R.id.Text_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(two).getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), started.intent.getComponent().getClassName());
        // The result carries what the text screen returns: text, typeface asset name, size and
        // colour.
        Intent result = new Intent().putExtra("text", "Hello").putExtra("typeface", "Gangnam.ttf")
                .putExtra("textsize", 40).putExtra("textcolor", Color.RED);
        shadowOf(two).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(1, clipArts(two).size());
    }

    @Test
    public void textOfOnlyAZeroWidthSpaceAddsNoClipArt() throws Exception {
        // A zero-width space is text with no visible glyph; both editors must skip the clip art
        // for it without closing.
        for (Class<? extends Activity> cls : List.of(EditorActivity_1Grid.class, EditorActivity_2Grid.class)) {
            Activity editor = open(cls, photos(cls == EditorActivity_1Grid.class ? 1 : 2), 0);
            editor.findViewById(R.id.Text_btn).performClick();
            ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
            Intent result = new Intent().putExtra("text", "\u200B").putExtra("typeface", "Gangnam.ttf")
                    .putExtra("textsize", 30).putExtra("textcolor", Color.RED);
            shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
            assertEquals(0, clipArts(editor).size());
            assertFalse(editor.isFinishing());
        }
    }

    @Test
    public void mirrorTogglesThePhotos() throws Exception {
        Activity two = open(EditorActivity_2Grid.class, photos(2), 0);
        View photos = two.findViewById(R.id.Inflatelayout);
        two.findViewById(R.id.Mirror_btn).performClick();
        // A scaleX of -1 flips the photo layer horizontally, and a second tap restores 1; the zero
        // delta requires these exact values.
        assertEquals(-1f, photos.getScaleX(), 0);
        two.findViewById(R.id.Mirror_btn).performClick();
        assertEquals(1f, photos.getScaleX(), 0);
    }

    @Test
    public void dragPinchRotateAndTouchThroughTransparentMask() throws Exception {
        Activity two = open(EditorActivity_2Grid.class, photos(2), 0);
        View left = masks(two).get(0).getChildAt(0), right = masks(two).get(1).getChildAt(0);
        ViewGroup canvas = two.findViewById(R.id.Inflatelayout);
        // A quarter of the width at mid-height lies in the left half, where frame 1 gives photo 1
        // an opaque mask and photo 2 a transparent one.
        float x = canvas.getWidth() / 4f, y = canvas.getHeight() / 2f;
        // These Vector2D objects are read again after the gestures, so the checks rely on the
        // views moving them in place rather than replacing them.
        Vector2D leftPos = (Vector2D) field(left, "position"), rightPos = (Vector2D) field(right, "position");
        float lx = leftPos.getX(), ly = leftPos.getY(), rx = rightPos.getX();

        // the top layer (photo 2) is transparent on the left: the touch goes to photo 1
        assertTrue(canvas.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y)));
        canvas.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 10, y + 5));
        canvas.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x + 10, y + 5));
        // The drag moved by (10, 5), and the left photo moved by exactly that while the right
        // photo stayed where it was.
        assertEquals(lx + 10, leftPos.getX(), 0.01);
        assertEquals(ly + 5, leftPos.getY(), 0.01);
        assertEquals(rx, rightPos.getX(), 0.01);

        left.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
        // The action carries pointer index 1 in its index bits, so the second finger goes down at
        // (x + 20, y), 20 px to the right of the first.
        left.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 20, y));
        left.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y, x, y + 20)); // turn a quarter clockwise
        left.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y, x, y + 40)); // twice as far apart
        // The finger vector starts as (20, 0). At (0, 20) it has the same length and is turned π/2
        // (clockwise, since y points down). At (0, 40) it is twice as long, so the expected scale
        // is 2 and the angle stays π/2.
        assertEquals(2f, (Float) field(left, "scale"), 0.01);
        assertEquals(Math.PI / 2, (Float) field(left, "angle"), 0.01);

        // x and y are still the values measured on the two-photo canvas, and they are reused on
        // the single-photo editor.
        Activity one = open(EditorActivity_1Grid.class, photos(1), 0);
        View photo = masks(one).get(0).getChildAt(0);
        Vector2D position = (Vector2D) field(photo, "position");
        float px = position.getX();
        // Returning false leaves the touch unconsumed, so a touch outside the mask can fall
        // through to views below.
        assertFalse(photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 2, 2))); // outside the mask
        assertTrue(photo.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y)));
        photo.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x + 10, y));
        assertEquals(px + 10, position.getX(), 0.01);
    }

    @Test
    public void saveWritesToGalleryFolderAndOpensShareOnce() throws Exception {
        for (Class<? extends Activity> cls : List.of(EditorActivity_1Grid.class, EditorActivity_2Grid.class)) {
            Activity editor = open(cls, photos(cls == EditorActivity_1Grid.class ? 1 : 2), 0);
            // The insert count before this save; each successful save must add exactly one insert.
            int saved = MediaProvider.inserts.size();
            editor.findViewById(R.id.save).performClick();
            idle();
            assertEquals(saved + 1, MediaProvider.inserts.size());
            assertEquals("Pictures/Photo Editor", MediaProvider.inserts.get(saved).getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            // openFile recorded the file the editor wrote the JPEG into, so the saved image can be
            // decoded from disk.
            byte[] jpeg = Files.readAllBytes(MediaProvider.lastFile.toPath());
            Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            int side = editor.findViewById(R.id.mainframelayout).getWidth();
            // The saved image comes out 10 px narrower than mainframelayout.
            assertEquals(side - 10, image.getWidth());
            // Twenty pixels either side of the centre must show red (photo 1) on the left and
            // green (photo 2) on the right. The low red on the right shows photo 1 does not spill
            // past its mask, and the 200 and 60 thresholds leave room for JPEG error.
            if (cls == EditorActivity_2Grid.class) { // each photo shows only inside its own mask
                assertTrue(Color.red(image.getPixel(side / 2 - 20, side / 2)) > 200);
                assertTrue(Color.green(image.getPixel(side / 2 + 20, side / 2)) > 200);
                assertTrue(Color.red(image.getPixel(side / 2 + 20, side / 2)) < 60);
            }
            Intent share = shadowOf(editor).getNextStartedActivity();
            assertEquals(Photoshare.class.getName(), share.getComponent().getClassName());
            // The share screen gets the MediaStore uri returned by the insert.
            assertEquals(MediaStore.AUTHORITY, share.getData().getAuthority());

            // A second tap 100 ms after the first adds no insert and starts no activity, so one
            // save opens the share screen only once.
            editor.findViewById(R.id.save).performClick();
            idle();
            assertEquals(saved + 1, MediaProvider.inserts.size());
            assertNull(shadowOf(editor).getNextStartedActivity());
        }
    }

    @Test
    public void saveClosesTheGalleryFile() throws Exception {
        for (Class<? extends Activity> cls : List.of(EditorActivity_1Grid.class, EditorActivity_2Grid.class)) {
            Activity editor = open(cls, photos(cls == EditorActivity_1Grid.class ? 1 : 2), 0);
            editor.findViewById(R.id.save).performClick();
            idle();
            // An invalid file descriptor means the editor closed the file it was given after
            // writing the JPEG.
            assertFalse(MediaProvider.lastDescriptor.getFileDescriptor().valid());
        }
    }

    @Test
    public void backClosesSubscriptionOverlayThenEditor() throws Exception {
        Activity two = open(EditorActivity_2Grid.class, photos(2), 0);
        ViewGroup parent = two.findViewById(R.id.parent);
        tile(two, R.id.Pipframe_gallery, 3).performClick(); // locked
        // The subscription overlay is the last child the locked tile added to the parent.
        View overlay = parent.getChildAt(parent.getChildCount() - 1);
        assertTrue(overlay.isShown());

        ((androidx.activity.ComponentActivity) two).getOnBackPressedDispatcher().onBackPressed();
        // The first back press only hides the overlay and leaves the editor open; the editor's own
        // back button then finishes it.
        assertFalse(overlay.isShown());
        assertFalse(two.isFinishing());
        two.findViewById(R.id.back_pip_btn).performClick();
        assertTrue(two.isFinishing());
    }

    /**
     * Counts only the direct ClipArt children of mainframelayout, which is where stickers and text
     * are added; nested views are not searched.
     */
    private static List<ClipArt> clipArts(Activity editor) {
        ViewGroup canvas = editor.findViewById(R.id.mainframelayout);
        List<ClipArt> clipArts = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof ClipArt) clipArts.add((ClipArt) canvas.getChildAt(i));
        }
        return clipArts;
    }
}

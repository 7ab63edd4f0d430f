/*
 * Drives the photo editor screen under Robolectric with native graphics, so real pixels can be
 * read back. Each test seeds the shared static bitmaps with a solid-colour photo, launches the
 * editor, taps its controls, and then checks rendered colours, started intents and saved files.
 * The main looper is paused, so idle advances its clock before results are read. Where the save
 * runs as an AsyncTask, the executor is swapped to run it inline or to hold it for later.
 */
package comm.boysmakeover.photoeditor.AppScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import comm.boysmakeover.photoeditor.FirstScreenTest;
import comm.boysmakeover.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPhotoTest {

    private static final int PHOTO = Color.rgb(200, 120, 40);
    private static final int NEW_PHOTO = Color.rgb(30, 60, 150);

    /** Job 7: the filter thumbnails show the tinted photo; a tap tints the photo, the first one clears it. */
    @Test
    public void filterTintsAndFirstClears() {
        Activity_Editor_App editor = editor(PHOTO);
        editor.findViewById(R.id.ImagefilterBase_Linear).performClick();
        idle(100);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.FiltersListView).getVisibility());
        int tint = Color.parseColor(editor.filterstringarray[3]);
        // The tinted thumbnail must match a per-channel multiply of photo and tint within 3 per
        // channel, while the first thumbnail stays untinted.
        assertColor(multiply(PHOTO, tint), centre(thumb(editor, 3)), 3);
        assertColor(PHOTO, centre(thumb(editor, 0)), 3);

        thumb(editor, 3).performClick();
        idle(100);
        ImageView photo = editor.findViewById(R.id.iv_UserPhoto);
        assertNotNull(photo.getColorFilter());
        assertColor(multiply(PHOTO, tint), centre(photo), 3);

        thumb(editor, 0).performClick();
        idle(100);
        assertNull(photo.getColorFilter());
        // Clearing must put back the very source bitmap object, not a redrawn copy, so the match
        // is exact with zero tolerance.
        assertSame(Activity_ImageCrop.customCropviewbitmap, shown(photo));
        assertColor(PHOTO, centre(photo), 0);
    }

    /** Job 8: brightness, contrast and saturation bars redraw the photo from the source. */
    @Test
    public void adjustRedrawsPhoto() {
        Activity_Editor_App editor = editor(PHOTO);
        editor.findViewById(R.id.AdjustImageBase_Linear).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Adjust_Linear).getVisibility());
        ImageView photo = editor.findViewById(R.id.iv_UserPhoto);

        ((SeekBar) editor.findViewById(R.id.Brightness_seekbar)).setProgress(60);
        // The expected value is the photo colour with 51 added to each channel: 200→251, 120→171,
        // 40→91.
        assertColor(Color.rgb(251, 171, 91), shown(photo).getPixel(20, 15), 2);

        ((SeekBar) editor.findViewById(R.id.Contrast_seekbar)).setProgress(5);
        // The expected channels equal half of each source channel plus 51: 200→151, 120→111,
        // 40→71.
        assertColor(Color.rgb(151, 111, 71), shown(photo).getPixel(20, 15), 2);

        ((SeekBar) editor.findViewById(R.id.Saturation_seekbar)).setProgress(0);
        int grey = shown(photo).getPixel(20, 15);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        // Channels must be equal to one another and near 117. The output width must stay 40, the
        // size of the seeded photo.
        assertColor(Color.rgb(117, 117, 117), grey, 2);
        assertEquals(40, shown(photo).getWidth());
    }

    /** Job 9: the picker, a gallery photo through the crop screen back to the editor, and the crop button. */
    @Test
    public void changePhotoAndRecrop() throws Exception {
        // Registers the test media provider under the MediaStore authority, so MediaStore lookups
        // during the photo change reach it.
        Robolectric.setupContentProvider(FirstScreenTest.MediaScan.class, MediaStore.AUTHORITY);
        Activity_Editor_App editor = editor(PHOTO);
        editor.findViewById(R.id.ImagefilterBase_Linear).performClick();
        idle(100);
        shadowOf(editor).clickMenuItem(R.id.action_camera);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(R.id.CameraButton).performClick();
        idle(100);
        IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(555, camera.requestCode);
        // The camera button must start an image capture with request code 555 and close the
        // picker.
        assertFalse(picker.isShowing());

        editor.findViewById(R.id.ChangeImage_Linear).performClick();
        idle(100);
        picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.GalleryButton).performClick();
        idle(100);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(666, pick.requestCode);

        // A 60×80 JPEG is delivered as a file URI. The editor must decode it at full size;
        // tolerance 4 covers JPEG loss.
        File jpeg = new File(editor.getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            photo(60, 80, NEW_PHOTO).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        Bitmap picked = Activity_FirstScreen_App.userImageBitmap;
        assertEquals(60, picked.getWidth());
        assertEquals(80, picked.getHeight());
        assertColor(NEW_PHOTO, picked.getPixel(30, 40), 4);
        IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertCropRequest(crop);
        // Cleared so the crop button's request checked later is not confused with this one.
        shadowOf(editor).clearNextStartedActivities();

        Activity_ImageCrop cropScreen = Robolectric.buildActivity(Activity_ImageCrop.class, crop.intent).setup().get();
        shadowOf(cropScreen).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        assertTrue(cropScreen.isFinishing());
        // Started from the editor, the crop screen returns RESULT_OK and finishes without opening
        // another screen.
        assertNull(shadowOf(cropScreen).getNextStartedActivity());
        Bitmap newCrop = Activity_ImageCrop.customCropviewbitmap;

        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, null);
        idle(100);
        ImageView photo = editor.findViewById(R.id.iv_UserPhoto);
        assertSame(newCrop, shown(photo));
        // After the crop result, the editor shows the new crop object and rebuilds the filter
        // thumbnails from the new photo.
        assertColor(NEW_PHOTO, centre(thumb(editor, 0)), 4);

        ((SeekBar) editor.findViewById(R.id.Brightness_seekbar)).setProgress(60);
        assertEquals(newCrop.getWidth(), shown(photo).getWidth());
        assertEquals(newCrop.getHeight(), shown(photo).getHeight());
        // Brightness now works on the new photo at its size: 30+51=81, 60+51=111, 150+51=201.
        assertColor(Color.rgb(81, 111, 201), shown(photo).getPixel(5, 5), 4);
        thumb(editor, 0).performClick();
        // The first filter restores the new crop, not the photo seeded at launch.
        assertSame(newCrop, shown(photo));

        editor.findViewById(R.id.CropUserPhoto_Linear).performClick();
        idle(100);
        assertCropRequest(shadowOf(editor).getNextStartedActivityForResult());

        // Runs the save task inline, so the file exists when it is read. The saved aspect must
        // match the crop within 0.02.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(editor).clickMenuItem(R.id.action_done);
        idle(100);
        Bitmap saved = BitmapFactory.decodeFile(savedFiles()[0].getPath());
        assertEquals((float) newCrop.getWidth() / newCrop.getHeight(), (float) saved.getWidth() / saved.getHeight(), 0.02f);
    }

    /** Job 10: done writes the whole canvas, as it was at done, as a JPEG in the app folder, then opens the share screen. */
    @Test
    public void saveWritesCanvasAndOpensShare() {
        List<Runnable> worker = new ArrayList<>();
        // Queues the save task instead of running it, so the test decides when the file is
        // written.
        ShadowPausedAsyncTask.overrideExecutor(worker::add);
        Activity_Editor_App editor = editor(PHOTO);
        View canvas = editor.findViewById(R.id.editor_RelativeLayout);
        shadowOf(editor).clickMenuItem(R.id.action_done);
        // The UI thread goes on drawing before the worker writes the file.
        ((ImageView) editor.findViewById(R.id.iv_UserPhoto)).setImageBitmap(photo(40, 30, NEW_PHOTO));
        worker.get(0).run();
        idle(100);
        File[] saved = savedFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(canvas.getWidth(), jpeg.getWidth());
        assertEquals(canvas.getHeight(), jpeg.getHeight());
        // The centre must still be the old photo colour: the canvas is captured at done, before
        // the photo change above. Tolerance 6 covers JPEG loss.
        assertColor(PHOTO, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2), 6);
        assertFalse(editor.isFinishing());

        // The share screen opens only after a delay, receiving the saved path as imgPath. Only
        // then does the editor finish.
        idle(2000);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_ImageShare.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("imgPath"));
        assertTrue(editor.isFinishing());
    }

    /** Job 10 trim rule: content bounds are kept to the edge pixel; an empty capture throws and the save fails. */
    @Test
    public void trimKeepsContentBounds() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fully transparent photo lets the done step below reach the failing trim.
        final Activity_Editor_App editor = editor(Color.TRANSPARENT);
        // Red pixels at opposite corners (0,0) and (9,7) must keep the full 10×8 size, so edge
        // pixels count as content.
        Bitmap edges = photo(10, 8, Color.TRANSPARENT);
        edges.setPixel(0, 0, Color.RED);
        edges.setPixel(9, 7, Color.RED);
        Bitmap trimmed = editor.methodto_trim_bitmap(edges);
        assertEquals(10, trimmed.getWidth());
        assertEquals(8, trimmed.getHeight());

        Bitmap middle = photo(10, 10, Color.TRANSPARENT);
        for (int x = 3; x <= 6; x++) {
            for (int y = 2; y <= 4; y++) {
                middle.setPixel(x, y, Color.BLUE);
            }
        }
        middle.setPixel(3, 2, Color.RED);
        trimmed = editor.methodto_trim_bitmap(middle);
        // The blue block spans x 3..6 and y 2..4, giving 4×3. The red pixel at (3,2) lands at
        // (0,0), so the trim starts at the block's top-left.
        assertEquals(4, trimmed.getWidth());
        assertEquals(3, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));

        // With no content pixel, the trim throws. The done step then shows the failure toast and
        // opens no screen.
        assertThrows(IllegalArgumentException.class,
                () -> editor.methodto_trim_bitmap(photo(10, 10, Color.TRANSPARENT)));
        shadowOf(editor).clickMenuItem(R.id.action_done);
        idle(2000);
        assertEquals("Saving failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    /** Job 11: Back asks to discard; no keeps the editor, yes opens the first screen and finishes. */
    @Test
    public void backAsksToDiscard() {
        Activity_Editor_App editor = editor(PHOTO);
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Discard", ((TextView) dialog.findViewById(R.id.dialogtitle)).getText().toString());
        // "No" closes the dialog and leaves the editor running with nothing started.
        dialog.findViewById(R.id.exit_no).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.onBackPressed();
        // "Yes" opens the first screen and finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        idle(100);
        Intent first = shadowOf(editor).getNextStartedActivity();
        assertEquals(Activity_FirstScreen_App.class.getName(), first.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    /**
     * Points both static bitmaps at the same 40×30 photo before launch, then idles so posted
     * layout work runs.
     */
    private static Activity_Editor_App editor(int colour) {
        Activity_ImageCrop.customCropviewbitmap = photo(40, 30, colour);
        Activity_FirstScreen_App.userImageBitmap = Activity_ImageCrop.customCropviewbitmap;
        Activity_Editor_App editor = Robolectric.buildActivity(Activity_Editor_App.class).setup().get();
        idle(100);
        return editor;
    }

    private static Bitmap photo(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running every post due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View thumb(Activity_Editor_App editor, int position) {
        RecyclerView list = editor.findViewById(R.id.FiltersListView);
        // findViewByPosition returns null for an item not laid out, so the list must be shown and
        // laid out first.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.textfiltername);
    }

    private static Bitmap shown(ImageView view) {
        // Casts without a check, so the view's drawable must be a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole view, its colour filter included, so a tint shows in the result. Reading
        // the drawable's bitmap would not show it.
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static int multiply(int a, int b) {
        // Multiplies per channel with integer division, e.g. 200 with tint 128 gives 25600/255 =
        // 100.
        return Color.rgb(Color.red(a) * Color.red(b) / 255, Color.green(a) * Color.green(b) / 255,
                Color.blue(a) * Color.blue(b) / 255);
    }

    private static File[] savedFiles() {
        File dir = new File(Environment.getExternalStorageDirectory(), Activity_FirstScreen_App.app_name_string);
        // Matches Stylepic_*.jpg in the app folder on external storage. A missing folder makes
        // listFiles return null, which becomes an empty array.
        File[] files = dir.listFiles((d, name) -> name.startsWith("Stylepic_") && name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    private static void assertCropRequest(IntentForResult crop) {
        assertEquals(Activity_ImageCrop.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals("editor", crop.intent.getStringExtra("from"));
        // A crop request must target the crop screen with from=editor and request code 501.
        assertEquals(501, crop.requestCode);
    }

    private static void assertColor(int expected, int actual, int tolerance) {
        String message = String.format("expected #%08X, got #%08X", expected, actual);
        // Each colour channel may differ by the tolerance, but alpha must be exactly 255, so a
        // transparent pixel fails even when its RGB matches.
        assertTrue(message, Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance
                && Color.alpha(actual) == 255);
    }
}

/*
 * Checks the crop screen on 200x100 generated photos. open seeds the static userImageBitmap,
 * clears customCropviewbitmap, adds extras and builds the screen; done clicks the done menu item
 * and reads the crop back from customCropviewbitmap. In the gradient photo a pixel's red channel
 * is its x and its green channel its y, so the colour at a crop's (0, 0) gives the crop's top-left
 * corner in the photo. drag turns photo coordinates into view touches by fitting the whole photo
 * in the view and centring it.
 */
package comm.boysmakeover.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import comm.boysmakeover.photoeditor.AppScreens.Activity_Editor_App;
import comm.boysmakeover.photoeditor.AppScreens.Activity_FirstScreen_App;
import comm.boysmakeover.photoeditor.AppScreens.Activity_ImageCrop;
import comm.boysmakeover.photoeditor.AppUtils.PhotoCropUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropTest {

    /** A 200x100 photo: red and blue halves, or each pixel coloured rgb(x, y, 0). */
    private static Bitmap photo(boolean halves) {
        int[] pixels = new int[200 * 100];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % 200;
            int y = i / 200;
            pixels[i] = halves ? (x < 100 ? Color.RED : Color.BLUE) : Color.rgb(x, y, 0);
        }
        return Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888);
    }

    private static Activity open(Bitmap photo, Object... extras) {
        Activity_FirstScreen_App.userImageBitmap = photo;
        // Cleared so done() can only read a crop this screen produced.
        Activity_ImageCrop.customCropviewbitmap = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ImageCrop.class);
        // extras alternate key and value; Integer values go in as int extras, and anything else is
        // cast to String.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        Activity activity = Robolectric.buildActivity(Activity_ImageCrop.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Bitmap done(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_done);
        return Activity_ImageCrop.customCropviewbitmap;
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags on the crop view from photo point (px, py) by (dx, dy) photo pixels, per helper-5's fit-and-centre contract. */
    private static void drag(View view, float px, float py, float dx, float dy) {
        // s fits the whole photo inside the view, and the leftover space is split evenly on both
        // sides. In a 400x400 view s is 2 and the photo spans y 100 to 300, so photo point (100,
        // 50) is touched at (200, 200).
        float s = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float x = (view.getWidth() - 200 * s) / 2 + px * s;
        float y = (view.getHeight() - 100 * s) / 2 + py * s;
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx * s, y + dy * s);
        touch(view, MotionEvent.ACTION_UP, x + dx * s, y + dy * s);
    }

    /** Job 4: the crop screen shows the photo, done keeps the centred 80% and opens the editor, rotate turns the crop. */
    @Test
    public void cropShowsPhotoCropsAndRotates() {
        Activity activity = open(photo(true));
        View crop = activity.findViewById(R.id.cropimage);
        Bitmap shown = Bitmap.createBitmap(crop.getWidth(), crop.getHeight(), Bitmap.Config.ARGB_8888);
        crop.draw(new Canvas(shown));
        // Samples 50 photo pixels either side of the centre at mid-height: red on the left, blue
        // on the right.
        float s = Math.min(crop.getWidth() / 200f, crop.getHeight() / 100f);
        int y = crop.getHeight() / 2;
        assertEquals(Color.RED, shown.getPixel((int) (crop.getWidth() / 2 - 50 * s), y));
        assertEquals(Color.BLUE, shown.getPixel((int) (crop.getWidth() / 2 + 50 * s), y));

        Bitmap cropped = done(activity);
        // Done keeps the centred 80%: 160x80 starting at photo (20, 10). Crop pixel (40, 40) is
        // photo (60, 50), which is red, and (120, 40) is photo (140, 50), which is blue.
        assertEquals(160, cropped.getWidth());
        assertEquals(80, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(40, 40));
        assertEquals(Color.BLUE, cropped.getPixel(120, 40));
        assertEquals(Activity_Editor_App.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Activity rotated = open(photo(true));
        View rotate = rotated.findViewById(R.id.img_rotate);
        // A tap on the rotate view turns the photo a quarter, to 100x200; the 80% crop becomes
        // 80x160, with the red half now above the blue.
        touch(rotate, MotionEvent.ACTION_DOWN, 1, 1);
        touch(rotate, MotionEvent.ACTION_UP, 1, 1);
        cropped = done(rotated);
        assertEquals(80, cropped.getWidth());
        assertEquals(160, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(40, 40));
        assertEquals(Color.BLUE, cropped.getPixel(40, 120));
    }

    /** Job 4 rules: the aspect, output and maximum output extras shape the crop. */
    @Test
    public void cropHonoursAspectAndOutputExtras() {
        // A 1:1 aspect takes the largest centred square, 100x100 from x = 50, so its top-left is
        // rgb(50, 0, 0); this crop uses the full height rather than 80%.
        Bitmap square = done(open(photo(false), "aspectX", 1, "aspectY", 1));
        assertEquals(100, square.getWidth());
        assertEquals(100, square.getHeight());
        assertEquals(Color.rgb(50, 0, 0), square.getPixel(0, 0));

        // outputX and outputY scale the crop to exactly 50x50.
        Bitmap output = done(open(photo(false), "outputX", 50, "outputY", 50));
        assertEquals(50, output.getWidth());
        assertEquals(50, output.getHeight());

        // The maximum output caps the 100x100 square at the smaller limit on both sides, 30x30,
        // keeping it square.
        Bitmap capped = done(open(photo(false), "aspectX", 1, "aspectY", 1, "maxOutputX", 40, "maxOutputY", 30));
        assertEquals(30, capped.getWidth());
        assertEquals(30, capped.getHeight());
    }

    /** Job 4 rules: dragging the frame moves it, stops at the photo's edges, and corners resize it, keeping a set ratio. */
    @Test
    public void draggingFrameMovesAndResizesCrop() {
        Activity activity = open(photo(false));
        PhotoCropUtils crop = (PhotoCropUtils) activity.findViewById(R.id.cropimage);
        // The starting frame's top-left is photo (20, 10).
        assertEquals(Color.rgb(20, 10, 0), crop.croped(activity).getPixel(0, 0));

        // A drag from inside the frame moves it without resizing: (20, 10) + (10, 5) = (30, 15).
        drag(crop, 100, 50, 10, 5);
        Bitmap moved = crop.croped(activity);
        assertEquals(160, moved.getWidth());
        assertEquals(Color.rgb(30, 15, 0), moved.getPixel(0, 0));

        // Moving by (60, 60) would overshoot; a 160x80 frame in a 200x100 photo stops at left 40,
        // top 20.
        drag(crop, 100, 50, 60, 60);
        Bitmap stopped = crop.croped(activity);
        assertEquals(160, stopped.getWidth());
        assertEquals(80, stopped.getHeight());
        assertEquals(Color.rgb(40, 20, 0), stopped.getPixel(0, 0));

        // (40, 20) is now the frame's top-left corner, so this drag resizes: that corner moves to
        // (60, 30) while the bottom-right stays at (200, 100), giving 140x70.
        drag(crop, 40, 20, 20, 10);
        Bitmap resized = crop.croped(activity);
        assertEquals(140, resized.getWidth());
        assertEquals(70, resized.getHeight());
        assertEquals(Color.rgb(60, 30, 0), resized.getPixel(0, 0));

        Activity square = open(photo(false), "aspectX", 1, "aspectY", 1);
        PhotoCropUtils squareCrop = (PhotoCropUtils) square.findViewById(R.id.cropimage);
        // The square frame's top-left corner is (50, 0) and its bottom-right stays at (150, 100).
        // After the (20, 10) drag the side settles at 90 and the corner at (60, 10), so 1:1 holds.
        drag(squareCrop, 50, 0, 20, 10);
        Bitmap kept = squareCrop.croped(square);
        assertEquals(90, kept.getWidth());
        assertEquals(90, kept.getHeight());
        assertEquals(Color.rgb(60, 10, 0), kept.getPixel(0, 0));
    }

    /** Job 4 routing: from="editor" returns the crop to the editor; Back goes to the first screen or cancels by "from". */
    @Test
    public void routesByFromExtra() {
        // From the editor, done returns RESULT_OK and finishes without starting anything.
        Activity forEditor = open(photo(true), "from", "editor");
        done(forEditor);
        assertEquals(Activity.RESULT_OK, shadowOf(forEditor).getResultCode());
        assertTrue(forEditor.isFinishing());
        assertNull(shadowOf(forEditor).getNextStartedActivity());

        Activity fresh = open(photo(true));
        // Without from, Back opens the first screen and finishes.
        fresh.onBackPressed();
        assertEquals(Activity_FirstScreen_App.class.getName(),
                shadowOf(fresh).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fresh.isFinishing());

        Activity backToEditor = open(photo(true), "from", "editor");
        // From the editor, Back cancels instead and starts nothing.
        backToEditor.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(backToEditor).getResultCode());
        assertTrue(backToEditor.isFinishing());
        assertNull(shadowOf(backToEditor).getNextStartedActivity());
    }
}

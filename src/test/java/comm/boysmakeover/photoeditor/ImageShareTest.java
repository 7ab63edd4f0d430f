/*
 * Robolectric tests drive the image-share screen against a real JPEG on external storage, then
 * read back the intents it starts, the dialogs it shows and what it writes to the "app_rater"
 * preferences. Each test starts the activity through start with an "imgPath" and a "from" extra.
 * It then clicks views or presses Back, advances the main looper with idle so posted and delayed
 * work runs, and checks the routing through next. The static Utils.fromMycreation flag and the
 * rater preferences are shared with the activity, so tests whose outcome depends on them set them
 * before starting it.
 */
package comm.boysmakeover.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import comm.boysmakeover.photoeditor.AppScreens.Activity_FirstScreen_App;
import comm.boysmakeover.photoeditor.AppScreens.Activity_ImageShare;
import comm.boysmakeover.photoeditor.AppScreens.Activity_MyCreativity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageShareTest {

    /** FileProvider caches its roots statically; each test has its own external storage. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // getDeclaredField with setAccessible reaches the field whatever its visibility, and
        // get(null) works because it is static; clearing the map makes the next Uri lookup rebuild
        // its roots from the current external storage path.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Job 12: share sends a content Uri with read grant; delete confirms, removes the file, opens the first screen. */
    @Test
    public void shareSendsContentUriAndDeleteRemovesFile() throws Exception {
        File jpeg = writeJpeg("share.jpg");
        Activity_ImageShare share = start(jpeg, null);
        // The idle after the click lets any work the click posts run before the started activities
        // are read.
        share.findViewById(R.id.linear_share).performClick();
        idle(100);
        // Sharing wraps an ACTION_SEND intent in a chooser, so the real send intent is read from
        // the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The content scheme, the provider authority and the file name as last segment together
        // show the file went through FileProvider.
        assertEquals("comm.boysmakeover.photoeditor.provider", uri.getAuthority());
        assertEquals("share.jpg", uri.getLastPathSegment());
        // A bitmask test, since other flags may be set alongside the read grant.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With "from" null, Yes in the delete dialog routes to the first screen.
        clickInDeleteDialog(share, R.id.exit_yes);
        assertFalse(jpeg.exists());
        // The chooser intent was already taken off the queue above, so this reads the intent
        // started after the delete.
        assertEquals(Activity_FirstScreen_App.class.getName(), next(share));
        assertTrue(share.isFinishing());
    }

    /** Job 12 rule: after delete "adpt" opens My Creativity, other values stay; No keeps the file. */
    @Test
    public void deleteRoutesByFrom() throws Exception {
        File kept = writeJpeg("kept.jpg");
        // "x" stands for any value other than "adpt".
        Activity_ImageShare other = start(kept, "x");
        // No comes first so the same file is still there for Yes to remove.
        clickInDeleteDialog(other, R.id.exit_no);
        assertTrue(kept.exists());
        clickInDeleteDialog(other, R.id.exit_yes);
        assertFalse(kept.exists());
        // For a non-"adpt" value the delete starts nothing and the screen stays open.
        assertNull(next(other));
        assertFalse(other.isFinishing());

        File jpeg = writeJpeg("adpt.jpg");
        Activity_ImageShare adpt = start(jpeg, "adpt");
        clickInDeleteDialog(adpt, R.id.exit_yes);
        assertFalse(jpeg.exists());
        assertEquals(Activity_MyCreativity.class.getName(), next(adpt));
        assertTrue(adpt.isFinishing());
    }

    /** Job 13: fresh install, Back shows the rate dialog; remindme counts nothing, opens the first screen. */
    @Test
    public void backOnFreshInstallShowsRateDialog() throws Exception {
        // Reset because another test leaves the static flag true.
        Utils.fromMycreation = false;
        Activity_ImageShare share = start(writeJpeg("fresh.jpg"), null);
        // The two timestamps bracket the Back press, so the stored first-launch time must fall
        // between them.
        long before = System.currentTimeMillis();
        share.onBackPressed();
        long after = System.currentTimeMillis();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        assertTrue(rate.findViewById(R.id.never).isShown());
        // The Back press counts as the first showing.
        assertEquals(1, rater().getInt("total_launch_count", 0));
        long first = rater().getLong("first_launch_date_time", 0L);
        assertTrue(first >= before && first <= after);
        long last = rater().getLong("launch_date_time", 0L);
        assertTrue(last >= first && last <= after);

        rate.findViewById(R.id.remindme).performClick();
        assertFalse(rate.isShowing());
        assertEquals(1, rater().getInt("total_launch_count", 0));
        // contains separates an absent key from a stored zero.
        assertFalse(rater().contains("never_count"));
        assertFalse(rater().contains("rate_count"));
        assertEquals(Activity_FirstScreen_App.class.getName(), next(share));
        assertTrue(share.isFinishing());
    }

    /** Job 13 rule (AppRater): a later showing counts, keeps the first time; never and rate_now count and route. */
    @Test
    public void appRaterCountsShowingsAndButtons() throws Exception {
        File jpeg = writeJpeg("rate.jpg");
        // The two arrays pair up by index: round 0 clicks never and expects never_count, round 1
        // clicks rate_now and expects rate_count.
        int[] buttons = {R.id.never, R.id.rate_now};
        String[] counters = {"never_count", "rate_count"};
        for (int k = 0; k < 2; k++) {
            // The previous showing is stored 48 × 3,600,000 = 172,800,000 ms ago, more than a day,
            // and the first-launch time is 1000, which must survive the showing.
            rater().edit().putInt("total_launch_count", k + 1).putLong("first_launch_date_time", 1000L)
                    .putLong("launch_date_time", System.currentTimeMillis() - 48 * 3600000L).commit();
            // The same file serves both rounds, as neither button deletes it.
            Activity_ImageShare share = start(jpeg, null);
            long before = System.currentTimeMillis();
            share.onBackPressed();
            Dialog rate = ShadowDialog.getLatestDialog();
            assertTrue(rate.isShowing());
            // Round 0 raises the count from 1 to 2, round 1 from 2 to 3.
            assertEquals(k + 2, rater().getInt("total_launch_count", 0));
            assertEquals(1000L, rater().getLong("first_launch_date_time", 0L));
            assertTrue(rater().getLong("launch_date_time", 0L) >= before);

            rate.findViewById(buttons[k]).performClick();
            assertEquals(1, rater().getInt(counters[k], 0));
            assertFalse(rate.isShowing());
            // Only rate_now starts a view intent, and it comes off the queue before the
            // first-screen intent.
            if (k == 1) {
                Intent store = shadowOf(share).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("http://play.google.com/store/apps/details?id=comm.boysmakeover.photoeditor",
                        store.getDataString());
            }
            assertEquals(Activity_FirstScreen_App.class.getName(), next(share));
            assertTrue(share.isFinishing());
        }
    }

    /** Job 13 rule: within a day Back shows the overlay for 2000 ms, then opens My Creativity. */
    @Test
    public void backWithinADayShowsOverlayThenMyCreativity() throws Exception {
        // One hour ago is within a day of now.
        long hourAgo = System.currentTimeMillis() - 3600000L;
        rater().edit().putInt("total_launch_count", 1).putLong("first_launch_date_time", hourAgo)
                .putLong("launch_date_time", hourAgo).commit();
        Utils.fromMycreation = false;
        Activity_ImageShare share = start(writeJpeg("back.jpg"), null);
        share.onBackPressed();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        // A showing within a day leaves the count unchanged.
        assertEquals(1, rater().getInt("total_launch_count", 0));
        assertTrue(Utils.fromMycreation);
        // After 1900 ms the overlay is still up; another 100 ms, 2000 in all, dismisses it.
        idle(1900);
        assertTrue(overlay.isShowing());
        idle(100);
        assertFalse(overlay.isShowing());
        // The dismissal itself starts no activity.
        assertNull(next(share));
        assertFalse(share.isFinishing());

        // The second Back, now with the flag true, goes to My Creativity.
        share.onBackPressed();
        assertEquals(Activity_MyCreativity.class.getName(), next(share));
        assertTrue(share.isFinishing());
    }

    /**
     * The file goes into the app-named folder on external storage, the folder the creations grid
     * also lists; an 8×8 bitmap compressed as JPEG gives a real, decodable image.
     */
    private static File writeJpeg(String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), Activity_FirstScreen_App.app_name_string);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * setup takes the activity through create, start and resume; "from" may be null.
     */
    private static Activity_ImageShare start(File jpeg, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_ImageShare.class)
                .putExtra("imgPath", jpeg.getPath()).putExtra("from", from);
        return Robolectric.buildActivity(Activity_ImageShare.class, intent).setup().get();
    }

    /**
     * The dialog is opened anew on each call, so this can run several times on one activity; it
     * asserts the button dismissed the dialog.
     */
    private static void clickInDeleteDialog(Activity_ImageShare share, int button) {
        share.findViewById(R.id.linear_delete).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
    }

    /**
     * Each call takes one intent off the shadow's queue and returns null when nothing more was
     * started.
     */
    private static String next(Activity_ImageShare share) {
        Intent intent = shadowOf(share).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_rater", Context.MODE_PRIVATE);
    }

    /**
     * Advances the main looper's clock, running every task due in that span; delayed dismissals
     * depend on it.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

/*
 * Robolectric tests for the saved-creations grid fill the app folder on external storage with
 * JPEGs whose modification times fix an order. They start the screen and drive it through long
 * presses, toolbar menu items, a confirmation dialog and Back. Assertions read the adapter count,
 * the selector visibility of item views, menu item visibility, the shared Uris, the files left on
 * disk and the intents started. The static flag and FileProvider's root cache are reset before
 * each start, the latter by reusing ImageShareTest's step.
 */
package comm.boysmakeover.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import comm.boysmakeover.photoeditor.AppScreens.Activity_FirstScreen_App;
import comm.boysmakeover.photoeditor.AppScreens.Activity_ImageShare;
import comm.boysmakeover.photoeditor.AppScreens.Activity_MyCreativity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreativityTest {

    /**
     * File i gets time 1600000000000 − i × 60000 ms, so b.jpg is newest, then d, a, c, a minute
     * apart; this differs from name order, so a grid sorted by name would fail.
     */
    private static final String[] NEWEST_FIRST = {"b.jpg", "d.jpg", "a.jpg", "c.jpg"};

    @Before
    public void forgetFileProviderRoots() throws Exception {
        new ImageShareTest().forgetFileProviderRoots();
    }

    /** Job 14: newest first, one-time hint, long-press select, share, delete of 0 and 2 (Utils.sortByValue), tap opens. */
    @Test
    public void gridListsNewestFirstSelectsSharesAndDeletes() throws Exception {
        writeFour();
        Activity_MyCreativity screen = start();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertTrue(((TextView) hint.findViewById(android.R.id.message)).getText().toString().startsWith("Long press"));
        assertEquals(4, grid(screen).getAdapter().getItemCount());
        // All four must be laid out, since item looks up view holders only among laid-out
        // positions and gets null otherwise.
        assertEquals(4, grid(screen).getChildCount());
        assertFalse(menu(screen, R.id.action_delete).isVisible());

        // Under newest-first, positions 0 and 2 hold b.jpg and a.jpg.
        longPress(screen, 0);
        longPress(screen, 2);
        assertEquals(View.VISIBLE, item(screen, 0).findViewById(R.id.selector).getVisibility());
        assertEquals(View.GONE, item(screen, 1).findViewById(R.id.selector).getVisibility());
        assertEquals(View.VISIBLE, item(screen, 2).findViewById(R.id.selector).getVisibility());
        assertTrue(menu(screen, R.id.action_delete).isVisible());
        assertTrue(menu(screen, R.id.action_share).isVisible());

        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> shared = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals("content", uri.getScheme());
            assertEquals("comm.boysmakeover.photoeditor.provider", uri.getAuthority());
            shared.add(uri.getLastPathSegment());
        }
        // The shared names follow grid position, b before a.
        assertEquals(Arrays.asList("b.jpg", "a.jpg"), shared);

        deleteSelection(screen);
        // Deleting b and a leaves c and d, compared in name order.
        assertEquals(Arrays.asList("c.jpg", "d.jpg"), onDisk());
        assertFalse(menu(screen, R.id.action_delete).isVisible());
        assertFalse(menu(screen, R.id.action_share).isVisible());
        // In the grid, d is newer than c, so it opens first.
        assertEquals(Arrays.asList("d.jpg", "c.jpg"), openEach(screen));

        // A second start adds no shown dialog, so the hint appears only once.
        int dialogs = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /** Job 14: empty folder shows the empty view; Back opens the first screen, clears fromMycreation. */
    @Test
    public void emptyFolderShowsEmptyViewAndBackOpensFirstScreen() {
        // An emptied folder gives an empty list.
        folder();
        Activity_MyCreativity screen = start();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_empty_view).getVisibility());
        assertEquals(View.GONE, grid(screen).getVisibility());
        // start set the flag false, so the screen itself set it.
        assertTrue(Utils.fromMycreation);

        screen.onBackPressed();
        assertFalse(Utils.fromMycreation);
        assertEquals(Activity_FirstScreen_App.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    private static File dir() {
        return new File(Environment.getExternalStorageDirectory(), Activity_FirstScreen_App.app_name_string);
    }

    /**
     * mkdirs comes first so listFiles returns an array even on a fresh storage directory; every
     * file left by an earlier test is deleted.
     */
    private static File folder() {
        File dir = dir();
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
        return dir;
    }

    private static void writeFour() throws Exception {
        File dir = folder();
        for (int i = 0; i < NEWEST_FIRST.length; i++) {
            File file = new File(dir, NEWEST_FIRST[i]);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Asserting the result stops a failed timestamp from silently changing the order.
            assertTrue(file.setLastModified(1600000000000L - i * 60000L));
        }
    }

    private static List<String> onDisk() {
        // list gives no fixed order, hence the sort.
        List<String> names = Arrays.asList(dir().list());
        Collections.sort(names);
        return names;
    }

    private static Activity_MyCreativity start() {
        Utils.fromMycreation = false;
        Activity_MyCreativity screen = Robolectric.buildActivity(Activity_MyCreativity.class).setup().get();
        // The idle runs work the screen posts during setup, such as showing the hint.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView grid(Activity_MyCreativity screen) {
        return (RecyclerView) screen.findViewById(R.id.FolderImageListView);
    }

    private static View item(Activity_MyCreativity screen, int position) {
        return grid(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    private static MenuItem menu(Activity_MyCreativity screen, int id) {
        return ((Toolbar) screen.findViewById(R.id.tool_bar)).getMenu().findItem(id);
    }

    private static void longPress(Activity_MyCreativity screen, int position) {
        // The long press goes to the image view inside the item, which holds the handler.
        assertTrue(item(screen, position).findViewById(R.id.folderimageview).performLongClick());
    }

    private static void deleteSelection(Activity_MyCreativity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the grid refresh after the delete before its count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid(screen).getAdapter().getItemCount());
    }

    /**
     * Clicks each position in turn and returns the opened file names in grid order, checking each
     * opens the share screen with "from" set to "adpt".
     */
    private static List<String> openEach(Activity_MyCreativity screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid(screen).getAdapter().getItemCount(); i++) {
            item(screen, i).findViewById(R.id.folderimageview).performClick();
            Intent open = shadowOf(screen).getNextStartedActivity();
            assertEquals(Activity_ImageShare.class.getName(), open.getComponent().getClassName());
            assertEquals("adpt", open.getStringExtra("from"));
            names.add(new File(open.getStringExtra("imgPath")).getName());
        }
        return names;
    }
}

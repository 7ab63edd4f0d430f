/*
 * Checks the first screen: building it installs the asset folders, a gallery pick or a camera shot
 * becomes the static userImageBitmap and opens the crop screen, and two other buttons open My
 * Creativity and the privacy policy. Results are fed back with ShadowActivity.receiveResult. JPEGs
 * come from writeJpeg in distinct sizes, so the decoded size shows which image was used. MediaScan
 * is registered under the MediaStore authority before the screen is built, and it answers a
 * provider call with the Uri of the path it is given.
 */
package comm.boysmakeover.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import comm.boysmakeover.photoeditor.AppScreens.Activity_FirstScreen_App;
import comm.boysmakeover.photoeditor.AppScreens.Activity_ImageCrop;
import comm.boysmakeover.photoeditor.AppScreens.Activity_MyCreativity;
import comm.boysmakeover.photoeditor.AppScreens.OurPrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics makes JPEG encoding and decoding produce real bitmaps with real sizes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstScreenTest {

    /** Stands in for Android's media provider, absent under Robolectric: a scan gives the file's own Uri. */
    public static class MediaScan extends ContentProvider {
        /**
         * Treats arg as a file path and returns a bundle holding that file's Uri under
         * EXTRA_STREAM; method and extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true reports the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The provider stores nothing: query, getType and insert give null, and delete and update
         * give 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a solid-colour JPEG at quality 90, creating parent folders first; only its size
     * matters to the checks.
     */
    private static void writeJpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * The crop screen must open with no from extra; ImageCropTest shows that this extra decides
     * where the crop screen returns.
     */
    private static void assertCropOpened(ShadowActivity shadow) {
        Intent next = shadow.getNextStartedActivity();
        assertEquals(Activity_ImageCrop.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("from"));
    }

    /** Job 3: assets installed; gallery and camera photos reach the crop screen; My Creativity and the policy open. */
    @Test
    public void firstScreenInstallsAssetsTakesPhotoAndOpensScreens() throws Exception {
        // Cleared so the size checks below can only pass on a bitmap the screen itself decoded.
        Activity_FirstScreen_App.userImageBitmap = null;
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaScan.class).create(media);
        Activity activity = Robolectric.buildActivity(Activity_FirstScreen_App.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        // Each asset folder must exist and hold at least one file; the folder name is the failure
        // message.
        for (String dir : new String[] {"hairstyles", "goggles", "mustache", "beard", "cap", "app_fonts"}) {
            String[] files = new File(activity.getFilesDir(), "Hairstyle_Assets/" + dir).list();
            assertTrue(dir, files != null && files.length > 0);
        }

        activity.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(666, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writeJpeg(picked, 30, 20);
        // The result carries a file Uri to a 30x20 JPEG, which must end up as the static photo.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(30, Activity_FirstScreen_App.userImageBitmap.getWidth());
        assertEquals(20, Activity_FirstScreen_App.userImageBitmap.getHeight());
        assertCropOpened(shadow);

        activity.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera intent names its output through EXTRA_OUTPUT; the shot is written at that
        // Uri's path and the result comes back with no data, so the photo has to be read from that
        // file. Its size, 40x24, differs from the gallery size, so the earlier bitmap cannot pass.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()), 40, 24);
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(40, Activity_FirstScreen_App.userImageBitmap.getWidth());
        assertEquals(24, Activity_FirstScreen_App.userImageBitmap.getHeight());
        assertCropOpened(shadow);

        activity.findViewById(R.id.btn_mycreativity).performClick();
        assertEquals(Activity_MyCreativity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_privacypolicy).performClick();
        assertEquals(OurPrivacyPolicyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 3 rule: a cancelled gallery pick starts nothing and keeps the current photo. */
    @Test
    public void cancelledPickChangesNothing() throws Exception {
        Bitmap before = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Activity_FirstScreen_App.userImageBitmap = before;
        Activity activity = Robolectric.buildActivity(Activity_FirstScreen_App.class).setup().get();
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writeJpeg(picked, 30, 20);
        // The cancelled result still carries a valid photo, so the result code alone must stop the
        // screen: nothing starts, and the same bitmap object stays.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(picked)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertSame(before, Activity_FirstScreen_App.userImageBitmap);
    }
}

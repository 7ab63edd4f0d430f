/*
 * Drives the editor screen through its sticker and text tools, checking what each tap, drag and
 * seekbar change does to the views on the editing canvas. Every test starts from openEditor, which
 * seeds a 60x40 grey photo into the two static photo fields, sets up the first screen, then builds
 * the editor and drains the main looper. Stickers are added by clicking an item in the caps list,
 * text stickers by clicking the text tool, and colours are picked by touching the centre of one
 * swatch on a colour bar. All touches are synthetic MotionEvents sent through dispatchTouchEvent,
 * and idle() must run before a list item or a bar width is read.
 */
package comm.boysmakeover.photoeditor.AppScreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import comm.boysmakeover.photoeditor.AppUtils.AutoResizeTextSticker;
import comm.boysmakeover.photoeditor.AppUtils.HorizontalColorsBarView;
import comm.boysmakeover.photoeditor.AppUtils.MainStickerView;
import comm.boysmakeover.photoeditor.R;

/**
 * Native graphics mode makes draw() rasterise real pixels, which the tint check below reads one by
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickerTest {

    /** Job 5: a cap sticker is added from its tab, tinted, faded, moved, turned and deleted. */
    @Test
    public void stickerIsAddedTintedFadedMovedTurnedAndDeleted() {
        Activity_Editor_App editor = openEditor();
        RelativeLayout canvas = editor.editor_RelativeLayout;
        // Before any tab is chosen, the sticker panel is already open on the goggles list, and
        // that list must hold at least one item.
        assertEquals(View.VISIBLE, editor.AppStickers_Linear.getVisibility());
        assertEquals(View.VISIBLE, editor.AppGogglesStickerseListView.getVisibility());
        assertTrue(editor.AppGogglesStickerseListView.getAdapter().getItemCount() > 0);

        // Choosing the cap tab must leave the caps list as the only one of the five lists showing.
        editor.findViewById(R.id.txt_cap).performClick();
        for (RecyclerView list : new RecyclerView[]{editor.AppHairStickerseListView, editor.AppGogglesStickerseListView,
                editor.AppMustacheStickerseListView, editor.AppBeardStickerseListView}) {
            assertEquals(View.GONE, list.getVisibility());
        }
        assertEquals(View.VISIBLE, editor.AppCapsStickerseListView.getVisibility());
        MainStickerView sticker = addSticker(editor, 0);
        // Child 0 of a sticker wraps the image view; child 1 is touched later to delete the
        // sticker and child 2 to rotate it.
        ImageView image = (ImageView) ((ViewGroup) sticker.getChildAt(0)).getChildAt(0);
        // The caps list holds file paths, so decoding entry 0 gives the exact bitmap the sticker
        // should show.
        Bitmap file = BitmapFactory.decodeFile(editor.app_capstickerslist.get(0));
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(file));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        // A new sticker is expected centred on the canvas with a half-side of 70 dp; at density 2
        // on a 720 px wide canvas, half is 140 and leftMargin must be 360 - 140 = 220.
        int half = Math.round(70 * editor.getResources().getDisplayMetrics().density);
        assertTrue(canvas.getWidth() > 2 * half);
        assertEquals(canvas.getWidth() / 2 - half, params.leftMargin);
        assertEquals(canvas.getHeight() / 2 - half, params.topMargin);
        // A freshly added sticker is selected: border on, delete handle shown and colour filter
        // panel opened.
        assertTrue(sticker.getBorderVisbilty());
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, editor.ColorFilter_Linear.getVisibility());

        // Lets the colour bar finish layout so tapSwatch reads a real width.
        idle();
        tapSwatch(editor.ColorFilterListView, 7, editor.colorfilter_stringarray.length);
        int swatch = Color.parseColor(editor.colorfilter_stringarray[7]);
        Bitmap drawn = draw(image);
        // With an SRC_ATOP tint, every fully opaque pixel must be exactly the swatch colour and
        // every fully clear one must stay 0; half-transparent edge pixels are skipped. Both counts
        // must end above zero, so the check covers the shape and its background.
        int opaque = 0, clear = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                int pixel = drawn.getPixel(x, y);
                if (Color.alpha(pixel) == 255) {
                    assertEquals(swatch, pixel);
                    opaque++;
                } else if (Color.alpha(pixel) == 0) {
                    assertEquals(0, pixel);
                    clear++;
                }
            }
        }
        assertTrue(opaque > 0 && clear > 0);

        editor.Opacity_Linear.performClick();
        assertEquals(View.VISIBLE, editor.seekbar_LinearLayout.getVisibility());
        // Progress 0 and 100 must map to alpha 0 and 1 exactly.
        editor.seekbar_opacityview.setProgress(0);
        assertEquals(0f, image.getAlpha(), 0f);
        editor.seekbar_opacityview.setProgress(100);
        assertEquals(1f, image.getAlpha(), 0f);

        // params is read again after the drag, so the sticker is expected to update this same
        // LayoutParams object.
        int left = params.leftMargin, top = params.topMargin, side = params.width;
        // A drag of (+30, +20) pixels must shift the margins by exactly that much.
        touch(sticker, MotionEvent.ACTION_DOWN, 70, 70);
        touch(sticker, MotionEvent.ACTION_MOVE, 100, 90);
        touch(sticker, MotionEvent.ACTION_UP, 100, 90);
        assertEquals(left + 30, params.leftMargin);
        assertEquals(top + 20, params.topMargin);

        // Dragging the rotate handle left by the sticker side less 24 dp must give a quarter turn,
        // within half a degree, and leave the width unchanged; with a 280 px side at density 2,
        // turn is 280 - 48 = 232.
        float turn = side - Math.round(24 * editor.getResources().getDisplayMetrics().density);
        touch(sticker.getChildAt(2), MotionEvent.ACTION_DOWN, 200, 200);
        touch(sticker.getChildAt(2), MotionEvent.ACTION_MOVE, 200 - turn, 200);
        touch(sticker.getChildAt(2), MotionEvent.ACTION_UP, 200 - turn, 200);
        assertEquals(90f, sticker.getRotation(), 0.5f);
        assertEquals(side, params.width);

        editor.AppSticker_Linear.performClick();
        MainStickerView second = addSticker(editor, 1);
        assertNotSame(sticker, second);
        // Adding a second sticker leaves the first one's delete handle showing.
        assertEquals(View.VISIBLE, sticker.getChildAt(1).getVisibility());
        // A tap with no move reselects the first sticker, so the next swatch tints it and not the
        // newer one.
        touch(sticker, MotionEvent.ACTION_DOWN, 70, 70);
        touch(sticker, MotionEvent.ACTION_UP, 70, 70);
        tapSwatch(editor.ColorFilterListView, 12, editor.colorfilter_stringarray.length);
        int picked = Color.parseColor(editor.colorfilter_stringarray[12]);
        // PorterDuffColorFilter compares by colour and mode, so this checks the tint itself; the
        // second sticker must stay untinted, because the tint goes only to the selected sticker.
        assertEquals(new PorterDuffColorFilter(picked, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
        assertNull(((ImageView) ((ViewGroup) second.getChildAt(0)).getChildAt(0)).getColorFilter());
        // Tapping the delete handle removes the sticker from the canvas and from stickerlist,
        // leaving just the second.
        touch(sticker.getChildAt(1), MotionEvent.ACTION_DOWN, 5, 5);
        touch(sticker.getChildAt(1), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(-1, canvas.indexOfChild(sticker));
        assertTrue(canvas.indexOfChild(second) >= 0);
        assertEquals(Collections.singletonList(second), editor.stickerlist);
    }

    /** Job 6: text stickers take typing, colour, font, opacity, shadow, gradient, alignment; empty ones go. */
    @Test
    public void textStickerTakesEveryTextToolAndEmptyOnesAreRemoved() {
        Activity_Editor_App editor = openEditor();
        RelativeLayout canvas = editor.editor_RelativeLayout;
        int colours = editor.colorfilter_stringarray.length;
        AutoResizeTextSticker first = addText(editor);
        // Text stickers take ids counting up from 1 in the order they are added.
        assertEquals(1, first.getId());
        assertEquals(View.VISIBLE, editor.usertext_Linear.getVisibility());
        assertEquals(View.VISIBLE, editor.TextBase_Linear.getVisibility());
        EditText text = first.textViewArt;
        text.setText("Hello");

        editor.TextColorBase_Linear.performClick();
        assertEquals(View.VISIBLE, editor.TextColorListView.getVisibility());
        idle();
        tapSwatch(editor.TextColorListView, 14, colours);
        assertEquals(Color.parseColor(editor.colorfilter_stringarray[14]), text.getCurrentTextColor());

        editor.TextStyleBase_Linear.performClick();
        assertEquals(View.VISIBLE, editor.TextStyleListView.getVisibility());
        // Opening one text tool hides the one opened before it.
        assertEquals(View.GONE, editor.TextColorListView.getVisibility());
        idle();
        // The font files sit under the app's files directory, filled when openEditor set up the
        // first screen; the style list must show one item per file.
        File[] fonts = new File(editor.getFilesDir(), "Hairstyle_Assets/app_fonts").listFiles();
        assertEquals(fonts.length, editor.TextStyleListView.getAdapter().getItemCount());
        editor.TextStyleListView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The sticker must take the very Typeface object held at index 1 of custom_typefacelist.
        assertSame(editor.custom_typefacelist.get(1), text.getTypeface());

        editor.TextOpacityBase_Linear.performClick();
        assertEquals(View.VISIBLE, editor.TextOpacity_Linear.getVisibility());
        editor.TextOpacity_seekbar.setProgress(40);
        // Progress 40 gives alpha 0.4, so the scale is progress / 100.
        assertEquals(0.4f, text.getAlpha(), 0.001f);

        editor.TextShadowBase_Linear.performClick();
        assertEquals(View.VISIBLE, editor.TextShadowListView.getVisibility());
        idle();
        tapSwatch(editor.TextShadowListView, 30, colours);
        assertEquals(Color.parseColor(editor.colorfilter_stringarray[30]), text.getShadowColor());

        editor.TextGradientBase_Linear.performClick();
        assertEquals(View.VISIBLE, editor.TextGradient_Linear.getVisibility());
        // The paint has no shader until the gradient seekbar moves; progress 5 must install a
        // LinearGradient.
        assertNull(text.getPaint().getShader());
        editor.GradientG_seekbar.setProgress(5);
        assertTrue(text.getPaint().getShader() instanceof LinearGradient);

        editor.TextAlignmentBase_Linear.performClick();
        assertEquals(View.VISIBLE, editor.TextAlignment_Linear.getVisibility());
        editor.iv_LeftAlignment.performClick();
        // Masking drops the vertical bits of gravity, so only the horizontal choice is compared.
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.iv_RightAlignment.performClick();
        assertEquals(Gravity.RIGHT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        editor.iv_CenterAlignment.performClick();
        assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        AutoResizeTextSticker second = addText(editor);
        assertEquals(2, second.getId());
        // Adding a second sticker must leave the first one, found by id 1, and its text untouched.
        assertSame(first, editor.findViewById(1));
        assertEquals("Hello", text.getText().toString());
        AutoResizeTextSticker third = addText(editor);
        assertEquals(3, third.getId());
        // The second sticker got no text, so adding a third removes it; tapping the bare canvas
        // then removes the empty third, while the first, holding "Hello", stays.
        assertNull(second.getParent());
        canvas.performClick();
        assertNull(third.getParent());
        assertSame(canvas, first.getParent());

        // A plain tap on a text sticker makes it current again and reopens the text panel.
        touch(first, MotionEvent.ACTION_DOWN, 100, 40);
        touch(first, MotionEvent.ACTION_UP, 100, 40);
        assertSame(first, editor.currentTextSticker);
        assertEquals(View.VISIBLE, editor.usertext_Linear.getVisibility());
    }

    /** Job 5 rule: colour and opacity tools with no sticker only toast and open nothing. */
    @Test
    public void stickerToolsWithoutStickerOnlyToast() {
        Activity_Editor_App editor = openEditor();
        // With no sticker on the canvas, both tools only toast their exact messages and leave
        // their panels hidden.
        editor.ColorFilterBase_Linear.performClick();
        assertEquals("Add sticker first !!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.ColorFilter_Linear.getVisibility());
        editor.Opacity_Linear.performClick();
        assertEquals("Please add sticker to apply opacity", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.seekbar_LinearLayout.getVisibility());
    }

    private static Activity_Editor_App openEditor() {
        // Seeds both static photo fields with the same grey photo before any screen is built, then
        // sets up the first screen ahead of the editor.
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        Activity_FirstScreen_App.userImageBitmap = photo;
        Activity_ImageCrop.customCropviewbitmap = photo;
        Robolectric.buildActivity(Activity_FirstScreen_App.class).setup();
        Activity_Editor_App editor = Robolectric.buildActivity(Activity_Editor_App.class).setup().get();
        idle();
        return editor;
    }

    private static MainStickerView addSticker(Activity_Editor_App editor, int position) {
        // findViewHolderForAdapterPosition gives null until the list has laid out, hence the idle
        // before the click; the idle after lets the add finish. The click goes to the item's image
        // view, and the new sticker is taken as the canvas's last child.
        idle();
        editor.AppCapsStickerseListView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.appsticker_image).performClick();
        idle();
        RelativeLayout canvas = editor.editor_RelativeLayout;
        return (MainStickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static AutoResizeTextSticker addText(Activity_Editor_App editor) {
        editor.UsertextBase_Linear.performClick();
        // Advances the looper clock by 100 ms so work posted with a delay also runs; idle alone
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RelativeLayout canvas = editor.editor_RelativeLayout;
        return (AutoResizeTextSticker) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static void tapSwatch(HorizontalColorsBarView bar, int index, int count) {
        // Swatches are taken as equal slices of the bar; with a 720 px bar and 36 colours, index 7
        // is touched at 7.5 * 20 = 150.
        float x = (index + 0.5f) * bar.getWidth() / count;
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both 0; the event is recycled once dispatch returns.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

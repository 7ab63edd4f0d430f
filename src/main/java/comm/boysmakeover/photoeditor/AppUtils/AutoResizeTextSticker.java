package comm.boysmakeover.photoeditor.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A movable, resizable text box placed on the editor canvas. While active it shows a border, a
 * delete control (top-left) and a resize control (bottom-right), and its EditText takes the
 * typing. The text size always follows the box: it is the largest size at which the text fits.
 * None of the inner views carries an id, so only the sticker itself answers to the id the editor
 * gives it.
 */
public class AutoResizeTextSticker extends FrameLayout {

    /** The text the user types; empty at first, showing a hint. */
    public EditText textViewArt;

    private final View border;
    private final TextView deleteControl, resizeControl;
    /** Size of each control in px; the border and the text sit half a control inside the box. */
    private final int controlSize;
    private boolean active;
    /** The three gradient colours, or null while the text has a plain colour. */
    private int[] gradientColors;
    /** Raw touch position and box geometry when the current drag started. */
    private float downRawX, downRawY;
    private int downLeft, downTop, downWidth, downHeight;
    /** Whether the current gesture belongs to the sticker body rather than to a control. */
    private boolean bodyGesture;

    public AutoResizeTextSticker(Context context) {
        super(context);
        controlSize = DpToPxHelper.dpToPx(context, 24);
        int inset = controlSize / 2;

        // The editor puts the top-left corner 200 px above and left of the photo's centre, so a
        // 400 px box sits centred on it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 400);
        keepFullSize(params);
        setLayoutParams(params);

        border = new View(context);
        GradientDrawable borderShape = new GradientDrawable();
        borderShape.setColor(Color.TRANSPARENT);
        borderShape.setStroke(DpToPxHelper.dpToPx(context, 2), Color.WHITE);
        border.setBackground(borderShape);
        LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        borderParams.setMargins(inset, inset, inset, inset);
        addView(border, borderParams);

        textViewArt = new EditText(context);
        textViewArt.setBackgroundColor(Color.TRANSPARENT);
        textViewArt.setPadding(0, 0, 0, 0);
        textViewArt.setIncludeFontPadding(false);
        textViewArt.setHint("Type here");
        textViewArt.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textParams.setMargins(inset, inset, inset, inset);
        addView(textViewArt, textParams);
        textViewArt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fitText();
            }
        });

        deleteControl = makeControl("X", Color.RED, Gravity.TOP | Gravity.LEFT);
        deleteControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP && getParent() != null) {
                    ((ViewGroup) getParent()).removeView(AutoResizeTextSticker.this);
                }
                return true;
            }
        });

        resizeControl = makeControl("\u2198", Color.BLUE, Gravity.BOTTOM | Gravity.RIGHT);
        resizeControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downWidth = lp.width;
                    downHeight = lp.height;
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    // The box never gets smaller than three controls across, so the text keeps room.
                    lp.width = Math.max(3 * controlSize, downWidth + (int) (event.getRawX() - downRawX));
                    lp.height = Math.max(2 * controlSize, downHeight + (int) (event.getRawY() - downRawY));
                    keepFullSize(lp);
                    setLayoutParams(lp);
                    fitText();
                }
                return true;
            }
        });

        // Born active: onAttachedToWindow gives the text focus once the editor adds the sticker.
        active = true;
        fitText();
    }

    private TextView makeControl(String label, int color, int gravity) {
        TextView control = new TextView(getContext());
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        shape.setStroke(DpToPxHelper.dpToPx(getContext(), 1), Color.WHITE);
        control.setBackground(shape);
        control.setText(label);
        control.setTextColor(Color.WHITE);
        control.setTextSize(TypedValue.COMPLEX_UNIT_PX, controlSize / 2f);
        control.setGravity(Gravity.CENTER);
        control.setIncludeFontPadding(false);
        addView(control, new LayoutParams(controlSize, controlSize, gravity));
        return control;
    }

    /**
     * RelativeLayout shrinks a fixed-size child that runs past its right or bottom edge. Negative
     * end margins as large as the box keep the box at full size, so the text never rewraps.
     */
    private static void keepFullSize(RelativeLayout.LayoutParams lp) {
        lp.rightMargin = -lp.width;
        lp.bottomMargin = -lp.height;
    }

    /** Shows the border and controls and gives the EditText focus for typing. */
    private void activate() {
        active = true;
        border.setVisibility(VISIBLE);
        deleteControl.setVisibility(VISIBLE);
        resizeControl.setVisibility(VISIBLE);
        textViewArt.setFocusable(true);
        textViewArt.setFocusableInTouchMode(true);
        textViewArt.setCursorVisible(true);
        textViewArt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textViewArt, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the border and controls and ends typing until the sticker is touched again. */
    public void disableAll() {
        active = false;
        border.setVisibility(INVISIBLE);
        deleteControl.setVisibility(INVISIBLE);
        resizeControl.setVisibility(INVISIBLE);
        textViewArt.setCursorVisible(false);
        // Focusable is dropped first, so clearFocus can't hand the focus straight back to the text.
        textViewArt.setFocusable(false);
        textViewArt.setFocusableInTouchMode(false);
        textViewArt.clearFocus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (active) {
            activate();
        }
    }

    /**
     * A gesture starting on a visible control goes to that control; every other gesture, including
     * all touches on the text, belongs to the sticker body.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            bodyGesture = !hits(deleteControl, ev) && !hits(resizeControl, ev);
        }
        return bodyGesture;
    }

    private static boolean hits(View control, MotionEvent ev) {
        return control.getVisibility() == VISIBLE
                && ev.getX() >= control.getLeft() && ev.getX() < control.getRight()
                && ev.getY() >= control.getTop() && ev.getY() < control.getBottom();
    }

    /**
     * Dragging the body moves the sticker. Touching a disabled sticker first performs its click
     * (the editor's listener retargets the text tools and disables all text stickers) and then
     * makes it active again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!active) {
                performClick();
                activate();
            }
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            downLeft = lp.leftMargin;
            downTop = lp.topMargin;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            lp.leftMargin = downLeft + (int) (event.getRawX() - downRawX);
            lp.topMargin = downTop + (int) (event.getRawY() - downRawY);
            setLayoutParams(lp);
        }
        return true;
    }

    /** Width and height in px left for the text inside the box. */
    private int textWidth() {
        return getLayoutParams().width - controlSize;
    }

    private int textHeight() {
        return getLayoutParams().height - controlSize;
    }

    /**
     * Sets the largest text size at which every line (or the hint while empty) fits the text
     * width and all lines fit the text height, found by halving the range 1 px .. text height.
     */
    private void fitText() {
        String text = textViewArt.getText().length() > 0 ? textViewArt.getText().toString() : textViewArt.getHint().toString();
        String[] lines = text.split("\n", -1);
        TextPaint paint = new TextPaint(textViewArt.getPaint());
        float low = 1, high = textHeight();
        for (int i = 0; i < 20; i++) {
            float size = (low + high) / 2;
            paint.setTextSize(size);
            boolean fits = lines.length * paint.getFontSpacing() <= textHeight();
            for (String line : lines) {
                fits = fits && paint.measureText(line) <= textWidth() - 2;
            }
            if (fits) {
                low = size;
            } else {
                high = size;
            }
        }
        textViewArt.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
        if (gradientColors != null) {
            applyGradient();
        }
    }

    /** Plain text colour; any gradient is dropped. */
    public void setColorText(int color) {
        gradientColors = null;
        textViewArt.getPaint().setShader(null);
        textViewArt.setTextColor(color);
        textViewArt.invalidate();
    }

    /** Paints the text with a left-to-right gradient of the three colours across the text width. */
    public void setGradient(int color1, int color2, int color3) {
        gradientColors = new int[]{color1, color2, color3};
        applyGradient();
    }

    private void applyGradient() {
        textViewArt.getPaint().setShader(new LinearGradient(0, 0, textWidth(), 0, gradientColors, null, Shader.TileMode.CLAMP));
        textViewArt.invalidate();
    }

    public void setShadowColor(int color) {
        textViewArt.setShadowLayer(5, 3, 3, color);
    }

    /** Alpha of the text, 0 (invisible) to 1 (opaque). */
    public void adjustOpacity(float alpha) {
        textViewArt.setAlpha(alpha);
    }

    public void setFont(Typeface typeface) {
        textViewArt.setTypeface(typeface);
        fitText();
    }

    /** Gravity.LEFT, CENTER or RIGHT; the text stays vertically centred. */
    public void setTextGravity(int gravity) {
        textViewArt.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }
}

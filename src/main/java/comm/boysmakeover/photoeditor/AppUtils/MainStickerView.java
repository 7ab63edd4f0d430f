package comm.boysmakeover.photoeditor.AppUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * An image sticker on the editor canvas (a RelativeLayout). Its children, in order: the image
 * container (a FrameLayout holding the image), the delete control (top left) and the
 * rotate/scale control (bottom right). None of them has an id.
 */
public class MainStickerView extends RelativeLayout {

    /**
     * Callbacks to the editor. onEdit gets "gone" when the sticker was deleted (followed by
     * onDelete) and "edit" after a rotate/scale drag.
     */
    public interface TouchEventListener {
        void onDelete();

        void onEdit(View v, String s);

        void onTouchDown(View v);

        void onTouchUp(View v);
    }

    private final FrameLayout imageContainer;
    private final ImageView imageView, deleteControl, rotateControl;
    private final GradientDrawable border = new GradientDrawable();
    /** Side of the square controls, in px. */
    private final int controlSize;
    private boolean borderVisible;
    private String colorType;
    private TouchEventListener listener;

    /** Raw touch point and margins (or size and rotation) when the current drag started. */
    private float startRawX, startRawY, startRotation;
    private int startLeft, startTop, startWidth, startHeight;

    public MainStickerView(Context context) {
        super(context);
        controlSize = DpToPxHelper.dpToPx(context, 24);
        border.setStroke(DpToPxHelper.dpToPx(context, 1), Color.WHITE);

        imageContainer = new FrameLayout(context);
        imageView = new ImageView(context);
        imageContainer.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams containerParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        addView(imageContainer, containerParams);

        deleteControl = makeControl(Color.RED, ALIGN_PARENT_TOP, ALIGN_PARENT_LEFT);
        rotateControl = makeControl(Color.BLUE, ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT);

        deleteControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ((ViewGroup) getParent()).removeView(MainStickerView.this);
                    if (listener != null) {
                        listener.onEdit(MainStickerView.this, "gone");
                        listener.onDelete();
                    }
                }
                return true;
            }
        });
        rotateControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rotateAndScale(event);
                return true;
            }
        });
    }

    /** A filled circle in the given corner, added as the next child. */
    private ImageView makeControl(int color, int verticalRule, int horizontalRule) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        ImageView control = new ImageView(getContext());
        control.setImageDrawable(circle);
        LayoutParams params = new LayoutParams(controlSize, controlSize);
        params.addRule(verticalRule);
        params.addRule(horizontalRule);
        addView(control, params);
        return control;
    }

    /**
     * Sets the bitmap, size, rotation and colour type, and places the sticker through
     * RelativeLayout.LayoutParams with POS_X/POS_Y as left/top margins.
     */
    public void setComponentInfo(StickerDataUtils data) {
        imageView.setImageBitmap(data.getBITMAP());
        colorType = data.getCOLORTYPE();
        setRotation(data.getROTATION());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(data.getWIDTH(), data.getHEIGHT());
        params.leftMargin = data.getPOS_X();
        params.topMargin = data.getPOS_Y();
        setLayoutParams(params);
    }

    public void setOnTouchCallbackListener(TouchEventListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the border and both controls. */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        imageContainer.setBackground(visible ? border : null);
        deleteControl.setVisibility(visible ? VISIBLE : GONE);
        rotateControl.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getBorderVisbilty() {
        return borderVisible;
    }

    /** Tints the opaque part of the image; transparent pixels stay transparent. */
    public void setCustomColorFilter(int color) {
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    /** Image alpha from the opacity bar, whose max is 100. */
    public void setAlphaProg(int progress) {
        imageView.setAlpha(progress / 100f);
    }

    public String getColorType() {
        return colorType;
    }

    /**
     * Dragging the body moves the sticker by the raw finger movement. Press reports onTouchDown
     * and shows the border; release reports onTouchUp.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startLeft = params.leftMargin;
                startTop = params.topMargin;
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                setBorderVisibility(true);
                break;
            case MotionEvent.ACTION_MOVE:
                params.leftMargin = startLeft + Math.round(event.getRawX() - startRawX);
                params.topMargin = startTop + Math.round(event.getRawY() - startRawY);
                setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onTouchUp(this);
                }
                break;
        }
        return true;
    }

    /**
     * The drag is taken to start at the rotate control's centre. The vector from the sticker's
     * centre to the finger gives the new rotation (its change in angle) and size (its change in
     * length), and the margins are moved so the centre stays put.
     */
    private void rotateAndScale(MotionEvent event) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                startRotation = getRotation();
                startWidth = params.width;
                startHeight = params.height;
                startLeft = params.leftMargin;
                startTop = params.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                // Control centre relative to the sticker centre, unrotated, then rotated.
                double offsetX = (startWidth - controlSize) / 2.0;
                double offsetY = (startHeight - controlSize) / 2.0;
                double angle = Math.toRadians(startRotation);
                double fromX = offsetX * Math.cos(angle) - offsetY * Math.sin(angle);
                double fromY = offsetX * Math.sin(angle) + offsetY * Math.cos(angle);
                double toX = fromX + event.getRawX() - startRawX;
                double toY = fromY + event.getRawY() - startRawY;
                double scale = Math.hypot(toX, toY) / Math.hypot(fromX, fromY);
                float turn = (float) Math.toDegrees(Math.atan2(toY, toX) - Math.atan2(fromY, fromX));
                setRotation(startRotation + turn);
                params.width = Math.max(2 * controlSize, controlSize + (int) Math.round((startWidth - controlSize) * scale));
                params.height = Math.max(2 * controlSize, controlSize + (int) Math.round((startHeight - controlSize) * scale));
                params.leftMargin = startLeft + (startWidth - params.width) / 2;
                params.topMargin = startTop + (startHeight - params.height) / 2;
                setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onEdit(this, "edit");
                }
                break;
        }
    }
}

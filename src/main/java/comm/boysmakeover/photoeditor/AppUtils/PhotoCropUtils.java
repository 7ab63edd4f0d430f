package comm.boysmakeover.photoeditor.AppUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import comm.boysmakeover.photoeditor.AppScreens.Activity_ImageCrop;

/**
 * Shows a photo fitted into the view with a movable, resizable crop frame over it. The frame is
 * kept in photo pixels; view coordinates are used only for drawing and touch.
 */
public class PhotoCropUtils extends View {

    // Which frame sides a drag moves; a corner is one horizontal plus one vertical side.
    private static final int EDGE_LEFT = 1;
    private static final int EDGE_TOP = 2;
    private static final int EDGE_RIGHT = 4;
    private static final int EDGE_BOTTOM = 8;
    private static final int MOVE_FRAME = 16;

    private Bitmap sourceBitmap;
    private Activity_ImageCrop.CropParam cropParams;
    /** The crop frame in photo pixels. */
    private final RectF cropRect = new RectF();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix drawMatrix = new Matrix();
    private final RectF viewPhotoRect = new RectF();
    private final RectF viewFrameRect = new RectF();

    /** Touch distance (24dp) within which a corner or an edge is grabbed. */
    private final float touchSlop;
    private final float handleHalfSize;
    /** The EDGE_ / MOVE_FRAME flags of the current drag, 0 when none. */
    private int touchMode;
    private float lastTouchX, lastTouchY;

    public PhotoCropUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        handleHalfSize = 5 * density;
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the bitmap and lays the crop frame out afresh for the given parameters.
     */
    public void initialize(Bitmap bitmap, Activity_ImageCrop.CropParam params) {
        sourceBitmap = bitmap;
        cropParams = params;
        resetFrame();
        invalidate();
    }

    /**
     * Turns the photo a quarter turn clockwise and lays the frame out again.
     */
    public void rotate() {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        sourceBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        resetFrame();
        invalidate();
    }

    /**
     * Returns the photo pixels under the frame, scaled to the requested output size or down to the
     * maximum output size when one is set.
     */
    public Bitmap croped(Activity activity) {
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();
        int x = Math.max(0, Math.min(Math.round(cropRect.left), bitmapWidth - 1));
        int y = Math.max(0, Math.min(Math.round(cropRect.top), bitmapHeight - 1));
        int width = Math.max(1, Math.min(Math.round(cropRect.right) - x, bitmapWidth - x));
        int height = Math.max(1, Math.min(Math.round(cropRect.bottom) - y, bitmapHeight - y));
        Bitmap cropped = Bitmap.createBitmap(sourceBitmap, x, y, width, height);

        if (cropParams.mOutputX > 0 && cropParams.mOutputY > 0) {
            return Bitmap.createScaledBitmap(cropped, cropParams.mOutputX, cropParams.mOutputY, true);
        }
        if (cropParams.mMaxOutputX > 0 && cropParams.mMaxOutputY > 0
                && (width > cropParams.mMaxOutputX || height > cropParams.mMaxOutputY)) {
            float scale = Math.min((float) cropParams.mMaxOutputX / width, (float) cropParams.mMaxOutputY / height);
            int scaledWidth = Math.max(1, Math.round(width * scale));
            int scaledHeight = Math.max(1, Math.round(height * scale));
            return Bitmap.createScaledBitmap(cropped, scaledWidth, scaledHeight, true);
        }
        return cropped;
    }

    /** True when both aspect values are set, so the frame keeps their ratio. */
    private boolean hasAspect() {
        return cropParams.mAspectX > 0 && cropParams.mAspectY > 0;
    }

    /**
     * Centres the largest frame of the requested ratio in the photo, or 80% of each side without
     * a ratio.
     */
    private void resetFrame() {
        float bitmapWidth = sourceBitmap.getWidth();
        float bitmapHeight = sourceBitmap.getHeight();
        float width, height;
        if (hasAspect()) {
            float ratio = (float) cropParams.mAspectX / cropParams.mAspectY;
            if (bitmapWidth / bitmapHeight > ratio) {
                height = bitmapHeight;
                width = bitmapHeight * ratio;
            } else {
                width = bitmapWidth;
                height = bitmapWidth / ratio;
            }
        } else {
            width = bitmapWidth * 0.8f;
            height = bitmapHeight * 0.8f;
        }
        float left = (bitmapWidth - width) / 2;
        float top = (bitmapHeight - height) / 2;
        cropRect.set(left, top, left + width, top + height);
    }

    /** Photo-to-view scale: the photo fits the view, centred, aspect kept. */
    private float viewScale() {
        return Math.min(getWidth() / (float) sourceBitmap.getWidth(), getHeight() / (float) sourceBitmap.getHeight());
    }

    /** Sets drawMatrix, viewPhotoRect and viewFrameRect for the current size and frame. */
    private void updateViewRects() {
        float scale = viewScale();
        float offsetX = (getWidth() - sourceBitmap.getWidth() * scale) / 2;
        float offsetY = (getHeight() - sourceBitmap.getHeight() * scale) / 2;
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(offsetX, offsetY);
        viewPhotoRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        drawMatrix.mapRect(viewPhotoRect);
        drawMatrix.mapRect(viewFrameRect, cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sourceBitmap == null) {
            return;
        }
        updateViewRects();
        canvas.drawBitmap(sourceBitmap, drawMatrix, bitmapPaint);

        RectF photo = viewPhotoRect;
        RectF frame = viewFrameRect;
        canvas.drawRect(photo.left, photo.top, photo.right, frame.top, dimPaint);
        canvas.drawRect(photo.left, frame.bottom, photo.right, photo.bottom, dimPaint);
        canvas.drawRect(photo.left, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, photo.right, frame.bottom, dimPaint);

        canvas.drawRect(frame, framePaint);
        drawHandle(canvas, frame.left, frame.top);
        drawHandle(canvas, frame.right, frame.top);
        drawHandle(canvas, frame.left, frame.bottom);
        drawHandle(canvas, frame.right, frame.bottom);
    }

    private void drawHandle(Canvas canvas, float x, float y) {
        canvas.drawRect(x - handleHalfSize, y - handleHalfSize, x + handleHalfSize, y + handleHalfSize, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sourceBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateViewRects();
                touchMode = hitTest(x, y);
                lastTouchX = x;
                lastTouchY = y;
                return touchMode != 0;

            case MotionEvent.ACTION_MOVE:
                if (touchMode != 0) {
                    float scale = viewScale();
                    dragFrame((x - lastTouchX) / scale, (y - lastTouchY) / scale, 2 * touchSlop / scale);
                    lastTouchX = x;
                    lastTouchY = y;
                    invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                return true;
        }
        return false;
    }

    /**
     * Returns the sides grabbed at a view point: a corner or edge within touchSlop (corners only
     * when a ratio is kept), else MOVE_FRAME inside the frame, else 0.
     */
    private int hitTest(float x, float y) {
        RectF frame = viewFrameRect;
        boolean nearLeft = Math.abs(x - frame.left) <= touchSlop;
        boolean nearRight = Math.abs(x - frame.right) <= touchSlop;
        if (nearLeft && nearRight) {
            nearLeft = Math.abs(x - frame.left) <= Math.abs(x - frame.right);
            nearRight = !nearLeft;
        }
        boolean nearTop = Math.abs(y - frame.top) <= touchSlop;
        boolean nearBottom = Math.abs(y - frame.bottom) <= touchSlop;
        if (nearTop && nearBottom) {
            nearTop = Math.abs(y - frame.top) <= Math.abs(y - frame.bottom);
            nearBottom = !nearTop;
        }
        boolean withinX = x >= frame.left - touchSlop && x <= frame.right + touchSlop;
        boolean withinY = y >= frame.top - touchSlop && y <= frame.bottom + touchSlop;

        int flags = 0;
        if (withinY && nearLeft) flags |= EDGE_LEFT;
        if (withinY && nearRight) flags |= EDGE_RIGHT;
        if (withinX && nearTop) flags |= EDGE_TOP;
        if (withinX && nearBottom) flags |= EDGE_BOTTOM;

        boolean corner = (flags & (EDGE_LEFT | EDGE_RIGHT)) != 0 && (flags & (EDGE_TOP | EDGE_BOTTOM)) != 0;
        if (hasAspect() && !corner) {
            flags = 0;
        }
        if (flags == 0 && frame.contains(x, y)) {
            flags = MOVE_FRAME;
        }
        return flags;
    }

    /**
     * Moves or resizes the frame by a drag of (dx, dy) photo pixels, keeping it inside the photo
     * and at least minSize on each side.
     */
    private void dragFrame(float dx, float dy, float minSize) {
        float bitmapWidth = sourceBitmap.getWidth();
        float bitmapHeight = sourceBitmap.getHeight();
        if (touchMode == MOVE_FRAME) {
            dx = Math.max(-cropRect.left, Math.min(dx, bitmapWidth - cropRect.right));
            dy = Math.max(-cropRect.top, Math.min(dy, bitmapHeight - cropRect.bottom));
            cropRect.offset(dx, dy);
        } else if (hasAspect()) {
            resizeCornerWithRatio(dx, dy, minSize, bitmapWidth, bitmapHeight);
        } else {
            if ((touchMode & EDGE_LEFT) != 0) {
                cropRect.left = Math.max(0, Math.min(cropRect.left + dx, cropRect.right - minSize));
            }
            if ((touchMode & EDGE_RIGHT) != 0) {
                cropRect.right = Math.min(bitmapWidth, Math.max(cropRect.right + dx, cropRect.left + minSize));
            }
            if ((touchMode & EDGE_TOP) != 0) {
                cropRect.top = Math.max(0, Math.min(cropRect.top + dy, cropRect.bottom - minSize));
            }
            if ((touchMode & EDGE_BOTTOM) != 0) {
                cropRect.bottom = Math.min(bitmapHeight, Math.max(cropRect.bottom + dy, cropRect.top + minSize));
            }
        }
    }

    /**
     * Moves the grabbed corner while the opposite corner stays fixed, keeping the aspect ratio.
     */
    private void resizeCornerWithRatio(float dx, float dy, float minSize, float bitmapWidth, float bitmapHeight) {
        float ratio = (float) cropParams.mAspectX / cropParams.mAspectY;
        int signX = (touchMode & EDGE_RIGHT) != 0 ? 1 : -1;
        int signY = (touchMode & EDGE_BOTTOM) != 0 ? 1 : -1;
        float anchorX = signX > 0 ? cropRect.left : cropRect.right;
        float anchorY = signY > 0 ? cropRect.top : cropRect.bottom;
        float width = cropRect.width() + dx * signX;
        float height = cropRect.height() + dy * signY;
        width = Math.max(width, height * ratio);

        float maxWidth = Math.min(signX > 0 ? bitmapWidth - anchorX : anchorX,
                (signY > 0 ? bitmapHeight - anchorY : anchorY) * ratio);
        width = Math.min(Math.max(width, Math.max(minSize, minSize * ratio)), maxWidth);
        height = width / ratio;

        float left = signX > 0 ? anchorX : anchorX - width;
        float top = signY > 0 ? anchorY : anchorY - height;
        cropRect.set(left, top, left + width, top + height);
    }
}

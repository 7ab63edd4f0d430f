package comm.boysmakeover.photoeditor.AppUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal colour swatches across the view's width. A tap on a swatch reports its colour.
 */
public class HorizontalColorsBarView extends View {
    private int[] colors = new int[0];
    private final Paint paint = new Paint();
    private OnColorChangedListener listener;

    public HorizontalColorsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float swatch = getWidth() / (float) Math.max(colors.length, 1);
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * swatch, 0, (i + 1) * swatch, getHeight(), paint);
        }
    }

    /**
     * The whole gesture is consumed; on ACTION_UP the swatch under x is reported.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && colors.length > 0 && listener != null) {
            int index = (int) (event.getX() * colors.length / getWidth());
            index = Math.max(0, Math.min(colors.length - 1, index));
            listener.onColorChanged(colors[index]);
        }
        return true;
    }
}

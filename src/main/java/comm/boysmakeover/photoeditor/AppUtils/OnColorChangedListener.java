package comm.boysmakeover.photoeditor.AppUtils;

/**
 * Receives the colour picked on a HorizontalColorsBarView.
 */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}

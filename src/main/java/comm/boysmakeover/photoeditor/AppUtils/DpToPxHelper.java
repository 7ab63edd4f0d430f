package comm.boysmakeover.photoeditor.AppUtils;

import android.content.Context;

public class DpToPxHelper {

    /**
     * Pixels for dp at the display density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

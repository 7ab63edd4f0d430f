package comm.boysmakeover.photoeditor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared flag and small helpers used by several screens.
 */
public class Utils {

    /**
     * True while the user came through My Creativity; Activity_ImageShare's back press reads it to
     * decide whether to return there.
     */
    public static boolean fromMycreation;

    /**
     * Returns the entries ordered by value, highest first. My Creativity removes list positions in
     * this order, so removing a higher position never shifts a lower one still to be removed.
     */
    public static Map<String, Integer> sortByValue(Map<String, Integer> map) {
        List<Map.Entry<String, Integer>> entries = new ArrayList<>(map.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs) {
                return rhs.getValue().compareTo(lhs.getValue());
            }
        });
        Map<String, Integer> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        return sorted;
    }

    /**
     * Converts dp to pixels for the screen's density, e.g. 10 dp at 480 dpi gives 30 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }
}

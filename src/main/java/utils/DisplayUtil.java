/*
 * Converts dp to pixels with the system display metrics, so no Context is needed; screenWidth is
 * read once when the class loads and does not follow later changes.
 */
package utils;

import android.content.res.Resources;

public class DisplayUtil {
    /** The screen's width in pixels. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: 1.5 dp at density 2 gives 3.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

/*
 * Static unit helpers: dp to pixels for the given resources, and a millisecond duration to a clock
 * label.
 */
package com.jalrozo.todaynail.util;

import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Locale;

/**
 * 단위 변환.
 */
public class Convert {

    /**
     * Scales by the display's density, so 8dp at density 2.0 yields 16.0f.
     */
    public static float dp2px(Resources resources, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Milliseconds as a time label: "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String longToTimeStr(long ms) {
        // Fractions of a second are dropped: 3,725,999 ms is 1 h 2 min 5 s, giving "1:02:05",
        // while 65,000 ms gives "01:05".
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;

        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

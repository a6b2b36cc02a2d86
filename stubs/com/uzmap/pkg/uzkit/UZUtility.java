/*
 * Stand-in for APICloud's engine: its utility class, with the one member modules here call.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;

public class UZUtility {

    /** Density-independent pixels to pixels, by the display's density. */
    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}

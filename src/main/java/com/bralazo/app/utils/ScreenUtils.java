/*
 * Maps the screen's height-to-width ratio to one of three aspect ratio keys, and holds names for
 * image size variants.
 */
package com.bralazo.app.utils;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
        throw new AssertionError("No instances.");
    }

    public static final String size16x10 = "16_10";
    public static final String size3x2 = "3_2";
    public static final String size4x3 = "4_3";

    public static final String ORIGINAL = "ORIGINAL";
    public static final String THUMB = "THUMB";
    public static final String ORIGINAL_THUMB = "ORIGINAL_THUMB";

    public static String getScreenRatio(Context context) {
        // Height over width is rounded to two decimals. 1080x1920 gives 1.78 and 16_10, 1536x2048
        // gives 1.33 and 4_3, and a 2:3 screen gives 1.5 and 3_2. Landscape sizes fall below 1 and
        // map to 4_3.
        float ratio = Math.round((float)MiscUtils.getScreenSize(context).y/MiscUtils.getScreenSize(context).x * 100) / 100f;
        if (ratio < 1.4f) {
            return ScreenUtils.size4x3;
        } else if (ratio >=1.4f && ratio<1.6f) {
            return ScreenUtils.size3x2;
        } else {
            return ScreenUtils.size16x10;
        }
    }
}

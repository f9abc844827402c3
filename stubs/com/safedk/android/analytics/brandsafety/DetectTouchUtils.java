// Stand-in for SafeDK's touch reporting (an ad-safety SDK that can't be had here): does nothing.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
    }
}

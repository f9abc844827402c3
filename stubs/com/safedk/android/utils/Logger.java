// Stand-in for SafeDK's logger (an ad-safety SDK that can't be had here): a log line.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}

/* Stand-in for the agnetty library, which no registry serves: only the members this app calls. */
package com.android.agnetty.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String message) {
        Log.d("agnetty", message);
    }
}

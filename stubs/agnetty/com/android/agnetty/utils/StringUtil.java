/* Stand-in for the agnetty library, which no registry serves: only the members this app calls. */
package com.android.agnetty.utils;

public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}

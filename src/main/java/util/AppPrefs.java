/*
 * Static accessors over one private SharedPreferences file named app, fetched from the given
 * Context on each call. Writes use apply, so later reads in the process see the value at once
 * while the disk write finishes in the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: the last phone used to log in, the user's JSON and the do-not-disturb
 * setting.
 */
public class AppPrefs {
    private static final String PHONE = "phone";
    /**
     * The login test reads this key from file app directly, so renaming it breaks that test.
     */
    private static final String USER = "user";
    private static final String NO_DISTURB = "no_disturb";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public static void savePhone(Context context, String phone) {
        prefs(context).edit().putString(PHONE, phone).apply();
    }

    public static boolean hasSavedPhone(Context context) {
        // True once any phone was saved, even an empty one.
        return prefs(context).contains(PHONE);
    }

    public static String getSavedPhone(Context context) {
        // Empty string when no phone was ever saved.
        return prefs(context).getString(PHONE, "");
    }

    /**
     * A null user forgets the saved one.
     */
    public static void saveUser(Context context, String userJson) {
        prefs(context).edit().putString(USER, userJson).apply();
    }

    public static String getNoDisturb(Context context) {
        // Null until setNoDisturb has stored a value.
        return prefs(context).getString(NO_DISTURB, null);
    }

    public static void setNoDisturb(Context context, String value) {
        prefs(context).edit().putString(NO_DISTURB, value).apply();
    }
}

/*
 * Small static helpers for short toasts, a shown loading dialog, the installed version name and a
 * minute-precision timestamp.
 */
package util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates and shows a progress dialog with the given text.
     */
    public static ProgressDialog createLoadingDialog(Context context, int resId) {
        // Already showing when returned; the caller keeps it to dismiss it later.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(resId));
        dialog.show();
        return dialog;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for an unknown version instead of an exception.
            return "";
        }
    }

    public static String currentTime() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe and is not
        // shared here.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}

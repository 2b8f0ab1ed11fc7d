/*
 * All state is static. init must run first with a context for hasPermission. Only one callback
 * waits at a time. The owning activity must forward its onRequestPermissionsResult here, or the
 * callback is never called.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and answers the waiting callback once the activity forwards the
 * result: onGranted when every permission was granted, else onDenied.
 */
public class PermissionHelper {
    /**
     * Shared by every request; results carrying any other code are left for other callers.
     */
    private static final int REQUEST_CODE = 100;
    private static Context context;
    private static PermissionCallback callback;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static void requestPermission(Activity activity, String permission, PermissionCallback permissionCallback) {
        requestPermissions(activity, new String[]{permission}, permissionCallback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback permissionCallback) {
        // Overwrites a callback still waiting, which is then never called.
        callback = permissionCallback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // Cleared before calling out, so a callback that starts a new request keeps its own, and a
        // repeated result is ignored.
        PermissionCallback waiting = callback;
        callback = null;
        // An interrupted request comes back with no results and counts as denied.
        boolean granted = grantResults.length > 0;
        // Every entry must be granted: one denial among three permissions yields onDenied.
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            waiting.onGranted();
        } else {
            waiting.onDenied();
        }
    }
}

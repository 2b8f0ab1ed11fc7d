/*
 * Receives the outcome of one PermissionHelper request: onGranted or onDenied.
 */
package permission;

public interface PermissionCallback {

    void onGranted();

    void onDenied();
}

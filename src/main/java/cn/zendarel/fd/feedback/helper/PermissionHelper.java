/*
 * Holds an activity and a fixed permission list. checkPermissions reports whether every permission
 * is granted. requestPermissions asks for the whole list under request code 101, which the
 * activity's permission result callback receives.
 */
package cn.zendarel.fd.feedback.helper;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    private Activity mActivity;
    private String[] permissions;

    public PermissionHelper(Activity activity, String[] permissions) {
        this.mActivity = activity;
        this.permissions = permissions;
    }

    public void requestPermissions() {
        ActivityCompat.requestPermissions(this.mActivity, this.permissions, 101);
    }

    public boolean checkPermissions() {
        // Below API 23, permissions are granted at install time.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        boolean granted = true;
        // 0 is PackageManager.PERMISSION_GRANTED; one denial makes the result false, and an empty
        // list gives true.
        for (String permission : this.permissions) {
            if (ContextCompat.checkSelfPermission(this.mActivity, permission) != 0) {
                granted = false;
            }
        }
        return granted;
    }
}

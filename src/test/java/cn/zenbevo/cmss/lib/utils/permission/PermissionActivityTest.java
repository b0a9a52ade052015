package cn.zenbevo.cmss.lib.utils.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The permission screen that PermissionUtils opens: it asks, then tells the listener what was granted and denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void partlyDeniedTellsTheListenerAndNamesTheMissingPermission() {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
        String[][] heard = new String[2][];
        PermissionUtils.requestPermission(app, asked, new IPermissionListener() {
            @Override
            public void onAllGranted() {
                heard[0] = asked;
            }

            @Override
            public void onSomeGranted(String[] permissions) {
                heard[0] = permissions;
            }

            @Override
            public void onDenied(String[] permissions) {
                heard[1] = permissions;
            }
        });
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertArrayEquals(asked, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        screen.onRequestPermissionsResult(10086, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, heard[0]);
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, heard[1]);
        assertEquals("缺少读取联系人权限，请在设置中开启", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}

/*
 * Checks PermissionUtil against Robolectric's shadows: which permissions it asks for, with what
 * request code, and how it reads a result.
 */
package com.alviren.fwbrowser;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alviren.fwbrowser.PermissionUtil.TPermissionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * Built for each test, because JUnit makes a new instance per test, so grants and requests
     * don't leak between tests.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void checkPermissionAsksOnlyForMissing() {
        // With CAMERA granted, asking for it alone returns GRANTED and makes no request.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertEquals(TPermissionType.GRANTED, PermissionUtil.checkPermission(activity, CAMERA));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // With one of the two missing, the answer is WAIT and only READ_EXTERNAL_STORAGE is
        // requested, with PERMISSION_REQUEST_TAKE_PHOTO as the code.
        assertEquals(TPermissionType.WAIT, PermissionUtil.checkPermission(activity, CAMERA, READ_EXTERNAL_STORAGE));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(PermissionUtil.PERMISSION_REQUEST_TAKE_PHOTO, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void fragmentAsksThroughItsActivity() {
        Fragment fragment = new Fragment();
        // commitNow attaches the fragment at once, so it has an activity when the request is made,
        // and the request shows up on that activity's shadow.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        PermissionUtil.requestFragmentPermission(fragment, new String[]{CAMERA});
        assertArrayEquals(new String[]{CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void resultDeniedOnlyForNamedPermission() {
        String[] asked = {CAMERA, READ_EXTERNAL_STORAGE};
        int[] results = {PERMISSION_GRANTED, PERMISSION_DENIED};
        int code = PermissionUtil.PERMISSION_REQUEST_TAKE_PHOTO;
        // The named permission's own entry decides: READ_EXTERNAL_STORAGE was denied and CAMERA
        // granted. With request code 1, the expected answer for the same arrays is WAIT.
        assertEquals(TPermissionType.DENIED, PermissionUtil.onRequestPermissionsResult(code, asked, results, READ_EXTERNAL_STORAGE));
        assertEquals(TPermissionType.GRANTED, PermissionUtil.onRequestPermissionsResult(code, asked, results, CAMERA));
        assertEquals(TPermissionType.WAIT, PermissionUtil.onRequestPermissionsResult(1, asked, results, READ_EXTERNAL_STORAGE));
    }
}

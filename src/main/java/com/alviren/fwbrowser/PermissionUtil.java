/*
 * Checks and requests Android runtime permissions under one request code, 2000, and turns the
 * result callback into a GRANTED, DENIED or WAIT value. checkPermission requests whatever is
 * missing and returns WAIT, leaving the final answer to onRequestPermissionsResult, which takes
 * the values from the caller's own permission callback.
 */
package com.alviren.fwbrowser;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;

public class PermissionUtil {

    public static final int PERMISSION_REQUEST_TAKE_PHOTO = 2000;


    /**
     * All missing permissions go out in one request. When every one is already granted, or none is
     * passed, nothing is requested and GRANTED is returned.
     */
    public static TPermissionType checkPermission(Activity activity, String... permissions) {
        ArrayList<String> permissionsList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i ++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissions[i]);

            }
        }
        if (!permissionsList.isEmpty()) {
            requestPermission(activity, permissionsList.toArray(new String[permissionsList.size()]));
        }
        return permissionsList.size() > 0 ? TPermissionType.WAIT : TPermissionType.GRANTED;
    }

    public enum TPermissionType {
        GRANTED("已授权"), DENIED("未授权"), WAIT("等待授权");

        private TPermissionType(String s) {
            this.stringValue = s;
        }

        String stringValue;

        public String stringValue() {
            return stringValue;
        }
    }

    /**
     * 请求权限
     *
     * @param activity
     */
    public static void requestPermission(Activity activity, String permissions[]) {
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_TAKE_PHOTO);
    }

    /**
     * 请求权限
     *
     * @param fragment
     */
    public static void requestFragmentPermission(Fragment fragment, String permissions[]) {
        // Uses the fragment's own request, so the result arrives in that fragment's callback
        // rather than the activity's.
        fragment.requestPermissions(permissions, PERMISSION_REQUEST_TAKE_PHOTO);
    }

    /**
     * 请求权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults, String... pers) {
        // Only permissions also named in pers count. With permissions [CAMERA, STORAGE], results
        // [granted, denied] and pers [CAMERA], the answer is GRANTED. Any other request code gives
        // WAIT.
        if (requestCode == PERMISSION_REQUEST_TAKE_PHOTO) {
            boolean allGranted = true;
            for(int ii = 0, mm = permissions.length; ii < mm; ii ++) {
                if (grantResults[ii] != PackageManager.PERMISSION_GRANTED) {
                    for (int i = 0, m = pers.length; i < m; i ++) {
                        if (TextUtils.equals(pers[i], permissions[ii])) {
                            allGranted = false;
                        }
                    }
                }
            }
            if (allGranted) {
                return TPermissionType.GRANTED;
            } else if (!allGranted){
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.WAIT;
    }

}

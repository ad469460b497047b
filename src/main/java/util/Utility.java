/*
 * checkPermission builds the permission list for the running Android version and, as soon as one
 * permission is missing, asks for all of them at once.
 */
package util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permissions for the screens that take or pick a photo.
 */
public class Utility {

    /**
     * True when the camera permission (and, on the Android versions that still use them, the
     * storage permissions) is granted. Otherwise asks for them with request code 123, which the
     * screen's onRequestPermissionsResult handles, and returns false.
     */
    public static boolean checkPermission(final Context context) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        // Reading storage is added only below Android 13, and writing only below Android 10.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole list is requested, including permissions already granted. context must
                // be an Activity, or the cast throws.
                ActivityCompat.requestPermissions((Activity) context, permissions.toArray(new String[0]), 123);
                return false;
            }
        }
        // Reached only when every listed permission is granted.
        return true;
    }
}

/*
 * Checks and requests the read and write storage permissions through the AndroidX compat helpers,
 * and opens the app's page in system settings, where a permission the user refused for good can
 * still be turned on. The answer to a request reaches the activity's onRequestPermissionsResult
 * with the same request code.
 */
package vian.allformat.videoplayer.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The storage permissions that downloading and saving need.
 */
public class PermissionUtils {

    public static String[] permmisson = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void goToAppSettings(Activity activity) {
        // The package URI picks this app's own details screen.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

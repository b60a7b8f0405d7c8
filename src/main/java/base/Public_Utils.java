package base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * The session key, the screen size and the stored values shared by the screens.
 */
public class Public_Utils {

    private static final String PREFS = "easylife";

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The session key ("ukey"); empty when logged out. */
    public static String key;

    /** Screen size in pixels, set when the app starts. */
    public static int Width, Height;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putStringValue(Context context, String name, String value) {
        prefs(context).edit().putString(name, value).commit();
    }

    public static String getStringValue(Context context, String name) {
        return prefs(context).getString(name, null);
    }

    public static void remove(Context context, String name) {
        prefs(context).edit().remove(name).commit();
    }

    public static void verifyStoragePermissions(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, 1);
        }
    }
}

// Stand-in for the JPush Android client (cn.jpush.android.api): not the real library.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** A push service without network: a stable registration id kept on the device. */
public class JPushInterface {
    /** Extra of a notification's intent: the alert text. */
    public static final String EXTRA_ALERT = "cn.jpush.android.api.EXTRA_ALERT";

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}

package support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;
import base.Public_Utils;
import http.Http_Url;

/** Starts the replacement backend for a test class and points the app at it. */
public abstract class BackendTest {

    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
        Http_Url.Url = backend.url();
        Http_Url.ImageUrl = backend.imageUrl();
        Http_Url.ApkUrl = backend.imageUrl() + "apk/easylife.apk";
    }

    /** The app as installed on a device: signed, with storage granted (the home tab reads both). */
    @Before
    public void installed() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1})};
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seeded user with this phone in: their key becomes the session key. */
    protected static String login(String phone) {
        Public_Utils.key = backend.find("users", "phone", phone).getString("ukey");
        return Public_Utils.key;
    }
}

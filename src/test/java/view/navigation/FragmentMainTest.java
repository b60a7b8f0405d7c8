/*
 * Drives the main tabbed screen against the test backend with a seeded user logged in. It covers
 * tab switching, a convenience-store result opening the cart tab, and the double-back exit. It
 * also covers the update dialog downloading and opening an APK, the coupon and shake popups driven
 * by fake accelerometer events, and the home carousels and location handed to the shop screen.
 * Each test sets permissions, sensors, location or backend data before start() builds the
 * activity. shown() idles the main looper before reading the displayed fragment.
 */
package view.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.synerex.easylife.ImageToWebViewActivity;
import com.synerex.easylife.R;
import com.synerex.easylife.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;

import ab.AbSlidingPlayView;
import support.BackendTest;
import view.navigation.buycarfragment.nnewcar.FragmentShopCar;
import view.navigation.homefragment.HomeFragment;
import view.navigation.orderfragment.FragmentOrder;
import view.navigation.personalfragment.PersonalFragment;

@RunWith(RobolectricTestRunner.class)
public class FragmentMainTest extends BackendTest {

    /**
     * Builds and fully starts the activity; a null intent gives a plain launch with no extras.
     */
    static FragmentMain start(Intent intent) {
        return Robolectric.buildActivity(FragmentMain.class, intent).setup().get();
    }

    static Class<?> shown(FragmentMain main) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the class of the fragment now in R.id.content, after pending fragment
        // transactions have run.
        return main.getSupportFragmentManager().findFragmentById(R.id.content).getClass();
    }

    static PopupWindow popup() {
        // The most recent popup window shown in the app, or null if none has appeared.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void tap(PopupWindow popup) {
        // Sends a down event at 5,5 to the popup's root view; the tests then check that the popup
        // has closed.
        popup.getContentView().getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    @Test
    public void tabsSwitchACartResultOpensTheCartAndDoubleBackExits() {
        // The permission and an enabled GPS provider let the test check, after leaving the home
        // tab, that no location update listener is still registered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        login("13800000001");
        FragmentMain main = start(null);
        assertEquals(HomeFragment.class, shown(main));
        // Each radio button switches the content fragment: rb2 to orders, rb4 to personal, rb1
        // back to home.
        main.findViewById(R.id.rb2).performClick();
        assertEquals(FragmentOrder.class, shown(main));
        // The home tab, left before a fix, no longer asks for one.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        main.findViewById(R.id.rb4).performClick();
        assertEquals(PersonalFragment.class, shown(main));
        main.findViewById(R.id.rb1).performClick();
        assertEquals(HomeFragment.class, shown(main));

        // The convenience store, opened from its home tile, answers "fragment"="3": the cart tab.
        main.findViewById(R.id.relayout5).performClick();
        // The shop activity is never built; the test feeds a result for its intent directly, with
        // result code 0 and fragment set to 3.
        Intent shop = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(shop, 0, new Intent().putExtra("fragment", "3"));
        assertEquals(FragmentShopCar.class, shown(main));
        assertTrue(((RadioButton) main.findViewById(R.id.rb3)).isChecked());

        // The first back press only shows the toast and keeps the activity; a second press right
        // after finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateDialogDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // Raising the backend's latest version to 2 leads the app to show the update dialog; the
        // value goes back to 1 at the end of the test.
        backend.data.getJSONObject("app").put("latest", 2);
        // Mounted external storage is where the downloaded APK is expected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login("13800000001");
        FragmentMain main = start(null);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("猫大臣有最新版本请下载", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data path is the downloaded file, expected as Test.apk in external
        // storage; its version.txt entry reads 2, the backend's latest.
        File apk = new File(install.getData().getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Test.apk"), apk);
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("2", new Scanner(zip.getInputStream(zip.getEntry("version.txt")), "UTF-8").next());
        }
        backend.data.getJSONObject("app").put("latest", 1);
    }

    @Test
    public void newMemberCouponPopupThenShakeForAPrize() {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A shadow accelerometer added to the sensor manager lets the test push readings to the
        // listeners the screen registers.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        login("13800000002");
        // Starts with new=0 and state=0 and then gives the window focus; with these the coupon
        // popup appears, which the wait below detects.
        Robolectric.buildActivity(FragmentMain.class, new Intent().putExtra("new", "0").putExtra("state", "0"))
                .setup().windowFocusChanged(true);

        // An x reading of 35 with y and z at 0 is the event used as a shake for both popups.
        SensorEvent shaking = SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{35, 0, 0}).build();
        waitUntil(() -> popup() != null);
        PopupWindow coupon = popup();
        StartTest.loaded((ImageView) coupon.getContentView().findViewById(R.id.gave_opun));
        shadowOf(sensors).sendSensorEventToListeners(shaking);
        // Tapping closes the coupon, after which the latest popup is the shake popup, already
        // showing.
        tap(coupon);
        assertFalse(coupon.isShowing());
        PopupWindow shake = popup();
        assertTrue(shake.isShowing());

        // The second shake hides the yaoyiyao view and stores prize_5 for this user in the backend
        // data.
        shadowOf(sensors).sendSensorEventToListeners(shaking);
        assertEquals(View.GONE, shake.getContentView().findViewById(R.id.yaoyiyao).getVisibility());
        StartTest.loaded((ImageView) shake.getContentView().findViewById(R.id.gave_opun_yaoyiyao));
        assertEquals("prize_5", backend.find("users", "phone", "13800000002").getString("prize"));
        tap(shake);
        assertFalse(shake.isShowing());
    }

    @Test
    public void homeCarouselsComeFromHomeAndTheLocationGoesToTheShops() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix at latitude 39.91 and longitude 116.4, timestamped now, is set as the last
        // known location before the screen starts.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        login("13800000001");
        FragmentMain main = start(null);

        // homelist is static and filled from the home response to eight entries; entries 0, 2 and
        // 5 are checked against the backend's image addresses.
        waitUntil(() -> HomeFragment.homelist.size() == 8);
        assertEquals(backend.imageAddress("promo4"), HomeFragment.homelist.get(0).getUrl());
        assertEquals("fruitbullet", HomeFragment.homelist.get(2).getName());
        assertEquals(backend.imageAddress("bullet_fruit"), HomeFragment.homelist.get(2).getUrl());
        assertEquals(backend.imageAddress("promo1"), HomeFragment.homelist.get(5).getUrl());

        // Each pair is a carousel view id and the posion extra its first page sends: 1 for the
        // home carousel, 4 for the ad carousel.
        for (int[] carousel : new int[][]{{R.id.mHome_ViewPager, 1}, {R.id.iv_guanggao, 4}}) {
            ViewPager pager = (ViewPager) ((AbSlidingPlayView) main.findViewById(carousel[0])).getChildAt(0);
            waitUntil(() -> pager.getChildCount() > 0);
            pager.getChildAt(0).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(ImageToWebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(carousel[1], page.getIntExtra("posion", 0));
        }

        // The lat extra carries 116.4, the fix's longitude, and longs carries 39.91, its latitude.
        main.findViewById(R.id.relayout5).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals("116.4", shop.getStringExtra("lat"));
        assertEquals("39.91", shop.getStringExtra("longs"));
    }
}

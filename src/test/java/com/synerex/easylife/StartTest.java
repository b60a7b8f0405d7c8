/*
 * Drives start-up end to end against the test backend: launcher to splash, the splash countdown to
 * login or the main screen, code login, the splash ad page and a promo page's bridge call. The
 * static helpers build each screen with Robolectric and advance the main looper's clock instead of
 * waiting in real time. They read the next started intent to see where a screen led. Tests that
 * need a user call login from BackendTest first.
 */
package com.synerex.easylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Scanner;

import base.AppManager;
import base.Public_Utils;
import http.Http_Url;
import support.BackendTest;
import view.navigation.FragmentMain;
import view.navigation.homefragment.shopmanager.A_Goods_Detail;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends BackendTest {

    /** The launcher: its started splash intent. */
    static Intent launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The launcher finishes after starting the splash, so its finishing marks that the intent
        // is ready.
        waitUntil(launcher::isFinishing);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The splash screen of this intent, once its image has loaded (which starts the countdown). */
    static EnterIntoActivity splash(Intent intent) {
        EnterIntoActivity splash = Robolectric.buildActivity(EnterIntoActivity.class, intent).setup().get();
        loaded((ImageView) splash.findViewById(R.id.enter_into_image));
        return splash;
    }

    /** Waits for Picasso to fill the view (it hands results over in batches every 200 ms). */
    public static void loaded(ImageView image) {
        waitUntil(() -> {
            // Each poll advances the main looper clock by 100 ms so queued image results get
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void seconds(int n) {
        // Advances the looper's fake clock, so timers and delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    static String started(Activity a) {
        // Takes the next intent off the recorded queue, so a later call sees only screens started
        // after it.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Asks for a code for this phone on the login screen; returns the code the backend sent. */
    static String askCode(LoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tvCode).performClick();
        // The backend records each code it sends by phone, so the wait ends once the request has
        // arrived.
        waitUntil(() -> backend.codes.containsKey(phone));
        return backend.codes.get(phone);
    }

    @Test
    public void noKeyGoesFromLauncherThroughSplashCountdownToLogin() {
        Intent intent = launch();
        assertEquals(EnterIntoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(backend.imageAddress("promo5"), intent.getStringExtra("imgUrl"));

        EnterIntoActivity splash = splash(intent);
        seconds(4);
        // After 4 of the 5 seconds the label reads 0s or 1s, depending on where the tick falls.
        assertTrue(text(splash, R.id.enter_into_time).matches("[01]s"));
        assertNull(started(splash));
        seconds(1);
        // Without a logged-in user the countdown leads to LoginActivity, while the later tests
        // show it leading to FragmentMain with one.
        assertEquals(LoginActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // Left (back) during the countdown: nothing opens later.
        ActivityController<EnterIntoActivity> left = Robolectric.buildActivity(EnterIntoActivity.class, intent).setup();
        loaded((ImageView) left.get().findViewById(R.id.enter_into_image));
        left.pause().stop().destroy();
        seconds(5);
        assertNull(started(left.get()));

        // An image that fails to load still counts down to login.
        EnterIntoActivity failed = Robolectric.buildActivity(EnterIntoActivity.class,
                new Intent().putExtra("imgUrl", Http_Url.ImageUrl + "nosuch.png")).setup().get();
        // Each poll advances one second, so the wait ends at the first whole second after the
        // countdown runs out.
        waitUntil(() -> { seconds(1); return failed.isFinishing(); });
        assertEquals(LoginActivity.class.getName(), started(failed));
    }

    @Test
    public void codeLoginReachesHomeTabAndTheKeyIsKeptForTheNextStart() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvCode).performClick();
        assertEquals("  号码为空", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.tvCode).isEnabled());

        String code = askCode(login, "13900000001");
        waitUntil(() -> "提交成功 !".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.findViewById(R.id.tvCode).isEnabled());
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        // No submit is clicked after the code is typed, so entering the code alone must complete
        // login.
        waitUntil(login::isFinishing);

        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(FragmentMain.class.getName(), main.getComponent().getClassName());
        assertEquals("0", main.getStringExtra("state"));
        // The key saved on the device must be the one the backend stored for that phone.
        String key = backend.find("users", "phone", "13900000001").getString("ukey");
        assertEquals(key, Public_Utils.key);
        FragmentMain home = Robolectric.buildActivity(FragmentMain.class, main).setup().get();
        assertEquals("HomeFragment",
                home.getSupportFragmentManager().findFragmentById(R.id.content).getClass().getSimpleName());

        // Next start: the key comes back from storage, and skipping the splash opens the main screen.
        Public_Utils.key = null;
        ((AppManager) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(key, Public_Utils.key);
        EnterIntoActivity splash = splash(launch());
        // Skipping with a stored key goes straight to FragmentMain, not to login.
        splash.findViewById(R.id.enter_into_to).performClick();
        assertEquals(FragmentMain.class.getName(), started(splash));
    }

    @Test
    public void wrongCodeKeepsTheUserOnLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = askCode(login, "13900000002");
        ((EditText) login.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        // A code that differs from the real one has been typed. The wait is in wall-clock time
        // because the backend answers on its own time, not on the looper's clock.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(login.isFinishing());
        assertNull(started(login));
        // A failed login also creates no user record for that phone.
        assertNull(backend.find("users", "phone", "13900000002"));
    }

    @Test
    public void splashAdOpensItsPageAndBackResumesTheCountdown() {
        login("13800000001");
        EnterIntoActivity splash = splash(launch());
        seconds(2);
        // This reads the seconds left on the label before the ad is opened; for example, "3s"
        // gives 3.
        int left = Integer.parseInt(text(splash, R.id.enter_into_time).replace("s", ""));
        splash.findViewById(R.id.enter_into_image).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(5, page.getIntExtra("posion", 0));

        ImageToWebViewActivity web = Robolectric.buildActivity(ImageToWebViewActivity.class, page).setup().get();
        assertEquals(Http_Url.Url + "webimge/5/u1", shadowOf((BridgeWebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The splash's own lifecycle is never paused here, so the countdown has to stop on the
        // image click itself; five seconds pass and nothing may start.
        seconds(5);
        assertNull("paused while the ad page shows", started(splash));
        web.findViewById(R.id.back).performClick();
        assertTrue(web.isFinishing());
        // The result is passed to the splash explicitly, since the two activities were built
        // separately.
        shadowOf(splash).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());

        // With, for example, 3 seconds left, 2 more seconds start nothing and the third opens
        // FragmentMain, which proves the countdown resumed where it stopped.
        seconds(left - 1);
        assertNull(started(splash));
        seconds(1);
        assertEquals(FragmentMain.class.getName(), started(splash));
    }

    @Test
    public void promoPageBridgeOpensTheGoodsDetail() throws Exception {
        login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageToWebViewActivity.class).putExtra("posion", 1);
        ImageToWebViewActivity web = Robolectric.buildActivity(ImageToWebViewActivity.class, intent).setup().get();
        BridgeWebView view = (BridgeWebView) web.findViewById(R.id.webview);
        String url = shadowOf(view).getLastLoadedUrl();
        String page;
        // Fetches the page over real HTTP to see what the backend renders for the logged-in user.
        try (InputStream in = new URL(url).openStream()) {
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        assertTrue(page, page.contains("会员 13800000001") && page.contains("红富士苹果"));

        // What the page's buy() navigates to, as the WebView hands it to the page's client.
        String goods = page.substring(page.indexOf("var goods = ") + 12, page.indexOf(";\n"));
        // goods is the text after "var goods = " (12 characters) up to the page's first ";\n", so
        // that marker must not occur earlier in the page.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // This is called before the bridge URL, in the order a WebView would call them.
        client.onPageFinished(view, url);
        assertTrue(client.shouldOverrideUrlLoading(view, "yy://CallHandlerID/" + URLEncoder.encode(goods, "UTF-8")));

        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(A_Goods_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("猫大臣水果", detail.getStringExtra("shopname"));
        // The goods JSON decides shopname, shoptype and goodid of the detail intent.
        assertEquals("fruit", detail.getStringExtra("shoptype"));
        assertEquals("301", detail.getStringExtra("goodid"));
    }
}

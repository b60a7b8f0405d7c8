/*
 * Drives the shop web pages and the shop introduction screen against the test backend. The
 * web-page tests read the URL a shop activity loaded, fetch that page, pull the JSON messages out
 * of its send(...) calls, and replay one through the web view client's URL override with the
 * bridge scheme; the started activity or finish that follows is then checked. dialogsShownWithin2s
 * advances the main looper to see whether an ad or closed-shop dialog appears for a screen that
 * has already left. The introduction tests check the nearest shop's fields and the shopkey
 * returned on close.
 */
package view.navigation.homefragment.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.synerex.easylife.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import http.HomePagerInfo;
import support.BackendTest;
import view.navigation.FragmentMain;
import view.navigation.homefragment.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest extends BackendTest {

    @Before
    public void setUp() {
        // homelist is static, so it is cleared to keep one test's ad entry from reaching the next.
        login("13800000001");
        HomeFragment.homelist.clear();
    }

    /**
     * Loads the page the activity's web view was sent to, as the WebView would: fetches it and
     * reports it finished. Returns the bridge messages its buttons send, in page order.
     */
    static List<String> load(Activity a) throws Exception {
        BridgeWebView web = (BridgeWebView) a.findViewById(R.id.webView);
        // The shadow web view only records the URL and loads nothing, so the page is fetched from
        // that URL directly.
        String url = shadowOf(web).getLastLoadedUrl();
        String html;
        try (InputStream in = new URL(url).openStream()) {
            // The "\\A" delimiter makes next() return the whole stream as one token.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // Calling onPageFinished stands in for the load completing, so the activity runs its
        // page-ready code.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        List<String> messages = new ArrayList<>();
        // The lazy match ends at the first closing brace followed by ")", so each entry is the
        // argument of one send call, kept in page order.
        Matcher m = Pattern.compile("send\\((\\{.*?\\})\\)").matcher(html);
        while (m.find()) {
            messages.add(m.group(1));
        }
        return messages;
    }

    /** A message of the page, navigated to as its send() does. */
    static void send(Activity a, String message) throws Exception {
        BridgeWebView web = (BridgeWebView) a.findViewById(R.id.webView);
        // URL-encoding keeps the JSON quotes and braces intact inside the URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                BridgeWebView.SCHEME + "CallHandlerID/" + URLEncoder.encode(message, "UTF-8"));
    }

    /** Runs the app 2 s, its clock moving (Picasso hands images over then); the dialogs the screen showed. */
    public static long dialogsShownWithin2s(Activity screen) {
        // Dialogs already shown are skipped by count, and only those whose base context is this
        // screen are counted.
        final int before = ShadowDialog.getShownDialogs().size();
        // Two seconds of real time bound the loop; each step advances the looper 200 ms, and the
        // loop stops early once one dialog appears, so the result is 0 when none came.
        final long end = System.currentTimeMillis() + 2000;
        Supplier<Long> shown = () -> ShadowDialog.getShownDialogs().stream().skip(before)
                .filter(d -> ((ContextWrapper) d.getContext()).getBaseContext() == screen).count();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shown.get() > 0 || System.currentTimeMillis() > end;
        });
        return shown.get();
    }

    @Test
    public void fruitPageShowsItsAdAndItsMessagesOpenGoodsAndCart() throws Exception {
        HomePagerInfo ad = new HomePagerInfo();
        ad.setName("fruitbullet");
        ad.setUrl(backend.imageAddress("fruitad"));
        HomeFragment.homelist.add(ad);
        A_Fruit_Shop_WebView a = Robolectric.buildActivity(A_Fruit_Shop_WebView.class).setup().get();
        // The page URL is the backend base plus the fruit page path.
        assertEquals(backend.url() + "APP/fruit3.jsp", shadowOf((BridgeWebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        List<String> messages = load(a);
        // Picasso hands its result over after a delay, so the clock moves on while waiting.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The ad dialog is recognised by its iv_guanggao image view.
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.iv_guanggao) != null;
        });

        // By page order, message 2 opens goods 301 in the detail, and message 1 goes to the cart,
        // finishing with fragment "3".
        send(a, messages.get(2));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(A_Goods_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("猫大臣水果", detail.getStringExtra("shopname"));
        assertEquals("fruit", detail.getStringExtra("shoptype"));
        assertEquals("301", detail.getStringExtra("goodid"));

        send(a, messages.get(1));
        assertTrue(a.isFinishing());
        assertEquals("3", shadowOf(a).getResultIntent().getStringExtra("fragment"));

        A_Fruit_Shop_WebView b = Robolectric.buildActivity(A_Fruit_Shop_WebView.class).setup().get();
        // Message 0 finishes the screen straight after loading, before its ad or shop data
        // arrives.
        send(b, load(b).get(0));
        assertTrue(b.isFinishing());
        // Left before the hours came: neither the ad nor, the shop closed, the closed dialog shows.
        assertEquals(0, dialogsShownWithin2s(b));
        // Hours of "00:00-00:00" make the shop closed for screen c; leaving at once still shows no
        // dialog.
        backend.find("shops", "shopname", "猫大臣水果").put("time", "00:00-00:00");
        A_Fruit_Shop_WebView c = Robolectric.buildActivity(A_Fruit_Shop_WebView.class).setup().get();
        send(c, load(c).get(0));
        assertEquals(0, dialogsShownWithin2s(c));
    }

    @Test
    public void laundryPageGoesBackOrToTheCart() throws Exception {
        HomePagerInfo ad = new HomePagerInfo();
        ad.setName("drybullet");
        ad.setUrl(backend.imageAddress("dryad"));
        HomeFragment.homelist.add(ad);
        A_Laundress_Shop_WebView a = Robolectric.buildActivity(A_Laundress_Shop_WebView.class).setup().get();
        assertEquals(backend.url() + "APP/dry3.jsp", shadowOf((BridgeWebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        List<String> messages = load(a);
        // Message 0 is the back message, which finishes with no result, while message 1 below
        // finishes with fragment "3".
        assertEquals("{\"key\":\"jsback\"}", messages.get(0));
        send(a, messages.get(0));
        assertTrue(a.isFinishing());
        assertEquals(null, shadowOf(a).getResultIntent());
        // Left before the hours came: no ad, and below no closed dialog, for the closed screen.
        assertEquals(0, dialogsShownWithin2s(a));
        backend.find("shops", "shopname", "洗衣家").put("time", "00:00-00:00");

        A_Laundress_Shop_WebView b = Robolectric.buildActivity(A_Laundress_Shop_WebView.class).setup().get();
        send(b, load(b).get(1));
        assertTrue(b.isFinishing());
        assertEquals("3", shadowOf(b).getResultIntent().getStringExtra("fragment"));
        assertEquals(0, dialogsShownWithin2s(b));
    }

    @Test
    public void beautyPageOpensAShopsGoodsThenADetailAndTheCart() throws Exception {
        FragmentMain main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        // Taps the beauty tile on the main screen and builds the web screen from the intent that
        // tap started.
        main.findViewById(R.id.relayout8).performClick();
        Intent tile = shadowOf(main).getNextStartedActivity();
        A_QingShe_Shop_WebView web = Robolectric.buildActivity(A_QingShe_Shop_WebView.class, tile).setup().get();
        String pick = null;
        for (String m : load(web)) {
            // Keeps the last message that mentions the shop name.
            pick = m.contains("清社美甲") ? m : pick;
        }
        send(web, pick);
        // The shop's goods list is started for a result, which is later fed back to the web
        // screen.
        Intent shop = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals("清社美甲", ((ImgBean) shop.getSerializableExtra("ImgBean")).getShopname());

        ActivityController<A_QingShe_Good> qc = Robolectric.buildActivity(A_QingShe_Good.class, shop).setup();
        final A_QingShe_Good q = qc.get();
        final ListView list = (ListView) q.findViewById(R.id.myListView);
        // The list is complete when it counts as many rows as the backend has goods with shopkey
        // lit01.
        waitUntil(() -> list.getAdapter().getCount() == backend.all("goods", "shopkey", "lit01").size());
        assertEquals("清社美甲", ((TextView) q.findViewById(R.id.tv_home)).getText().toString());
        // getView builds row 0 from the adapter directly, without waiting for layout.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("美甲套餐", ((TextView) row.findViewById(R.id.des_name)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(q).getNextStartedActivity();
        assertEquals(A_Goods_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("goodid"));
        assertEquals("literary", detail.getStringExtra("shoptype"));

        q.findViewById(R.id.top_right).performClick();
        // The top-right button ends the goods list with a result that, passed to the web screen,
        // finishes it with fragment "3".
        shadowOf(web).receiveResult(shop, 0, shadowOf(q).getResultIntent());
        assertTrue(web.isFinishing());
        assertEquals("3", shadowOf(web).getResultIntent().getStringExtra("fragment"));
        // Once it is gone its countdown stops, and its ad, loaded meanwhile, shows no dialog.
        qc.pause().stop().destroy();
        // The countdown text is read after destroy, and it must be the same after two more seconds
        // of looper time.
        String left = text(q, R.id.second);
        assertEquals(0, dialogsShownWithin2s(q));
        assertEquals(left, text(q, R.id.second));
    }

    @Test
    public void introductionShowsTheNearestShopAndReturnsIt() {
        // The intent carries lat and longs coordinates and the shop type; the nearest shop loads
        // asynchronously, hence the wait on its name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity2_CVS_Introduce.class)
                .putExtra("lat", "116.401").putExtra("longs", "39.909").putExtra("shoptype", "conven");
        final Activity2_CVS_Introduce a = Robolectric.buildActivity(Activity2_CVS_Introduce.class, intent).setup().get();
        waitUntil(() -> "7-ELEVEN 和平店".equals(text(a, R.id.shop_name)));
        assertEquals("20起送", text(a, R.id.tv_delivery));
        assertEquals("5件商品", text(a, R.id.tv_shop_inventory));
        assertEquals("月售320单", text(a, R.id.tv_month_sale));
        assertEquals("和平路1号", text(a, R.id.shop_addr));
        assertEquals("00:00-24:00", text(a, R.id.tv_time));
        // Closing returns the key of the shop shown, cvs01.
        a.findViewById(R.id.close_activity).performClick();
        assertTrue(a.isFinishing());
        assertEquals("cvs01", shadowOf(a).getResultIntent().getStringExtra("shopkey"));
    }

    @Test
    public void laundryIntroductionShowsPickUpWithoutGoodsCount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity2_CVS_Introduce.class)
                .putExtra("lat", "116.401").putExtra("longs", "39.909").putExtra("shoptype", "dry");
        final Activity2_CVS_Introduce a = Robolectric.buildActivity(Activity2_CVS_Introduce.class, intent).setup().get();
        // For shoptype "dry", the name field shows a pick-up label and the goods count is hidden.
        waitUntil(() -> "15起送".equals(text(a, R.id.tv_delivery)));
        assertEquals("上门取件", text(a, R.id.shop_name));
        assertEquals(View.GONE, a.findViewById(R.id.tv_shop_inventory).getVisibility());
    }

    /**
     * The cast is unchecked, so the id passed in must be a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

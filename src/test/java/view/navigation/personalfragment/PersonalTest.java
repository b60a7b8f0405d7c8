/*
 * Tests the me tab and the screens it opens, against the seeded backend. Most tests log in, build
 * the main screen with meTab and tap one entry with tap to capture the started intent. They then
 * build the target activity from that intent with open, which first checks that the intent names
 * that class. post sends a form straight to the app's base URL to seed data, passing the user key
 * as an ordinary pair where needed. The checks read views, toasts and the backend's stored records
 * and request counts.
 */
package view.navigation.personalfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.LoginActivity;
import com.synerex.easylife.R;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;

import base.Public_Utils;
import cn.jpush.android.api.JPushInterface;
import cn.swu.pulltorefreshswipemenulistviewsample.PullToRefreshSwipeMenuListView;
import http.Http_Url;
import presenter.wxpay.PayActivity;
import support.BackendTest;
import view.navigation.FragmentMain;
import view.navigation.homefragment.shopmanager.A_Goods_Detail;
import view.navigation.homefragment.shopmanager.Activity2_PayFinish_Detail;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest extends BackendTest {

    /** The me tab of the main screen, once the balance has arrived. */
    static FragmentMain meTab() {
        FragmentMain main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        main.findViewById(R.id.rb4).performClick();
        // Waits for the money view and for any text other than ￥  0.0, so a user whose balance is
        // exactly 0.0 would never pass this wait.
        waitUntil(() -> main.findViewById(R.id.money) != null && !text(main, R.id.money).equals("￥  0.0"));
        return main;
    }

    /** Taps this view of the screen and returns the intent it started. */
    static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue and gives null when the tap
        // started nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // Fails early if the tap led to another screen, before any activity is built.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String post(String name, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Pairs are joined with & and only values are encoded; an odd number of arguments
            // throws on kv[i + 1].
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Http_Url.Url + name).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            // An empty body gives an empty string instead of making next() throw.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    @Test
    public void meTabShowsTheSeededBalanceAndCouponCount() {
        login("13800000002");
        FragmentMain main = meTab();
        // 20.0 is this user's seeded balance; the recharge test checks that the account stays at
        // 20.
        assertEquals("￥  20.0", text(main, R.id.money));
        // The coupon count arrives apart from the balance, so it has its own wait.
        waitUntil(() -> "1张".equals(text(main, R.id.coupon_number)));
    }

    @Test
    public void messagesListThePushAlertAndTheOrders() throws Exception {
        JSONObject user = new JSONObject();
        user.put("phone", "13900000081");
        user.put("ukey", "u81");
        // A fresh user keeps earlier orders out of the message list, and an account of 1 is
        // non-zero, so meTab's balance wait can pass.
        user.put("account", 1);
        backend.list("users").add(user);
        String key = login("13900000081");
        // Two unpaid orders, a 500 recharge and a 12.8 shop order, become the two order rows.
        String order = JSONObject.parseObject(post("postmoney", "ukey", key, "money", "500")).getString("userorder");
        String shop = JSONObject.parseObject(post("postshoppingcar", "ukey", key, "goodid", "301", "price3", "12.8")).getString("userorder");
        // The alert extra is added to the intent the tap started, as a push would carry it.
        Intent intent = tap(meTab(), R.id.iv_message).putExtra(JPushInterface.EXTRA_ALERT, "您的订单已派单");
        Activity_Personal_Message msg = open(Activity_Personal_Message.class, intent);
        ListAdapter rows = ((ListView) msg.findViewById(R.id.listView)).getAdapter();
        // Three rows: the alert first, then one per order.
        waitUntil(() -> rows.getCount() == 3);
        assertEquals("您的订单已派单", rows.getItem(0));
        // The two order rows may come in either order, so they are compared as sets.
        assertEquals(new HashSet<>(Arrays.asList("充值订单 " + order + " 待支付 ￥500", "商城订单 " + shop + " 待支付 ￥12.8")),
                new HashSet<>(Arrays.asList(rows.getItem(1), rows.getItem(2))));
        assertEquals(View.GONE, msg.findViewById(R.id.rlLayout_bg).getVisibility());
    }

    @Test
    public void scanOpensTheCameraStandIn() {
        login("13800000002");
        // The tap's intent must name CaptureActivity, and the only check is that its window shows.
        CaptureActivity scan = open(CaptureActivity.class, tap(meTab(), R.id.iv_sao));
        assertTrue(scan.getWindow().getDecorView().isShown());
    }

    @Test
    public void avatarOpensTheProfileWithIt() {
        login("13800000002");
        Intent intent = tap(meTab(), R.id.iv_head_ortrait);
        // The avatar address travels as the imgicon extra, and the profile loads it into iv_head.
        assertEquals(backend.imageAddress("avatar2"), intent.getStringExtra("imgicon"));
        Personal_User_Info info = open(Personal_User_Info.class, intent);
        assertNotNull(((ImageView) info.findViewById(R.id.iv_head)).getDrawable());
    }

    @Test
    public void couponListShowsTheUsersCouponsWithoutSelection() {
        login("13800000002");
        Intent intent = tap(meTab(), R.id.user_oupon);
        // position 2 is the plain list mode, in which rows have no radio and the confirm button is
        // hidden.
        assertEquals("2", intent.getStringExtra("position"));
        Personal_Oupon_Activity coupons = open(Personal_Oupon_Activity.class, intent);
        ListView list = (ListView) coupons.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        // Builds row 0 straight from the adapter, so no layout pass is needed.
        View row = list.getAdapter().getView(0, null, list);
        // A discount coupon of 8.0 折, usable from 30 yuan.
        assertEquals("8.0 折", text(row, R.id.tv_price));
        assertEquals("猫大臣水果", text(row, R.id.tv_shop_name));
        assertEquals("满 30 元可用", text(row, R.id.tv_price_min));
        assertEquals(View.GONE, row.findViewById(R.id.radio).getVisibility());
        assertEquals(View.GONE, coupons.findViewById(R.id.queding).getVisibility());
        // Mode 4 with no coupon of the type: the empty answer is loaded as an empty list.
        Personal_Oupon_Activity none = Robolectric.buildActivity(Personal_Oupon_Activity.class,
                new Intent().putExtra("position", "4").putExtra("type", "day")).setup().get();
        // Waits for a list that is non-null and empty, not a missing one.
        waitUntil(() -> none.ouponList != null && none.ouponList.isEmpty());
    }

    @Test
    public void favouriteIsListedOpensItsGoodsAndSlidesAwayWhenDeleted() throws Exception {
        String key = login("13800000001");
        // Seeds the favourite directly; code 1 is the answer expected back.
        assertEquals("{\"code\":\"1\"}", post("addfavorite", "ukey", key, "shopkey", "fruit01",
                "shopname", "猫大臣水果", "goodid", "301", "shoptype", "fruit"));
        Personal_Favorite fav = open(Personal_Favorite.class, tap(meTab(), R.id.rl_collect));
        PullToRefreshSwipeMenuListView list = (PullToRefreshSwipeMenuListView) fav.findViewById(R.id.myListView);
        // The screen loads on create and again on resume: both answers come before the delete.
        waitUntil(() -> backend.hits.getOrDefault("/web/dispalyfavorite", 0) == 2 && list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("猫大臣水果", text(row, R.id.tv_shop_name));
        assertEquals("红富士苹果", text(row, R.id.des_name));
        assertEquals("￥12.8", text(row, R.id.price));

        // Tapping the row starts the goods detail with collect true, since the goods is already a
        // favourite.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(fav).getNextStartedActivity();
        assertEquals(A_Goods_Detail.class.getName(), detail.getComponent().getClassName());
        assertEquals("301", detail.getStringExtra("goodid"));
        assertEquals("fruit", detail.getStringExtra("shoptype"));
        assertEquals("true", detail.getStringExtra("collect"));

        ((ViewGroup) list.openMenu(0)).getChildAt(0).performClick();
        // After the first menu child is tapped, the list empties and the backend keeps no
        // favourite of this user.
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertTrue(backend.all("favorites", "ukey", key).isEmpty());
    }

    @Test
    public void alipayRechargeStaysUnpaidAndShowsTheCancel() {
        String key = login("13800000002");
        // rl_pay opens the recharge screen.
        PayActivity pay = open(PayActivity.class, tap(meTab(), R.id.rl_pay));
        pay.findViewById(R.id.linearLayout2).performClick();
        pay.findViewById(R.id.pay).performClick();
        // The pay call runs before the result screen starts, so the test waits for a started
        // intent.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);

        Intent result = shadowOf(pay).getNextStartedActivity();
        // 500 is the recharge amount the screen sends.
        assertEquals("500", result.getStringExtra("price"));
        assertEquals("支付取消", text(open(Activity2_PayFinish_Detail.class, result), R.id.tv_status));
        // reduce keeps the last match, the recharge just made by this user.
        JSONObject order = backend.all("orders", "ukey", key).stream()
                .filter(o -> "recharge".equals(o.getString("type"))).reduce((a, b) -> b).get();
        // Cancelled, so the order stays at state 0 and the account at the seeded 20.
        assertEquals("0", order.getString("state"));
        assertEquals(20, backend.find("users", "ukey", key).getIntValue("account"));
    }

    @Test
    public void weChatIsNotOpen() {
        login("13800000002");
        // Counted first, so the final check shows that the WeChat tap created no order.
        int orders = backend.list("orders").size();
        // Built without an intent, unlike the recharge test.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.cb_wx).performClick();
        pay.findViewById(R.id.pay).performClick();
        assertEquals("微信支付暂未开放,请选择支付宝支付", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, backend.list("orders").size());
    }

    @Test
    public void feedbackNeedsBothFieldsAndReachesTheServer() {
        String key = login("13800000002");
        Activity_PersonalSet set = open(Activity_PersonalSet.class, tap(meTab(), R.id.rl_set));
        Activity_Suggestions feed = open(Activity_Suggestions.class, tap(set, R.id.rlLayout4));
        // An empty suggestion is rejected first.
        feed.findViewById(R.id.btn_upload).performClick();
        assertEquals("反馈信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) feed.findViewById(R.id.et_suggestions)).setText("希望增加夜间配送");
        feed.findViewById(R.id.btn_upload).performClick();
        // Once the text is filled, the email is checked next.
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        // No feedback array exists yet, so neither rejected tap reached the backend.
        assertNull(backend.data.getJSONArray("feedback"));

        ((EditText) feed.findViewById(R.id.et_email)).setText("a@example.com");
        feed.findViewById(R.id.btn_upload).performClick();
        // The success toast comes after the server answers, hence the wait.
        waitUntil(() -> "提交成功 !".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject f = backend.find("feedback", "ukey", key);
        assertEquals("希望增加夜间配送", f.getString("information"));
        assertEquals("a@example.com", f.getString("email"));
    }

    @Test
    public void faqShowsTheServersQuestionsPage() throws Exception {
        login("13800000002");
        Activity_PersonalSet set = open(Activity_PersonalSet.class, tap(meTab(), R.id.rl_set));
        FAQWebView faq = open(FAQWebView.class, tap(set, R.id.rlLayout2));
        // The page URL is the base URL plus faq.
        String url = shadowOf((WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(Http_Url.Url + "faq", url);
        // Fetches the same URL directly to check that the backend serves the questions page.
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            assertTrue(s.useDelimiter("\\A").next().contains("<h3>如何充值?</h3>"));
        }
    }

    @Test
    public void logOutAndInAgainClosesSettings() {
        login("13800000002");
        Activity_PersonalSet set = open(Activity_PersonalSet.class, tap(meTab(), R.id.rl_set));
        // In settings the pay view is the log-out entry: it clears the key and starts the login
        // screen with login=login.
        Intent intent = tap(set, R.id.pay);
        assertEquals("login", intent.getStringExtra("login"));
        assertEquals("", Public_Utils.key);
        // The seeded user 13800000003 logs in again and keeps their key, so their coupon with it.
        LoginActivity login = open(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000003");
        // tvCode requests a code, which the backend keeps under the phone number.
        login.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> backend.codes.containsKey("13800000003"));
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.codes.get("13800000003"));
        // No button is tapped: login finishes once the code is entered.
        waitUntil(login::isFinishing);
        assertEquals("u3", Public_Utils.key);

        // Hands the login screen's result back to settings as if it had returned, and that closes
        // settings.
        shadowOf(set).receiveResult(intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(set.isFinishing());
    }

    @Test
    public void payStatusShowsItsStatusExtra() {
        PayStatusActivity status = Robolectric.buildActivity(PayStatusActivity.class,
                new Intent().putExtra("status", "支付成功")).setup().get();
        // The status extra is shown as it was sent.
        assertEquals("支付成功", text(status, R.id.tv_pay_status));
    }
}

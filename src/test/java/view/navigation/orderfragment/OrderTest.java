/*
 * Tests the orders tab and the screens it leads to. The orders are seeded over HTTP as user u3,
 * then the main screen is opened and its recycler rows are read. The orders field links the
 * helpers: open sets it, and tap, row and the tests read the fragment's adapters and recycler
 * through it. Each wait is followed by a short idle, so rows are laid out before row looks them up
 * by position. user empties the orders before each test, so every count covers only the orders
 * that test posts.
 */
package view.navigation.orderfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.synerex.easylife.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import support.BackendTest;
import ui.SideslipLayout;
import view.navigation.FragmentMain;
import view.navigation.homefragment.cleanmanager.Clean_Order_Info;
import view.navigation.homefragment.shopmanager.Activity2_Pay_Way;

/** The orders tab, an order's detail and its pay, deleting an unpaid shop order, paying a cleaning order. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends BackendTest {

    /**
     * Set by open and null until a test calls it, so tap and row must come after open.
     */
    private FragmentOrder orders;

    @Before
    public void user() {
        // Emptying the backend orders before login keeps orders from earlier tests out of the row
        // counts.
        backend.data.put("orders", new JSONArray());
        login("13800000003");
    }

    /** Posts a form to the replacement backend; answers its userorder. */
    private static String post(String endpoint, String... kv) throws Exception {
        // Every request is sent as u3, the key the user logged in as 13800000003 holds.
        StringBuilder body = new StringBuilder("ukey=u3");
        // kv holds name and value pairs, so an odd count throws on kv[i + 1]. Only values are
        // URL-encoded, so names must already be form-safe.
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole body, which must be JSON; its userorder
        // field is returned.
        return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("userorder");
    }

    /** A single daily cleaning, booked through the replacement. */
    private static String cleaning(String price) throws Exception {
        // ordernum is built from the price, e.g. c120, so each booking in one test sends a
        // different one.
        return post("sumorder", "price", price, "choice", "1", "month", "0", "housetype", "2室1卫", "address", "和平路8号",
                "time", "2030-01-5/09:00", "towel", "0", "oupon", "0", "ordernum", "c" + price, "name", "李四", "phone", "13800000003");
    }

    /** Two apples from the fruit shop, ordered through the replacement. */
    private static String shopOrder() throws Exception {
        // Sends two of goods 301 with a total of 28.6, the amount that the list row and the detail
        // show.
        return post("postshoppingcar", "goodid", "301", "shopkey", "fruit01", "shopname", "猫大臣水果", "shoptype", "fruit",
                "shoporder", "s1", "price1", "28.6", "price2", "0", "price3", "28.6", "ouponid", "0", "username", "李四",
                "address", "和平路8号", "pho", "13800000003", "num", "2", "spec", "斤");
    }

    /** The orders tab of the main screen, once its first list (unpaid cleaning orders) shows this many rows. */
    private void open(int rows) {
        FragmentMain main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        // rb2 is the orders tab button.
        main.findViewById(R.id.rb2).performClick();
        // Runs the pending fragment switch so findFragmentById returns the orders fragment.
        shadowOf(Looper.getMainLooper()).idle();
        orders = (FragmentOrder) main.getSupportFragmentManager().findFragmentById(R.id.content);
        // adapter holds the cleaning lists, and the first list shown is the unpaid one.
        waitUntil(() -> orders.adapter.getItemCount() == rows);
        frame();
    }

    private static void frame() {
        // Advancing the main looper by 100 ms lets the recycler lay out its rows; without it
        // findViewByPosition may return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a tab or the title, and waits for the list the adapter shows to come. */
    private void tap(int id, RecyclerView.Adapter<?> shown, int rows) {
        orders.getView().findViewById(id).performClick();
        // Checking the adapter as well as the count keeps a list of the same size, still shown
        // from before the tap, from passing the wait.
        waitUntil(() -> orders.recyclerView.getAdapter() == shown && shown.getItemCount() == rows);
        frame();
    }

    private View row(int position) {
        // Null when that position is not laid out.
        return orders.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersShowByStateTabAndCategory() throws Exception {
        String unpaid = cleaning("120");
        String paid = cleaning("150");
        // Changed after booking: the unpaid order becomes a 3-month package and the paid one gets
        // 10 towels, values the rows are checked against.
        backend.find("orders", "userorder", unpaid).put("month", "3");
        backend.find("orders", "userorder", paid).put("towel", "10");
        String done = cleaning("180");
        // state 5 is what the finish tab lists, for cleaning and shop orders alike.
        backend.find("orders", "userorder", done).put("state", "5");
        // Paying moves this order out of the unpaid list, so open(1) finds only the unpaid one.
        post("usemoney", "ordernum", paid);
        String shop = shopOrder();
        post("usemoneyshop", "userorder", shop);
        open(1);
        // The state view of a cleaning row shows the order number here.
        assertEquals(unpaid, text(row(0), R.id.state));
        tap(R.id.finish, orders.adapter, 1);
        assertEquals(done, text(row(0), R.id.state));
        // Done and paid rows hide the pay button.
        assertEquals(View.GONE, row(0).findViewById(R.id.pay).getVisibility());
        tap(R.id.stay_serve, orders.adapter, 1);
        assertEquals(paid, text(row(0), R.id.state));
        assertEquals(View.GONE, row(0).findViewById(R.id.pay).getVisibility());
        // The row that showed the unpaid 3-month package shows this single visit's towels and no count.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.clean_towel).getVisibility());
        assertEquals("", text(row(0), R.id.clean_num));
        // The title swaps to adapter3, the shop order list, while the stay_serve tab stays chosen;
        // that is why the paid shop order shows as 待服务.
        tap(R.id.title, orders.adapter3, 1);
        assertEquals("\u751f\u6d3b\u5468\u8fb9\u8ba2\u5355", orders.title.getText().toString());
        assertEquals(shop, text(row(0), R.id.shop_name));
        assertEquals("待服务", text(row(0), R.id.state));
        assertEquals("￥28.6", text(row(0), R.id.goods_totalPrice));
        assertEquals("2", text(row(0), R.id.number));
        // Marking the order done on the backend is enough, as the next tab tap reloads the list.
        backend.find("orders", "userorder", shop).put("state", "5");
        tap(R.id.finish, orders.adapter3, 1);
        assertEquals("已完成", text(row(0), R.id.state));
    }

    @Test
    public void payingAnUnpaidCleaningOrderOpensItsInfo() throws Exception {
        String unpaid = cleaning("120");
        open(1);
        row(0).findViewById(R.id.pay).performClick();
        Intent info = shadowOf(orders.getActivity()).getNextStartedActivity();
        assertEquals(Clean_Order_Info.class.getName(), info.getComponent().getClassName());
        assertEquals(unpaid, info.getStringExtra("userorder"));
        // The price posted as 120 arrives formatted as 120.0.
        assertEquals("120.0", info.getStringExtra("price"));
    }

    @Test
    public void aShopOrdersDetailPaysThroughThePayScreen() throws Exception {
        String shop = shopOrder();
        // No cleaning order exists, so the first list opens empty.
        open(0);
        tap(R.id.title, orders.adapter3, 1);
        row(0).findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(orders.getActivity()).getNextStartedActivity();
        OrderDetail d = Robolectric.buildActivity(OrderDetail.class, detail).setup().get();
        assertEquals("猫大臣水果", ((TextView) d.findViewById(R.id.tv_shop_name)).getText().toString());
        // The detail puts a space after the currency sign, unlike the list row.
        assertEquals("￥ 28.6", ((TextView) d.findViewById(R.id.end_price)).getText().toString());
        assertEquals(1, d.detailAdapter.getItemCount());
        d.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(Activity2_Pay_Way.class.getName(), pay.getComponent().getClassName());
        assertEquals(shop, pay.getStringExtra("userorder"));
        // The pay screen gets the order number and the same total.
        assertEquals("28.6", pay.getStringExtra("totalPrice"));
    }

    @Test
    public void deletingAnUnpaidShopOrderRemovesItHereAndOnTheServer() throws Exception {
        String shop = shopOrder();
        open(0);
        tap(R.id.title, orders.adapter3, 1);
        // The row as the list laid it out, slid left by 60 px and let go: it opens to its menu.
        SideslipLayout slide = (SideslipLayout) row(0).findViewById(R.id.view);
        // Each event is stamped 500 ms after the previous one, with y fixed at 20 and x moving
        // left from 300.
        long t = SystemClock.uptimeMillis();
        // First drag: 30 px left, from 300 to 270.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 280}, {MotionEvent.ACTION_MOVE, 270}, {MotionEvent.ACTION_UP, 270}}) {
            slide.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, e[0], e[1], 20, 0));
        }
        assertEquals("slid by less than a quarter of its menu: it closes again", 0, slide.getScrollX());
        // Second drag: 60 px left, from 300 to 240.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 270}, {MotionEvent.ACTION_MOVE, 240}, {MotionEvent.ACTION_UP, 240}}) {
            slide.dispatchTouchEvent(MotionEvent.obtain(t, t += 500, e[0], e[1], 20, 0));
        }
        // Open means scrolled by exactly the delete button's width.
        assertEquals(row(0).findViewById(R.id.delele_button).getWidth(), slide.getScrollX());
        row(0).findViewById(R.id.delele_button).performClick();
        // The wait covers the delete request, and afterwards the backend holds no such order.
        waitUntil(() -> orders.adapter3.getItemCount() == 0);
        assertNull(backend.find("orders", "userorder", shop));
    }
}

/*
 * Runs the cart tab under Robolectric against the backend's seeded cart and checks the results on
 * screen and in the backend's lists. The checks cover totals when goods or whole shops are ticked,
 * quantities saved to the cart, deleting a row by swiping it open, and checkout. Checkout is
 * followed through order confirmation, coupon choice and the pay screen. Before each test the
 * seeded cart is restored, u3 logs in, the main screen opens on the cart tab and the test waits
 * for the five rows. Helpers address views inside rows by adapter position and advance the main
 * looper in 100 ms frames after each click.
 */
package view.navigation.buycarfragment.nnewcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import support.BackendTest;
import ui.SideslipLayout;
import view.navigation.FragmentMain;
import view.navigation.homefragment.shopmanager.Activity2_Pay_Way;
import view.navigation.personalfragment.Personal_Oupon_Activity;

/**
 * The cart tab, confirming the cart order, and the swipe-to-reveal rows. User u3's seeded cart:
 * 7-ELEVEN 和平店 (minimum 20): 橙汁 5.5 x2; 猫大臣水果 (minimum 30, fee 3): 苹果 12.8 x1, 香蕉 6.8 x2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class CartTest extends BackendTest {

    /**
     * JSON text of the backend cart as it stood before any test ran, captured once per class so
     * every test can start from the same cart.
     */
    private static String seedCart;
    private FragmentMain main;
    private FragmentShopCar cart;
    private RecyclerView list;

    @BeforeClass
    public static void keepCart() {
        // Stored as a string, not a list reference, so later changes to the live cart cannot alter
        // the snapshot.
        seedCart = backend.list("cart").toJSONString();
    }

    /** The cart tab of the main screen, with u3's seeded cart loaded. */
    @Before
    public void openCart() {
        // A freshly parsed copy replaces the cart, undoing deletions, quantity changes and the
        // goods removed by earlier tests' orders.
        backend.data.put("cart", JSON.parseArray(seedCart));
        login("13800000003");
        main = Robolectric.buildActivity(FragmentMain.class).setup().get();
        // rb3 is the cart tab's radio button; the click swaps the cart fragment into R.id.content,
        // and the looper has to run before the fragment can be found.
        main.findViewById(R.id.rb3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cart = (FragmentShopCar) main.getSupportFragmentManager().findFragmentById(R.id.content);
        // Kept as a field because every row helper locates its views through this RecyclerView.
        list = cart.recyclerView;
        // Five rows is the seeded layout: position 0 is the 7-ELEVEN header, 1 the orange juice, 2
        // the fruit shop header, 3 the apples and 4 the bananas.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        // One more frame lets the RecyclerView lay out the rows, so findViewByPosition finds them.
        frame();
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int position) {
        // Returns null for a position that is not laid out; the tall 900dp screen from @Config
        // keeps all five rows on screen.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private void click(int position, int id) {
        row(position).findViewById(id).performClick();
        frame();
    }

    private String total() {
        return cart.price.getText().toString();
    }

    private String num(int position) {
        return ((TextView) row(position).findViewById(R.id.num)).getText().toString();
    }

    /**
     * Reads the quantity the backend holds, not the screen, so the tests can tell a saved change
     * from a display-only one.
     */
    private static int cartNum(String goodid) {
        return backend.find("cart", "goodid", goodid).getIntValue("num");
    }

    /** Drags a row's content left by dx pixels, slowly (no fling), and lets go. */
    private static void swipe(SideslipLayout row, int dx) {
        // The row takes its menu's width from its previous layout pass.
        row.requestLayout();
        frame();
        // All events share one down time; the moves span 500 ms and the release comes at t + 1000,
        // which keeps the speed too low to count as a fling.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The drag starts 10 px inside the right edge and moves left in ten equal steps. With dx =
        // 150 the content passes x − 15, x − 30, … up to x − 150.
        int x = row.getWidth() - 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x - dx * i / 10f, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x - dx, y, 0));
        frame();
    }

    @Test
    public void tickGoodsAndAWholeShopShowTheTotal() {
        // Ticking only the juice row (5.5 × 2) gives 11.0.
        click(1, R.id.select);
        assertEquals("合计:11.0 元", total());
        // The fruit shop's header radio ticks all of its goods: 11.0 + 12.8 + 6.8 × 2 = 37.4.
        click(2, R.id.radio);
        assertEquals("合计:37.4 元", total());
        // Unticking the bananas removes 13.6, which leaves 23.8.
        click(4, R.id.select);
        assertEquals("合计:23.8 元", total());
        // An answer with a null good: both shops load, and ticking the first ticks only its goods.
        cart.mList.clear();
        // The JSON uses unquoted keys and single quotes, which fastjson accepts. Shop A's null
        // good must not stop shop B from loading.
        cart.getData("{shoppingcar:[{shopname:'A',shopingcarlist:[null,{price:2,num:1}]},{shopname:'B',shopingcarlist:[{price:3,num:1}]}]}");
        cart.adapter.setList(cart.mList);
        frame();
        // Position 0 is shop A's header now. Ticking it counts only A's good at price 2, and item
        // 2 of mList, which the next assertion reads, stays unticked.
        click(0, R.id.radio);
        assertEquals("合计:2.0 元", total());
        assertFalse(cart.mList.get(2).isSelect);
    }

    @Test
    public void plusAndMinusChangeATickedQuantity() {
        // Raising the quantity of an unticked good is refused with a toast, and the backend keeps
        // 2.
        click(4, R.id.add);
        assertEquals("选中商品后才可选择数量", ShadowToast.getTextOfLatestToast());
        assertEquals(2, cartNum("302"));
        click(4, R.id.select);
        click(4, R.id.add);
        // The new quantity arrives from the backend later, so the test waits for the row to show
        // it. Three bananas make 3 × 6.8 = 20.4.
        waitUntil(() -> num(4).equals("3"));
        assertEquals(3, cartNum("302"));
        assertEquals("合计:20.4 元", total());
        // The minus button is named delete. Going back to two bananas gives 13.6.
        click(4, R.id.delete);
        waitUntil(() -> num(4).equals("2"));
        assertEquals(2, cartNum("302"));
        assertEquals("合计:13.6 元", total());
    }

    @Test
    public void slideARowAndDeleteIt() {
        // R.id.view is the swipeable layout inside the juice row.
        SideslipLayout row = (SideslipLayout) row(1).findViewById(R.id.view);
        // A 150 px drag is long enough to leave the row fully open, so its delete button can be
        // reached.
        swipe(row, 150);
        row.findViewById(R.id.delele_button).performClick();
        // The delete request finishes asynchronously, so the test waits for goodid 103 to leave
        // the backend cart.
        waitUntil(() -> backend.find("cart", "goodid", "103") == null);
        frame();
        // Deleting 7-ELEVEN's only good removes its header as well, so three rows are left and the
        // fruit shop moves to position 0.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("猫大臣水果", ((TextView) row(0).findViewById(R.id.shop_name)).getText().toString());
    }

    @Test
    public void swipeOpensARowPastAQuarterOfItsMenuAndATouchClosesIt() {
        SideslipLayout row = (SideslipLayout) row(3).findViewById(R.id.view);
        // The adapter keeps its open rows in this list. A row opened by a swipe is added to it.
        List<SideslipLayout> opened = ((AdapterShopCar) list.getAdapter()).sideslipLayouts;
        // The delete button's width is the distance the content must scroll to be fully open.
        int menu = row.findViewById(R.id.delele_button).getWidth();
        // A short drag of 10 + menu/8 px leaves the row short of fully open and adds nothing to
        // the list.
        swipe(row, 10 + menu / 8);
        assertTrue(row.getScrollX() < menu);
        assertTrue(opened.isEmpty());
        swipe(row, 150);
        assertEquals(menu, row.getScrollX());
        assertEquals(row, opened.get(0));
        // A down event on another row is enough to close the row that is open and scroll it back
        // to 0.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        ((SideslipLayout) row(4).findViewById(R.id.view)).dispatchTouchEvent(down);
        assertEquals(0, row.getScrollX());
    }

    /** Ticks the fruit shop and pays: below its minimum of 30 it is refused, with one more apple it goes on. */
    private Intent checkout() {
        // Paying with nothing ticked is refused with a toast.
        main.findViewById(R.id.pay).performClick();
        assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());
        click(2, R.id.radio);
        main.findViewById(R.id.pay).performClick();
        assertEquals("猫大臣水果选择的商品总价没到最低起送价格，30.0元", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // One more apple raises the fruit shop to 25.6 + 13.6 = 39.2, above its minimum of 30.
        click(3, R.id.add);
        waitUntil(() -> total().equals("合计:39.2 元"));
        main.findViewById(R.id.pay).performClick();
        // The Intent that would open the order screen, read from the shadow's queue of started
        // activities.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void checkoutKeepsEachShopsMinimum() {
        Intent order = checkout();
        assertEquals(ActivityWriteOrder.class.getName(), order.getComponent().getClassName());
        List<ShopItem> items = (List<ShopItem>) order.getSerializableExtra("list");
        // The order list holds the fruit shop's header and its two goods; the header comes first.
        assertEquals(3, items.size());
        assertEquals("猫大臣水果", items.get(0).shopName);
        assertEquals(2, items.get(1).num);
        assertEquals("fruit01", items.get(1).shopukey);
        // With four orange juices 7-ELEVEN goes too: a shop's subtotal row and the sum of both shops
        // stay right when the row is bound again.
        click(0, R.id.radio);
        // Two clicks take the juice from 2 to 4. The test waits after each one, because each
        // change comes back from the backend.
        click(1, R.id.add);
        waitUntil(() -> num(1).equals("3"));
        click(1, R.id.add);
        waitUntil(() -> num(1).equals("4"));
        main.findViewById(R.id.pay).performClick();
        // The Intent from this second checkout carries both shops.
        ActivityWriteOrder confirm = Robolectric.buildActivity(ActivityWriteOrder.class, shadowOf(main).getNextStartedActivity()).setup().get();
        frame();
        // Binding row 2 a second time must leave its subtotal unchanged.
        confirm.adapterWriteOrder.notifyItemChanged(2);
        frame();
        assertEquals("27.00元", ((TextView) confirm.recy.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.price)).getText().toString());
        // The sum of both shops: 42.2 for the fruit shop plus 27.00 for 7-ELEVEN makes 69.2.
        assertEquals("实付: 69.2 元", confirm.price.getText().toString());
    }

    @Test
    public void confirmWithAddressAndCouponReachesThePayScreen() {
        ActivityWriteOrder confirm = Robolectric.buildActivity(ActivityWriteOrder.class, checkout()).setup().get();
        // The coupon count and the default address both load asynchronously, so the test waits for
        // both before it reads the price.
        waitUntil(() -> text(confirm, R.id.tv_oupon_count).equals("你有1张可用") && text(confirm, R.id.tv_name).equals("李四"));
        frame();
        // 39.2 for the goods plus the fruit shop's fee of 3 makes 42.2.
        assertEquals("实付: 42.2 元", confirm.price.getText().toString());

        // A coupon for the apples alone, 80%: 20% off their 25.6.
        JSONObject apples = (JSONObject) backend.find("coupons", "id", "902").clone();
        // The clone gets its own id and a single goodid, so it is a second coupon that applies
        // only to the apples.
        apples.put("id", 903);
        apples.put("goodid", "301");
        apples.put("money", "0.8");
        backend.list("coupons").add(apples);
        // Of the two coupon rows, row 1 is the added one: 20% of 25.6 is 5.12.
        pickCoupon(confirm, 1, 2);
        assertEquals("已优惠(5.12)元", text(confirm, R.id.oupon_price));
        // Coupon 902 in row 0 takes 5.0 off, so the amount due is 42.2 − 5.0 = 37.20.
        pickCoupon(confirm, 0, 2);
        assertEquals("已优惠(5.0)元", text(confirm, R.id.oupon_price));
        assertEquals("实付: 37.20元", confirm.price.getText().toString());
        // Coming back from the address book keeps the coupon.
        confirm.findViewById(R.id.user_info).performClick();
        // The address book's answer is handed straight to the order screen, without building the
        // book's activity.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("name", "李四").putExtra("phone", "13800000003").putExtra("address", "和平路8号"));
        assertEquals("已优惠(5.0)元", text(confirm, R.id.oupon_price));

        confirm.findViewById(R.id.pay_button).performClick();
        // Placing the order is asynchronous, and the pay screen starts only after the backend
        // answers.
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        JSONObject order = backend.find("orders", "userorder", pay.getStringExtra("userorder"));
        assertEquals("37.20", order.getString("price"));
        assertEquals("902", order.getString("ouponid"));
        assertEquals("和平路8号", order.getString("address"));
        // The ordered apples have left the backend cart.
        assertNull(backend.find("cart", "goodid", "301"));
        Activity payWay = Robolectric.buildActivity(Activity2_Pay_Way.class, pay).setup().get();
        assertEquals("合计: 37.20元", text(payWay, R.id.tv_total_price));
    }

    /** Opens the coupons from the order screen, ticks one of its rows and brings the choice back. */
    private static void pickCoupon(ActivityWriteOrder confirm, int row, int rows) {
        // Starts the coupon list and builds it from the Intent the order screen sent.
        confirm.findViewById(R.id.layout_oupon).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        Personal_Oupon_Activity coupons = Robolectric.buildActivity(Personal_Oupon_Activity.class, pick).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.listView);
        // The rows load asynchronously. The test waits for the expected number of rows so that the
        // row index points to the coupon it means.
        waitUntil(() -> list.getChildCount() == rows);
        list.getChildAt(row).findViewById(R.id.radio).performClick();
        coupons.findViewById(R.id.queding).performClick();
        // The list's result code and Intent are handed back to the order screen as if the activity
        // had returned.
        shadowOf(confirm).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

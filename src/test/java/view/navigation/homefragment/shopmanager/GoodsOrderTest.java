/*
 * Exercises the single-goods purchase path against the test backend. A goods detail opens an order
 * form, the form writes an order and starts the payment screen, and the payment screen charges the
 * balance or takes the other route. The helpers chain these steps, building each activity from the
 * intent the previous one started, and read the backend tables (users, addresses, cart, orders,
 * favorites) directly to check what each step wrote. It also covers the size dialogs of sized
 * goods, the detail built from a goods bean, and how a specs string fills the detail rows.
 */
package view.navigation.homefragment.shopmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.Http_Url;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.BackendTest;
import view.navigation.buycarfragment.nnewcar.ShopOrderBean;
import view.navigation.personalfragment.Personal_Oupon_Activity;

/** The goods detail, the single-goods order form, its payment, and the goods detail opened from a bean. */
@RunWith(RobolectricTestRunner.class)
public class GoodsOrderTest extends BackendTest {

    /**
     * Shop name of the store in the backend data that the helpers open goods 101 from.
     */
    private static final String CVS = "7-ELEVEN 和平店";

    /**
     * Runs the activity through setup, so its views exist and its intent has been read when it is
     * returned.
     */
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static A_Goods_Detail detail(String shopname, String shoptype, String goodid) {
        Intent i = new Intent().putExtra("shopname", shopname).putExtra("shoptype", shoptype).putExtra("goodid", goodid);
        A_Goods_Detail a = open(A_Goods_Detail.class, i);
        // The detail fetches its goods after setup, so a non-empty name field is the sign that
        // loading finished.
        waitUntil(() -> text(a, R.id.tv_single_name).length() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Screens often start the next one from a network callback, hence the wait; peek leaves the
     * intent queued and getNext then consumes it, so each started intent is returned once.
     */
    private static Intent next(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The order form for goods 101 (6.5 a bag; the store delivers from 20, for 5) as the detail's booking opens it. */
    private static Activity2_Goods_Order_Fill orderForm() {
        // Booking on this plain goods starts the order form directly, unlike the sized goods
        // below, which show a dialog first.
        A_Goods_Detail d = detail(CVS, "conven", "101");
        d.findViewById(R.id.btn_booking).performClick();
        Activity2_Goods_Order_Fill f = open(Activity2_Goods_Order_Fill.class, next(d));
        // The coupon count comes from a backend call, so waiting for it means the form's loading
        // is done.
        waitUntil(() -> text(f, R.id.tv_oupon_count).length() > 0);
        return f;
    }

    private static void tapRow(Activity2_Goods_Order_Fill f, int id, int times) {
        for (int i = 0; i < times; i++) {
            // The form holds one goods, so only the first row is tapped; idling the main looper
            // after each click lets whatever the click posted run before the next tap.
            row(f).findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static View row(Activity2_Goods_Order_Fill f) {
        return ((ListView) f.findViewById(R.id.myListView)).getChildAt(0);
    }

    /** Four bags for the user with this phone, submitted: the payment screen, its balance loaded. */
    private static Activity2_Pay_Way payWay(String phone) {
        String ukey = login(phone);
        // An address is seeded only when the user has none, so the form can fill a name; a user
        // who already has one keeps it.
        if (backend.find("addresses", "ukey", ukey) == null) {
            JSONObject a = new JSONObject();
            a.put("ukey", ukey);
            a.put("uname", "李四");
            a.put("phone", phone);
            a.put("detail", "光明路2号");
            backend.list("addresses").add(a);
        }
        Activity2_Goods_Order_Fill f = orderForm();
        waitUntil(() -> text(f, R.id.tv_name).length() > 0);
        // Three taps on add after the initial one give four bags, 4 × 6.5 + 5 = 31.0, which is
        // above the minimum of 20, so submitting reaches the payment screen.
        tapRow(f, R.id.tv_goods_add, 3);
        f.findViewById(R.id.pay).performClick();
        Activity2_Pay_Way p = open(Activity2_Pay_Way.class, next(f));
        // money is filled once the balance has loaded, and the balance checks in the tests need
        // it.
        waitUntil(() -> p.money != null);
        return p;
    }

    /**
     * Counts favourites rows of user u1, the key the tests' first phone number logs in as.
     */
    private static int favourites() {
        return backend.all("favorites", "ukey", "u1").size();
    }

    private static double balance(String ukey) {
        // Reads the account straight from the users table, so the checks see what the server
        // charged rather than what a screen shows.
        return backend.find("users", "ukey", ukey).getDoubleValue("account");
    }

    @Test
    public void goodsDetailShowsTheGoodsTogglesTheFavouriteAndCallsTheShop() {
        login("13800000001");
        A_Goods_Detail a = detail(CVS, "conven", "101");
        assertEquals("薯片/袋", text(a, R.id.tv_single_name));
        assertEquals("￥  6.5/袋", text(a, R.id.tv_single_price));
        assertEquals("原味薯片", text(a, R.id.tv_good_info));
        // Goods 101 gives one child in this row, while the sized goods 503 below gives two.
        assertEquals(1, ((LinearLayout) a.findViewById(R.id.dian)).getChildCount());

        View collect = a.findViewById(R.id.iv_collect);
        collect.performClick();
        // The toggle is written through the backend asynchronously, so the test waits on the table
        // before reading the view's selected state.
        waitUntil(() -> favourites() == 1);
        assertTrue(collect.isSelected());
        collect.performClick();
        waitUntil(() -> favourites() == 0);
        assertFalse(collect.isSelected());

        a.findViewById(R.id.iv_phone).performClick();
        // The phone icon shows an alert dialog, and the call row in it opens a second dialog that
        // shows the store's number.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_call_store).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("010-60000002", ((TextView) call.findViewById(R.id.tv_phone_number)).getText().toString());

        // The store's own goods come from getgoodinfbyid2: the current price, no favourite.
        A_Goods_Detail own = detail(CVS, "conven2", "104");
        assertEquals("￥  199/罐", text(own, R.id.tv_single_price));
        assertEquals(View.GONE, own.findViewById(R.id.iv_collect).getVisibility());
    }

    @Test
    public void sizePickerAddsEachUnitToTheCartAndBooksTheChosenSize() {
        login("13800000001");
        A_Goods_Detail a = detail("清社美甲", "literary", "503");
        // This goods gives two children in the row that had one for goods 101.
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.dian)).getChildCount());

        a.findViewById(R.id.btn_add_buycar).performClick();
        AlertDialog cart = ShadowAlertDialog.getLatestAlertDialog();
        cart.findViewById(R.id.btn_good_add).performClick();
        // Add with no size chosen only shows a toast and writes nothing.
        assertEquals("你还没有选中一个尺寸", ShadowToast.getTextOfLatestToast());
        // Position 1 is the second size, 120 a unit, so two adds show 2 and 240.0 in the dialog.
        pickSize(cart, 1);
        cart.findViewById(R.id.btn_good_add).performClick();
        cart.findViewById(R.id.btn_good_add).performClick();
        assertEquals("2", ((TextView) cart.findViewById(R.id.tv_good_num)).getText().toString());
        assertEquals("￥ 240.0元", ((TextView) cart.findViewById(R.id.tv_good_price)).getText().toString());
        // Each add updates one cart row keyed by spec; its num reaches 2 while its price stays the
        // unit price 120.0, not the total.
        waitUntil(() -> {
            JSONObject c = backend.find("cart", "spec", "彩绘款");
            return c != null && c.getIntValue("num") == 2;
        });
        assertEquals("120.0", backend.find("cart", "spec", "彩绘款").getString("price"));
        // Minus lowers the same cart row, and pay in this dialog only closes it.
        cart.findViewById(R.id.btn_good_sub).performClick();
        waitUntil(() -> backend.find("cart", "spec", "彩绘款").getIntValue("num") == 1);
        cart.findViewById(R.id.pay).performClick();
        assertFalse(cart.isShowing());

        a.findViewById(R.id.btn_booking).performClick();
        AlertDialog book = ShadowAlertDialog.getLatestAlertDialog();
        // Position 0 is the first size, whose unit price 80 is what reaches the order form below.
        pickSize(book, 0);
        book.findViewById(R.id.pay).performClick();
        // With no quantity chosen, pay refuses; one add sets quantity 1 before the form is
        // started.
        assertEquals("你还没有选择数量", ShadowToast.getTextOfLatestToast());
        book.findViewById(R.id.btn_good_add).performClick();
        book.findViewById(R.id.pay).performClick();
        Intent order = next(a);
        assertEquals(Activity2_Goods_Order_Fill.class.getName(), order.getComponent().getClassName());
        assertEquals("基础款", order.getStringExtra("spec"));
        assertEquals("1", order.getStringExtra("goodnum"));
        assertEquals("80", order.getStringExtra("price"));
        assertEquals("503", order.getStringExtra("goodId"));
        // setPrice 50 is passed on from the shop and does not vary with the size picked.
        assertEquals("50", order.getStringExtra("setPrice"));
    }

    private static void pickSize(AlertDialog d, int position) {
        GridView grid = (GridView) d.findViewById(R.id.grid);
        // Idles first so the grid has laid out its cells before getChildAt; the click goes to the
        // tv_desc view inside the cell.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(position).findViewById(R.id.tv_desc).performClick();
    }

    @Test
    public void orderFormTakesAddressQuantityAndCouponAndSubmitsTheOrder() {
        login("13800000001");
        Activity2_Goods_Order_Fill f = orderForm();
        waitUntil(() -> text(f, R.id.tv_name).length() > 0);
        // With one bag the total is 6.5 + 5 = 11.5, and one coupon counts as usable.
        assertEquals("1张可用", text(f, R.id.tv_oupon_count));
        assertEquals("11.5元", text(f, R.id.tv_price_total));

        // Another address, picked from the address book.
        JSONObject other = new JSONObject();
        other.put("ukey", "u1");
        other.put("uname", "王五");
        other.put("phone", "13900000000");
        other.put("detail", "光明路2号");
        // The row is added straight to the backend table, so the address book, which loads when it
        // opens, lists two entries.
        backend.list("addresses").add(other);
        f.findViewById(R.id.user_info).performClick();
        Intent pick = next(f);
        Activity_Service_Addres book = open(Activity_Service_Addres.class, pick);
        ListView addresses = (ListView) book.findViewById(R.id.listView);
        waitUntil(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
        // A click at position 1 with a null view picks the added address; the book's result is
        // then passed to the form by hand.
        addresses.performItemClick(null, 1, 1);
        shadowOf(f).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("王五", text(f, R.id.tv_name));
        assertEquals("光明路2号", text(f, R.id.tv_address));

        // 6.5 is below the store's minimum of 20.
        f.findViewById(R.id.pay).performClick();
        assertEquals("您的商品总价格,低于最低配送价格", ShadowToast.getTextOfLatestToast());
        // Four adds then one subtract leave 1 + 4 − 1 = 4 bags, and 4 × 6.5 + 5 = 31.0.
        tapRow(f, R.id.tv_goods_add, 4);
        tapRow(f, R.id.tv_goods_sub, 1);
        assertEquals("4", ((TextView) row(f).findViewById(R.id.tv_goods_number)).getText().toString());
        assertEquals("31.0元", text(f, R.id.tv_price_total));

        // The coupon list of this goods: 5 off from 20.
        f.findViewById(R.id.layout_oupon).performClick();
        Intent coupons = next(f);
        // The coupon screen is started with position "1" in its intent.
        assertEquals("1", coupons.getStringExtra("position"));
        Personal_Oupon_Activity c = open(Personal_Oupon_Activity.class, coupons);
        ListView list = (ListView) c.findViewById(R.id.listView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Idles so the single coupon's row is laid out before its radio is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.radio).performClick();
        c.findViewById(R.id.queding).performClick();
        shadowOf(f).receiveResult(coupons, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("已优惠5元", text(f, R.id.user_ouponprice));
        // The coupon takes 5 off 31.0; the label shows two decimals, 26.00, while the order row
        // below stores 26.0.
        assertEquals("26.00元", text(f, R.id.tv_price_total));

        f.findViewById(R.id.pay).performClick();
        Intent pay = next(f);
        assertEquals(Activity2_Pay_Way.class.getName(), pay.getComponent().getClassName());
        // The userorder extra passed to the payment screen is the key of the order row just
        // written; state "0" is unpaid and ouponid "1" records the coupon.
        JSONObject order = backend.find("orders", "userorder", pay.getStringExtra("userorder"));
        assertEquals("0", order.getString("state"));
        assertEquals("shop", order.getString("type"));
        assertEquals("26.0", order.getString("price"));
        assertEquals("4", order.getString("num"));
        assertEquals("1", order.getString("ouponid"));
        assertEquals("26.0", pay.getStringExtra("totalPrice"));

        // Ticking "no coupon" drops it; picked again, it goes when fewer bags miss its minimum.
        f.findViewById(R.id.cb_no_oupon).performClick();
        assertEquals("31.0元", text(f, R.id.tv_price_total));
        f.findViewById(R.id.pay).performClick();
        // A new submit with no coupon stores ouponid "0".
        assertEquals("0", backend.find("orders", "userorder", next(f).getStringExtra("userorder")).getString("ouponid"));
        // Delivering the coupon result again picks it anew; one bag fewer makes 3 × 6.5 = 19.5 in
        // goods, below the coupon's 20, so it is dropped and the total is 19.5 + 5 = 24.5.
        shadowOf(f).receiveResult(coupons, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        tapRow(f, R.id.tv_goods_sub, 1);
        assertEquals("24.5元", text(f, R.id.tv_price_total));
    }

    @Test
    public void balancePayTakesTheTotalOffTheBalanceAndShowsTheResult() {
        Activity2_Pay_Way p = payWay("13800000001");
        double before = balance("u1");
        // payWay builds four bags with delivery, 31.0 in all.
        assertEquals("合计: 31.0元", text(p, R.id.tv_total_price));
        ((CheckBox) p.findViewById(R.id.cb_yu_e)).setChecked(true);
        p.findViewById(R.id.pay).performClick();
        Activity2_PayFinish_Detail done = open(Activity2_PayFinish_Detail.class, next(p));
        assertEquals("支付成功", text(done, R.id.tv_status));
        assertEquals("余额支付", text(done, R.id.tv_paytype));
        assertTrue(p.isFinishing());
        assertEquals(before - 31, balance("u1"), 0.001);
        // State "1" marks the order as paid.
        assertEquals("1", backend.find("orders", "userorder", p.userorder).getString("state"));

        // The same order once more: the server refuses it, and that shows as a failure.
        Activity2_Pay_Way again = open(Activity2_Pay_Way.class, p.getIntent());
        waitUntil(() -> again.money != null);
        ((CheckBox) again.findViewById(R.id.cb_yu_e)).setChecked(true);
        again.findViewById(R.id.pay).performClick();
        assertEquals("支付失败", next(again).getStringExtra("status"));
        assertEquals(before - 31, balance("u1"), 0.001);

        // A cart total keeps its cents.
        ShopOrderBean shop = new ShopOrderBean();
        // The float 12.35f is expected to show with two decimals in the total label.
        shop.nowPrice = 12.35f;
        ArrayList<ShopOrderBean> cart = new ArrayList<ShopOrderBean>();
        cart.add(shop);
        assertEquals("合计: 12.35元", text(open(Activity2_Pay_Way.class, new Intent().putExtra("carlist", cart)), R.id.tv_total_price));
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() {
        Activity2_Pay_Way p = payWay("13800000001");
        double before = balance("u1");
        // Without the balance box checked, pay reports a cancel status; the wait on payresults
        // shows a record reached the backend, while the order stays unpaid and the balance is
        // untouched.
        p.findViewById(R.id.pay).performClick();
        Intent result = next(p);
        assertEquals("支付宝", result.getStringExtra("paytype"));
        assertEquals("支付取消", result.getStringExtra("status"));
        waitUntil(() -> !backend.list("payresults").isEmpty());
        assertEquals("0", backend.find("orders", "userorder", p.userorder).getString("state"));
        assertEquals(before, balance("u1"), 0.001);
    }

    @Test
    public void aShortBalanceIsRefused() {
        // User u2, with phone number 13800000002, holds 20, less than the 31.0 total, so balance
        // pay shows a toast and starts nothing.
        Activity2_Pay_Way p = payWay("13800000002");
        ((CheckBox) p.findViewById(R.id.cb_yu_e)).setChecked(true);
        p.findViewById(R.id.pay).performClick();
        assertEquals("余额不足 !", ShadowToast.getTextOfLatestToast());
        // Idles so a start posted by the click would be queued before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals(20, balance("u2"), 0.001);
        assertEquals("0", backend.find("orders", "userorder", p.userorder).getString("state"));

        // The delivery-fee form, its balance not loaded (no network): neither way of paying crashes.
        String url = Http_Url.Url;
        // The base URL points at a closed port only while the screen is built, so its balance
        // request fails, and it is restored at once for the calls that follow.
        Http_Url.Url = "http://127.0.0.1:1/web/";
        // The allDistribution and totalPrice extras build the delivery-fee form without an order
        // from the order form.
        Activity2_Pay_Way d = open(Activity2_Pay_Way.class, new Intent().putExtra("allDistribution", "5").putExtra("totalPrice", "31.0"));
        Http_Url.Url = url;
        // Neither click may throw; the balance route reports the network-error toast.
        d.findViewById(R.id.pay).performClick();
        ((CheckBox) d.findViewById(R.id.cb_yu_e)).setChecked(true);
        d.findViewById(R.id.pay).performClick();
        assertEquals("网络错误 !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsDetailFromABeanAddsToCartAndBooks() {
        login("13800000001");
        // The bean is filled by hand as a list screen would pass it, and its fields are checked
        // right after setup with no wait.
        CVS_Goods_Bean bean = new CVS_Goods_Bean();
        bean.setId("102");
        bean.setName("苏打饼干");
        bean.setPrice("4");
        bean.setInf("咸味/苏打");
        bean.setImgurl(backend.imageAddress("g102"));
        bean.setShoptype("conven");
        bean.setSetprice("20");
        bean.setDistribution("5");
        Intent i = new Intent().putExtra("shoptype", "conven").putExtra("goodsBean", bean).putExtra("shopname", CVS)
                .putExtra("shopkey", "cvs01").putExtra("shopId", "102");
        Activity2_Goods_Detail a = open(Activity2_Goods_Detail.class, i);
        assertEquals("￥  4/份", text(a, R.id.tv_single_price));
        // The part of the info after "/" goes to tv_good_info1.
        assertEquals("苏打", text(a, R.id.tv_good_info1));

        a.findViewById(R.id.btn_add_buycar).performClick();
        // Waits for the exact success toast text, with its trailing space, before reading the cart
        // row.
        waitUntil(() -> "添加成功 ! ".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject line = backend.find("cart", "goodid", "102");
        assertEquals("u1", line.getString("ukey"));
        assertEquals(1, line.getIntValue("num"));

        // Booking here starts the order form directly, carrying the bean's name, price, id and the
        // shopkey extra.
        a.findViewById(R.id.btn_booking).performClick();
        Intent order = next(a);
        assertEquals(Activity2_Goods_Order_Fill.class.getName(), order.getComponent().getClassName());
        assertEquals("苏打饼干", order.getStringExtra("goodsname"));
        assertEquals("4", order.getStringExtra("price"));
        assertEquals("cvs01", order.getStringExtra("shopukey"));
        assertEquals("102", order.getStringExtra("goodId"));
        Activity2_Goods_Order_Fill f = open(Activity2_Goods_Order_Fill.class, order);
        f.findViewById(R.id.pay).performClick();
        // One item at 4 falls below the minimum of 20, so submitting shows the minimum-price
        // toast.
        assertEquals("您的商品总价格,低于最低配送价格", ShadowToast.getTextOfLatestToast());

        // Beauty goods as the beauty list builds them: one without sizes, one booked in its second size.
        A_QingShe_Good list = open(A_QingShe_Good.class, new Intent().putExtra("ImgBean", new ImgBean("清社美甲")));
        // goodsList fills from the backend; entries 0 and 2 are then reused as beans.
        waitUntil(() -> list.goodsList != null);
        Intent literary = new Intent().putExtra("shoptype", "literary").putExtra("shopname", "清社美甲")
                .putExtra("shopkey", "lit01").putExtra("submitPrice", "50");
        assertEquals("美甲套餐", text(open(Activity2_Goods_Detail.class, literary.putExtra("goodsBean", list.goodsList.get(0))), R.id.tv_single_name));
        // content2 picks the second size, which the booked order records with its spec and a price
        // of 120.
        a = open(Activity2_Goods_Detail.class, literary.putExtra("goodsBean", list.goodsList.get(2)));
        a.findViewById(R.id.content2).performClick();
        a.findViewById(R.id.btn_booking).performClick();
        Activity2_Goods_Order_Fill form = open(Activity2_Goods_Order_Fill.class, next(a));
        waitUntil(() -> text(form, R.id.tv_name).length() > 0);
        form.findViewById(R.id.pay).performClick();
        // Only the start of the payment screen is awaited; by then the order row is in the
        // backend.
        next(form);
        JSONObject booked = backend.find("orders", "goodid", "503");
        assertEquals("彩绘款", booked.getString("spec"));
        assertEquals(120, booked.getDoubleValue("price"), 0.001);

        // Specs "label:value/...": entry i fills row i+1, later rows hide; no ":" is a label alone.
        assertEquals("散装", text(specs("conven", "散装"), R.id.specs1));
        // With three entries, row 1's value goes to tv_goods_brand, row 3's to guige, and row 4 is
        // hidden; a fourth entry fills desc1.
        Activity2_Goods_Detail three = specs("conven", "产地:中国/口味:咸味/净含量:100g");
        assertEquals("中国", text(three, R.id.tv_goods_brand));
        assertEquals("100g", text(three, R.id.guige));
        assertEquals(View.GONE, three.findViewById(R.id.content4).getVisibility());
        assertEquals("180天", text(specs("conven", "产地:中国/口味:咸味/净含量:100g/保质期:180天"), R.id.desc1));
        // For fruit and literary shops the label-only second entry lands in specs2.
        assertEquals("散装", text(specs("fruit", "产地:中国/散装"), R.id.specs2));
        assertEquals("散装", text(specs("literary", "产地:中国/散装"), R.id.specs2));
    }

    private static Activity2_Goods_Detail specs(String shoptype, String specs) {
        // Only info, specs and size "0" are set, so each check shows just how the specs string is
        // laid out for the given shop type.
        CVS_Goods_Bean bean = new CVS_Goods_Bean();
        bean.setInf("原味");
        bean.setSpecs(specs);
        bean.setSize("0");
        return open(Activity2_Goods_Detail.class, new Intent().putExtra("shoptype", shoptype).putExtra("goodsBean", bean));
    }
}

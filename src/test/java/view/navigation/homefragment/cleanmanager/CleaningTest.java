/*
 * Runs the cleaning booking screens under Robolectric against the backend. For each service it
 * checks that the booking dialogs refuse incomplete input, show prices and fill the order form's
 * Intent extras. It also follows the booking form through address book, calendar and coupon list,
 * checks the order saved in the backend's orders, and pays by balance or by Alipay. Dialog views
 * come from the most recently shown dialog. Child activities are built from the Intent their
 * caller started, and their result is handed back by hand. Backend answers arrive asynchronously,
 * so the tests wait on conditions or on settle.
 */
package view.navigation.homefragment.cleanmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import support.BackendTest;
import ui.PickerView1;
import view.navigation.homefragment.shopmanager.Activity2_PayFinish_Detail;
import view.navigation.homefragment.shopmanager.Activity_Service_Addres;
import view.navigation.personalfragment.Personal_Oupon_Activity;

/**
 * Tests that need a user log in themselves. newOrder records the order number it creates in
 * lastOrder, which later steps of the same test read.
 */
@RunWith(RobolectricTestRunner.class)
public class CleaningTest extends BackendTest {

    @Test
    public void dailyCleaningByRoomsReachesTheOrderForm() {
        Activity day = start(Activity1_Clean_Day.class, null);
        click(day, R.id.btn_booking);
        // btn_xia is the choice priced by room count. Index 1 of its picker costs ￥105.
        click(day, R.id.btn_xia);
        ((PickerView1) dialogView(R.id.picker)).setSelected(1);
        assertEquals("￥105", text(dialogView(R.id.price)));
        // The first pay opens the month dialog with the price carried over; the second starts the
        // order form.
        dialogView(R.id.pay).performClick();
        assertEquals("￥105", text(dialogView(R.id.time_tv)));
        dialogView(R.id.pay).performClick();

        Intent order = shadowOf(day).getNextStartedActivity();
        assertEquals("日常清洁", order.getStringExtra("choice"));
        assertEquals("2室1卫", order.getStringExtra("housetype"));
        assertEquals("单次", order.getStringExtra("month"));
        assertEquals(105.0, order.getDoubleExtra("price", 0), 0);
    }

    @Test
    public void dailyCleaningOver160ByAreaAndItsRange() {
        Activity day = start(Activity1_Clean_Day.class, null);
        click(day, R.id.btn_booking);
        // btn_shang is the choice priced by area, for areas above 160.
        click(day, R.id.btn_shang);
        ((EditText) dialogView(R.id.et_mj)).setText("100");
        dialogView(R.id.pay).performClick();
        assertEquals("请输入160以上面积", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogView(R.id.et_mj)).setText("700");
        dialogView(R.id.pay).performClick();
        // For 700 no month dialog opens, so dialogView returns null for time_tv.
        assertNull("no month dialog over 600", dialogView(R.id.time_tv));
        ((EditText) dialogView(R.id.et_mj)).setText("250");
        ((EditText) dialogView(R.id.et_mj)).setText("");
        // The field was filled with 250 and then cleared; an empty field is refused with its own
        // toast.
        dialogView(R.id.pay).performClick();
        assertEquals("输入框内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) dialogView(R.id.et_mj)).setText("250");
        dialogView(R.id.pay).performClick();
        assertEquals("￥350", text(dialogView(R.id.time_tv)));
        ((PickerView1) dialogView(R.id.picke)).setSelected(3);
        // Index 3 of the month picker is three months. The total shown changes to ￥3600.0, and the
        // Intent carries month "3" with that price.
        assertEquals("￥3600.0", text(dialogView(R.id.time_tv)));
        dialogView(R.id.pay).performClick();

        Intent order = shadowOf(day).getNextStartedActivity();
        assertEquals("250.0m²", order.getStringExtra("housetype"));
        assertEquals("3", order.getStringExtra("month"));
        assertEquals(3600.0, order.getDoubleExtra("price", 0), 0);
    }

    @Test
    public void butlerPlanNeedsAHouseTypeAndReachesTheOrderForm() {
        Activity minister = start(Activity1_Minister.class, null);
        click(minister, R.id.btn_booking);
        // Paying before a house type is picked is refused.
        dialogView(R.id.pay).performClick();
        assertEquals("请选择一个户型", ShadowToast.getTextOfLatestToast());

        dialogView(R.id.three_whit_four).performClick();
        dialogView(R.id.pay).performClick();
        assertEquals("￥ 898", text(dialogView(R.id.time_tv)));
        ((PickerView1) dialogView(R.id.picke)).setSelected(2);
        // Index 2 of the picker is three months: 3 × 898 = 2694 on screen. The Intent still
        // carries the monthly price of 898.
        assertEquals("￥2694", text(dialogView(R.id.time_tv)));
        dialogView(R.id.pay).performClick();

        Intent order = shadowOf(minister).getNextStartedActivity();
        assertEquals("微管家", order.getStringExtra("choice"));
        assertEquals("三室或四室", order.getStringExtra("housetype"));
        assertEquals("3", order.getStringExtra("month"));
        assertEquals(898.0, order.getDoubleExtra("price", 0), 0);
    }

    @Test
    public void deepCleaningSumsTheRooms() {
        Activity depth = start(Activity1_Clean_Depth.class, null);
        click(depth, R.id.btn_booking);
        // A pay with every room count at zero is refused.
        dialogView(R.id.pay).performClick();
        assertEquals("至少选择一种清洁环境", ShadowToast.getTextOfLatestToast());
        // In every room + adds one and − takes it away; below 0 is refused.
        int[][] rooms = {{R.id.addbt, R.id.subbt, R.id.edt}, {R.id.addbt_two, R.id.subbt_two, R.id.edt_two},
                {R.id.addbt_three, R.id.subbt_three, R.id.edt_three}, {R.id.addbt_four, R.id.subbt_four, R.id.edt_four}};
        // Each room's plus and minus are checked in turn, and every count ends back at 0.
        for (int[] room : rooms) {
            dialogView(room[0]).performClick();
            assertEquals("1", text(dialogView(room[2])));
            dialogView(room[1]).performClick();
            assertEquals("0", text(dialogView(room[2])));
        }
        // A minus at 0 leaves 0 and shows a toast.
        dialogView(R.id.subbt).performClick();
        assertEquals("0", text(dialogView(R.id.edt)));
        assertEquals("请输入一个大于0的数字", ShadowToast.getTextOfLatestToast());

        ((EditText) dialogView(R.id.edt)).setText("2");
        ((EditText) dialogView(R.id.edt_three)).setText("1");
        // Two of the first room and one of the third come to 240, and housetype lists each room
        // with its count.
        assertEquals("240", text(dialogView(R.id.price)));
        dialogView(R.id.pay).performClick();

        Intent order = shadowOf(depth).getNextStartedActivity();
        assertEquals("深度清洁", order.getStringExtra("choice"));
        assertEquals("客厅x2卧室x0厨房x1厕所x0", order.getStringExtra("housetype"));
        assertEquals(240.0, order.getDoubleExtra("price", 0), 0);
    }

    @Test
    public void theCalendarAfterItsArrowsReturnsTheDayTapped() {
        String full = day(2);
        // Two orders in each of the three slots fill the day two days ahead.
        for (String slot : new String[]{"09", "09", "13", "13", "16", "16"}) {
            JSONObject booked = new JSONObject();
            booked.put("type", "clean");
            booked.put("time", full + "/" + slot + ":00:00");
            backend.list("orders").add(booked);
        }
        Activity calendar = start(CalenderActivity.class, new Intent().putExtra("choice", "日常清洁"));
        RecyclerView grid = (RecyclerView) calendar.findViewById(R.id.recy);
        CalenderAdapter adapter = (CalenderAdapter) grid.getAdapter();
        // The booked-out day cannot be picked.
        waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                View c = grid.getChildAt(i);
                // A cell matches when its text is that day's number, for example "5" from
                // "2024-03-5", and it must also be unclickable.
                if (text(c.findViewById(R.id.content)).equals(full.substring(full.lastIndexOf('-') + 1)) && !c.isClickable()) {
                    return true;
                }
            }
            return false;
        });
        // settle lets the remaining answers finish before the cells are bound again.
        settle();
        // A cell bound to today (grey) and then to a later day shows that day in the normal colour.
        CalenderAdapter.CalenderViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        // Binds every position, today's among them, into one holder. The last binding is to a
        // later day, and its text colour must not stay grey from the earlier one.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
        }
        assertNotEquals(Color.GRAY, holder.content.getCurrentTextColor());
        // Two blank weeks at the head go, and only they.
        List<Day> days = new ArrayList<>();
        // The adapter is given the days list itself, so after removeBlank the test reads the same
        // list.
        CalenderAdapter blank = new CalenderAdapter(calendar, days, new ArrayList<MyDate>());
        // 14 nulls make two blank weeks ahead of one real day. Only the 14 nulls are removed, and
        // one entry is left.
        days.addAll(Collections.<Day>nCopies(14, null));
        days.add(new Day(2030, 0, 1, false));
        blank.removeBlank();
        assertEquals(1, days.size());

        // Moving to the next month and back must leave the grid showing the current month again.
        click(calendar, R.id.next);
        click(calendar, R.id.up);
        settle();
        // Today stands under its weekday (Sunday first).
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < adapter.list.size(); i++) {
            Day d = adapter.list.get(i);
            if (d != null && d.getDay() == now.get(Calendar.DATE)) {
                // Columns start on Sunday, so DAY_OF_WEEK − 1 is the column. A Wednesday (4) falls
                // where i % 7 == 3.
                assertEquals(now.get(Calendar.DAY_OF_WEEK) - 1, i % 7);
            }
        }
        // The last day of this month that can be picked, as the grid shows it (none on its last day).
        View cell = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            // Keeps the last clickable, non-empty cell in grid order, so cell ends as the latest
            // day of this month that can still be picked.
            cell = c.isClickable() && !text(c.findViewById(R.id.content)).isEmpty() ? c : cell;
        }
        // If no such cell exists, for example on the month's last day, the picking part of the
        // test is skipped.
        if (cell != null) {
            String day = text(cell.findViewById(R.id.content));
            cell.performClick();
            settle();
            // Another month and back: the day tapped stays picked.
            click(calendar, R.id.next);
            click(calendar, R.id.up);
            settle();
            // button2 is the 13:00 slot. confirm returns the picked day and slot as "time".
            click(calendar, R.id.button2);
            click(calendar, R.id.confirm);
            // The expected text uses the same form as day(), with the month padded and the day
            // not, for example 2024-03-5/13:00:00.
            assertEquals(String.format("%d-%02d-%s/13:00:00", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, day),
                    shadowOf(calendar).getResultIntent().getStringExtra("time"));
        }
    }

    @Test
    public void officeCleaningIsPricedByTheHour() {
        Activity office = start(Activity1_Clean_Office.class, null);
        click(office, R.id.btn_booking);
        // The office dialog starts at ￥70. Picker index 2 doubles it to ￥140 and reads 4小时.
        assertEquals("￥70", text(dialogView(R.id.price)));
        ((PickerView1) dialogView(R.id.picke)).setSelected(2);
        assertEquals("￥140", text(dialogView(R.id.price)));
        dialogView(R.id.pay).performClick();

        Intent order = shadowOf(office).getNextStartedActivity();
        assertEquals("办公室清洁", order.getStringExtra("choice"));
        assertEquals("4小时", order.getStringExtra("housetype"));
        assertEquals(140.0, order.getDoubleExtra("price", 0), 0);
    }

    @Test
    public void orderFormTakesAddressFreeSlotAndCouponAndStoresTheOrder() {
        login("13800000001");
        String tomorrow = day(1);
        // A second copy of coupon 901 under id 903 gives user u1 two coupons.
        JSONObject secondCoupon = (JSONObject) backend.find("coupons", "id", "901").clone();
        secondCoupon.put("id", 903);
        backend.list("coupons").add(secondCoupon);
        // Two bookings fill tomorrow's 09:00 slot, which leaves button1 unclickable in the
        // calendar.
        for (int i = 0; i < 2; i++) {
            JSONObject booked = new JSONObject();
            booked.put("type", "clean");
            booked.put("time", tomorrow + "/09:00:00");
            backend.list("orders").add(booked);
        }
        Intent in = new Intent().putExtra("choice", "日常清洁").putExtra("price", 105.0)
                .putExtra("housetype", "2室1卫").putExtra("month", "单次");
        Activity form = start(Activity_Order.class, in);
        // With no address or time chosen, pay is refused.
        click(form, R.id.pay);
        assertEquals("请检查地址和时间", ShadowToast.getTextOfLatestToast());

        // The address book: the first address goes back.
        click(form, R.id.sele_address);
        Intent request = shadowOf(form).getNextStartedActivity();
        Activity book = start(Activity_Service_Addres.class, request);
        ListView list = (ListView) book.findViewById(R.id.listView);
        waitUntil(() -> list.getCount() > 0 && list.getChildCount() > 0);
        // Clicking the first row finishes the book; returnResult then requires the book to be
        // finishing.
        list.performItemClick(list.getChildAt(0), 0, 0);
        returnResult(form, request, book);
        assertEquals("幸福路1号", text(form.findViewById(R.id.sele_address)));

        // The calendar: tomorrow is picked; its morning is booked out, the midday slot is free.
        click(form, R.id.sele_time);
        request = shadowOf(form).getNextStartedActivity();
        Activity calendar = start(CalenderActivity.class, request);
        // The calendar has tomorrow picked and fills the slots once the backend answers, so the
        // test waits until the booked morning slot turns unclickable.
        waitUntil(() -> !calendar.findViewById(R.id.button1).isClickable());
        settle();
        assertTrue(calendar.findViewById(R.id.button2).isClickable());
        click(calendar, R.id.button2);
        click(calendar, R.id.confirm);
        returnResult(form, request, calendar);
        assertEquals(tomorrow + "/13:00:00", text(form.findViewById(R.id.sele_time)));

        // The coupon list (mode 4): the day-cleaning coupon of 20 yuan.
        waitUntil(() -> { click(form, R.id.oupon); return shadowOf(form).peekNextStartedActivity() != null; });
        // The coupon list is opened in mode 4. The loop above clicks again until a start is
        // recorded.
        request = shadowOf(form).getNextStartedActivity();
        Activity coupons = start(Personal_Oupon_Activity.class, request);
        ListView couponList = (ListView) coupons.findViewById(R.id.listView);
        waitUntil(() -> couponList.getChildCount() > 0);
        couponList.getChildAt(0).findViewById(R.id.radio).performClick();
        click(coupons, R.id.queding);
        returnResult(form, request, coupons);
        // Its first row is the 20-yuan day-cleaning coupon.
        assertEquals("已优惠: 20.0元", text(form.findViewById(R.id.oupon)));
        // The result Intent is kept for the test's final step, where it is handed back again.
        Intent chosen = shadowOf(coupons).getResultIntent();

        click(form, R.id.pay);
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent info = shadowOf(form).getNextStartedActivity();
        assertEquals(Clean_Order_Info.class.getName(), info.getComponent().getClassName());
        JSONObject order = backend.find("orders", "userorder", info.getStringExtra("userorder"));
        assertEquals("clean", order.getString("type"));
        assertEquals("0", order.getString("state"));
        // 105 − 20 = 85 is stored, along with coupon 901, the chosen time and address, and the
        // name of u1.
        assertEquals(85.0, order.getDoubleValue("price"), 0);
        assertEquals("901", order.getString("oupon"));
        assertEquals(tomorrow + "/13:00:00", order.getString("time"));
        assertEquals("幸福路1号", order.getString("address"));
        assertEquals("张三", order.getString("name"));

        // A second order from the form does not send the coupon again; a coupon can be chosen again.
        click(form, R.id.pay);
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        order = backend.find("orders", "userorder", shadowOf(form).getNextStartedActivity().getStringExtra("userorder"));
        // A second pay from the same form sends coupon "0" and the full 105.
        assertEquals("0", order.getString("oupon"));
        assertEquals(105.0, order.getDoubleValue("price"), 0);
        click(form, R.id.oupon);
        // Handing the kept result back under request code 1002 shows the coupon again.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 1002, chosen);
        assertEquals("已优惠: 20.0元", text(form.findViewById(R.id.oupon)));
    }

    @Test
    public void payFromTheBalanceShowsTheResultAndLowersTheBalance() {
        login("13800000001");
        JSONObject user = backend.find("users", "phone", "13800000001");
        // The balance is read before paying. After the payment it must be exactly 105 lower,
        // compared with compareTo so that BigDecimal scale does not matter.
        BigDecimal before = user.getBigDecimal("account");
        Activity info = start(Clean_Order_Info.class, orderInfo(newOrder("u1", 105)));
        // rl1 pays from the balance.
        pay(info, R.id.rl1);
        waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);

        Activity result = start(Activity2_PayFinish_Detail.class, shadowOf(info).getNextStartedActivity());
        assertEquals("支付成功", text(result.findViewById(R.id.tv_status)));
        assertEquals("余额支付", text(result.findViewById(R.id.tv_paytype)));
        assertEquals("日常清洁", text(result.findViewById(R.id.tv_shopname)));
        assertEquals("￥105.0", text(result.findViewById(R.id.tv_price)));
        assertEquals(0, before.subtract(new BigDecimal(105)).compareTo(user.getBigDecimal("account")));
        // The paid order's state changes from "0" to "1".
        assertEquals("1", backend.find("orders", "userorder", lastOrder).getString("state"));

        // Paying it again is refused by the server, and no success is shown.
        Activity again = start(Clean_Order_Info.class, orderInfo(lastOrder));
        pay(again, R.id.rl1);
        // The backend refuses the second payment. The failure toast arrives asynchronously, and
        // the balance stays at the value after the first payment.
        waitUntil(() -> "支付失败 !".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(0, before.subtract(new BigDecimal(105)).compareTo(user.getBigDecimal("account")));
    }

    @Test
    public void aShortBalanceIsRefused() {
        login("13800000002");
        Activity info = start(Clean_Order_Info.class, orderInfo(newOrder("u2", 105)));
        pay(info, R.id.rl1);
        // u2's balance is below 105, so the payment stops at the toast, no activity starts and the
        // order stays unpaid.
        assertEquals("余额不足 !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());
        assertEquals("0", backend.find("orders", "userorder", lastOrder).getString("state"));
    }

    @Test
    public void alipayLeavesTheOrderUnpaidAndTheResultShowsTheCancel() {
        login("13800000001");
        Activity info = start(Clean_Order_Info.class, orderInfo(newOrder("u1", 60)));
        // rl2 pays with Alipay. The result screen shows the payment as cancelled, with the order
        // number, and the order stays unpaid.
        pay(info, R.id.rl2);
        waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);

        Activity result = start(Activity2_PayFinish_Detail.class, shadowOf(info).getNextStartedActivity());
        assertEquals("支付取消", text(result.findViewById(R.id.tv_status)));
        assertEquals("支付宝支付", text(result.findViewById(R.id.tv_paytype)));
        assertEquals(lastOrder, text(result.findViewById(R.id.tv_ordernum)));
        // The test waits until the backend holds at least one entry in payresults, so the state
        // check does not run too early.
        waitUntil(() -> !backend.list("payresults").isEmpty());
        assertEquals("0", backend.find("orders", "userorder", lastOrder).getString("state"));
    }

    /**
     * Set by newOrder for use in later steps of the same test.
     */
    private String lastOrder;

    private String newOrder(String ukey, int price) {
        JSONObject o = new JSONObject();
        // The number comes from the backend; the order is stored unpaid (state "0") under the
        // given user key.
        lastOrder = backend.newOrderNo();
        o.put("userorder", lastOrder);
        o.put("ukey", ukey);
        o.put("type", "clean");
        o.put("state", "0");
        o.put("price", price);
        backend.list("orders").add(o);
        return lastOrder;
    }

    /** What Activity_Order hands Clean_Order_Info after sumorder. */
    private static Intent orderInfo(String userorder) {
        // The extras match those of a real order form, and the price is read back from the stored
        // order.
        return new Intent().putExtra("choice", "日常清洁").putExtra("userorder", userorder)
                .putExtra("price", priceOf(userorder))
                .putExtra("address", "幸福路1号").putExtra("housetype", "2室1卫")
                .putExtra("time", "2030-01-2/09:00:00").putExtra("ordernum", "c0ffee");
    }

    private static String priceOf(String userorder) {
        // The double is concatenated into text, so 105 becomes "105.0".
        return backend.find("orders", "userorder", userorder).getDoubleValue("price") + "";
    }

    /** Pay → the pay-way sheet → rl1 (balance) or rl2 (Alipay) → the confirm sheet → confirm. */
    private static void pay(Activity info, int way) {
        click(info, R.id.pay);
        // way selects the payment method on the pay-way sheet. The confirm sheet is a separate
        // dialog, so the test waits for its button to exist.
        dialogView(way).performClick();
        waitUntil(() -> dialogView(R.id.btn_banalerPay) != null);
        dialogView(R.id.btn_banalerPay).performClick();
        settle();
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void returnResult(Activity caller, Intent request, Activity callee) {
        // A callee that has not called finish has no result to hand back, so the test fails here
        // first.
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static View dialogView(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog has been shown, or when the latest dialog lacks the view.
        // Tests use that null to check that a dialog did not open.
        return d == null ? null : d.findViewById(id);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Lets the remaining answers of the backend arrive. */
    private static void settle() {
        // The 500 ms are real time, and waitUntil keeps checking until they have passed.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The day so many days ahead as the calendar writes it, e.g. 2024-03-5. */
    private static String day(int ahead) {
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over into the next month or year, so one day after January 31 gives
        // February 1.
        c.add(Calendar.DATE, ahead);
        int m = c.get(Calendar.MONTH) + 1;
        // Only the month gets a leading zero, so December 25 gives "-12-25" and February 1 gives
        // "-02-1".
        return c.get(Calendar.YEAR) + "-" + (m < 10 ? "0" : "") + m + "-" + c.get(Calendar.DATE);
    }
}

/*
 * Drives the convenience store screen in Robolectric against the seeded backend. Each test opens
 * the store with a location in its intent and waits until both its category list and its zone list
 * show. It then taps views and checks the screen together with the cart rows and request counts
 * the backend records. The recursive text search finds a row by its visible goods name, and the
 * add, delete and num views are then looked up inside that row. The closed-store test restores the
 * shop hours it changes.
 */
package view.navigation.homefragment.shopmanager.cvs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import http.HomePagerInfo;
import support.BackendTest;
import view.navigation.homefragment.HomeFragment;
import view.navigation.homefragment.shopmanager.ShopPagesTest;
import view.navigation.personalfragment.Personal_Oupon_Activity;

@RunWith(RobolectricTestRunner.class)
public class CvsShopTest extends BackendTest {

    @Before
    public void setUp() {
        // cartEntry reads the cart under ukey u1, so the add and delete taps below must land in
        // this user's cart.
        login("13800000001");
        // homelist is static and storeCategoriesAndRunningTotal adds an ad to it; clearing it here
        // keeps that ad out of the other tests.
        HomeFragment.homelist.clear();
    }

    /** Opens the store as the home tile does: the longitude under "lat", the latitude under "longs". */
    private static A_CVS_Shop_Test open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), A_CVS_Shop_Test.class)
                .putExtra("lat", "116.401").putExtra("longs", "39.909");
        final A_CVS_Shop_Test a = Robolectric.buildActivity(A_CVS_Shop_Test.class, intent).setup().get();
        // Waits for a category name and a zone-list row to be shown, so a test may tap either at
        // once.
        waitUntil(() -> find(a.getWindow().getDecorView(), "零食") != null && find(a.getWindow().getDecorView(), "进口奶粉/罐") != null);
        return a;
    }

    /** The shown TextView with this text, or null. */
    static TextView find(View v, String text) {
        // Depth-first in child order, so the first shown match wins and hidden views with the same
        // text are skipped. text must be non-null, as equals is called on it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The logged-in user's cart entry of this goods, or null. */
    private static JSONObject cartEntry(String goodid) {
        // Returns the first cart row of that goods; its num and spec are what the screen's add and
        // delete taps wrote.
        for (JSONObject c : backend.all("cart", "ukey", "u1")) {
            if (goodid.equals(c.getString("goodid"))) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void storeCategoriesAndRunningTotal() {
        HomePagerInfo ad = new HomePagerInfo();
        ad.setName("convenbullet");
        ad.setUrl(backend.imageAddress("cvsad"));
        HomeFragment.homelist.add(ad);
        // The seeded biscuit record is changed in place before the store opens, so the screen
        // loads it at 4.1 with a count of 2 already set.
        JSONObject biscuit = backend.find("goods", "id", "102");
        biscuit.put("price", 4.1);
        biscuit.put("datanum", 2);
        final A_CVS_Shop_Test a = open();
        View root = a.getWindow().getDecorView();
        assertEquals("7-ELEVEN 和平店", ((TextView) a.findViewById(R.id.title)).getText().toString());
        assertNotNull(find(root, "饮料"));
        assertNotNull(find(root, "膨化"));

        // The category tap replaces the listed goods; the wait is for that category's first row to
        // show.
        find(root, "零食").performClick();
        waitUntil(() -> find(a.getWindow().getDecorView(), "薯片/袋") != null);
        // The goods name sits directly in the row layout, so its parent holds that row's add,
        // delete and num views.
        final View row = (View) find(root, "薯片/袋").getParent();
        row.findViewById(R.id.add).performClick();
        // One bag is 6.50, so the first tap gives 6.50 and the second 13.00; each wait lets the
        // cart request finish before the next tap.
        waitUntil(() -> "6.50".equals(((TextView) a.findViewById(R.id.total_price)).getText().toString()));
        row.findViewById(R.id.add).performClick();
        waitUntil(() -> "13.00".equals(((TextView) a.findViewById(R.id.total_price)).getText().toString()));
        // Both taps land in one cart row for goods 101 with num 2, not in two rows of 1.
        assertEquals(2, cartEntry("101").getIntValue("num"));
        assertEquals("袋", cartEntry("101").getString("spec"));

        // A delete at 2 lowers the count to 1 and the total back to 6.50.
        row.findViewById(R.id.delete).performClick();
        waitUntil(() -> "6.50".equals(((TextView) a.findViewById(R.id.total_price)).getText().toString()));
        assertEquals("1", ((TextView) row.findViewById(R.id.num)).getText().toString());
        assertEquals(1, cartEntry("101").getIntValue("num"));
        // Two quick taps at 1 send one "-": the count stops at 0.
        int sent = backend.hits.get("/web/recordlist");
        row.findViewById(R.id.delete).performClick();
        row.findViewById(R.id.delete).performClick();
        waitUntil(() -> "0.00".equals(((TextView) a.findViewById(R.id.total_price)).getText().toString()));
        assertEquals(sent + 1, (int) backend.hits.get("/web/recordlist"));
        assertEquals("0", ((TextView) row.findViewById(R.id.num)).getText().toString());
        // Counted on from its datanum 2; 3 x 4.1 is 12.30, not a float cut to 12.29.
        View biscuitRow = (View) find(root, "苏打饼干").getParent();
        for (int i = 0; i < 3; i++) {
            biscuitRow.findViewById(R.id.add).performClick();
        }
        waitUntil(() -> "12.30".equals(((TextView) a.findViewById(R.id.total_price)).getText().toString()));
        // The row shows the seeded 2 plus the three taps, while the total counts only the three
        // taps made here.
        assertEquals("5", ((TextView) biscuitRow.findViewById(R.id.num)).getText().toString());

        // Paying closes the store and puts fragment 3 in its result intent.
        a.findViewById(R.id.pay).performClick();
        assertTrue(a.isFinishing());
        assertEquals("3", shadowOf(a).getResultIntent().getStringExtra("fragment"));
        // The ad, still loading when the store closed, shows no dialog.
        assertEquals(0, ShopPagesTest.dialogsShownWithin2s(a));
    }

    @Test
    public void zonesListHaigouAndPresaleGoods() {
        final A_CVS_Shop_Test a = open();
        View root = a.getWindow().getDecorView();
        // The milk row belongs to the zone list shown on open, so no category tap is needed.
        View row = (View) find(root, "进口奶粉/罐").getParent();
        row.findViewById(R.id.add).performClick();
        // One can is 199.00.
        waitUntil(() -> "199.00".equals(((TextView) a.findViewById(R.id.total_price)).getText().toString()));
        // The cart row keeps the zone's shop type conven2 and the can unit.
        assertEquals("conven2", cartEntry("104").getString("shoptype"));
        assertEquals("罐", cartEntry("104").getString("spec"));
        // As in the snack case, two quick deletes from 1 send a single request and leave the total
        // at 0.00.
        int sent = backend.hits.get("/web/recordlist");
        row.findViewById(R.id.delete).performClick();
        row.findViewById(R.id.delete).performClick();
        waitUntil(() -> "0.00".equals(((TextView) a.findViewById(R.id.total_price)).getText().toString()));
        assertEquals(sent + 1, (int) backend.hits.get("/web/recordlist"));

        // pre_sell switches to the presale list, and the end-date line shows that the list has
        // loaded.
        a.findViewById(R.id.pre_sell).performClick();
        waitUntil(() -> find(a.getWindow().getDecorView(), "到2030-09-01结束") != null);
        ((View) find(root, "中秋月饼/盒").getParent().getParent()).performClick();
        // Tapping the item container, two levels above its name, starts the goods detail for goods
        // 105 of shop cvs01.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("105", detail.getStringExtra("goodid"));
        assertEquals("cvs01", detail.getStringExtra("shopkey"));
    }

    @Test
    public void couponsMenuItemOpensTheCouponList() {
        A_CVS_Shop_Test a = open();
        // The coupon entry is a toolbar menu item, so it is fired through the menu rather than by
        // a view click.
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.cvs_title).isVisible());
        menu.performIdentifierAction(R.id.cvs_title, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Personal_Oupon_Activity.class.getName(), next.getComponent().getClassName());
        // position 2 is the same mode that the me tab's coupon entry sends.
        assertEquals("2", next.getStringExtra("position"));
    }

    @Test
    public void closedStoreShowsTheClosedDialog() {
        // The shop record is changed in place, so the finally block restores its hours even when
        // an assertion fails.
        JSONObject shop = backend.find("shops", "shopkey", "cvs01");
        String hours = shop.getString("time");
        // Opening and closing at 00:00 leaves no open time, so the store must show as closed.
        shop.put("time", "00:00-00:00");
        try {
            // open still waits for the lists, so the closed store loads its goods as well.
            open();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertNotNull(find(dialog.getWindow().getDecorView(), "本店已打烊"));
        } finally {
            shop.put("time", hours);
        }
    }
}

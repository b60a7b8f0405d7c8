/*
 * Starts the payment-result screen with an intent carrying status, time, price, pay type, and
 * matching shop-name and order-number arrays. It then reads the TextViews back to check that each
 * array is joined one entry per line and that the price gets a currency-sign prefix.
 */
package view.navigation.homefragment.shopmanager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.synerex.easylife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Activity2_PayFinish_DetailTest {

    /** The shop payers send one shop name and order number per shop, as String[]. */
    @Test
    public void showsEveryShopAndOrderOfAShopPayment() {
        Intent in = new Intent().putExtra("status", "支付成功").putExtra("time", "2030-01-02 10:00:00")
                .putExtra("price", "18.0").putExtra("paytype", "余额支付")
                .putExtra("shopname", new String[]{"猫大臣水果", "洗衣家"})
                .putExtra("ordernum", new String[]{"A1", "A2"});
        // setup() takes the activity through create, start and resume, so the screen has read its
        // intent extras before any view is checked.
        Activity result = Robolectric.buildActivity(Activity2_PayFinish_Detail.class, in).setup().get();
        assertEquals("猫大臣水果\n洗衣家", text(result, R.id.tv_shopname));
        assertEquals("A1\nA2", text(result, R.id.tv_ordernum));
        // A payment with shop arrays is expected to show the fixed shop label in this field.
        assertEquals("商家", text(result, R.id.tv_shop_label));
        assertEquals("￥18.0", text(result, R.id.tv_price));
        assertEquals("2030-01-02 10:00:00", text(result, R.id.tv_time));
    }

    /**
     * The cast is unchecked, so an id whose view is not a TextView fails the test with a
     * ClassCastException rather than an assertion error.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

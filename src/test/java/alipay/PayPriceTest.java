/*
 * Checks that pay2 answers asynchronously: nothing reaches the handler during the call, and the
 * SDK result later arrives as a message with what 1 whose string parses to status "6001".
 */
package alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayPriceTest {

    @Test
    public void postsTheSdkAnswerAsWhatOneToTheHandler() throws Exception {
        final Message[] got = new Message[1];
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the original message once
                // handleMessage returns.
                got[0] = Message.obtain(msg);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PayPrice.getINSTANCE().pay2(handler, activity, "partner=\"2088\"&out_trade_no=\"1\"");
        assertNull(got[0]);
        // Polls up to 100 times at 20 ms, about two seconds, idling the main looper each time so a
        // posted message is dispatched.
        for (int i = 0; i < 100 && got[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, got[0].what);
        assertEquals("6001", new PayResult((String) got[0].obj).getResultStatus());
    }
}

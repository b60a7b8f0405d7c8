package alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Pays an order through the Alipay SDK. The SDK call blocks, so it runs on its own thread; its
 * result string reaches the caller's handler as a message with what=1 and obj=the string.
 */
public class PayPrice {
    public static final int SDK_PAY_FLAG = 1;
    private static PayPrice INSTANCE;

    public static synchronized PayPrice getINSTANCE() {
        if (INSTANCE == null) {
            INSTANCE = new PayPrice();
        }
        return INSTANCE;
    }

    /** orderInfo is the signed order string the server answered to reqalipayorder. */
    public void pay2(final Handler handler, final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /** 15 characters: month, day and time to the second, then 5 random digits. */
    public static String getOutTradeNo() {
        String time = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        return time + String.format(Locale.US, "%05d", new Random().nextInt(100000));
    }
}

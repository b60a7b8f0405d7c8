// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): not the real library. A billing stand-in that never pays.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay() ALWAYS answers unpaid, in the SDK's result form "resultStatus={..};memo={..};result={}":
 * 4000 for a malformed order (empty, or not key=value pairs joined by '&'), else 6001 (user
 * cancelled). Call it off the main thread, as with the SDK.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        boolean malformed = orderInfo == null || !orderInfo.trim().matches("[^=&]+=[^&]*(&[^=&]+=[^&]*)*");
        return malformed
                ? "resultStatus={4000};memo={订单参数错误};result={}"
                : "resultStatus={6001};memo={用户取消};result={}";
    }
}

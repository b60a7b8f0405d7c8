// Billing stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (the SDK is served by no
// registry here). It takes no payment and ALWAYS answers unpaid (6001, cancelled by the user),
// in the SDK's result-string form.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={6001};memo={操作已经取消。};result={}";
    }
}

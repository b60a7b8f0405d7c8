// Stand-in for the UMeng share SDK's WeChat callback screen (com.umeng.socialize): not the real library.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** Receives WeChat's answer to a share; there is no share service here, so it just closes. */
public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

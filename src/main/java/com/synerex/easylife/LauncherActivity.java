/*
 * Startup screen with no layout of its own that fetches the home picture list, opens
 * EnterIntoActivity with the second advertisement entry as "imgUrl", then closes.
 */
package com.synerex.easylife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import base.CCallback;
import base.HttpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import http.Http_Url;

import org.xutils.http.RequestParams;

/**
 * 说明：启动页，取广告图后进入闪屏
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestParams params = new RequestParams(Http_Url.ImageUrl + "home");
        HttpUtils.getInstance().get(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                // The response must be a JSON object whose "advertisement" array has at least two
                // entries; getString(1) reads the second.
                JSONArray advertisements = JSON.parseObject(result).getJSONArray("advertisement");
                // The splash ad opens page 5, the page of advertisement 1 on the home tab (index + 4).
                Intent intent = new Intent(LauncherActivity.this, EnterIntoActivity.class);
                intent.putExtra("imgUrl", advertisements.getString(1));
                startActivity(intent);
                // Finishing takes this screen off the back stack, so Back from the next screen
                // does not return here.
                finish();
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }
}

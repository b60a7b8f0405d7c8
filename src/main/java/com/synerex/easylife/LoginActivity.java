/*
 * Signs the user in with a phone number and a six-digit SMS code. The code label requests a code
 * from the server's "verification" path and runs a 60-second countdown that disables the label and
 * shows the wait. Errors and an empty number reset the label at once by calling the timer's
 * onFinish directly. Typing the sixth code digit posts the phone, code and JPush registration ID
 * to "dologion". On success the returned user key is stored, and the activity either returns to a
 * caller that asked with a "login" extra or opens the main screen.
 */
package com.synerex.easylife;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.ToastUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import http.Http_Url;

import org.xutils.http.RequestParams;

import view.navigation.FragmentMain;

/**
 * 说明：登录页面
 */
public class LoginActivity extends Activity {
    EditText etPhone, etCode;
    TextView tvCode;
    private TimeCount mTimeCount;
    /**
     * This is the wait between code requests, ticking once per second.
     */
    private final int CONTINUE_TIME = 60 * 1000;
    private final int INTERVAL_TIME = 1 * 1000;
    RequestParams params;
    /**
     * rid is fetched once in onCreate and sent with every login request.
     */
    String phone, rid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        rid = JPushInterface.getRegistrationID(getApplicationContext());
        initView();

    }

    private SharedPreferences shared;

    private void initView() {
        mTimeCount = new TimeCount(CONTINUE_TIME, INTERVAL_TIME);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etCode.addTextChangedListener(watcher);
        tvCode = (TextView) findViewById(R.id.tvCode);
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the number is checked, so the label locks at once;
                // the empty-number branch unlocks it again.
                mTimeCount.start();
                params = new RequestParams(Http_Url.Url + "verification");
                phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    params.addParameter("phone", phone);

                    HttpUtils.getInstance().Post(params, new CCallback<String>(LoginActivity.this) {
                        @Override
                        public void onResponseResult(String result) {
                            // Starting again on a reply sets a fresh 60-second deadline measured
                            // from the reply.
                            mTimeCount.start();
                            System.out.println(result);
                            JSONObject object = JSON.parseObject(result);
                            // Only code "1" shows the success toast; other codes leave the
                            // countdown running with no message.
                            if (object.getString("code").equals("1")) {
                                ToastUtils.showSuccessToast();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // Calling onFinish directly re-enables the label and cancels the timer
                            // without waiting out the 60 seconds.
                            mTimeCount.onFinish();
                            ToastUtils.showErrorToast();

                        }
                    });
                } else {
                    ToastUtils.showErrorToast("  号码为空");
                    mTimeCount.onFinish();
                }
            }
        });
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            System.out.println(etCode.length() + etPhone.getText().toString() + "--------");
            // This fires only when the code is exactly six characters, so a seventh character
            // sends nothing. Deleting a digit and retyping it sends another request.
            if (etCode.length() == 6 && etPhone.getText().toString() != null) {
                System.out.println("进来了吗");
                RequestParams params = new RequestParams(Http_Url.Url + "dologion");
                params.addParameter("phone", etPhone.getText().toString());
                params.addParameter("msg", etCode.getText().toString());
                params.addParameter("rigiterID", rid);
                HttpUtils.getInstance().Post(params, new CCallback<String>(LoginActivity.this) {


                    @Override
                    public void onResponseResult(String result) {
                        JSONObject object = JSON.parseObject(result);
                        String code = object.getString("code");
                        System.out.println(code);
                        if (code.equals("1")) {
                            String ukey = object.getString("ukey");
                            String newOpun = object.getString("new");
                            String state = object.getString("state");
                            // The key is saved under "ukey" through Public_Utils.putStringValue
                            // and also kept in Public_Utils.key, which EnterIntoActivity checks to
                            // skip login.
                            Public_Utils.putStringValue(LoginActivity.this, "ukey", ukey);
                            Public_Utils.key = ukey;
                            if (!TextUtils.isEmpty(Public_Utils.key)) {
                                if (getIntent() != null && getIntent().hasExtra("login")) {
                                    // "login" tells the caller (settings) to close as well.
                                    setResult(RESULT_OK, new Intent().putExtra("login", "login"));
                                    finish();
                                } else {
                                    Intent intent = new Intent(LoginActivity.this, FragmentMain.class);
                                    // "new" and "state" are passed on only when the server marks
                                    // new as "0".
                                    if (newOpun.equals("0")) {
                                        intent.putExtra("new", newOpun);
                                        intent.putExtra("state", state);
                                    }
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showErrorToast();
                    }
                });
            } else if (etCode.length() < 6) {
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns result 0 with "fragment" set to "4" for the caller and consumes the key;
        // any other key is reported unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("fragment", "4");
            setResult(0, intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        mTimeCount.cancel();
        super.onDestroy();
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)// 计时过程
        {
            tvCode.setEnabled(false); // 防止重复点击
            // The string resource is formatted with whole seconds left, for example 42500 ms gives
            // 42.
            String time = getString(R.string.login_after_time_get_verification_code, millisUntilFinished / 1000);
            tvCode.setText(time);
            tvCode.setTextColor(Color.GRAY);
        }

        @Override
        public void onFinish() // 计时完毕时触发
        {
            tvCode.setEnabled(true);
            tvCode.setText("重新获取");
            tvCode.setTextColor(getResources().getColor(R.color.common_blue));
            // Cancelling here makes onFinish also work as a manual reset when it is called
            // directly during a running countdown.
            mTimeCount.cancel();
        }
    }
}

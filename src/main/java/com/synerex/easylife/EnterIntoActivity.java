/*
 * Runs a timed splash screen that shows an ad image, then sends the user on to the main screen or
 * the login screen. The image address comes from the "imgUrl" extra. Once Picasso finishes with
 * the image, a countdown writes the remaining seconds into the time label; when it ends, or the
 * skip label is tapped, the activity forwards the user and finishes. Tapping the image pauses the
 * countdown and opens the ad page for a result. When that page returns, the count resumes from the
 * seconds shown at the tap.
 */
package com.synerex.easylife;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.Public_Utils;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import view.navigation.FragmentMain;

public class EnterIntoActivity extends Activity {
    /**
     * time shows the countdown as "Ns", and that text is read back to learn how many seconds
     * remain.
     */
    private TextView time, passTo;
    /**
     * Total splash length and tick spacing, both in milliseconds: five one-second ticks.
     */
    private final int CONTINUE_TIME = 5000;
    private final int INTERVAL_TIME = 1000;
    private ImageView image;
    private String imgUrl;
    private TimeCount mTimeCount;
    /**
     * Whole seconds left when the ad was opened, used to size the replacement timer.
     */
    private int secondsLeft;
    private boolean isAdShown=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_into_activity);
        mTimeCount = new TimeCount(CONTINUE_TIME, INTERVAL_TIME);
        time = (TextView) findViewById(R.id.enter_into_time);
        passTo = (TextView) findViewById(R.id.enter_into_to);
        image = (ImageView) findViewById(R.id.enter_into_image);
        imgUrl = getIntent().getStringExtra("imgUrl");
        Picasso.with(this).load(imgUrl).into(image, new Callback() {
            @Override
            public void onSuccess() {
                // The countdown and both click handlers are set up once the image has loaded or
                // failed to load.
                mTimeCount.start();
                passTo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A non-empty session key means the user is already signed in, so they go
                        // straight to the main screen; otherwise they go to login.
                        if (!TextUtils.isEmpty(Public_Utils.key)) {
                            Intent intent = new Intent(EnterIntoActivity.this, FragmentMain.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(EnterIntoActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                        mTimeCount.cancel();
                    }
                });
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAdShown=true;
                        mTimeCount.cancel();
                        // Recovers the remaining seconds from the label, for example "3s" becomes
                        // 3.
                        secondsLeft = Integer.valueOf(time.getText().toString().replace("s", ""));
                        Intent intent = new Intent(EnterIntoActivity.this, ImageToWebViewActivity.class);
                        // Position 5 tells the web activity which ad page to load.
                        intent.putExtra("posion",5);
                        startActivityForResult(intent,1);
                    }
                });
            }

            @Override
            public void onError() {
                onSuccess();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mTimeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        isAdShown = false;
        // CountDownTimer has no resume, so a new timer is built from the saved seconds, for
        // example 3 seconds gives a 3000 ms timer. This runs for any result code the ad page
        // returns.
        mTimeCount = new TimeCount(secondsLeft*1000, INTERVAL_TIME);
        mTimeCount.start();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 4300 ms remaining shows as "4s".
            time.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Uses the same routing as the skip label: the main screen with a session key, login
            // without one.
            if (!TextUtils.isEmpty(Public_Utils.key)) {
                Intent intent = new Intent(EnterIntoActivity.this, FragmentMain.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(EnterIntoActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();

            }
            mTimeCount.cancel();
        }
    }
}

/*
 * Shows a payment status message passed in the launching Intent's "status" extra, and closes
 * itself when the SildingFinishLayout callback fires. The layout is handed
 * sildingFinishLayout_view as the view it watches.
 */
package view.navigation.personalfragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.SildingFinishLayout;

import com.synerex.easylife.R;

public class PayStatusActivity extends Activity {
    private LinearLayout sildingFinishLayout_view;
    private TextView tv_pay_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_statuse_activity);
        sildingFinishLayout_view= (LinearLayout) findViewById(R.id.sildingFinishLayout_view);
        tv_pay_status= (TextView) findViewById(R.id.tv_pay_status);
        if (getIntent()!=null) {
            // A missing "status" extra makes getStringExtra return null, and setText(null) leaves
            // the TextView empty.
            tv_pay_status.setText(getIntent().getStringExtra("status"));
        }
        SildingFinishLayout mSildingFinishLayout= (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
            @Override
            public void onSildingFinish() {
                PayStatusActivity.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
    }
}

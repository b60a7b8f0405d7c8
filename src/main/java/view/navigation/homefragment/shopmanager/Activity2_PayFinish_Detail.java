package view.navigation.homefragment.shopmanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.synerex.easylife.R;

/**
 * 支付结果: shows the status, time, price, shop name(s), order number(s) and pay type that the
 * payer put in the intent.
 */
public class Activity2_PayFinish_Detail extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity2_payfinish_detail);
        String status = extra("status");
        TextView tvStatus = (TextView) findViewById(R.id.tv_status);
        tvStatus.setText(status);
        tvStatus.setTextColor("支付成功".equals(status) ? Color.rgb(0x2E, 0x9D, 0x3C) : Color.RED);
        ((TextView) findViewById(R.id.tv_time)).setText(extra("time"));
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + extra("price"));
        // Only the cleaning payment sends "clean"; its "shopname" is the service booked.
        if (getIntent().hasExtra("clean")) {
            ((TextView) findViewById(R.id.tv_shop_label)).setText("服务项目");
        }
        ((TextView) findViewById(R.id.tv_shopname)).setText(extra("shopname"));
        ((TextView) findViewById(R.id.tv_ordernum)).setText(extra("ordernum"));
        // The order screens' Alipay handlers send no "paytype".
        String paytype = extra("paytype");
        ((TextView) findViewById(R.id.tv_paytype)).setText(paytype.length() > 0 ? paytype : "支付宝");
        findViewById(R.id.top_left).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    /** An extra as text; the shop payers send shopname and ordernum as String[], one per shop. */
    private String extra(String name) {
        Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(name);
        if (value instanceof String[]) {
            return TextUtils.join("\n", (String[]) value);
        }
        return value == null ? "" : value.toString();
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}

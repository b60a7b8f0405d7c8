/*
 * Recharge screen where the user picks one of four package rows and a payment method, then pays.
 * With Alipay and a selected row, the row's price text goes to the server in two chained POSTs.
 * The first, "postmoney", creates a user order, and the second, "reqalipayorder", returns an order
 * string that is handed to PayPrice.pay2 along with mHandler. mHandler reads the Alipay status,
 * opens the result screen, and reports the raw result to "getapporder". toTalPrice and orderNum
 * carry state from onClick and initListener to the handler.
 */
package presenter.wxpay;

import alipay.PayPrice;
import alipay.PayRecharge;
import alipay.PayResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;
import base.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.Http_Url;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;

import view.navigation.homefragment.shopmanager.Activity2_PayFinish_Detail;

public class PayActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	/**
	 * Package rows. Their View selected state records which package is chosen, and onClick keeps
	 * exactly one selected.
	 */
	LinearLayout linearLayout1,linearLayout2,linearLayout3,linearLayout4;
	ImageView top_left;
	/**
	 * Payment-method pair, made exclusive by their listeners. Tapping the checked box unchecks it
	 * and leaves neither checked, which leads to the "choose a payment method" toast.
	 */
	CheckBox cbZFB, cbWX;
	EditText editText;
	Button btnPay;
	/**
	 * Price labels for each package; the text shown is sent unchanged as the money amount.
	 */
	TextView payPrice1,payPrice2,payPrice3,payPrice4;
	TextView givePrice1,givePrice2,givePrice3,givePrice4;
	/**
	 * Set in the pay branch just before postMoney; the handler later puts toTalPrice into the
	 * result screen.
	 */
	String toTalPrice,goodName;
	private LinearLayout sildingFinishLayout_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_pay);
		initView();
		initListener();
	}

	private void initView() {
		sildingFinishLayout_view=(LinearLayout) findViewById(R.id.sildingFinishLayout_view);
		top_left = (ImageView) findViewById(R.id.top_left);
		cbZFB = (CheckBox) findViewById(R.id.cb_zfb);
		cbWX = (CheckBox) findViewById(R.id.cb_wx);
		btnPay = (Button) findViewById(R.id.pay);
		editText = (EditText) findViewById(R.id.et_money);

		payPrice1= (TextView) findViewById(R.id.price1);
		payPrice2= (TextView) findViewById(R.id.price2);
		payPrice3= (TextView) findViewById(R.id.price3);
		payPrice4= (TextView) findViewById(R.id.price4);

		givePrice1= (TextView) findViewById(R.id.givePrice1);
		givePrice2= (TextView) findViewById(R.id.givePrice2);
		givePrice3= (TextView) findViewById(R.id.givePrice3);
		givePrice4= (TextView) findViewById(R.id.givePrice4);

		linearLayout1=(LinearLayout) findViewById(R.id.linearLayout1);
		linearLayout2=(LinearLayout) findViewById(R.id.linearLayout2);
		// Row 1 starts selected, so a package is chosen before any tap.
		linearLayout1.setSelected(true);
		linearLayout3=(LinearLayout) findViewById(R.id.linearLayout3);
		linearLayout4=(LinearLayout) findViewById(R.id.linearLayout4);
		
		// Alipay is the default method.
		cbZFB.setChecked(true);
		cbZFB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Acts only when a box becomes checked. setChecked(true) on an already checked box
				// fires nothing. Unchecking the other box calls its listener with false, which
				// does nothing, so the listeners do not loop.
				if (isChecked) {
					//互斥
					cbZFB.setChecked(true);
					cbWX.setChecked(false);
				}
			}
		});

		cbWX.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					//互斥
					cbZFB.setChecked(false);
					cbWX.setChecked(true);
				}
			}
		});
		//滑动finish
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		// Swiping the layout closes the screen the same way the back icon does.
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				PayActivity.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
	}

	private void initListener() {
		top_left.setOnClickListener(this);
		btnPay.setOnClickListener(this);
		linearLayout1.setOnClickListener(this);
		linearLayout2.setOnClickListener(this);
		linearLayout3.setOnClickListener(this);
		linearLayout4.setOnClickListener(this);
		// Computed once for each activity instance, so repeated payments from this screen show the
		// same order number. It is used only in the result screen's extras.
		orderNum = MD5Utils.getMD5Str(PayRecharge.getOutTradeNo());  //生成加密订单值
	}
	private String orderNum;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			finish();
			break;
		case R.id.pay:
			// Each branch copies the selected row's price text into toTalPrice (row 2 reads
			// payPrice2, for example) and starts the server round trip. All four branches require
			// Alipay.
			if (linearLayout1.isSelected()&&cbZFB.isChecked()) {
			 	toTalPrice = payPrice1.getText().toString();
				goodName="示例商家300充值套餐";
				postMoney();
			} else if (linearLayout2.isSelected()&&cbZFB.isChecked()) {
			 	toTalPrice = payPrice2.getText().toString();
				goodName="示例商家500充值套餐";
				postMoney();
			}  else if (linearLayout3.isSelected()&&cbZFB.isChecked()) {
				 goodName="示例商家1000充值套餐";
				 toTalPrice=payPrice3.getText().toString();
				postMoney();
			} else if (linearLayout4.isSelected()&&cbZFB.isChecked()) {
			 	toTalPrice = payPrice4.getText().toString();
				goodName="示例商家3000充值套餐";
				postMoney();
			}
	    else if (cbZFB.isChecked()||cbWX.isChecked()) {
				if ((cbZFB.isChecked()&&!linearLayout1.isSelected()&&!linearLayout2.isSelected()
						&&!linearLayout3.isSelected()&&!linearLayout4.isSelected())) {
					ToastUtils.show(this, "请选择一种充值套餐");
					break;
				}
				//微信支付
				if (cbWX.isChecked()) {
					ToastUtils.show(this, "微信支付暂未开放,请选择支付宝支付");
				}
			} 
			else {
				ToastUtils.show(this, "请选择支付方式");
			}
			break;
		// Each row tap selects that row and clears the other three.
		case R.id.linearLayout1:
			linearLayout1.setSelected(true);
			linearLayout2.setSelected(false);
			linearLayout3.setSelected(false);
			linearLayout4.setSelected(false);
		break;	
		case R.id.linearLayout2:
			linearLayout1.setSelected(false);
			linearLayout2.setSelected(true);
			linearLayout3.setSelected(false);
			linearLayout4.setSelected(false);
		break;	
		case R.id.linearLayout3:
			linearLayout1.setSelected(false);
			linearLayout2.setSelected(false);
			linearLayout3.setSelected(true);
			linearLayout4.setSelected(false);
		break;	
		case R.id.linearLayout4:
			linearLayout1.setSelected(false);
			linearLayout2.setSelected(false);
			linearLayout3.setSelected(false);
			linearLayout4.setSelected(true);
			break;
		default:
			break;
		}
	}
	/**
	 * First of two chained POSTs: it sends the user key and the chosen amount and expects JSON
	 * with code and userorder. A code other than "1", a network error, or a failed second request
	 * all show the same failure toast.
	 */
	private void postMoney() {
		String url =Http_Url.Url+"postmoney";
		RequestParams params = new RequestParams(url);
		params.addParameter("ukey", Public_Utils.key);
		params.addParameter("money", toTalPrice);
		HttpUtils.getInstance().Post(params, new CCallback<String>() {
			@Override
			public void onResponseResult(String result) {
				System.out.println("result==" + result);
				JSONObject answer = JSON.parseObject(result);
				// Read with getString, so a numeric 1 in the JSON becomes "1" and still matches
				// the check below.
				String code = answer.getString("code");
				String userorder = answer.getString("userorder");
				if (code.equals("1")) {
					String url =Http_Url.Url+"reqalipayorder";
					RequestParams params = new RequestParams(url);
					params.addParameter("userorder", userorder);
					params.addParameter("state", "3");
					HttpUtils.getInstance().Post(params, new CCallback<String>() {
						@Override
						public void onResponseResult(String result) {
							System.out.println("result==" + result);
							// The server's reply goes straight to PayPrice.pay2 together with
							// mHandler, whose SDK_PAY_FLAG case handles the outcome.
							PayPrice.getINSTANCE().pay2(mHandler,PayActivity.this, result);
						}
						@Override
						public void onError(Throwable error) {
							System.out.println("error==" + error);
							Toast.makeText(PayActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					Toast.makeText(PayActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable error) {
				Toast.makeText(PayActivity.this, "充值失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Built with the no-argument constructor on the main thread, so messages run on the main
	 * looper, where the toasts and startActivity below are allowed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case PayPrice.SDK_PAY_FLAG:
				{
					System.out.println(msg.obj.toString()+"============");
					// msg.obj is cast to the raw result string. It is parsed here to get the
					// status, and it is also sent unparsed to getapporder.
					PayResult payResult = new PayResult((String) msg.obj);
					RequestParams params = new RequestParams(Http_Url.Url+"getapporder");
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					System.out.println("resultInfo==" + resultInfo);
					System.out.println("(String) msg.obj==" + msg.obj);
					params.addParameter("result", msg.obj);
					String resultStatus = payResult.getResultStatus();
					// Status 9000 shows the result screen and closes this one. 6001 shows the
					// result screen and leaves this one open. 8000 does neither. Any other status
					// is treated as failure: result screen, then close.
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						//把支付信息显示给商家端
						final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String payTime = df.format(new Date());
                        Intent intent=new Intent(PayActivity.this,Activity2_PayFinish_Detail.class);
                        // The result screen takes the shop name and the order number as parallel
                        // one-element arrays.
                        String [] shopname={
                                "示例商家"
                        };
                        String [] order={
                                orderNum
                        };
                        intent.putExtra("status", "支付成功");
                        intent.putExtra("time", payTime);
                        intent.putExtra("price", toTalPrice);
                        intent.putExtra("shopname", shopname);
                        intent.putExtra("ordernum", order);
                        intent.putExtra("paytype", "支付宝");
                        PayActivity.this.startActivity(intent);
						// finish() does not stop this method, so the server report below is still
						// sent.
						PayActivity.this.finish();
					} else if (TextUtils.equals(resultStatus, "6001")) {
						Toast.makeText(PayActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
						//把支付信息显示给商家端
						final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String payTime = df.format(new Date());
                        Intent intent=new Intent(PayActivity.this,Activity2_PayFinish_Detail.class);
                        String [] shopname={
                                "示例商家"
                        };
                        String [] order={
                                orderNum
                        };
                        intent.putExtra("status", "支付取消");
                        intent.putExtra("time", payTime);
                        intent.putExtra("price", toTalPrice);
                        intent.putExtra("shopname", shopname);
                        intent.putExtra("ordernum", order);
                        intent.putExtra("paytype", "支付宝");
                        // Unlike success and failure, the cancel branch leaves this screen open,
                        // so the user can pick a package and pay again.
                        PayActivity.this.startActivity(intent);
					} else if (!TextUtils.equals(resultStatus, "8000")) {
						// 8000 表示结果确认中, 不跳转; 其他值判断为支付失败
						DateUtils.formatDateTime(PayActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME |
								DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
						Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						//把支付信息显示给商家端
						final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String payTime = df.format(new Date());
                        Intent intent=new Intent(PayActivity.this,Activity2_PayFinish_Detail.class);
                        String [] shopname={
                                "示例商家"
                        };
                        String [] order={
                                orderNum
                        };
                        intent.putExtra("status", "支付失败");
                        intent.putExtra("time", payTime);
                        intent.putExtra("price", toTalPrice);
                        intent.putExtra("shopname", shopname);
                        intent.putExtra("ordernum", order);
                        intent.putExtra("paytype", "支付宝");
                        PayActivity.this.startActivity(intent);
						PayActivity.this.finish();
					}
					// Runs after every status, including 8000, and reports the raw result to the
					// server. The reply is only logged.
					HttpUtils.getInstance().Post(params, new CCallback<String>() {
						@Override
						public void onResponseResult(String result) {
							System.out.println("result==" + result);
						}
						@Override
						public void onError(Throwable error) {
							System.out.println("error==" + error);
						}
					});
				}
					break;
				default:
					break;
			}
		}
	};


}

/*
 * Form for adding a service address. Clicking the confirm image checks the name, phone and
 * detailed address, then upLoadAdd posts them with the session key to the address endpoint. On a
 * server reply the three values go back to the caller and the screen closes; on failure a toast
 * reports that the server connection failed. onActivityResult fills the address field from an
 * "address" extra, and the back image and the slide callback both close the screen.
 */
package view.navigation.personalfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.Public_Utils;
import base.SildingFinishLayout;
import base.ToastUtils;

import com.synerex.easylife.R;

import http.Http_Url;

import org.xutils.http.RequestParams;

/**
 * 添加上门地址
 */
public class Edit_Address extends Activity {

	ImageView queding; // 确定、
	EditText etName, etPhone, etAddress;
	ImageView top_left;//返回
	LinearLayout sele_address;
	private LinearLayout sildingFinishLayout_view;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edite);
		sildingFinishLayout_view= (LinearLayout) findViewById(R.id.sildingFinishLayout_view);
			etName=(EditText) findViewById(R.id.et_name);
		etPhone=(EditText) findViewById(R.id.et_phone);
		etAddress=(EditText) findViewById(R.id.et_address);
		queding=(ImageView) findViewById(R.id.queding);
		top_left=(ImageView) findViewById(R.id.top_left);
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		sele_address=(LinearLayout) findViewById(R.id.sele_address);
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = etName.getText().toString().trim();
				String phone = etPhone.getText().toString().trim();
				String address = etAddress.getText().toString().trim();
				System.out.println("zhixing");
				// All three fields are trimmed first, so a phone of " 12 " counts as length 2 and
				// fails the four-character minimum.
				if (name != null && phone != null && address != null
						&& !name.equals("") && !phone.equals("")
						&& !address.equals("") && name.length()>=1
						&& phone.length() >=4 && address.length() >= 1) {
					System.out.println("zhixing");
					// 执行上传地址的网络
					upLoadAdd();
				} else if (name != null && !name.equals("") && name.length() >=1) {
					if (phone != null && !phone.equals("") && phone.length()>=4) {
						if (address != null && !address.equals("") && address.length()>=1) {
						} else {
							Toast.makeText(Edit_Address.this, "请正确填写您的详细地址", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(Edit_Address.this, "请正确填写您的手机号码", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(Edit_Address.this, "请正确填写您的姓名", Toast.LENGTH_LONG).show();
				}
			}
		});
		SildingFinishLayout mSildingFinishLayout= (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			@Override
			public void onSildingFinish() {
				Edit_Address.this.finish();
			}
		});
		mSildingFinishLayout.setTouchView(sildingFinishLayout_view);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result replaces the address text, even when the "address" extra is absent;
		// a missing extra leaves the field blank.
		if(data!=null){
			ToastUtils.show(this,"进来了吗");
			etAddress.setText(data.getStringExtra("address"));
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void upLoadAdd() {
		RequestParams params = new RequestParams(Http_Url.Url + "address");
		// The fields are read again at send time and held final, so the callback returns exactly
		// the values that were posted.
		final String name = etName.getText().toString().trim();
		final String phone = etPhone.getText().toString().trim();
		final String address = etAddress.getText().toString().trim();
		
		params.addParameter("ukey", Public_Utils.key);
		params.addParameter("uname", name);
		params.addParameter("phone", phone);
		params.addParameter("detail", address);
		HttpUtils.getInstance().Post(params, new CCallback<String>(){
			@Override
			public void onResponseResult(String result) {
				System.out.println("result=="+result);
				ToastUtils.showSuccessToast();
				Intent intent=new Intent();
				intent.putExtra("name", name);
				intent.putExtra("phone", phone);
				intent.putExtra("address", address);
				// The caller receives result code 0 together with name, phone and address extras.
				Edit_Address.this.setResult(0, intent);
				Edit_Address.this.finish();	
			}

			@Override
			public void onError(Throwable error) {
				System.out.println("result=="+error);
				ToastUtils.show(Edit_Address.this,"服务器连接失败");
			}
		});
	}

}

/*
 * Shows the office-cleaning screen, where swiping the sliding layout or tapping the top-left image
 * closes the activity and the booking button opens an hour-picker dialog. The picker offers 2 to
 * 15 hours, and each choice rewrites the dialog's price text as hours × 35. The dialog's pay
 * button reads that price back out of the text and starts Activity_Order with a fixed choice
 * label, the hour count and the price as a Double.
 */
package view.navigation.homefragment.cleanmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import base.Public_Utils;
import base.SildingFinishLayout;
import base.SildingFinishLayout.OnSildingFinishListener;

import com.synerex.easylife.R;

import java.util.ArrayList;
import java.util.List;

import ui.PickerView1;
import ui.PickerView1.onSelectListener;

public class Activity1_Clean_Office extends Activity implements OnClickListener {
	ImageView topLeft;
	private float price_m;
	private String month;
	private Button btn_booking;
	private ScrollView scrollView;
	/**
	 * Holds the picker's current text so the pay handler sends the most recent selection when it
	 * is clicked.
	 */
	private String hours;
	/**
	 * Points at the price TextView of the most recently built dialog, and the pay handler parses
	 * its text to get the amount.
	 */
	private TextView price;
	private String by;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_activity_office);
		initView();
	}

	private void initView() {
		topLeft = (ImageView) findViewById(R.id.top_left);
		btn_booking = (Button) findViewById(R.id.btn_booking);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						Activity1_Clean_Office.this.finish();
					}
				});
		mSildingFinishLayout.setTouchView(scrollView);
		initListener();
	}

	private void initListener() {
		topLeft.setOnClickListener(this);
		btn_booking.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			this.finish();
			break;
		case R.id.btn_booking:
			sub_order_s();
			break;
		}
	}

	/**
	 * Builds a new dialog and a new inflated layout on every booking tap, so no picker state
	 * carries over between openings.
	 */
	private void sub_order_s() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		final View view1 = LayoutInflater.from(this).inflate(
				R.layout.dialog_clean_s, null);
		// 关闭
		view1.findViewById(R.id.tv_close_dialog).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		PickerView1 hourPicker = (PickerView1) view1.findViewById(R.id.picke);

		view1.findViewById(R.id.pay).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Activity1_Clean_Office.this,Activity_Order.class);
				intent.putExtra("choice", "办公室清洁");
				intent.putExtra("housetype", hours+"小时");
				// The text is always "￥" plus an integer, so stripping the sign leaves, say, "70",
				// which Double.valueOf turns into 70.0.
				String prices=price.getText().toString().replace("￥", "");
				System.out.println("----"+prices);
				Double dPrices=Double.valueOf(prices);
				intent.putExtra("price",dPrices);
				
				startActivity(intent);
				dialog.dismiss();
			}
		});

		price = (TextView) view1.findViewById(R.id.price);
		/** 小时数 */
		List<String> data = new ArrayList<String>();
		// Produces the strings "2" through "15", 14 entries in all; index 0 is "2".
		for (int i = 2; i < 16; i++) {
			data.add("" + i);
		}
		hourPicker.setData(data);
		hourPicker.setSelected(0);
		// Matches index 0 so the initial price below and an immediate pay click both have an hour
		// count before any selection is made.
		hours = "2";

		hourPicker.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				hours = text;
				int time=Integer.parseInt(hours);
				// For example, selecting "4" shows ￥140.
				price.setText("￥" + (time * 35));
			}
		});
		int time=Integer.parseInt(hours);
		price.setText("￥" + (time * 35));
		dialog.show();

		// The width is set only after show(): 70% of Public_Utils.Width, so a width of 1080 gives
		// 756.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (Public_Utils.Width * 0.7); // 宽度
		dialogWindow.setAttributes(lp);
		// Replaces the dialog's content with the inflated layout, which holds the picker, the
		// price and the buttons wired above.
		dialog.setContentView(view1);
	}

}

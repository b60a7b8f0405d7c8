/*
 * Shows a housekeeping-plan screen whose booking button leads through two dialogs before opening
 * Activity_Order. The first dialog treats two rows as a pair where choosing one clears the other.
 * Its pay button maps the chosen row to a base price of 798 or 898, or shows a toast if no row is
 * chosen. The second dialog offers 1 to 4 months and displays months × price. Its pay button sends
 * a room-type label chosen by price, a fixed choice label, the month string and the base price.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import base.Public_Utils;
import base.SildingFinishLayout;
import base.SildingFinishLayout.OnSildingFinishListener;

import com.synerex.easylife.R;

import java.util.ArrayList;
import java.util.List;

import ui.PickerView1;
import ui.PickerView1.onSelectListener;

public class Activity1_Minister extends Activity implements OnClickListener {
	ImageView top_left;
	Button btn_booking;
	/**
	 * Shared between the month picker listener and the pay handler of the latest price dialog, and
	 * reset to "1" each time that dialog is built.
	 */
	private String month;
	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_activity_minister);
		top_left = (ImageView) findViewById(R.id.top_left);
		btn_booking = (Button) findViewById(R.id.btn_booking);
		top_left.setOnClickListener(this);
		btn_booking.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new OnSildingFinishListener() {

					@Override
					public void onSildingFinish() {
						Activity1_Minister.this.finish();
					}
				});
		mSildingFinishLayout.setTouchView(scrollView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left:
			this.finish();
			break;
		case R.id.btn_booking:
			selHousType();
			break;
		}
	}

	// 选择户型
	private void selHousType() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		final View view1 = LayoutInflater.from(this).inflate(
				R.layout.dialog_clean_m, null);
		final RelativeLayout rl1 = (RelativeLayout) view1
				.findViewById(R.id.one_with_two);
		final RelativeLayout rl2 = (RelativeLayout) view1
				.findViewById(R.id.three_whit_four);
		final TextView tvHouseType1 = (TextView) view1
				.findViewById(R.id.tv_housetype1);
		final TextView tvHouseType2 = (TextView) view1
				.findViewById(R.id.tv_housetype2);

		view1.findViewById(R.id.tv_close_dialog).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		rl1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting one row selected and the other not keeps at most one row selected, and
				// pay relies on that to pick a single price.
				rl1.setSelected(true);
				rl2.setSelected(false);
				tvHouseType1.setTextColor(getResources().getColor(
						R.color.ncleanBtn));
				tvHouseType2.setTextColor(getResources()
						.getColor(R.color.gray));
			}
		});
		rl2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rl1.setSelected(false);
				rl2.setSelected(true);
				tvHouseType1.setTextColor(getResources()
						.getColor(R.color.gray));
				tvHouseType2.setTextColor(getResources().getColor(
						R.color.ncleanBtn));
			}
		});
		view1.findViewById(R.id.pay).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first dialog is not dismissed here, so it remains open beneath the price
				// dialog.
				if(rl1.isSelected()){
					selPrice(798);
					
				}else if(rl2.isSelected()){
					selPrice(898);
				}else{
					Toast.makeText(Activity1_Minister.this, "请选择一个户型", Toast.LENGTH_SHORT).show();
				}
				
			}
		});

		dialog.show();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (Public_Utils.Width * 0.7); // 宽度
		dialogWindow.setAttributes(lp);
		dialog.setContentView(view1);
	}

	// 选择价格
	private void selPrice(final int price) {
		System.out.println(price);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		final View view1 = LayoutInflater.from(this).inflate(
				R.layout.dialog_minister, null);
		// 关闭
		view1.findViewById(R.id.tv_close_dialog).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		final PickerView1 monthPicker = (PickerView1) view1.findViewById(R.id.picke);
		final TextView time_tv = (TextView) view1.findViewById(R.id.time_tv);
		TextView pay_order = (TextView) view1.findViewById(R.id.pay);
		/** 月数 */
		List<String> data = new ArrayList<String>();
		// Produces "1" through "4"; index 0 matches the reset month value.
		for (int i = 1; i < 5; i++) {
			data.add("" + i);
		}
		monthPicker.setData(data);
		monthPicker.setSelected(0);
		month = "1";
		if (month.equals("1")) {
			time_tv.setText("￥ "+price );
		}

		monthPicker.setOnSelectListener(new onSelectListener() {
			@Override
			public void onSelect(String text) {
				month = text;
				// Month "1" shows the base price after the sign and a space; any other month shows
				// the product, for example "3" with 898 gives ￥2694.
				if (month.equals("1")) {
					time_tv.setText("￥ "+price );
				} else {
					int months = Integer.parseInt(text);
					int total = months * price;
					time_tv.setText("￥" + total);
				}
			}
		});

		pay_order.setOnClickListener(new OnClickListener() {//支付
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(Activity1_Minister.this,Activity_Order.class);
						// Only 798 and 898 map to a room-type label; any other price puts no
						// housetype extra on the intent.
						if(price==798){
							intent.putExtra("housetype", "一室或两室");
							System.out.println("798");
						}else if(price==898){
							intent.putExtra("housetype", "三室或四室");
							System.out.println("898");
						}
						
						intent.putExtra("choice", "微管家");
						// The month goes as the picker string, while the price extra is the base
						// monthly figure as a Double, such as 798.0, not the displayed total.
						intent.putExtra("month", month);
						Double dPrices=(double) price;
						intent.putExtra("price",dPrices);
						startActivity(intent);
						dialog.dismiss();
					}
				});

		dialog.show();

		// As in the first dialog, the width is set to 70% of Public_Utils.Width after show(), and
		// then the inflated layout becomes the content.
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) (Public_Utils.Width * 0.7); // 宽度
		dialogWindow.setAttributes(lp);
		dialog.setContentView(view1);
	}

}

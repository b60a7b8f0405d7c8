/*
 * Books a deep clean. The booking button opens a dialog where the user sets counts for living
 * rooms, bedrooms, kitchens and toilets, using plus/minus buttons or by typing, and sees a running
 * total price. Each room type has a click listener and a text watcher that share one counter field
 * and one subtotal field; after every change allmoney is recomputed as the sum of the four
 * subtotals and written to the price view. The pay button puts the counts and total into an Intent
 * for Activity_Order, then resets the dialog. The dialog's views must be looked up before
 * setViewListener runs, because the listeners read those view fields.
 */
package view.navigation.homefragment.cleanmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import base.Public_Utils;
import base.SildingFinishLayout;
import base.SildingFinishLayout.OnSildingFinishListener;

import com.synerex.easylife.R;

/**
 * 深度清洁
 * 
 */
public class Activity1_Clean_Depth extends Activity implements OnClickListener {
	ImageView topLeft;
	private ScrollView  scrollView;
	Button  btn_booking;
	private EditText edt;// 按钮之间输入书框
	private EditText edt_two;// 按钮之间输入书框
	private EditText edt_three;// 按钮之间输入书框
	private EditText edt_four;// 按钮之间输入书框

	private Button bt01;// 加按钮的
	private Button bt02;// 减按钮的
	private Button bt11;// 加按钮的
	private Button bt12;// 减按钮的
	private Button bt21;// 加按钮的
	private Button bt22;// 减按钮的
	private Button bt31;// 加按钮的
	private Button bt32;// 减按钮的
	
	private TextView price; // 价格显示的

	/**
	 * Room name read by getPrice_o; nothing in this class assigns it.
	 */
	String one;
	/**
	 * Per-room-type subtotals: each is count times unit price (45, 45, 150 and 100). allmoney is
	 * always rebuilt as their sum.
	 */
	int oneprice = 0;
	int twoprice = 0;
	int threeprice = 0;
	int fourprice = 0;
	int allmoney = 0;

	/**
	 * Counts are updated both by the buttons and by the text watchers, so they stay in step with
	 * the number fields.
	 */
	int num = 0;// 显示数量(客厅)
	int num_two = 0;// 显示数量(卧室)
	int num_three = 0;// 显示数量(厨房)
	int num_four = 0;// 显示数量(厕所)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_activity_depth);
		initView();
	}

	private void initView() {
		topLeft= (ImageView) findViewById(R.id.top_left);
		btn_booking= (Button) findViewById(R.id.btn_booking);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		// When the layout reports a finished slide, the activity closes just as it does for the
		// top-left button.
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						Activity1_Clean_Depth.this.finish();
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
			finish();
			break;
		case R.id.btn_booking:
			sub_order_o();
			break;
		}
	}

	/**
	 * 预定
	 */
	private void sub_order_o() {
		// A new dialog and new views are built on every booking tap. The view fields are
		// reassigned to the newest dialog, and the shared listener fields act on whichever views
		// are current.
		final Dialog dialog = new AlertDialog.Builder(this).create(); // 得到AlertDialog实例
		View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_clean_o, null);
		view1.findViewById(R.id.tv_close_dialog).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		bt01 = (Button) view1.findViewById(R.id.addbt);
		bt02 = (Button) view1.findViewById(R.id.subbt);
		bt11 = (Button) view1.findViewById(R.id.addbt_two);
		bt12 = (Button) view1.findViewById(R.id.subbt_two);
		bt21 = (Button) view1.findViewById(R.id.addbt_three);
		bt22 = (Button) view1.findViewById(R.id.subbt_three);
		bt31 = (Button) view1.findViewById(R.id.addbt_four);
		bt32 = (Button) view1.findViewById(R.id.subbt_four);
		edt = (EditText) view1.findViewById(R.id.edt);
		edt_two = (EditText) view1.findViewById(R.id.edt_two);
		edt_three = (EditText) view1.findViewById(R.id.edt_three);
		edt_four = (EditText) view1.findViewById(R.id.edt_four);
		price = (TextView) view1.findViewById(R.id.price);
		price.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The tags let one listener tell plus from minus: "+" increments and "-" decrements.
		bt01.setTag("+");
		bt02.setTag("-");
		bt11.setTag("+");
		bt12.setTag("-");
		bt21.setTag("+");
		bt22.setTag("-");
		bt31.setTag("+");
		bt32.setTag("-");
		// These texts are set before setViewListener attaches the watchers, so they do not change
		// the counters or the price.
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);
		edt.setText(String.valueOf(num));
		edt_two.setInputType(InputType.TYPE_CLASS_NUMBER);
		edt_two.setText(String.valueOf(num));
		edt_three.setInputType(InputType.TYPE_CLASS_NUMBER);
		edt_three.setText(String.valueOf(num));
		edt_four.setInputType(InputType.TYPE_CLASS_NUMBER);
		edt_four.setText(String.valueOf(num));
		setViewListener();

		view1.findViewById(R.id.pay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Activity1_Clean_Depth.this, Activity_Order.class);
				intent.putExtra("choice", "深度清洁");

				String livingRooms = edt.getText().toString().trim();
				String bedrooms = edt_two.getText().toString().trim();
				String kitchens = edt_three.getText().toString().trim();
				String toilets = edt_four.getText().toString().trim();
				System.out.println("====" + livingRooms != null && !livingRooms.equals("0")||bedrooms != null||!bedrooms.equals("0") ||
						(kitchens != null&&!kitchens.equals("0") && toilets != null) ||!toilets.equals("0"));
				// A toast is shown only when all four fields read exactly "0". Otherwise the order
				// goes ahead.
				if (livingRooms.equals("0") && bedrooms.equals("0") && kitchens.equals("0")&&toilets.equals("0")) {
					Toast.makeText(Activity1_Clean_Depth.this, "至少选择一种清洁环境", Toast.LENGTH_SHORT).show();
				} else {
					intent.putExtra("housetype", livingRooms+"客厅"+","+bedrooms+"卧室"+","+kitchens+"厨房"+","+ toilets+"厕所");
					// This second value uses the same key and replaces the first, so
					// Activity_Order receives the "客厅x2卧室x1..." form.
					intent.putExtra("housetype", "客厅x" + livingRooms+"卧室x"+bedrooms+"厨房x"+kitchens+"厕所x"+toilets);
					// The price text holds the running total, e.g. 2 living rooms give "90", and
					// Double.valueOf turns it into 90.0. The "元/间" suffix is removed first because
					// getPrice_o writes labels in that form.
					Double dPrices=Double.valueOf(price.getText().toString().replaceAll("元/间", ""));
					intent.putExtra("price", dPrices);

					// The extras have already been read, so the fields can be cleared. Each
					// setText fires that field's watcher, which sets the counter and subtotal to
					// zero.
					edt.setText("0");
					edt_two.setText("0");
					edt_three.setText("0");
					edt_four.setText("0");
					price.setText("0");
					startActivity(intent);
					dialog.dismiss();

				}
			}
		});

		dialog.show();
		// Clearing this flag lets the soft keyboard appear for the number fields inside the
		// AlertDialog.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Sets the dialog to 80% of Public_Utils.Width; for example, 1080 gives 864.
		lp.width = (int) (Public_Utils.Width * 0.8);
		dialogWindow.setAttributes(lp);
		// The custom view is set after show(), so it replaces the content AlertDialog sets up when
		// it is shown.
		dialog.setContentView(view1);
		// The dialog is showing right after show(), so every opening resets the fields. The
		// watchers are attached by now, so these setText calls also set all counts and subtotals
		// to zero. Without this, a count left over from a dialog closed without paying would carry
		// over.
		if (dialog.isShowing()) {
		
		System.out.println("方法没有执行？");
		edt.setText("0");
		edt_two.setText("0");
		edt_three.setText("0");
		edt_four.setText("0");
		price.setText("0");
		oneprice=0;
		twoprice=0;
		threeprice=0;
		fourprice=0;
        price.setText("0");
        }
	}

	/**
	 * 按房间类型显示单价
	 */
	private void getPrice_o() {
		// Maps a room name to a per-room price label; any other name leaves the price view
		// unchanged.
		if (one.equals("客厅")) {
			price.setText("45元/间");
		} else if (one.equals("卧室")) {
			price.setText("45元/间");
		} else if (one.equals("厨房")) {
			price.setText("100元/间");
		} else if (one.equals("卫生间")) {
			price.setText("100元/间");
		}
	}

	/**
	 * 监听价格显示的数量
	 */
	private void setViewListener() {
		// 客厅
		bt01.setOnClickListener(new OnButtonClickListener());
		// The living-room buttons each get their own listener instance, while the other rooms
		// share one listener field between their plus and minus buttons. Both ways work because
		// the tag decides the direction.
		bt02.setOnClickListener(new OnButtonClickListener());
		edt.addTextChangedListener(new OnTextChangeListener());
		// 卧室
		bt11.setOnClickListener(listenerbu1);
		bt12.setOnClickListener(listenerbu1);
		edt_two.addTextChangedListener(listenerbu11);
		// 厨房
		bt21.setOnClickListener(listenerbu2);
		bt22.setOnClickListener(listenerbu2);
		edt_three.addTextChangedListener(listenerbu22);
		// 厕所
		bt31.setOnClickListener(listenerbu3);
		bt32.setOnClickListener(listenerbu3);
		edt_four.addTextChangedListener(listenerbu33);

	}

	/**
	 * 加减按钮监听
	 */
	class OnButtonClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {

			// The step starts from the num counter, not from the text. The text is only checked
			// for being empty, which resets the count to 0 without stepping.
			String numString = edt.getText().toString();
			if (numString == null || numString.equals("")) {
				num = 0;
				edt.setText("0");
			} else {
				if (v.getTag().equals("+")) {
					// ++num becomes negative only if num was Integer.MAX_VALUE; the step is then
					// undone and a toast is shown.
					if (++num < 0) {
						num--;
						Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt.setText(String.valueOf(num));
						// Example: num goes from 1 to 2, so oneprice = 90. If the other subtotals
						// are 0, the price shows "90". setText above also fires the watcher, which
						// computes the same value again.
						oneprice = num * 45;
						allmoney = oneprice + twoprice + threeprice + fourprice;
						price.setText("" + allmoney);
					}
				} else if (v.getTag().equals("-")) {
					// Pressing minus at 0 makes num -1; it is restored to 0 and a toast is shown,
					// so counts never go below zero.
					if (--num < 0) {
						num++;
						Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt.setText(String.valueOf(num));
						oneprice = num * 45;
						allmoney = oneprice + twoprice + threeprice + fourprice;
						price.setText("" + allmoney);
					}
				}
			}
		}
	}

	/**
	 * 输入框监听
	 */
	class OnTextChangeListener implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String numString = s.toString();
			// When the field is emptied, the count becomes 0 for pricing, but the text stays empty
			// rather than showing "0".
			if (numString == null || numString.equals("")) {
				num = 0;
				oneprice = num * 45;
				allmoney = oneprice + twoprice + threeprice + fourprice;
				price.setText("" + allmoney);
			} else {
				// The field's number input type limits typing to digits, and the parsed value
				// becomes the new count.
				int numInt = Integer.parseInt(numString);
				if (numInt < 0) {
					Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
				} else {
					// Moves the cursor to the end, so typing after a button-driven setText keeps
					// appending digits.
					edt.setSelection(edt.getText().toString().length());
					num = numInt;
						oneprice = num * 45;
						allmoney = oneprice + twoprice + threeprice + fourprice;
						price.setText("" + allmoney);
				}
			}
		}
	}

	/**
	 * 卧室
	 */

	/**
	 * 加减按钮监听(卧室)
	 */

	OnButtonClickListener listenerbu1 = new OnButtonClickListener() {

		// This anonymous subclass overrides onClick, so it acts only on the bedroom field and
		// counter, using the same steps as the living-room listener.
		@Override
		public void onClick(View v) {
			String numString = edt_two.getText().toString();
			if (numString == null || numString.equals("")) {
				num_two = 0;
				edt_two.setText("0");
			} else {
				if (v.getTag().equals("+")) {
					if (++num_two < 0) {
						num_two--;
						Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt_two.setText(String.valueOf(num_two));
							// Bedrooms are priced like living rooms, at 45 each.
							twoprice = num_two * 45;
							allmoney = oneprice + twoprice + threeprice + fourprice;
							price.setText("" + allmoney);

					}
				} else if (v.getTag().equals("-")) {
					if (--num_two < 0) {
						num_two++;
						Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt_two.setText(String.valueOf(num_two));
							twoprice = num_two * 45;
							allmoney = oneprice + twoprice + threeprice + fourprice;
							price.setText("" + allmoney);
					}
				}
			}
		}
	};

	/**
	 * 输入框监听(卧室)
	 */

	OnTextChangeListener listenerbu11 = new OnTextChangeListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same flow as the living-room watcher, applied to the bedroom counter and subtotal.
			String numString = s.toString();
			if (numString == null || numString.equals("")) {
				num_two = 0;
				twoprice = num_two * 45;
				allmoney = oneprice + twoprice + threeprice + fourprice;
				price.setText("" + allmoney);
			} else {
				int numInt = Integer.parseInt(numString);
				if (numInt < 0) {
					Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
				} else {
					edt_two.setSelection(edt_two.getText().toString().length());
					num_two = numInt;
						twoprice = num_two * 45;
						allmoney = oneprice + twoprice + threeprice + fourprice;
						price.setText("" + allmoney);
				}
			}
		}
	};

	/**
	 * 厨房
	 */

	/**
	 * 加减按钮监听(厨房)
	 */

	OnButtonClickListener listenerbu2 = new OnButtonClickListener() {

		@Override
		public void onClick(View v) {
			String numString = edt_three.getText().toString();
			if (numString == null || numString.equals("")) {
				num_three = 0;
				edt_three.setText("0");
			} else {
				if (v.getTag().equals("+")) {
					if (++num_three < 0) {
						num_three--;
						Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt_three.setText(String.valueOf(num_three));
							// Kitchens cost 150 each; for example, 2 kitchens plus 1 living room
							// give 300 + 45 = 345.
							threeprice = num_three * 150;
							allmoney = oneprice + twoprice + threeprice + fourprice;
							price.setText("" + allmoney);

					}
				} else if (v.getTag().equals("-")) {
					if (--num_three < 0) {
						num_three++;
						Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt_three.setText(String.valueOf(num_three));
							threeprice = num_three * 150;
							allmoney = oneprice + twoprice + threeprice + fourprice;
							price.setText("" + allmoney);
					}
				}
			}
		}
	};

	/**
	 * 输入框监听(厨房)
	 */

	OnTextChangeListener listenerbu22 = new OnTextChangeListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same flow as the living-room watcher, with kitchens at 150 per room.
			String numString = s.toString();
			if (numString == null || numString.equals("")) {
				num_three = 0;
				threeprice = num_three * 150;
				allmoney = oneprice + twoprice + threeprice + fourprice;
				price.setText("" + allmoney);
			} else {
				int numInt = Integer.parseInt(numString);
				if (numInt < 0) {
					Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
				} else {
					edt_three.setSelection(edt_three.getText().toString().length());
					num_three = numInt;
						threeprice = num_three * 150;
						allmoney = oneprice + twoprice + threeprice + fourprice;
						price.setText("" + allmoney);
				}
			}
		}
	};

	/**
	 * 厕所
	 */

	/**
	 * 加减按钮监听(厕所)
	 */

	OnButtonClickListener listenerbu3 = new OnButtonClickListener() {

		@Override
		public void onClick(View v) {
			String numString = edt_four.getText().toString();
			if (numString == null || numString.equals("")) {
				num_four = 0;
				edt_four.setText("0");
			} else {
				if (v.getTag().equals("+")) {
					if (++num_four < 0) {
						num_four--;
						Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt_four.setText(String.valueOf(num_four));
							// Toilets cost 100 each; for example, num_four = 3 gives fourprice =
							// 300.
							fourprice = num_four * 100;
							allmoney = oneprice + twoprice + threeprice + fourprice;
							price.setText("" + allmoney);

					}
				} else if (v.getTag().equals("-")) {
					if (--num_four < 0) {
						num_four++;
						Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
					} else {
						edt_four.setText(String.valueOf(num_four));
							fourprice = num_four * 100;
							allmoney = oneprice + twoprice + threeprice + fourprice;
							price.setText("" + allmoney);
					}
				}
			}
		}
	};

	/**
	 * 输入框监听(厕所)
	 */

	OnTextChangeListener listenerbu33 = new OnTextChangeListener() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same flow as the living-room watcher, with toilets at 100 per room.
			String numString = s.toString();
			if (numString == null || numString.equals("")) {
				num_four = 0;
				fourprice = num_four * 100;
				allmoney = oneprice + twoprice + threeprice + fourprice;
				price.setText("" + allmoney);
			} else {
				int numInt = Integer.parseInt(numString);
				if (numInt < 0) {
					Toast.makeText(Activity1_Clean_Depth.this, "请输入一个大于0的数字", Toast.LENGTH_SHORT).show();
				} else {
					edt_four.setSelection(edt_four.getText().toString().length());
					num_four = numInt;
						fourprice = num_four * 100;
						allmoney = oneprice + twoprice + threeprice + fourprice;
						price.setText("" + allmoney);
				}
			}
		}
	};

}

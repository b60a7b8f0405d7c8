/*
 * Runs a booking screen for a cleaning service with two paths, each a chain of dialogs that share
 * state through the activity's fields. On the room-count path, sub_order picks rooms and baths,
 * getPrice sets the shown price and the monthly amount in by, and get_by picks a month count and
 * starts Activity_Order with the total. On the area path, inputMJ reads an area through the text
 * watcher into dArea, getPrice1 and get_by1 derive by from area times a tiered rate, and get_by1's
 * pay button starts Activity_Order. Each later dialog reads fields that only an earlier dialog
 * sets, so the dialogs must open in that order.
 */
package view.navigation.homefragment.cleanmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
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

import com.synerex.easylife.R;

import java.util.ArrayList;
import java.util.List;

import ui.PickerView1;

/**
 * Handles every button click itself through onClick, and keeps the values that one dialog hands to
 * the next as fields.
 */
public class Activity1_Clean_Day extends Activity implements View.OnClickListener {
    Button btn_booking, btn_xia, btn_shang;
    ImageView topLeft;
    /**
     * Current room and bath picker values as strings "1" to "4". sub_order sets them, getPrice
     * reads them, and get_by's pay handler sends them as housetype.
     */
    private String rooms, baths;
    private ScrollView scrollView;
    /**
     * Price label inside the room dialog. get_by copies its text for the "单次" entry, so get_by
     * only shows a price after sub_order has run.
     */
    private TextView price;
    /**
     * Selected month entry, either "单次" or "1" to "12". It is sent unchanged as the "month" extra.
     */
    private String month;
    /**
     * Amount as a string. On the room path it is the per-month figure from getPrice. On the area
     * path it is a rounded area times rate, and it stays empty when no tier matches.
     */
    private String by;
    private String by1;
    private TextView price1;
    /**
     * Float copy of dArea, set only after the area dialog accepts it. The rate tiers in getPrice1
     * and get_by1 compare against it.
     */
    private float area;
    /**
     * Parsed content of etMJ, or null while the box is empty. inputMJ resets it so a value typed
     * in an earlier dialog is not reused.
     */
    private Double dArea;
    private String month1;
    private TextView tvHint,tvIF;
    private Double ratePerM2;
    /**
     * Area input box of the latest area dialog. get_by1's pay handler reads it, which works
     * because get_by1 is only opened from that dialog.
     */
    private EditText etMJ;
    String dayVilla1,byVilla1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the layout before initView looks up views, because findViewById needs the content
        // view in place.
        setContentView(R.layout.clean_activity_day);

        initView();
    }

    /**
     * Looks up the views, makes the sliding layout finish the activity when its slide gesture
     * completes, gives it the scroll view as its touch view, and then attaches the click
     * listeners.
     */
    private void initView() {
        topLeft= (ImageView) findViewById(R.id.top_left);
        btn_booking= (Button) findViewById(R.id.btn_booking);
        btn_xia= (Button) findViewById(R.id.btn_xia);
        btn_shang= (Button) findViewById(R.id.btn_shang);
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                Activity1_Clean_Day.this.finish();
            }
        });
        mSildingFinishLayout.setTouchView(scrollView);
        initListener();
    }

    private void initListener() {
        topLeft.setOnClickListener(this);
        btn_booking.setOnClickListener(this);
        btn_xia.setOnClickListener(this);
        btn_shang.setOnClickListener(this);
    }

    /**
     * Booking replaces itself with the two area buttons. btn_xia opens the room-count path and
     * btn_shang opens the area input.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.btn_booking:
                btn_booking.setVisibility(View.GONE);
                btn_xia.setVisibility(View.VISIBLE);
                btn_shang.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_xia://160平米以下
                System.out.println("160以下按钮");
                sub_order();
                break;
            case R.id.btn_shang://160平米以上
                System.out.println("160以上按钮");
                inputMJ();
                break;
            default:
                break;
        }

    }
    //打开dialog
    private void sub_order() {
        System.out.println("打开dialog");
        // Each call builds a new dialog and new pickers, so every opening starts from the first
        // entries.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean, null);
        final PickerView1 roomPicker = (PickerView1) view.findViewById(R.id.picker);
        final PickerView1 bathPicker = (PickerView1) view.findViewById(R.id.pickers);
        view.findViewById(R.id.tv_close_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                System.out.println("跳到下一个月份选择dialog");
                get_by();


            }
        });
        price=  (TextView)view.findViewById(R.id.price);
        List<String> data = new ArrayList<String>();
        List<String> data2 = new ArrayList<String>();
        // i runs from 1 to 4, so both lists start as "1" to "4" before the bath list is narrowed.
        for (int i = 1; i < 5; i++) {
            data.add(i+"");
        }
        for (int i = 1; i < 5; i++) {
            data2.add(i+"");
        }

        roomPicker.setData(data);
        bathPicker.setData(data2);
        roomPicker.setSelected(0);
        bathPicker.setSelected(0);
        // Resets the fields to match setSelected(0), so every opening first shows the one-room,
        // one-bath price of ￥70.
        rooms = "1";
        baths = "1";
        // Always true right after the reset. It narrows the bath list to "1" and computes the
        // price before the dialog appears.
        if (rooms.equals("1")) {
            data2.clear();
            data2.add("1");
            bathPicker.setData(data2);
            bathPicker.setSelected(0);
            getPrice();
        }

        // Rebuilds the bath list from the room count and reselects its first entry. One room
        // allows 1 bath, two or three rooms allow up to 2, and four rooms allow up to 3. The price
        // is then recomputed.
        roomPicker.setOnSelectListener(new PickerView1.onSelectListener() {
            public void onSelect(String text) {
                rooms = text;
                if (rooms.equals("1")) {
                    data2.clear();
                    data2.add("1");
                    bathPicker.setData(data2);
                    bathPicker.setSelected(0);
                } else if (rooms.equals("2")) {
                    data2.clear();
                    data2.add("1");
                    data2.add("2");
                    bathPicker.setData(data2);
                    bathPicker.setSelected(0);
                } else if (rooms.equals("3")) {
                    data2.clear();
                    data2.add("1");
                    data2.add("2");
                    bathPicker.setData(data2);
                    bathPicker.setSelected(0);
                } else if (rooms.equals("4")) {
                    data2.clear();
                    data2.add("1");
                    data2.add("2");
                    data2.add("3");
                    bathPicker.setData(data2);
                    bathPicker.setSelected(0);
                }
                getPrice();
            }
        });

        // A bath selection changes only baths, then the price is recomputed with the current room
        // count.
        bathPicker.setOnSelectListener(new PickerView1.onSelectListener() {
            @Override
            public void onSelect(String item) {
                baths = item;
                getPrice();
            }
        });
        getPrice();
        dialog.show();
        // Width is set to 70% of Public_Utils.Width after show(), then the inflated view becomes
        // the content. For example, a Width of 1080 gives lp.width 756.
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Public_Utils.Width * 0.7);
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
        System.out.println(lp.width+"=="+lp.height);
        System.out.println(Public_Utils.Width+"=="+Public_Utils.Height);
    }
    //获取可选的价格
    void getPrice(){
        by="";
        // Each branch pairs a shown price with by, the amount that get_by multiplies per month;
        // e.g. rooms=2, baths=1 shows ￥105 and sets by to 360. A pair with no branch leaves by empty.
        if (rooms.equals("1") && baths.equals("1")){
            price.setText("￥70");
            by="240";
        }else if (rooms.equals("2")&& baths.equals("1")){
            price.setText("￥105");
            by="360";
        } else if (rooms.equals("2")&& baths.equals("2")){
            price.setText("￥105");
            by="360";
        }else if (rooms.equals("3")&& baths.equals("1")){
            price.setText("￥140");
            by="480";
        }else if (rooms.equals("3")&& baths.equals("2")){
            price.setText("￥140");
            by="480";
        }else if (rooms.equals("4")&& baths.equals("1")){
            price.setText("￥158");
            by="540";
        }else if (rooms.equals("4")&& baths.equals("2")){
            price.setText("￥175");
            by="600";
        }else if (rooms.equals("4")&& baths.equals("3")){
            price.setText("￥210");
            by="720";
        }
    }

    //按面积计算单价
    void getPrice1(){
        by="";
        // Monthly tiers: under 200 uses 4.5, 200 to 400 inclusive uses 4.8, above 400 uses 5.5. by
        // is Math.round(area × rate) as text, so area 250 gives 1200 and area 170 gives 765. An
        // area of zero or less leaves by empty.
        if (area>0 && area<200){
            ratePerM2=4.5;
            by= Math.round(area* ratePerM2)+"";
        }else if(area<=400 && area>=200){
            ratePerM2=4.8;
            by= Math.round(area* ratePerM2)+"";
            System.out.println("by==="+by);
        }else if (area>400){
            ratePerM2=5.5;
            by= Math.round(area* ratePerM2)+"";
        }
    }

    /**
     * Month dialog for the area path. The first entry, "单次", uses lower per-m² rates than the
     * numbered months. The total shown in time_tv is what pay sends as the price.
     */
    private void get_by1() {
        final Dialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_minister, null);
        view.findViewById(R.id.tv_close_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final PickerView1 monthPicker = (PickerView1) view.findViewById(R.id.picke);
        final TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
        TextView pay = (TextView) view.findViewById(R.id.pay);
        List<String> data = new ArrayList<String>();
        // i from 0 to 12 gives 13 entries: "单次" followed by "1" to "12".
        for (int i = 0; i < 13; i++) {
            if (i==0){
                data.add("单次" );
            }else {
                data.add(i + "");
            }
        }
        monthPicker.setData(data);
        monthPicker.setSelected(0);
        month = "单次";
        if (month.equals("单次")) {
            // Rates for the "单次" entry are 1.3, 1.4 and 1.6 on the same area tiers, so area 170
            // shows ￥221 (170 × 1.3 = 221).
            if (area>0 && area<200){
                ratePerM2=1.3;
                by= Math.round(area* ratePerM2)+"";
            }else if(area<=400 && area>=200){
                ratePerM2=1.4;
                by= Math.round(area* ratePerM2)+"";
            }else if (area>400){
                ratePerM2=1.6;
                by= Math.round(area* ratePerM2)+"";
            }
            time_tv.setText("￥" + by);
        }
        // Each selection recomputes by from the current area. "单次" and "1" show by directly.
        // Larger counts multiply by the month count and show a Double.
        monthPicker.setOnSelectListener(new PickerView1.onSelectListener() {
            public void onSelect(String text) {
                if (text.equals("单次")) {
                    if (area>0 && area<200){
                        ratePerM2=1.3;
                        by= Math.round(area* ratePerM2)+"";
                    }else if(area<=400 && area>=200){
                        ratePerM2=1.4;
                        by= Math.round(area* ratePerM2)+"";
                    }else if (area>400){
                        ratePerM2=1.6;
                        by= Math.round(area* ratePerM2)+"";
                    }
                    month = text;
                    time_tv.setText("￥" + by);
                } else if(text.equals("1")){
                    if (area>0 && area<200){
                        ratePerM2=4.5;
                        by= Math.round(area* ratePerM2)+"";
                    }else if(area<=400 && area>=200){
                        ratePerM2=4.8;
                        by= Math.round(area* ratePerM2)+"";
                    }else if (area>400){
                        ratePerM2=5.5;
                        by= Math.round(area* ratePerM2)+"";
                    }
                    month = text;
                    time_tv.setText("￥" + by);
                } else{
                    // Months from 2 to 12 use the same monthly rates as "1".
                    if (area>0 && area<200){
                        ratePerM2=4.5;
                        by= Math.round(area* ratePerM2)+"";
                    }else if(area<=400 && area>=200){
                        ratePerM2=4.8;
                        by= Math.round(area* ratePerM2)+"";
                    }else if (area>400){
                        ratePerM2=5.5;
                        by= Math.round(area* ratePerM2)+"";
                    }
                    month = text;
                    int  months=Integer.parseInt(text);
                    // The product is a Double, so the label gains a decimal. For example, area 170
                    // with 3 months gives 765 × 3, shown as ￥2295.0.
                    Double total= months*Double.parseDouble(by);
                    time_tv.setText("￥" + total);
                }
            }
        });
        // Requires a non-empty area box and 160 ≤ area ≤ 600 before starting the order screen. The
        // housetype extra is the area with "m²", for example "170.0m²".
        pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!TextUtils.isEmpty(etMJ.getText().toString())){
                    if (area<160.0) {
                        Toast.makeText(Activity1_Clean_Day.this,"请输入160以上面积",Toast.LENGTH_SHORT).show();
                    }else if (area>=160.0 && area<=600){
                        Intent intent = new Intent(Activity1_Clean_Day.this, Activity_Order.class);
                        if (month.equals("0")) {
                            intent.putExtra("choice", "日常清洁");
                        } else
                            intent.putExtra("choice", "日常清洁");
                        intent.putExtra("month", month+"");
                        intent.putExtra("housetype",area+"m²");
                        // Strips the currency sign from the label and parses the rest, so the
                        // price extra always equals the amount shown, for example 2295.0 or 221.0.
                        Double dPrice = Double.valueOf(time_tv.getText().toString().replace("￥", ""));
                        intent.putExtra("price", dPrice);
                        System.out.println("dPrice=="+dPrice);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }else {
                    Toast.makeText(Activity1_Clean_Day.this,"面积选择不能为空",Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Public_Utils.Width * 0.7);
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
    }
    /**
     * Month dialog for the room path. "单次" reuses the label text from sub_order, and numbered
     * months multiply getPrice's by value as integers.
     */
    private void get_by() {
        System.out.println("执行160以下的dialog");
        final Dialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_minister, null);
        view.findViewById(R.id.tv_close_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final PickerView1 monthPicker = (PickerView1) view.findViewById(R.id.picke);
        final TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
        TextView pay_order = (TextView) view.findViewById(R.id.pay);
        List<String> data = new ArrayList<String>();
        for (int i = 0; i < 13; i++) {
            if (i==0){
                data.add("单次" );
            }else {
                data.add(i + "");
            }
        }
        monthPicker.setData(data);
        monthPicker.setSelected(0);
        // Starts on "单次" to match setSelected(0), so the first total shown is the room dialog's
        // price.
        month = "单次";
        if (month.equals("单次")) {
            time_tv.setText(price.getText ().toString());

        }
        monthPicker.setOnSelectListener(new PickerView1.onSelectListener() {
            public void onSelect(String text) {
                if (text.equals("单次")) {
                    month = text;
                    time_tv.setText(price.getText().toString());
                } else {
                    month = text;
                    int  months=Integer.parseInt(text);
                    // by is the per-month figure from getPrice. For two rooms and one bath, 3
                    // months gives 3 × 360 = 1080, shown as ￥1080.
                    int total= months* Integer.parseInt(by);
                    time_tv.setText("￥" + total);

                }
            }
        });
        pay_order.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("跳转页面的按钮");
                // Builds the order from the current month, room and bath fields and the total in
                // time_tv.
                Intent intent = new Intent(Activity1_Clean_Day.this, Activity_Order.class);
                if (month.equals("0")) {
                    intent.putExtra("choice", "日常清洁");
                } else
                    intent.putExtra("choice", "日常清洁");
                intent.putExtra("month", month+"");
                // Room and bath counts are the values left by the first dialog.
                intent.putExtra("housetype", rooms + "室" + baths + "卫");
                String price=time_tv.getText().toString();
                System.out.println("跳转前的price=="+price);
                System.out.println("跳转前的 time_tv.getText().toString()=="+time_tv.getText().toString());
                // Removing "￥" leaves a number Double.valueOf can parse, for example "￥105"
                // becomes 105.0.
                Double dPrice = Double.valueOf(price.replace("￥", ""));
                intent.putExtra("price", dPrice);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.show();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (Public_Utils.Width * 0.7);
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
    }
    //面积输入框
    private void inputMJ() {
        // Area entry dialog. The watcher keeps dArea in step with the box, and the pay button
        // checks the range before moving on.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_clean1, null);
        etMJ = (EditText) view.findViewById(R.id.et_mj);
        dArea = null;
        tvHint=(TextView)view.findViewById(R.id.tvHint);
        tvIF=(TextView)view.findViewById(R.id.tvIF);
        etMJ.requestFocus();
        // The watcher reads the etMJ field, which was just pointed at this dialog's box, so it
        // follows the current dialog's input.
        etMJ.addTextChangedListener (watcher);
        view.findViewById(R.id.tv_close_dialog).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Accepts only 160 < dArea ≤ 600, so exactly 160 is rejected here. A null dArea
                // means the box is empty.
                if (dArea!=null){
                    if (dArea>160 &&dArea<=600) {
                        // Stores the accepted area in the float field before the rate methods read
                        // it.
                        area = dArea.floatValue();
                        dialog.dismiss();
                        getPrice1();
                        // get_by1 then sets by again for its initial "单次" entry, so the first
                        // total it shows uses the one-off rates.
                        get_by1();
                    }else{
                        Toast.makeText(Activity1_Clean_Day.this,"请输入160以上面积",Toast.LENGTH_SHORT).show();
                    }
                }else if (dArea==null){
                        Toast.makeText(Activity1_Clean_Day.this,"输入框内容不能为空",Toast.LENGTH_SHORT).show();
                }

            }
        });

        dialog.show();
        // 允许对话框中的输入框弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Same 70% width rule as the other dialogs, applied after show().
        lp.width = (int) (Public_Utils.Width * 0.7);
        dialogWindow.setAttributes(lp);
        dialog.setContentView(view);
    }
    /**
     * Shared watcher that converts the area box into dArea on every edit. An empty box sets it to
     * null, which the pay button reports as missing input.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(etMJ.getText().toString())){
                // Parses the whole current text each time, so dArea always reflects the latest
                // edit, for example "250" becomes 250.0.
                dArea = Double.valueOf(etMJ.getText().toString());
                if (dArea < 160) {

                } else if (dArea >= 160 && dArea <= 600) {

                } else {

                }
            } else dArea = null;

        }
    };


}

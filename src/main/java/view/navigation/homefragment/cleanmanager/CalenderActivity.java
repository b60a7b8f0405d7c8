/*
 * Lets the user pick a service day from a seven-column calendar grid and one of three time slots,
 * then returns the choice to the caller as a "time" extra. initView reads today into nowYear,
 * nowMonth and nowDay and into the browsed year and month. setView then builds the first grid with
 * initData before the adapter is created over list and myDateList. The up and next arrows move the
 * browsed month and rebuild list through getData, and openDays, shared by both builders, caps how
 * many future days are marked open. Tapping a day reaches onTimeChange, which asks the server
 * through checkSlots which slots are full, while the checksumtime and checktime responses add
 * fully booked days to myDateList for the adapter.
 */
package view.navigation.homefragment.cleanmanager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.CCallback;
import base.HttpUtils;
import base.SildingFinishLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.synerex.easylife.R;

import http.Http_Url;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnTimeSelectChange so the adapter can report a tapped day to onTimeChange, and
 * OnClickListener for the arrows, the back icon, the three slot buttons and confirm.
 */
public class CalenderActivity extends FragmentActivity implements View.OnClickListener, CalenderAdapter.OnTimeSelectChange {
    RecyclerView recy;
    TextView title;
    CalenderAdapter adapter;
    /**
     * Grid cells. Leading nulls pad the first row, then one Day per date; the fourth Day argument
     * is true for dates outside the counted window and false for dates counted in openDays.
     */
    List<Day> list = new ArrayList<>();
    /**
     * Read only in initView to seed both the browsed and the current date; browsing changes year
     * and month, never this instance.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Browsed year and 0-based month; up and next change them with wraparound, and getMonthDayNum
     * and getMonthFirstOfWweeK take this same 0-based month.
     */
    int year, month, day;
    TextView topHome;
    ImageView up, next, topLeft;

    TextView confirm;//确定按钮
    /**
     * The selected state of these three buttons is the slot choice that confirm reads; onClick
     * keeps at most one of them selected.
     */
    RelativeLayout button1;
    RelativeLayout button2;
    RelativeLayout button3;

    /**
     * Slot labels; confirm strips text from the selected label and uses the rest as the time part
     * of the result.
     */
    TextView tvAM, tvZhong, tvPM;

    /**
     * Dates with a 1-based month; for "微管家" these are the seven window days, otherwise the fully
     * booked days reported by the server. The list is handed to the adapter at construction and
     * again through setFullDays.
     */
    List<MyDate> myDateList = new ArrayList<>();
    MyDate myDate;
    /**
     * Today's date, fixed once in initView and used to decide which cells are past, open or later.
     */
    int nowYear;
    int nowMonth;
    int nowDay;
    /**
     * Number of cells marked open so far; initData stops at 6 and getData stops at 7. getData
     * resets it only when the browsed month is the current one, so otherwise it carries over from
     * the previous build.
     */
    int openDays;
    String month1;

    /**
     * Filled from the "choice" extra; the empty default lets the equals checks run when the extra
     * is absent. "微管家" disables the slot buttons and lists the window days instead of querying the
     * server.
     */
    String choice = "";

    /**
     * Null until onTimeChange runs; confirm builds the result from it.
     */
    Day nowSelectDay;//选中的时间类

    int state=0;
    int state1=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calender);
        // initView finds every view and then calls setView, so the grid and adapter exist once it
        // returns.
        initView();


      String  year = "" + nowYear;
        String month = "0" +( nowMonth + 1);
        String day = "" + (nowDay + 6);
        String date = year + "-" + month + "-" + day;
        System.out.println("date" + date);

    }


    private LinearLayout sildingFinishLayout_view;

    /**
     * The three slot buttons are looked up before setView because initData, reached through
     * setView, changes them in the "微管家" case.
     */
    protected void initView() {
        sildingFinishLayout_view = (LinearLayout) findViewById(R.id.sildingFinishLayout_view);

        tvAM = (TextView) findViewById(R.id.am);
        tvZhong = (TextView) findViewById(R.id.zhong);
        tvPM = (TextView) findViewById(R.id.pm);

        confirm = (TextView) findViewById(R.id.confirm);
        topLeft = (ImageView)

                findViewById(R.id.top_left);

        topHome = (TextView)

                findViewById(R.id.tv_home);

        up = (ImageView)

                findViewById(R.id.up);

        next = (ImageView)

                findViewById(R.id.next);

        title = (TextView)

                findViewById(R.id.title);

        recy = (RecyclerView)

                findViewById(R.id.recy);

        // The browsed date and today start out equal; only year and month move afterwards.
        year = calendar.

                get(calendar.YEAR);
        month = calendar.

                get(calendar.MONTH);
        day = calendar.

                get(calendar.DAY_OF_MONTH);
        nowYear = calendar.

                get(calendar.YEAR);
        nowMonth = calendar.

                get(calendar.MONTH);
        nowDay = calendar.

                get(calendar.DAY_OF_MONTH);

        button1 = (RelativeLayout) findViewById(R.id.
                button1);

        button2 = (RelativeLayout) findViewById(R.id.
                button2);

        button3 = (RelativeLayout) findViewById(R.id.
                button3);

        setView();

        SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout)
                findViewById(R.id.
                        sildingFinishLayout);

        mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

            @Override
            public void onSildingFinish() {
                CalenderActivity.this.

                finish();

            }
        });

        mSildingFinishLayout.
                setTouchView(sildingFinishLayout_view);



    }

    protected void setView() {
        topHome.setText("选择服务时间");
        topLeft.setOnClickListener(this);
        up.setOnClickListener(this);
        next.setOnClickListener(this);

        // Seven columns make each row one week, so the null cells added first push the first date
        // into its weekday column.
        recy.setLayoutManager(new

                GridLayoutManager(this,7));    //指定RecyclerView布局为7列


        // Uses the "年…月" form; getData later replaces it with "year-month".
        title.setText(year+"年"+

                (month +1)+

                "月");


        // Must run before the adapter is built, because list and myDateList are passed to its
        // constructor. The checksumtime responses that initData triggers arrive later and by then
        // can call adapter.setFullDays.
        initData();//初始化数据

        adapter = new CalenderAdapter(this, list, myDateList);

        recy.setAdapter(adapter);

        confirm.setOnClickListener(this);

        button1.setOnClickListener(this);

        button2.setOnClickListener(this);

        button3.setOnClickListener(this);

        adapter.setOnTimeSelectChange(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Stepping back from January (0) moves to December (11) of the previous year before
            // the grid is rebuilt.
            case R.id.up:
                month--;
                if (month == -1) {
                    year--;
                    month = 11;
                }
                getData();
                break;
            case R.id.top_left:
                finish();
                break;
            // Stepping forward from December (11) moves to January (0) of the next year.
            case R.id.next:
                month++;
                if (month == 12) {
                    year++;
                    month = 0;
                }
                getData();
                break;
            // The three slot cases act like radio buttons: the tapped one is selected and coloured
            // ncleanBtn, the other two are deselected and grey. For "微管家" taps are ignored, and
            // initData has also made the buttons unclickable.
            case R.id.button1:
                if (!choice.equals("微管家")) {
                    tvAM.setTextColor(getResources().getColor(R.color.ncleanBtn));
                    tvZhong.setTextColor(getResources().getColor(R.color.gray));
                    tvPM.setTextColor(getResources().getColor(R.color.gray));
                    button1.setSelected(true);
                    button2.setSelected(false);
                    button3.setSelected(false);
                }
                break;
            case R.id.button2:
                if (!choice.equals("微管家")) {
                    tvAM.setTextColor(getResources().getColor(R.color.gray));
                    tvZhong.setTextColor(getResources().getColor(R.color.ncleanBtn));
                    tvPM.setTextColor(getResources().getColor(R.color.gray));
                    button1.setSelected(false);
                    button2.setSelected(true);
                    button3.setSelected(false);
                }
                break;
            case R.id.button3:
                if (!choice.equals("微管家")) {
                    tvAM.setTextColor(getResources().getColor(R.color.gray));
                    tvZhong.setTextColor(getResources().getColor(R.color.gray));
                    tvPM.setTextColor(getResources().getColor(R.color.ncleanBtn));
                    button1.setSelected(false);
                    button2.setSelected(false);
                    button3.setSelected(true);
                }
                break;
            case R.id.confirm:
                // A result is built only when exactly one slot is selected; any other combination
                // falls through to the toast.
                if (button1.isSelected() && !button2.isSelected() && !button3.isSelected()) {
                    Intent intent = new Intent();
                    // Removes "AM" and all spaces from the label, so a label reading "AM 9:00"
                    // gives "9:00" and the extra ends in "/9:00:00".
                    String am = tvAM.getText().toString().replace("AM", "").replace(" ", "");
                    String time;
                    // Only the month is zero-padded: month index 2 and day 5 give "-03-5".
                    if ((nowSelectDay.getMonth() + 1) < 10) {
                         time = nowSelectDay.getYear() + "-0" + (nowSelectDay.getMonth() + 1) + "-" + nowSelectDay.getDay() + "/" + am;
                    } else {
                        time = nowSelectDay.getYear() + "-" + (nowSelectDay.getMonth() + 1) + "-" + nowSelectDay.getDay() + "/" + am;
                    }
                    // The result goes back in the "time" extra with result code 0, and the
                    // activity closes.
                    intent.putExtra("time", time + ":00");
                    setResult(0, intent);
                    finish();
                } else if (button2.isSelected() && !button1.isSelected() && !button3.isSelected()) {
                    Intent intent = new Intent();
                    // The middle label is stripped of "PM" rather than "AM".
                    String zhong = tvZhong.getText().toString().replace("PM", "").replace(" ", "");
                    String time;
                    if ((nowSelectDay.getMonth() + 1) < 10) {
                         time = nowSelectDay.getYear() + "-0" + (nowSelectDay.getMonth() + 1) + "-" + nowSelectDay.getDay() + "/" + zhong;
                    } else {
                        time = nowSelectDay.getYear() + "-" + (nowSelectDay.getMonth() + 1) + "-" + nowSelectDay.getDay() + "/" + zhong;
                    }
                    intent.putExtra("time", time + ":00");
                    setResult(0, intent);
                    finish();
                } else if (button3.isSelected() && !button1.isSelected() && !button2.isSelected()) {
                    Intent intent = new Intent();
                    String pm = tvPM.getText().toString().replace("PM", "").replace(" ", "");
                    String time;
                    if ((nowSelectDay.getMonth() + 1) < 10) {
                         time = nowSelectDay.getYear() + "-0" + (nowSelectDay.getMonth() + 1) + "-" + nowSelectDay.getDay() + "/" + pm;
                    } else {
                        time = nowSelectDay.getYear() + "-" + (nowSelectDay.getMonth() + 1) + "-" + nowSelectDay.getDay() + "/" + pm;
                    }
                    intent.putExtra("time", time + ":00");
                    setResult(0, intent);

                    finish();
                } else {
                    Toast.makeText(CalenderActivity.this, " 没有选择服务时间", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * Builds the first grid, which starts at today rather than at day 1 of the month.
     */
    private void initData() {//初始月头数据为null
        if (getIntent() != null && getIntent().hasExtra("choice")) {
            choice = getIntent().getStringExtra("choice");
        }
        // The padding count is today's weekday column, so today lands in its proper column of the
        // first row.
        int week = getMonthFirstOfWweeK(year, month, nowDay);
        for (int i = 0; i < week; i++) {
            list.add(null);
        }
        // Here year and month always equal today's, so only the cell for today meets the first
        // condition and is marked outside. Later days are marked open until 6 have been counted.
        for (int i = nowDay; i <= getMonthDayNum(year, month); i++) {
            //判断如果是后7天就显示，否返回不显示
            if (year < nowYear || (year == nowYear && month == nowMonth && i <= nowDay)
                    || (year == nowYear && month == nowMonth+1 && i > nowDay)||
                    (year != nowYear ||month != nowMonth)&&(year == nowYear&&month<nowMonth)) {
                list.add(new Day(year, month, i, true));
            } else {
                list.add(new Day(year, month, i, false));
                openDays++;
                if (openDays >= 6) break;
            }
        }
        // When the month ends before 6 open days, the count continues into the next month, or into
        // January of the next year after December. In a 30-day month with nowDay 28, days 29 and
        // 30 are open and days 1 to 4 of the next month bring openDays to 6.
        if (openDays < 6) {
            if (month >= 11) {
                for (int i = 1; i <= getMonthDayNum(year + 1, 0); i++) {
                    list.add(new Day(year + 1, 0, i, false));
                    openDays++;
                    if (openDays >= 6) break;

                }
            } else {
                for (int i = 1; i <= getMonthDayNum(year, month + 1); i++) {
                    list.add(new Day(year, month + 1, i, false));//显示跨月的后6天
                    openDays++;
                    if (openDays >= 6) break;
                }
            }
        }
        // The seven cells read here are today plus the six open days, located from the first cell
        // after the padding.
        for (int i = 0; i < 7; i++) {
            int k = 0;
            for (int j = 0; j <

                    list.size(); j++)

            {
                // k ends as the index of the first non-null cell; with no padding no null is found
                // and k stays 0, which is already that index.
                if (j < list.size() - 1 && list.get(j) == null && list.get(j + 1) != null) {
                    k = j + 1;
                }
            }
            // The printed date uses nowYear, even when the cell comes from the next year.
            String date = nowYear+"-"+(list.get(k + i).month+1) + "-" + list.get(k + i).day;
                System.out.println("请求日期==" + date);
            System.out.println("请求日期==" + nowDay);
            // For "微管家" each of the seven dates is stored with a 1-based month. Otherwise each
            // pass fires a separate checksumtime request, seven in all, and every response
            // rebuilds myDateList.
            if (choice.equals("微管家")) {
                myDate = new MyDate();
                myDate.yy = list.get(k + i).year;
                myDate.mm = list.get(k + i).month + 1;
                myDate.dd = list.get(k + i).day;
                myDateList.add(myDate);
            } else {
                getChecksumtime();
            }
        }
        // For "微管家" all three slots are shown as full and made unclickable, so only a day can be
        // chosen.
        if (choice.equals("微管家")) {
            button1.setSelected(false);
            button2.setSelected(false);
            button3.setSelected(false);
            Drawable drawable = getResources().getDrawable(R.drawable.index_img_full);
            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvAM.setCompoundDrawables(null, null, drawable, null);
            button1.setClickable(false);
            button1.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
            tvAM.setTextColor(getResources().getColor(R.color.gray));

            tvZhong.setCompoundDrawables(null, null, drawable, null);
            button2.setClickable(false);
            button2.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
            tvZhong.setTextColor(getResources().getColor(R.color.gray));

            tvPM.setCompoundDrawables(null, null, drawable, null);
            button3.setClickable(false);
            button3.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
            tvPM.setTextColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * Rebuilds list for the browsed month. If the month is not the current one and openDays is
     * already 7 or more, it returns with the list left empty.
     */
    public void getData() {
        // Cleared first because the grid is rebuilt from scratch on each month change.
        list.clear();
        title.setText(year + "-" + (month + 1));
        if (month == nowMonth && year == nowYear) {
            openDays = 0;//判断为当月则设置为从头计算6天
        } else if (openDays >= 7) {
            adapter.notifyDataSetChanged();
            return;
        }
        //初始月头数据为null
        int week = getMonthFirstOfWweeK(year, month, 1);
        for (int i = 0; i < week; i++) {
            list.add(null);
        }
        // Months after this one, counted across the year's end: December to January is 1.
        int after = (year - nowYear) * 12 + month - nowMonth;
        for (int i = 1; i <= getMonthDayNum(year, month); i++) {
            //已过的时间置为空
            if (after < 0 || (after == 0 && i <= nowDay) || (after == 1 && i > nowDay) || after > 1) {//判断如果是后7天就显示，否返回不显示
                list.add(new Day(year, month, i, true));//显示当月的前几天
            } else {
                list.add(new Day(year, month, i, false));//显示当月的后7天
                openDays++;
                // Breaking drops the rest of the month from list, so the grid ends at the last
                // open day. In a 31-day month with nowDay 20, days 21 to 27 are open and days 28
                // to 31 are not added.
                if (openDays >= 7) break;
            }
        }
        // Refreshes slot availability for the selected day; checkSlotsAndRefresh expects a 1-based
        // month.
        if (nowSelectDay != null && nowSelectDay.getMonth() + 1 < 10) {
            checkSlotsAndRefresh(nowSelectDay.getYear(), nowSelectDay.getMonth() + 1, nowSelectDay.getDay());
        }
        // Notifies after every rebuild, because list is the same object the adapter already holds.
        adapter.notifyDataSetChanged();
    }

    //----------------------------------------------------
//获取指定年月中第day天所在的星期位置，返回0-6
    public int getMonthFirstOfWweeK(int year, int month, int day) {
        // day is the first date the list shows: nowDay in initData, 1 in getData.
        int week = 0;


        Calendar c = Calendar.getInstance();

        //判断是否以星期天为一周中第一天
        boolean isfirstSunday = (c.getFirstDayOfWeek() == c.SUNDAY);

        // year, month and day here are the parameters, not the fields; DAY_OF_WEEK is computed
        // from them when read on the next line.
        c.set(c.YEAR, year);
        c.set(c.MONTH, month);
        c.set(c.DATE, day);

        week = c.get(c.DAY_OF_WEEK);


        // With a Sunday-first locale Sunday maps to column 0 and Saturday to 6. Otherwise the raw
        // DAY_OF_WEEK is kept: Sunday gives 1, Friday 6, and Saturday's 7 becomes 0.
        if (isfirstSunday) {
            week = week - 1;

            if (week == 0) {
                week = 7;
            }
        }

        return week == 7 ? 0 : week;


    }

    //----------------------------------------------------------
//传入年月，算出该年月有多少天
    public int getMonthDayNum(int year, int month) {
        int day = 0;

        // A local Calendar, separate from the field, so working out month lengths never moves the
        // field's date.
        Calendar calendar = Calendar.getInstance();//获得一个日历的实例
        calendar.set(Calendar.YEAR, year);//设置年份
        calendar.set(Calendar.MONTH, month);//设置月份
        calendar.set(Calendar.

                DATE, 1);

        // roll changes DATE without carrying into MONTH, so rolling back from day 1 wraps to the
        // month's last day; month index 1 in a leap year gives 29.
        calendar.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天

        day = calendar.get(Calendar.DATE);
        return day;

    }

    @Override
    public void onTimeChange(Day day) {
        if (!choice.equals("微管家")) {
            nowSelectDay = day;
            if ((day.getMonth() + 1) < 10) {
                System.out.println(day.getYear() + "=====" + (day.getMonth() + 1) + "======" + day.getDay());

                button1.setSelected(false);
                button2.setSelected(false);
                button3.setSelected(false);
                checkSlots(day.getYear(), day.getMonth() + 1, day.getDay());
            } else {
                button1.setSelected(false);
                button2.setSelected(false);
                button3.setSelected(false);
                checkSlots(day.getYear(), day.getMonth() + 1, day.getDay());
            }

        }
    }

    private void getChecksumtime() {
        // Posts with no parameters; the reply is expected to be a JSON array whose i-th element
        // describes the i-th cell from the first non-null cell onwards.
        RequestParams params = new RequestParams(Http_Url.Url + "checksumtime");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println("getChecksumtime==" + s);
                JSONArray jsonArray = JSON.

                        parseArray(s);

                // Rebuilt from scratch on each response, so full days found earlier by checkSlots
                // are dropped here.
                myDateList.

                        clear();

                // Same search as in initData, run against list as it stands when the response
                // arrives.
                int k = 0;
                for (int j = 0; j <

                        list.size(); j++)

                {
                    if (j < list.size() - 1 && list.get(j) == null && list.get(j + 1) != null) {
                        k = j + 1;
                    }
                }
                System.out.println("jsonArray=="+jsonArray.toString());
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    System.out.println("jsonArray=="+jsonObject);
                    // A day counts as full only when all three of n1, n2 and n3 are "0".
                    boolean n1Full = jsonObject.getString("n1").equals("0");
                    boolean n2Full = jsonObject.getString("n2").equals("0");
                    boolean n3Full = jsonObject.getString("n3").equals("0");
                    if (n1Full && n2Full && n3Full) {
                        myDate = new MyDate();
                        myDate.yy = list.get(k + i).getYear();
                        myDate.mm = list.get(k + i).getMonth() + 1;
                        myDate.dd = list.get(k + i).getDay();
                        myDateList.add(myDate);
                    }
                }
                System.out.println("myDateList==" + myDateList.toString());
                System.out.println("list==" + list.toString());
                adapter.setFullDays(myDateList);//添加已满的时间
            }

            // Failures and cancellations are ignored, leaving myDateList and the adapter
            // unchanged.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Queries checktime for one day, updates the three slot buttons and, when every slot is full,
     * adds the day to myDateList and passes it to the adapter.
     */
    private void checkSlotsAndRefresh(final int year, final int month, final int day) {
        final Drawable drawable = getResources().getDrawable(R.drawable.index_img_full);

        drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        RequestParams params = new RequestParams(Http_Url.Url + "checktime");
        // The month is zero-padded and the day is not: month 3, day 5 gives "-03-5".
        if (month < 10) {
            String date = year + "-0" + month + "-" + day;
            params.addParameter("time", date);
        } else {
            String date = year + "-" + month + "-" + day;
            params.addParameter("time", date);
        }
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                System.out.println(s);
                JSONObject obj = JSON.parseObject(s);
                String am = obj.getString("am");
                String zhong = obj.getString("zhong");
                String pm = obj.getString("pm");
                // For each slot, "full" shows the full icon, greys it out and makes it
                // unclickable, and "1" clears the icon and makes it clickable again. Any other
                // value leaves that button as it was; selection state is never changed here.
                if (am.equals("full")) {
                    tvAM.setCompoundDrawables(null, null, drawable, null);
                    button1.setClickable(false);
                    button1.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
                    tvAM.setTextColor(getResources().getColor(R.color.gray));
                    adapter.notifyDataSetChanged();
                } else if (am.equals("1")) {
                    tvAM.setTextColor(getResources().getColor(R.color.gray));
                    tvAM.setCompoundDrawables(null, null, null, null);
                    button1.setClickable(true);
                    button1.setBackground(getResources().getDrawable(R.drawable.sel_btn_shape));
                    adapter.notifyDataSetChanged();
                }

                if (zhong.equals("full")) {
                    tvZhong.setCompoundDrawables(null, null, drawable, null);

                    button2.setClickable(false);
                    button2.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
                    tvZhong.setTextColor(getResources().getColor(R.color.gray));
                    adapter.notifyDataSetChanged();
                } else if (zhong.equals("1")) {
                    tvZhong.setTextColor(getResources().getColor(R.color.gray));
                    tvZhong.setCompoundDrawables(null, null, null, null);
                    button2.setClickable(true);
                    button2.setBackground(getResources().getDrawable(R.drawable.sel_btn_shape));
                    adapter.notifyDataSetChanged();
                }
                if (pm.equals("full")) {
                    tvPM.setCompoundDrawables(null, null, drawable, null);
                    button3.setClickable(false);
                    button3.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
                    tvPM.setTextColor(getResources().getColor(R.color.gray));
                    adapter.notifyDataSetChanged();
                } else if (pm.equals("1")) {
                    tvPM.setTextColor(getResources().getColor(R.color.gray));
                    tvPM.setCompoundDrawables(null, null, null, null);
                    button3.setClickable(true);
                    button3.setBackground(getResources().getDrawable(R.drawable.sel_btn_shape));
                    adapter.notifyDataSetChanged();
                }
                // The stored month is the 1-based value that was passed in, matching the other
                // MyDate entries.
                if (am.equals("full") && zhong.equals("full") && pm.equals("full")) {
                    myDate = new MyDate();
                    myDate.yy = year;
                    myDate.mm = month;
                    myDate.dd = day;
                    myDateList.add(myDate);
                    adapter.setFullDays(myDateList);//添加已满的时间
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Same availability check as checkSlotsAndRefresh, but sent through HttpUtils. It neither
     * calls notifyDataSetChanged nor passes myDateList to the adapter.
     */
    private void checkSlots(final int year, final int month, final int day) {

        final Drawable drawable = getResources().getDrawable(R.drawable.index_img_full);

        // Bounds are needed for the icon to show through setCompoundDrawables.
        drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        RequestParams params = new RequestParams(Http_Url.Url + "checktime");
        if (month < 10) {

            params.addParameter("time", year + "-0" + month + "-" + day);
        } else {
            params.addParameter("time", year + "-" + month + "-" + day);
        }
        System.out.println(params.getStringParams().toString());

        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String s) {
                System.out.println(s);
                JSONObject obj = JSON.parseObject(s);
                String am = obj.getString("am");
                String zhong = obj.getString("zhong");
                String pm = obj.getString("pm");
                // Same per-slot handling as checkSlotsAndRefresh: "full" disables the slot, "1"
                // re-enables it, and any other value leaves it as it was.
                if (am.equals("full")) {
                    tvAM.setCompoundDrawables(null,null,drawable,null);
                    button1.setClickable(false);
                    button1.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
                    tvAM.setTextColor(getResources().getColor(R.color.gray));
                } else if (am.equals("1")) {
                    tvAM.setTextColor(getResources().getColor(R.color.gray));
                    tvAM.setCompoundDrawables(null,null,null,null);
                    button1.setClickable(true);
                    button1.setBackground(getResources().getDrawable(R.drawable.sel_btn_shape));
                }

                if (zhong.equals("full")) {
                    tvZhong.setCompoundDrawables(null,null,drawable,null);

                    button2.setClickable(false);
                    button2.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
                    tvZhong.setTextColor(getResources().getColor(R.color.gray));
                } else if (zhong.equals("1")) {
                    tvZhong.setTextColor(getResources().getColor(R.color.gray));
                    tvZhong.setCompoundDrawables(null,null,null,null);
                    button2.setClickable(true);
                    button2.setBackground(getResources().getDrawable(R.drawable.sel_btn_shape));
                }
                if (pm.equals("full")) {
                    tvPM.setCompoundDrawables(null, null, drawable, null);
                    button3.setClickable(false);
                    button3.setBackground(getResources().getDrawable(R.drawable.check_time_bg));
                    tvPM.setTextColor(getResources().getColor(R.color.gray));
                } else if (pm.equals("1")) {
                    tvPM.setTextColor(getResources().getColor(R.color.gray));
                    tvPM.setCompoundDrawables(null,null,null,null);
                    button3.setClickable(true);
                    button3.setBackground(getResources().getDrawable(R.drawable.sel_btn_shape));
                }

                // The day is appended each time its three slots come back full, so tapping it
                // again adds another entry for the same date.
                if (am.equals("full") && zhong.equals("full") && pm.equals("full")) {
                    myDate = new MyDate();
                    myDate.yy = year;
                    myDate.mm = month;
                    myDate.dd = day;
                    myDateList.add(myDate);
                }
            }

            @Override
            public void onError(Throwable error) {
                // Errors are only printed; the slot buttons keep whatever state they had before
                // the tap.
                System.out.println("error==" + error.toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

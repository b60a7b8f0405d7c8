/*
 * Shows a month grid of Day cells in a RecyclerView, where null entries are blank cells and rows
 * are seven cells wide. The constructor trims blank rows from the front of the list. Binding greys
 * out past days, preselects tomorrow while nothing is selected, and flags every day in fullDays
 * with a drawable and no click. The current selection is kept in selectDay and in viewList, whose
 * single view carries the selection background, and addView reports each new selection through
 * OnTimeSelectChange.
 */
package view.navigation.homefragment.cleanmanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerex.easylife.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalenderAdapter extends RecyclerView.Adapter<CalenderAdapter.CalenderViewHolder> {
    List<Day> list;
    LayoutInflater inflater;
    Context context;
    Calendar calendar;
    OnTimeSelectChange onTimeSelectChange;
    /**
     * Days to flag as full. MyDate months run from 1 to 12, while Day months are compared with
     * Calendar.MONTH, which runs from 0 to 11.
     */
    List<MyDate> fullDays = new ArrayList<>();
    List<TextView> viewListDate = new ArrayList<>();
    /**
     * Running count of blank cells; the field keeps its value between calls to remove and
     * removeBlank.
     */
    int blankCells = 0;

    public CalenderAdapter(Context context, List<Day> list, List<MyDate> fullDays) {
        this.list = list;
        this.fullDays = fullDays;
        inflater = LayoutInflater.from(context);
        this.context = context;
        calendar = Calendar.getInstance();
        remove();
    }

    /**
     * Holds the view of the current selection at index 0; both addView and the rebind of the
     * selected day need it to be non-empty.
     */
    List<TextView> viewList = new ArrayList<>();
    Day selectDay;

    /**
     * Replaces the flagged days and rebinds every cell so the drawables follow the new list.
     */
    public void setFullDays(List<MyDate> fullDays) {
        this.fullDays = fullDays;
        Log.d("日历", fullDays.size() + "==长度");
        notifyDataSetChanged();
    }

    @Override
    public CalenderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_calender, parent, false);
        return new CalenderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CalenderViewHolder holder, final int position) {
        // Recycled views may still carry a selection background, a drawable or grey text, so every
        // bind starts from the plain look.
        holder.content.setBackgroundResource(R.color.white);
        holder.content.setCompoundDrawables(null, null, null, null);
        holder.content.setTextColor(Color.parseColor("#333333"));
        if (list.get(position) == null) {
            holder.content.setText("");
        } else {
            System.out.println("list.get("+position+").getMonth()"+list.get(position).getMonth());
            holder.content.setText(list.get(position).getDay() + "");
            //去掉已经过去的时间
            if (list.get(position).getIsPast()) {
                holder.content.setTextColor(Color.GRAY);
                // A past day shows its number only when it is today; other past days show nothing,
                // and no past day takes clicks.
                if (list.get(position).getYear() == calendar.get(Calendar.YEAR) && list.get(position).getMonth() == calendar.get(Calendar.MONTH) && list.get(position).getDay() == calendar.get(Calendar.DATE)) {
                    holder.content.setText(list.get(position).getDay() + "");
                } else {
                    holder.content.setText("");
                }
                holder.layout.setClickable(false);
                holder.content.setClickable(false);

            } else {
                //控制最近那天的显示 (tomorrow, by its month too; only while no day is selected)
                int daysInMonth = getMonthDayNum(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
                // On the last day of the month, tomorrow is day 1 of the next month, wrapped by %
                // 12 so that December gives month 0; the year is not compared. On other days it is
                // today's date plus one in the same month. holder.content is added to viewList
                // before addView runs, so addView has a view to clear.
                if (daysInMonth == calendar.get(Calendar.DATE)) {
                    if (selectDay == null && list.get(position).getDay() == 1 && list.get(position).getMonth() == (calendar.get(Calendar.MONTH) + 1) % 12) {
                        viewList.add(holder.content);
                        addView(holder.content, list.get(position));
                    }
                } else {
                    if (selectDay == null && list.get(position).getDay() == calendar.get(Calendar.DATE) + 1 && list.get(position).getMonth() == calendar.get(Calendar.MONTH)) {
                        viewList.add(holder.content);
                        addView(holder.content, list.get(position));
                    }
                }
                // The selected day keeps its mark when bound again, without a new callback.
                if (selectDay != null && list.get(position).getYear() == selectDay.getYear() && list.get(position).getMonth() == selectDay.getMonth() && list.get(position).getDay() == selectDay.getDay()) {
                    viewList.set(0, holder.content);
                    holder.content.setBackgroundResource(R.drawable.select_tiem_bak);
                }

                // Both the row layout and its text forward clicks to addView with this position's
                // day.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addView(holder.content, list.get(position));
                    }
                });
                holder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addView(holder.content, list.get(position));
                    }
                });
                //标记 fullDays 中的日期 (after the listeners, which make a view clickable again)
                for (int i = 0; i < fullDays.size(); i++) {
                    if (list.get(position).getYear() == fullDays.get(i).yy && list.get(position).getMonth() == fullDays.get(i).mm - 1 && list.get(position).getDay() == fullDays.get(i).dd) {
                        addViewDate(holder.content, list.get(position));
                        holder.layout.setClickable(false);
                        holder.content.setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Sets the date to the 1st and rolls DATE back by one. roll wraps within the month without
     * changing it, so the result is the month's last day, e.g. 29 for February in a leap year.
     * month is 0-based, as in Calendar.MONTH.
     */
    public int getMonthDayNum(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(calendar.YEAR, year);
        calendar.set(calendar.MONTH, month);
        calendar.set(calendar.DATE, 1);
        calendar.roll(calendar.DATE, -1);
        System.out.print("getMonthDayNum==" + calendar.get(calendar.DATE));
        return calendar.get(calendar.DATE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class CalenderViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        RelativeLayout layout;

        public CalenderViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Turns the previous selection's background white, marks textView instead and stores day in
     * selectDay before notifying the listener. viewList must already hold a view, since its first
     * entry is read before the list is cleared.
     */
    public void addView(TextView textView, Day day) {
        viewList.get(0).setBackgroundColor(Color.WHITE);
        viewList.clear();
        viewList.add(textView);
        viewList.get(0).setBackgroundResource(R.drawable.select_tiem_bak);
        selectDay = day;
        if (onTimeSelectChange != null) {
            onTimeSelectChange.onTimeChange(day);
        }
    }

    public void setOnTimeSelectChange(OnTimeSelectChange onTimeSelectChange) {
        this.onTimeSelectChange = onTimeSelectChange;
    }

    /**
     * Counts blank cells across the whole list, meaning null entries and past days other than
     * today, and removes seven cells from the front for each seven counted. For example, 3 leading
     * nulls, 10 earlier past days and today count 13, so one row of seven is removed and 6 stay in
     * blankCells.
     */
    private void remove() {
        int count = list.size();
        int blankRows = 0;
        for (int i = 0; i < count; i++) {
            if (list.get(i) == null) {
                blankCells++;
            } else {
                //去掉已经过去的时间
                if (list.get(i).getIsPast()) {
                    if (list.get(i).getYear() == calendar.get(Calendar.YEAR) && list.get(i).getMonth() == calendar.get(Calendar.MONTH) && list.get(i).getDay() == calendar.get(Calendar.DATE)) {
                    } else {
                        blankCells++;
                    }
                }
            }
            if (blankCells == 7) {
                blankRows++;
                blankCells = 0;
            }
        }

        for (int j = 0; j < blankRows; j++) {
            list.remove(0);
            list.remove(0);
            list.remove(0);
            list.remove(0);
            list.remove(0);
            list.remove(0);
            list.remove(0);
        }

    }

    public interface OnTimeSelectChange {
        void onTimeChange(Day day);
    }


    /**
     * Puts the full-day drawable at the right edge of the text, sized to its minimum bounds, and
     * makes the cell unclickable. Each call also appends the view to viewListDate.
     */
    public void addViewDate(TextView textView, Day day) {
        viewListDate.add(textView);
        Drawable d = context.getResources().getDrawable(R.drawable.index_img_full);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        textView.setCompoundDrawables(null, null, d, null);
        textView.setClickable(false);
        System.out.println("1");
    }

    /**
     * Uses the same count as remove, but removes each group of seven as soon as it is reached. It
     * then steps i back by seven so the scan continues over the shifted list.
     */
    public void removeBlank() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null) {
                blankCells++;
                Log.d("TAG", blankCells + "-----------");
            } else {
                //去掉已经过去的时间
                if (list.get(i).getIsPast()) {
                    if (list.get(i).getYear() == calendar.get(Calendar.YEAR) && list.get(i).getMonth() == calendar.get(Calendar.MONTH) && list.get(i).getDay() == calendar.get(Calendar.DATE)) {
                    } else {
                        blankCells++;
                        Log.d("TAG", blankCells + "-----------");
                    }
                }
            }
            if (blankCells == 7) {
                blankCells = 0;
                list.remove(0);
                list.remove(0);
                list.remove(0);
                list.remove(0);
                list.remove(0);
                list.remove(0);
                list.remove(0);
                i -= 7;
            }

        }
    }

}

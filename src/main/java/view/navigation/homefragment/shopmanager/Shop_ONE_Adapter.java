/*
 * Provides one centred TextView per CVS_Title_Bean title, built in code rather than inflated.
 * setItemSelector stores the chosen position and redraws, and getView colours that row blue and
 * the others dark grey.
 */
package view.navigation.homefragment.shopmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Category tabs of A_QingShe_Good; the selected tab is drawn highlighted. A null list is empty.
 */
public class Shop_ONE_Adapter extends BaseAdapter {
    private Context context;
    private List<CVS_Title_Bean> list;
    /**
     * -1 matches no position, so nothing is highlighted until setItemSelector is called.
     */
    private int selected = -1;

    public Shop_ONE_Adapter(Context context, List<CVS_Title_Bean> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemSelector(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(context) : (TextView) convertView;
        // All properties are set on every bind, so a reused view loses the colour of the row it
        // showed before; the padding is in pixels.
        text.setGravity(Gravity.CENTER);
        text.setPadding(24, 0, 24, 0);
        text.setText(list.get(position).getTitle());
        text.setTextColor(position == selected ? Color.rgb(0x1E, 0x90, 0xFF) : Color.DKGRAY);
        return text;
    }
}

/*
 * Adapts a list of strings to single-line rows; setData swaps the list and redraws, and a null
 * list shows no rows.
 */
package view.navigation.personalfragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 消息列表适配器: one text row per message string.
 */
public class Adapter_Personal_MSG extends BaseAdapter {

	List<String> list;
	LayoutInflater inflater;

	public Adapter_Personal_MSG(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The list is not copied, so changes made to it later need another setData or
	 * notifyDataSetChanged.
	 */
	public void setData(List<String> list) {
		this.list = list;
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
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which is why convertView can be cast
			// directly.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position));
		return convertView;
	}
}

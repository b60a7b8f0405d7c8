// Stand-in for the SwipeMenuListView library (cn.swu.swipemenulistview): not the real library.
package cn.swu.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The items a row's swipe menu shows, in order. */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}

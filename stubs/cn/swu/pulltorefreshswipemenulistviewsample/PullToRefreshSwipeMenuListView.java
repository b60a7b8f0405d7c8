// Stand-in for the PullToRefreshSwipeMenuListView sample library (cn.swu): not the real library.
package cn.swu.pulltorefreshswipemenulistviewsample;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import cn.swu.swipemenulistview.SwipeMenu;
import cn.swu.swipemenulistview.SwipeMenuCreator;
import cn.swu.swipemenulistview.SwipeMenuItem;

/**
 * A ListView whose rows slide open to the left (horizontal swipe) to show the creator's menu;
 * a tap on a menu item reports (adapter position, menu, item index) and closes the row. A
 * vertical drag from the top (bottom) calls onRefresh (onLoadMore) when enabled.
 */
public class PullToRefreshSwipeMenuListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final int threshold = (int) (60 * getResources().getDisplayMetrics().density);
    private boolean pullRefresh = true, pullLoad = true, atTop, atBottom;
    private IXListViewListener xListener;
    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private SwipeRow touchRow, openRow;
    private float downX, downY;
    private int state, startScroll; // state: 0 undecided, 1 swiping a row, 2 vertical drag

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnable(boolean enable) { pullRefresh = enable; }

    public void setPullLoadEnable(boolean enable) { pullLoad = enable; }

    public void setXListViewListener(IXListViewListener listener) { xListener = listener; }

    public void setMenuCreator(SwipeMenuCreator creator) { this.creator = creator; }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { menuListener = listener; }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row shown at this adapter position (what a swipe does); returns the menu view (its children are the items), or null if the row is not shown. */
    public View openMenu(int position) {
        View c = getChildAt(position - getFirstVisiblePosition());
        if (!(c instanceof SwipeRow) || ((SwipeRow) c).menuView == null) return null;
        SwipeRow row = (SwipeRow) c;
        if (openRow != null && openRow != row) openRow.close();
        row.scrollTo(row.menuView.getWidth() > 0 ? row.menuView.getWidth() : row.menuWidth, 0);
        openRow = row;
        return row.menuView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                state = 0;
                int p = pointToPosition((int) downX, (int) downY);
                View c = p == INVALID_POSITION ? null : getChildAt(p - getFirstVisiblePosition());
                touchRow = c instanceof SwipeRow && ((SwipeRow) c).menuView != null ? (SwipeRow) c : null;
                if (openRow != null && openRow != touchRow) openRow.close();
                int n = getChildCount();
                atTop = n == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
                atBottom = n == 0 || (getLastVisiblePosition() == getCount() - 1 && getChildAt(n - 1).getBottom() <= getHeight());
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == 0 && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy) && touchRow != null) {
                    state = 1;
                    startScroll = touchRow.getScrollX();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                } else if (state == 0 && Math.abs(dy) > slop) {
                    state = 2;
                }
                if (state == 1) {
                    touchRow.scrollTo((int) Math.max(0, Math.min(touchRow.menuWidth, startScroll - dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == 1) {
                    state = 0;
                    if (touchRow.getScrollX() > touchRow.menuWidth / 2) openMenu(touchRow.position);
                    else touchRow.close();
                    return true;
                }
                if (state == 2 && xListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The listener is called at release and no header or footer is shown here;
                    // XListView-style lists keep a refreshing header until stopRefresh() is
                    // called.
                    if (dy > threshold && atTop && pullRefresh) xListener.onRefresh();
                    else if (dy < -threshold && atBottom && pullLoad) xListener.onLoadMore();
                }
                state = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A row: the adapter's view at full width, then the menu to its right, shown by scrolling. */
    private class SwipeRow extends LinearLayout {
        View content;
        LinearLayout menuView;
        int position, menuWidth;

        SwipeRow(Context context) {
            super(context);
        }

        void setContent(View v) {
            if (v == content) return;
            if (content != null) removeView(content);
            content = v;
            int h = v.getLayoutParams() != null ? v.getLayoutParams().height : LayoutParams.WRAP_CONTENT;
            addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, h));
        }

        void buildMenu() {
            final SwipeMenu menu = new SwipeMenu(getContext());
            creator.create(menu);
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                // Only the item's icon and background are drawn; the library's swipe menu items
                // can also carry a title with its own size and color.
                ImageView button = new ImageView(getContext());
                button.setImageDrawable(item.getIcon());
                button.setBackground(item.getBackground());
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (menuListener != null) menuListener.onMenuItemClick(position, menu, index);
                        close();
                    }
                });
                menuView.addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT));
        }

        void close() {
            scrollTo(0, 0);
            if (openRow == this) openRow = null;
        }
    }

    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter a;

        MenuAdapter(ListAdapter a) { this.a = a; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row = convertView instanceof SwipeRow ? (SwipeRow) convertView : new SwipeRow(getContext());
            row.setContent(a.getView(position, row.content, parent));
            if (row.menuView == null && creator != null) row.buildMenu();
            row.position = position;
            row.close();
            return row;
        }

        @Override public ListAdapter getWrappedAdapter() { return a; }
        @Override public int getCount() { return a.getCount(); }
        @Override public Object getItem(int position) { return a.getItem(position); }
        @Override public long getItemId(int position) { return a.getItemId(position); }
        @Override public boolean hasStableIds() { return a.hasStableIds(); }
        @Override public int getItemViewType(int position) { return a.getItemViewType(position); }
        @Override public int getViewTypeCount() { return a.getViewTypeCount(); }
        @Override public boolean isEmpty() { return a.isEmpty(); }
        @Override public boolean areAllItemsEnabled() { return a.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return a.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver o) { a.registerDataSetObserver(o); }
        @Override public void unregisterDataSetObserver(DataSetObserver o) { a.unregisterDataSetObserver(o); }
    }
}

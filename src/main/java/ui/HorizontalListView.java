/*
 * Lays out every adapter row side by side in onLayout, shifted left by offset, and feeds all
 * touches to a GestureDetector that turns drags into new offsets and taps into performItemClick.
 * offset and contentWidth are shared by layout and scrolling: contentWidth is only known after a
 * layout, and until then drags cannot move the rows. A data change from the adapter triggers a
 * fresh layout of all rows.
 */
package ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The adapter's rows laid out left to right, moved sideways by dragging; a tap on a row goes to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** How far the row is scrolled to the left, in pixels. */
    private int offset;
    /**
     * Sum of the measured row widths from the last onLayout; it bounds how far offset may go.
     */
    private int contentWidth;
    private final GestureDetector detector;
    /**
     * Any change to the adapter's data rebuilds all rows at the next layout.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is needed for the detector to deliver the later scroll
                // and tap callbacks.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is positive when the finger moves left. With contentWidth 900, width 400 and
                // offset 480, max is 500, and a dx of 50 gives next 500, moving each row 20 px
                // left; content narrower than the view gives max 0 and never scrolls.
                int max = Math.max(0, contentWidth - getWidth());
                int next = Math.max(0, Math.min(max, offset + (int) dx));
                for (int i = 0; i < getChildCount(); i++) {
                    // Existing rows are shifted by the change in offset instead of being laid out
                    // again.
                    getChildAt(i).offsetLeftAndRight(offset - next);
                }
                offset = next;
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows are hit-tested by x alone; child index i equals the adapter position
                // because onLayout adds every row in order from 0.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled fully to the left.
        offset = 0;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // No row is ever selected; setSelection does nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the height is not exact, the first row's natural height is used: a 120 px row under
        // an AT_MOST 300 spec gives 120.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = adapter.getView(0, null, this);
            first.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(first.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout drops all rows and asks the adapter for fresh views with a null
        // convertView, so no row view is reused.
        removeAllViewsInLayout();
        contentWidth = 0;
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, lp, true);
            // A fixed positive width is measured exactly; WRAP_CONTENT and MATCH_PARENT both let
            // the row take its natural width, while the height always fills the view.
            int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // Rows sit end to end, shifted by offset: with 300 px rows and offset 100, row 0
            // starts at -100 and row 1 at 200.
            int x = contentWidth - offset;
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            contentWidth += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops the parent from intercepting, so a scrolling parent cannot take over the
            // gesture once it starts here.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Touches never reach the rows themselves; taps reach the listener only through
        // onSingleTapUp.
        return detector.onTouchEvent(ev);
    }
}

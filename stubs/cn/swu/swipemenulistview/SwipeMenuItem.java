// Stand-in for the SwipeMenuListView library (cn.swu.swipemenulistview): not the real library.
package cn.swu.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu: background, width in pixels, icon. */
public class SwipeMenuItem {
    private final Context context;
    private Drawable background, icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) { this.background = background; }

    public Drawable getBackground() { return background; }

    public void setWidth(int width) { this.width = width; }

    public int getWidth() { return width; }

    public void setIcon(int resId) { icon = context.getResources().getDrawable(resId, null); }

    public Drawable getIcon() { return icon; }
}

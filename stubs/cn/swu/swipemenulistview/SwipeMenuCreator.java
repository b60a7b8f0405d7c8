// Stand-in for the SwipeMenuListView library (cn.swu.swipemenulistview): not the real library.
package cn.swu.swipemenulistview;

/** Fills the menu of a row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

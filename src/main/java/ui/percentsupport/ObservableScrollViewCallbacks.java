package ui.percentsupport;

/**
 * Receives scroll and touch events from a Scrollable. Add it with addScrollViewCallbacks and
 * remove it with removeScrollViewCallbacks.
 */
public interface ObservableScrollViewCallbacks {

	/**
	 * Called whenever the scroll position of the {@link Scrollable} changes.
	 *
	 * @param scrollY        The current vertical scroll position, pixel.
	 * @param firstScroll    True the first time the view is scrolled.
	 * @param dragging       True if the user is dragging.
	 */
	void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

	/**
	 * Called whenever the user's finger touches the {@link Scrollable}.
	 */
	void onDownMotionEvent();

	/**
	 * Called whenever the user's finger stops to touch the {@link Scrollable}.
	 *
	 * @param scrollState Last {@link ScrollState}.
	 */
	void onUpOrCancelMotionEvent(ScrollState scrollState);
}

package ui.percentsupport;

import android.view.ViewGroup;

/**
 * A scroll view that reports its vertical position to any number of added callbacks and can be
 * scrolled to a given Y.
 */
public interface Scrollable {

	/**
	 * Scroll to the specified scroll Y position.
     */
	void scrollVerticallyTo(int y);

	/**
	 * @return Current vertical scroll position. Should be used for generic purpose.
     */
	int getCurrentScrollY();

	/**
	 * @param callbacks ObservableScrollViewCallbacks instance.
	 */
	void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

	/**
	 * @param callbacks Instance to be removed.
     */
	void removeScrollViewCallbacks(ObservableScrollViewCallbacks callbacks);

	/**
	 * This method is deprecated.
	 * The replacement method is {@link Scrollable#addScrollViewCallbacks(ObservableScrollViewCallbacks)}.
	 */
	@Deprecated
	void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

	/**
	 * Clears all callbacks that are currently added.
	 */
	void clearScrollViewCallbacks();

	void setTouchInterceptionViewGroup(ViewGroup viewGroup);
}

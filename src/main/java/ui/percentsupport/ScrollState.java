/*
 * Last scroll state reported to callbacks when a touch ends.
 */
package ui.percentsupport;

public enum ScrollState {
	STOP, UP, DOWN
}

/*
 * Declares a single callback with no arguments and no return value, run when a cursor is released.
 */
package com.cylelor.trade.detail.model;

public interface CursorReleaseListener {

	void onCursorReleased();
}

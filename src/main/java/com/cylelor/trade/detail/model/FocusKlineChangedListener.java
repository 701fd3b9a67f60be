/*
 * Declares a single callback that receives an Android Message carrying the details of a focus
 * kline change.
 */
package com.cylelor.trade.detail.model;

import android.os.Message;

public interface FocusKlineChangedListener {

	void focusKlineChanged(Message msg);

}

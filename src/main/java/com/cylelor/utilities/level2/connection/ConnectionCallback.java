/*
 * Listener marker type that adds no methods to Level2Listener.
 */
package com.cylelor.utilities.level2.connection;

import com.cylelor.utilities.level2.state.Level2Listener;

public interface ConnectionCallback extends Level2Listener {
}

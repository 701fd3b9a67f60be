package com.cylelor.utilities.level2.order;

import com.cylelor.utilities.level2.state.Level2Listener;

/**
 * An order listener.
 */
public interface OrderListener extends Level2Listener {
}

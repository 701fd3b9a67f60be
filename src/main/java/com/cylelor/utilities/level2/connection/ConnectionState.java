/*
 * Three registration outcomes, published to listeners as Level2State.
 */
package com.cylelor.utilities.level2.connection;

import com.cylelor.utilities.level2.state.Level2State;

public enum ConnectionState implements Level2State {
    CONNECTED, PENDING, NOT_CONNECTED
}

/*
 * Marker with no methods; it bounds the state types Level2StateHolder and Level2Listener accept.
 */
package com.cylelor.utilities.level2.state;

public interface Level2State {
}

package com.cylelor.utilities.level2.activities;

import com.cylelor.utilities.level2.state.Level2Listener;

/**
 * Marker type for listeners of ActivitiesManager state changes.
 */
public interface ActivitiesCallback extends Level2Listener {
}

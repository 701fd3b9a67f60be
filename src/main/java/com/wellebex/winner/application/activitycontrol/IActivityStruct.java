package com.wellebex.winner.application.activitycontrol;

/**
 * A screen that {@link HsActivityManager} and ForwardUtils keep in their history: it tells the
 * {@link ActivityStruct} its activity id maps to (null when none).
 */
public interface IActivityStruct {
    ActivityStruct getActivityStruct();
}

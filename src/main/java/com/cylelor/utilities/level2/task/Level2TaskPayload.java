package com.cylelor.utilities.level2.task;

/**
 * Marker only used to make sure only one type of payload is used
 * by a derived Level2Task.
 */
public interface Level2TaskPayload {
}

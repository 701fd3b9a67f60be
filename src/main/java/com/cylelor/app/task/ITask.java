/*
 * Empty marker type that lets delegate callbacks receive any task.
 */
package com.cylelor.app.task;

public interface ITask {

}

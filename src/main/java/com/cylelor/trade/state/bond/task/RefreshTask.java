/*
 * An abstract task with a single execute method, where subclasses put their refresh work.
 */
package com.cylelor.trade.state.bond.task;

public abstract class RefreshTask {
    public abstract void execute();
}

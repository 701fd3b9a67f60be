/*
 * Holds Level2Access requests until the connection is usable and runs them once it is. It
 * registers with ConnectionManager as a listener under its class's simple name and tracks the last
 * state it was told of. While PENDING it queues requests; while NOT_CONNECTED it queues them and,
 * when registered, asks for a connect; on CONNECTED it drains the queue. A manager that could not
 * register returns false from isValidate, so Level2Access replaces it.
 */
package com.cylelor.utilities.level2.access;

import com.cylelor.utilities.level2.connection.ConnectionCallback;
import com.cylelor.utilities.level2.connection.ConnectionManager;
import com.cylelor.utilities.level2.connection.ConnectionState;
import com.cylelor.utilities.level2.state.Level2State;

import java.util.concurrent.ConcurrentLinkedQueue;

class Level2AccessManager implements ConnectionCallback {
    /**
     * Starts as PENDING, so requests made before the first notification are queued without a
     * connect call.
     */
    private ConnectionState mStatus = ConnectionState.PENDING; // 当前的状态
    private final ConcurrentLinkedQueue<Level2Access> requestHolder;
    private boolean mbValidation;

    Level2AccessManager() {
        mbValidation = false;
        requestHolder = new ConcurrentLinkedQueue<Level2Access>();
        if (ConnectionManager.getInstance() != null) {
            mbValidation = true;
            ConnectionManager.getInstance().addListener(Level2AccessManager.class.getSimpleName(),
                    this);
        }
    }

    /**
     * Takes over the older manager's queue and empties it, so the same request is not run by both
     * managers.
     */
    Level2AccessManager(Level2AccessManager manager) {
        mbValidation = false;
        requestHolder = new ConcurrentLinkedQueue<Level2Access>();
        for (Level2Access access : manager.requestHolder) {
            requestHolder.add(access);
        }
        manager.requestHolder.clear();  // 迁移至新的manager

        if (ConnectionManager.getInstance() != null) {
            mbValidation = true;
            ConnectionManager.getInstance().addListener(Level2AccessManager.class.getSimpleName(),
                    this);
        }
    }

    public void Level2Notification(ConnectionState state) {
        mStatus = state;
        if (mStatus == ConnectionState.CONNECTED) {
            Level2Access access;
            // poll removes each request before it runs, so a request is sent once even if
            // notifications repeat.
            while ((access = requestHolder.poll()) != null) {
                access.doExecute();
            }
        }
    }

    @Override
    public void Level2Notification(Level2State state) {
        Level2Notification((ConnectionState) state);
    }

    void execute(Level2Access access) {
        switch (mStatus) {
            case NOT_CONNECTED: {
                if (mbValidation) {
                    ConnectionManager.getInstance().connect();
                }
                requestHolder.add(access);
                break;
            }
            case PENDING: {
                requestHolder.add(access);
                break;
            }
            case CONNECTED: {
                access.doExecute();
                break;
            }
        }
    }

    boolean isValidate() {
        return mbValidation;
    }

    @Override
    public boolean showMessage(String message) {
        return false;
    }
}

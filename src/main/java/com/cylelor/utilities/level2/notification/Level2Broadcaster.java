package com.cylelor.utilities.level2.notification;

import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * This class deals with the level2 message broadcasting.
 */
public class Level2Broadcaster<T extends AbstractNotificationType> {
    /**
     * mState is the committed, notified state. mTemporaryState overrides it in getState until the
     * next setState.
     */
    private T mState = null;
    private T mTemporaryState = null;
    private boolean shouldNotify = false;
    private boolean shouldShowMessage = false;
    private String message;

    private final HashMap<String, INotificationListener<T>> listenerMap = new HashMap<String, INotificationListener<T>>();

    /**
     * Constructor of the Level2Broadcaster. All the listeners registered after the construction will receive the state
     * when it's full constructed. Therefore, initState should be a reasonable initial state instead of <code>null</code>.
     *
     * @param initState The state of this Broadcaster.
     */
    protected Level2Broadcaster(T initState) {
        mState = initState;
    }

    public final T getState() {
        return mTemporaryState == null ? mState : mTemporaryState;
    }

    /**
     * Returns the last committed state only while a temporary state is pending, and null
     * otherwise.
     */
    protected final T getPrevState() {
        return mTemporaryState != null ? mState : null;
    }

    protected final void setState(@NonNull T state) {
        if (state == null) throw new NullPointerException("state");
        setState(state, null);
    }

    protected final void setState(@NonNull T state, String msg) {
        if (state == null) throw new NullPointerException("state");
        // Setting an equal state changes nothing and flags no notification.
        if (mState == null || !mState.equals(state)) {
            mState = state;
            if (msg != null && !"".equals(msg)) {
                message = msg;
                shouldShowMessage = true;
            } else if(!shouldShowMessage) {
                message = null;
            }
            shouldNotify = true;
        }
        // Any setState, even one with an unchanged state, discards the temporary state.
        mTemporaryState = null;
    }

    /**
     * When the state is set, it will only set the temporary state needs changing. Finally, using <code>Notify</code>
     * will call all the listeners with the latest non-temporary state.
     * @param state The state to be set temporally.
     */
    protected final void setStateWithoutNotify(@NonNull T state) {
        if (state == null) throw new NullPointerException("state");
        mTemporaryState = state;
    }

    protected final void Notify() {
        // Does nothing before the first state or when nothing has changed since the last Notify.
        if (mState == null || !shouldNotify) return;
        synchronized (listenerMap) {
            boolean hasShow = false;
            for (Map.Entry<String, INotificationListener<T>> entry : listenerMap.entrySet()) {
                // Listeners always get the committed state, never the temporary one.
                entry.getValue().Level2Notification(mState);
                if (shouldShowMessage && !hasShow) {
                    if (entry.getValue().showMessage(message) && !hasShow){
                        hasShow = true;
                    }
                }
            }
            //Only when at least one of the listeners is showing a message, the message should not be shown again.
            if (hasShow) {
                // The message stays pending for later listeners until some listener reports having
                // shown it.
                shouldShowMessage = false;
            }
        }
        shouldNotify = false;
    }

    /**
     * As registering the listener,it will be added to the synchronized <code> Hashmap</code>.
     * If <code> mState</code> is not null, the listener will be notified immediately after registry.
     *
     * @param name     name of the listener
     * @param listener listener to be added.
     */
    public final void startListening(String name, INotificationListener<T> listener) {
        synchronized (listenerMap) {
            // A duplicate name is ignored, and the first listener stays registered.
            if (!listenerMap.containsKey(name)) {
                listenerMap.put(name, listener);
                if (mState != null) {
                    // A new listener gets the current committed state at once, even if that state
                    // was already notified.
                    listener.Level2Notification(mState);
                    if (shouldShowMessage) {
                        if(listener.showMessage(message)){
                            shouldShowMessage = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * When unregistering the listener, it will be removed from the synchronized <code> Hashmap</code>.
     *
     * @param name name of the listener to be released.
     */
    public final void stopListening(String name) {
        synchronized (listenerMap) {
            if (listenerMap.containsKey(name)) {
                INotificationListener listener = listenerMap.remove(name);
            }
        }
    }
}

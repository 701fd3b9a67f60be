package com.cylelor.utilities.level2.state;

import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * Level2StateHolder consumes state changes and notifies listeners.
 * @param <T> The state type the holder provides.
 */
public class Level2StateHolder<T extends Level2State> {

    /**
     * state is the committed value; a non-null pendingState overrides it in getCurrentState until
     * the next setState clears it.
     */
    private T state = null;
    private T pendingState = null;

    private String message;
	private boolean stateChanged = false;
	private boolean messagePending = false;

	private final HashMap<String, Level2Listener<T>> listeners =
			new HashMap<>();

    protected Level2StateHolder(T initial) { this.state = initial; }

	/**
	 * Updates the state for the next notification but leaves any
	 * set message in place.
	 * @param state The new state information.
	 */
	public final void setState(@NonNull T state) {
		setState(state, null);
	}

	/**
	 * Updates the state for the next notification.
	 * @param state The new state information.
	 * @param newMessage The optional message to show.
	 */
	public final void setState(@NonNull T state, String newMessage) {
		// An equal state queues no notification and leaves the message alone, but pendingState is
		// still cleared below.
		if ((this.state == null) || (!this.state.equals(state))) {
			this.state = state;
			if ((newMessage == null) || ("".equals(newMessage))) {
				// A null or empty message keeps an undelivered one, so it is still offered later.
				if (!messagePending) {
					message = null;
				}
			} else {
				message = newMessage;
				messagePending = true;
			}

			// We generally don't notify events immediately but rather at the
			// end of a processing batch.
			stateChanged = true;
		}

		pendingState = null;
	}

	/**
	 * Removes a previously registered listener
	 */
	public final void removeListener(String id) {
		synchronized (listeners) {
			if (listeners.containsKey(id)) {
				listeners.remove(id);
			}
		}
	}

	/**
	 * Adds a 'listener' to the event notification list
	 */
	public final void addListener(String id, Level2Listener<T> listener) {
		synchronized (listeners) {
			if (!listeners.containsKey(id)) {
				listeners.put(id,listener);

				if (state != null) {
					listener.Level2Notification(state);
					// A new listener gets the current state at once; if it consumes the pending
					// message, later listeners never see it.
					if (messagePending && listener.showMessage(message)) {
						messagePending = false;
					}
				}
			}
		}
	}

    protected final void setPendingState(@NonNull T state) {
        this.pendingState = state;
    }

    public final T getCurrentState() {
        return pendingState == null ? state : pendingState;
    }

    protected final T getBaseState() {
        // Gives the committed state only while a pending state overrides it, otherwise null.
        return pendingState == null ? null : state;
    }

	/**
	 * Triggers the listeners
	 */
	public final void notifyListeners() {
		// Nothing is sent before a first state, or when no setState changed anything since the
		// last call.
		if ((state == null) || !stateChanged) {
			return;
		}

		synchronized (listeners) {
			boolean messageShown = false;
			for (Map.Entry<String, Level2Listener<T>> entry : listeners.entrySet()) {
				entry.getValue().Level2Notification(state);
				// Listeners are offered the message until one consumes it; it is cleared after the
				// loop only if one did.
				if (messagePending && !messageShown) {
					if (entry.getValue().showMessage(message) && !messageShown) {
						messageShown = true;
					}
				}
			}

			// Mark as dispatched if one of the recipients accepted it.
			if (messageShown) {
				messagePending = false;
			}
		}

		stateChanged = false;
	}
}

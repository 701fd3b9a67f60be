package com.wellebex.armo.sdk.common.event;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the events the SDK sends, each under a new event number.
 */
public class EventFactory {

	private static final AtomicInteger nextEventId = new AtomicInteger(1);

	/**
	 * A request event; its function and subsystem come from the business packet set on it.
	 */
	public static INetworkEvent getEvent() {
		return new CommonEvent(newEventId(), 0, CommonEvent.EVENT_REQUEST);
	}

	/**
	 * An event of the given function number and event type.
	 */
	public static INetworkEvent getEvent(String functionId, String eventType) {
		return new CommonEvent(newEventId(), Integer.parseInt(functionId), Integer.parseInt(eventType));
	}

	private static int newEventId() {
		int id = nextEventId.getAndIncrement();
		if (id <= 0) {
			nextEventId.set(2);
			id = 1;
		}
		return id;
	}
}

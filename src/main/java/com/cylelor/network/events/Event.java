package com.cylelor.network.events;

/**
 * A message that travels over a connection; its {@link AbstractEventFactory} reads and writes it.
 */
public interface Event {
}

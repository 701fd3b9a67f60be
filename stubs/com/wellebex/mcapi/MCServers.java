/* Stand-in for the message center API (com.wellebex.mcapi, the gateway vendor's push-subscription library, not served by any registry): only the members the app calls. The message center cannot be reached here: subscriptions are kept, no message is delivered. */
package com.wellebex.mcapi;

import com.wellebex.armo.sdk.interfaces.net.NetworkManager;
import com.wellebex.mcapi.exception.MCException;
import com.wellebex.mcapi.interfaces.ISubCallback;
import com.wellebex.mcapi.interfaces.ISubscriber;
import com.wellebex.mcapi.subscribe.MCSubscribeParameter;

import java.util.HashMap;
import java.util.Map;

/** The message center over one gateway connection, and the subscribers made on it. */
public class MCServers {

    private static NetworkManager connection;

    public static synchronized void MCInit(NetworkManager manager, int timeout) throws MCException {
        if (manager == null) {
            throw new MCException("no connection");
        }
        connection = manager;
    }

    public static synchronized ISubscriber GetSubscriber(String name, ISubCallback callback, int timeout) {
        return new Subscriber(callback);
    }

    public static synchronized void Destroy() {
        connection = null;
    }

    /** Keeps the topics subscribed under their ids. */
    private static class Subscriber implements ISubscriber {
        private final ISubCallback callback;
        private final Map<Integer, MCSubscribeParameter> topics = new HashMap<>();
        private int lastId = 0;

        Subscriber(ISubCallback callback) {
            this.callback = callback;
        }

        @Override
        public synchronized int SubscribeTopic(MCSubscribeParameter parameter, int timeout) {
            lastId++;
            topics.put(lastId, parameter);
            return lastId;
        }

        @Override
        public synchronized int CancelSubscribeTopic(int id) {
            return topics.remove(id) != null ? 0 : -1;
        }
    }
}

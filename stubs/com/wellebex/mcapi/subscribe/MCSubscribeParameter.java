/* Stand-in for the message center API (com.wellebex.mcapi, the gateway vendor's push-subscription library, not served by any registry): only the members the app calls. The message center cannot be reached here: subscriptions are kept, no message is delivered. */
package com.wellebex.mcapi.subscribe;

import java.util.HashMap;
import java.util.Map;

/** A topic and the filters its messages must match. */
public class MCSubscribeParameter {
    private String topicName;
    private final Map<String, String> filters = new HashMap<>();
    private boolean replace;

    public void SetTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void SetFilter(String name, String value) {
        filters.put(name, value);
    }

    public void SetReplace(boolean replace) {
        this.replace = replace;
    }
}

/* Stand-in for the message center API (com.wellebex.mcapi, the gateway vendor's push-subscription library, not served by any registry): only the members the app calls. The message center cannot be reached here: subscriptions are kept, no message is delivered. */
package com.wellebex.mcapi.interfaces;

import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;
import com.wellebex.mcapi.subscribe.MCSubscribeParameter;

/** Receives what a subscribed topic publishes. */
public interface ISubCallback {
    void OnRecvTickMsg(MCSubscribeParameter parameter, String tick);

    void OnReceived(String topic, IEvent event);
}

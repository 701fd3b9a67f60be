/* Stand-in for the message center API (com.wellebex.mcapi, the gateway vendor's push-subscription library, not served by any registry): only the members the app calls. The message center cannot be reached here: subscriptions are kept, no message is delivered. */
package com.wellebex.mcapi.interfaces;

import com.wellebex.mcapi.exception.MCSubscribeException;
import com.wellebex.mcapi.subscribe.MCSubscribeParameter;

public interface ISubscriber {
    /** The id of the new subscription. */
    int SubscribeTopic(MCSubscribeParameter parameter, int timeout) throws MCSubscribeException;

    /** 0 when the subscription was cancelled. */
    int CancelSubscribeTopic(int id) throws MCSubscribeException;
}

/* Stand-in for the message center API (com.wellebex.mcapi, the gateway vendor's push-subscription library, not served by any registry): only the members the app calls. The message center cannot be reached here: subscriptions are kept, no message is delivered. */
package com.wellebex.mcapi.exception;

public class MCException extends Exception {
    public MCException(String message) {
        super(message);
    }
}

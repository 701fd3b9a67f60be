/*
 * Carries one Echo: the auth server's timestamp and ex header entries.
 */
package com.drateto.core.response;

import com.drateto.core.Echo;

public class EchoResponse extends Response {
    public Echo info;
}

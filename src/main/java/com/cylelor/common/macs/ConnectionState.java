/*
 * Names the states a connection passes through, from connecting and handshake to login and the
 * final outcome.
 */
package com.cylelor.common.macs;

public enum ConnectionState {
    Connecting, SocketCreated, SocketConnected, ShakeHandSucceed,
    AuthPosted, AuthSucceed, VerifyTokenPosted, LoginPosted,
    LoginSuccess, LoginFail, End,
    Accomplish, Successful, Failed, Broken
}

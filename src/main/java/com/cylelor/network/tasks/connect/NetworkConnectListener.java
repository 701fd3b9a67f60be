/*
 * A connect Task calls onStart, onSocketCreated and onSocketConnected, then the auth steps only
 * when there is an auth event, onShakeHandSucceed, the login steps unless only measuring speed,
 * and onFinished; the flux methods carry byte counts.
 */
package com.cylelor.network.tasks.connect;

/**
 * Hears the steps of connect attempts and the bytes a connection moves.
 */
public interface NetworkConnectListener {

    void onReceiveFlux(long flux);

    void onSendFlux(long flux);

    void onStart(TimingProfile profile);

    void onSocketCreated(TimingProfile profile);

    void onSocketConnected(TimingProfile profile);

    void onAuthPosted(TimingProfile profile);

    void onAuthSucceed(TimingProfile profile);

    void onShakeHandSucceed(TimingProfile profile);

    void onLoginPosted(TimingProfile profile);

    void onLoginReceived(TimingProfile profile, boolean isSucceed);

    void onVerifyTokenPosted(TimingProfile profile);

    void onFinished(TimingProfile profile, boolean isSucceed);
}

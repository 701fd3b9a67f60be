/*
 * Runs one connect attempt on the calling thread and turns every IOException or RuntimeException
 * into a Result instead of throwing. The attempt connects within the timeout, arms the killer,
 * then exchanges the auth and login events through the factory's encode and decode, each read also
 * bounded by the timeout. Dismissing the killer at the end tells whether the socket survived; a
 * kept socket goes back in the Result for the send and receive tasks. The listener, when set,
 * hears each step with a fresh TimingProfile.
 */
package com.cylelor.network.tasks.connect;

import com.cylelor.network.events.AbstractEventFactory;
import com.cylelor.network.events.Event;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.sessions.SessionData;
import com.cylelor.network.tasks.TaskUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * One connect attempt to an address: open the socket, authenticate, and (unless only measuring
 * speed) log the kept session in. The killer bounds the handshake to the timeout. The socket is kept
 * open in the result when asked, with the heartbeat interval as its read timeout.
 */
public class Task<T extends Event> implements Callable<Result> {

    private final ServiceAddress address;
    private final long hash;
    private final AbstractEventFactory<T, ? extends SessionData> factory;
    private final boolean keepSocket;
    private final boolean isSSL;
    private final int hbInterval;
    private final boolean speeding;
    private final NetworkConnectListener listener;
    private final long timeout;
    private final DelaySocketKiller killer;
    private final Profile profile;

    public Task(ServiceAddress address, long hash, AbstractEventFactory<T, ? extends SessionData> factory, boolean keepSocket,
                boolean isSSL, int hbInterval, boolean speeding, NetworkConnectListener listener, long timeout,
                DelaySocketKiller killer) {
        this.address = address;
        this.hash = hash;
        this.factory = factory;
        this.keepSocket = keepSocket;
        this.isSSL = isSSL;
        this.hbInterval = hbInterval;
        this.speeding = speeding;
        this.listener = listener;
        this.timeout = timeout;
        this.killer = killer;
        this.profile = new Profile(address, isSSL, hash);
    }

    /**
     * Each step gets a new TimingProfile stamped at this moment, so the listener can measure the
     * time between steps.
     */
    private TimingProfile step() {
        return new TimingProfile(profile, null);
    }

    private void write(OutputStream out, T event) throws IOException {
        byte[] data = factory.encode(event);
        out.write(data);
        out.flush();
        if (listener != null) {
            // The sent bytes are reported only after the write and flush succeeded.
            listener.onSendFlux(data.length);
        }
    }

    private T read(TaskUtils.CountingInputStream in) throws IOException {
        T event = factory.decode(in);
        if (listener != null) {
            // take() gives the bytes this decode consumed, reported even when the decode found the
            // stream closed.
            listener.onReceiveFlux(in.take());
        }
        // A null decode means the peer closed the stream; throwing sends the attempt to the
        // failure path.
        if (event == null) {
            throw new IOException("Connection closed by " + address.buildNetAddrString());
        }
        return event;
    }

    @Override
    public Result call() {
        if (listener != null) {
            listener.onStart(step());
        }
        // The measured time covers socket creation, connect, auth and login.
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.setTcpNoDelay(true);
            if (listener != null) {
                listener.onSocketCreated(step());
            }
            // The timeout bounds only the TCP connect here; the host may be resolved through HTTP
            // DNS.
            socket.connect(new InetSocketAddress(address.resolveHost(), address.getPort(isSSL)), (int) timeout);
            if (listener != null) {
                listener.onSocketConnected(step());
            }
            if (killer != null) {
                // Armed after the connect, so the killer bounds the auth and login exchange by the
                // full timeout.
                killer.killInMS(socket, timeout);
            }
            socket.setSoTimeout((int) timeout);
            OutputStream out = socket.getOutputStream();
            TaskUtils.CountingInputStream in = new TaskUtils.CountingInputStream(socket.getInputStream());

            T auth = factory.buildAuthEvent(isSSL);
            if (auth != null) {
                write(out, auth);
                if (listener != null) {
                    listener.onAuthPosted(step());
                }
                // A refused auth is thrown as an IOException so it ends as FAILURE like any
                // network error.
                if (!factory.isAuthSucceed(read(in))) {
                    throw new IOException("Authentication refused by " + address.buildNetAddrString());
                }
                if (listener != null) {
                    listener.onAuthSucceed(step());
                }
            }
            if (listener != null) {
                listener.onShakeHandSucceed(step());
            }
            if (!speeding) {
                T login = factory.buildLoginEvent();
                if (login != null) {
                    write(out, login);
                    if (listener != null) {
                        listener.onLoginPosted(step());
                    }
                    // A refused login does not fail the attempt; it is only passed to the
                    // listener.
                    boolean loggedIn = factory.isLoginSucceed(read(in));
                    if (listener != null) {
                        listener.onLoginReceived(step(), loggedIn);
                    }
                }
            }
            long diff = System.currentTimeMillis() - start;
            // A negative dismiss means the killer already closed the socket (or none was set), so
            // the result is SUCCESS_BUT_KILLED without a socket and onFinished is not called.
            if (killer != null && killer.dismiss() < 0) {
                socket.close();
                return new Result(address, diff, Result.FinishType.SUCCESS_BUT_KILLED, hash, isSSL, null);
            }
            if (keepSocket) {
                // A kept socket's reads now time out each heartbeat interval, which ReceiveTask
                // reports as idle.
                socket.setSoTimeout(hbInterval);
            } else {
                socket.close();
            }
            if (listener != null) {
                listener.onFinished(step(), true);
            }
            return new Result(address, diff, Result.FinishType.SUCCESS, hash, isSSL, keepSocket ? socket : null);
        } catch (IOException | RuntimeException e) {
            try {
                // A failing close is ignored because the result is a failure already.
                socket.close();
            } catch (IOException ignored) {
                // the attempt has failed already
            }
            if (listener != null) {
                listener.onFinished(new TimingProfile(profile, e.getMessage()), false);
            }
            // An interrupted thread marks the attempt as stopped (BROKEN) rather than FAILURE;
            // either way the time given is the full timeout.
            Result.FinishType type = Thread.currentThread().isInterrupted() ? Result.FinishType.BROKEN : Result.FinishType.FAILURE;
            return new Result(address, timeout, type, hash, isSSL, null);
        }
    }
}

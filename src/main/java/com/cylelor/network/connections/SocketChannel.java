/*
 * Opens a socket connection, or adopts one that is already finished, and runs one receive task and
 * one send task over it, passing their callbacks on to a SocketChannelListener. The Builder checks
 * its inputs in build(), then either runs a connect Task on the executor or takes the socket from
 * a supplied Result, and hands its state to the private constructor. The channel and its callbacks
 * share a SocketProfile, locked on itself, that holds byte counters and a broken flag. Callers
 * must call start(id) before any task runs; terminateWithoutMsg() sets the broken flag, after
 * which no further callbacks reach the listener.
 */
package com.cylelor.network.connections;

import com.cylelor.network.GroupLogger;
import com.cylelor.network.configs.ConnectionConfig;
import com.cylelor.network.events.AbstractEventFactory;
import com.cylelor.network.events.Event;
import com.cylelor.network.services.ServiceAddress;
import com.cylelor.network.sessions.SessionData;
import com.cylelor.network.stratergies.ConnectStrategyCode;
import com.cylelor.network.tasks.TaskUtils;
import com.cylelor.network.tasks.connect.DelaySocketKiller;
import com.cylelor.network.tasks.connect.NetworkConnectListener;
import com.cylelor.network.tasks.connect.Result;
import com.cylelor.network.tasks.connect.Task;
import com.cylelor.network.tasks.connect.TimingProfile;
import com.cylelor.network.tasks.receive.ReceiveTask;
import com.cylelor.network.tasks.send.PrioritableEvent;
import com.cylelor.network.tasks.send.SendTask;

import java.net.Socket;
import java.text.MessageFormat;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Wraps one connected socket with a paired receive and send task; T is the event type that the
 * event factory reads from the socket and that the send queue carries.
 */
class SocketChannel<T extends Event> {
    private static final String TAG                    = SocketChannel.class.getSimpleName();
    private static final String ERR_PARA_LISTENER      = "SocketChannelListener";
    private static final String ERR_REASON_LISTENER    = ERR_PARA_LISTENER
                                                               + " had not been initialized as expected";
    private static final String ERR_PARA_ADDR_SOCKET   = "Result or MacsServiceAddress";
    private static final String ERR_REASON_ADDR_SOCKET = "None of MacsServiceAddress and Result"
                                                               + " had not been initialized as expected, at least initialize one of them";
    private static final String ERR_PARA_EXECTR        = "ExecutorService";
    private static final String ERR_REASON_EXECTR      = ERR_PARA_EXECTR
                                                               + " had not been initialized as expected";
    private static final String ERR_PARA_QUEUE         = "EventQueue";
    private static final String ERR_REASON_QUEUE       = ERR_PARA_QUEUE
                                                               + " had not been initialized as expected";
    private static final String ERR_PARA_CONFIG        = "ConnectionConfig";
    private static final String ERR_REASON_CONFIG      = ERR_PARA_CONFIG
                                                               + " had not been initialized as expected";
    private static final String ERR_PARA_FACTORY       = "EventFactory";
    private static final String ERR_REASON_FACTORY     = ERR_PARA_FACTORY
                                                               + " had not been initialized as expected";
    private static final String ERR_MSG_TEMPLATE       = "Invalid parameter name ${0} for building SocketChannel, Possible reason would be: ${1}.";
    private static final String ERR_CONN_FAILURE       = "Socket connect address ${0} within ${1} channel failure.";
    /**
     * Callback surface the channel drives; every method gets the connID given to start(), which is
     * -1 if a callback fires before start().
     */
    interface SocketChannelListener<T> {
        void onReceiveEvent(long connID, T event, long flux);
        void onSendingEvent(long connID, int msgID);
        void onSentEvent(long connID, int msgID, boolean sendSuccess, long flux);
        void onReceiveIdle(long connID);
        void onChannelBroken(long connID, int opcode);
    }

    /**
     * Thrown by build() when a required builder input is null; the message fills ERR_MSG_TEMPLATE
     * with the parameter name and the reason.
     */
    static class SocketChannelInvalidParameterException extends Exception {
        SocketChannelInvalidParameterException(String parameterName, String reason) {
            super(MessageFormat.format(ERR_MSG_TEMPLATE, parameterName, reason));
        }
    }

    /**
     * Thrown by build() when no usable socket came out of connecting; the message carries the
     * address string and a channel-type label.
     */
    static class SocketChannelConnectException extends Exception {
        SocketChannelConnectException(String address, String channelType) {
            super(MessageFormat.format(ERR_CONN_FAILURE, address, channelType));
        }
    }
    
    /**
     * Collects the inputs for a channel, then either connects itself or adopts a finished Result;
     * build() is the only way to create a SocketChannel.
     */
    static class Builder<T extends Event> {
        private static final String TAG = Builder.class.getSimpleName();
        private Result                           mResult                             = null;
        private SocketChannelListener<T>         mListener                           = null;
        private ServiceAddress                   mAddress                            = null;
        /**
         * Identifies one connect attempt; build() requires the Result's speedHash to equal it.
         */
        private Long                             mHash                               = null;
        private ExecutorService                  mExecutor                           = null;
        /**
         * Outgoing events, ordered by the queue's priority; the SendTask takes events from this
         * same queue.
         */
        private PriorityBlockingQueue<PrioritableEvent<T>> mEventQueue               = null;
        private ConnectionConfig                 mConfig                             = null;
        private AbstractEventFactory<T, ? extends SessionData> mEventFactory         = null;
        private boolean                          isSSL                               = false;
        /**
         * Heartbeat interval passed to the connect Task; HB() overrides the default.
         */
        private int                              HBInterval                          = ConnectStrategyCode.getHBInterval(1);
        private Socket                           mSocket                             = null;
        /**
         * Running byte totals from the connect phase; the constructor copies them into the
         * channel's profile, so channel totals continue from these values.
         */
        private long                             mReceivedLength                     = 0;
        private long                             mSentLength                         = 0;
      
       

        Builder<T> result(Result result) {
            mResult = result;
            return this;
        }

        Builder<T> listener(SocketChannelListener<T> listener) {
            mListener = listener;
            return this;
        }

        Builder<T> address(ServiceAddress address) {
            mAddress = address;
            return this;
        }

        Builder<T> executor(ExecutorService executor) {
            mExecutor = executor;
            return this;
        }

        Builder<T> queue(PriorityBlockingQueue<PrioritableEvent<T>> queue) {
            mEventQueue = queue;
            return this;
        }

        Builder<T> config(ConnectionConfig config) {
            mConfig = config;
            return this;
        }

        Builder<T> factory(AbstractEventFactory<T, ? extends SessionData> factory) {
            mEventFactory = factory;
            return this;
        }

        Builder<T> SSL(boolean isSSL) {
            this.isSSL = isSSL;
            return this;
        }

       

        Builder<T> HB(int interval) {
            HBInterval = interval;
            return this;
        }

        /**
         * Checks in turn the listener, the address-or-result pair, the executor, the queue, the
         * config and the factory, so the first null found decides the exception. It then gets a
         * Result and accepts it only if it is non-null, finished with SUCCESS, holds a socket and
         * carries the current hash.
         */
        SocketChannel<T> build() throws SocketChannelInvalidParameterException, SocketChannelConnectException {
            // checked exceptions are thrown on without being declared
            try {
                if (mListener == null) {
                    throw new SocketChannelInvalidParameterException(ERR_PARA_LISTENER,
                            ERR_REASON_LISTENER);
                }
                // Either input is enough: an address lets build() connect, and a Result supplies
                // its own address.
                if (mAddress == null && mResult == null) {
                    throw new SocketChannelInvalidParameterException(ERR_PARA_ADDR_SOCKET,
                            ERR_REASON_ADDR_SOCKET);
                }
                if (mExecutor == null) {
                    throw new SocketChannelInvalidParameterException(ERR_PARA_EXECTR,
                            ERR_REASON_EXECTR);
                }
                if (mEventQueue == null) {
                    throw new SocketChannelInvalidParameterException(ERR_PARA_QUEUE,
                            ERR_REASON_QUEUE);
                }
                if (mConfig == null) {
                    throw new SocketChannelInvalidParameterException(ERR_PARA_CONFIG,
                            ERR_REASON_CONFIG);
                }
                if (mEventFactory == null) {
                    throw new SocketChannelInvalidParameterException(ERR_PARA_FACTORY,
                            ERR_REASON_FACTORY);
                }
      
                // No ready Result, so connect synchronously on the executor; connect() returns
                // null on any failure, which the check below rejects.
                if (mResult == null) {
                    GroupLogger.log("CONNECT-STATUS", TAG, -1, "CONNECTING START, "
                            + (isSSL ? "TRADE" : "QUOTE") + ", ADDRESS: "
                            + mAddress.buildNetAddrString());
                    mResult = connect();
                    GroupLogger.log("CONNECT-STATUS", TAG, -1, "CONNECTING END, "
                            + (isSSL ? "TRADE" : "QUOTE") + ", ADDRESS: "
                            + mAddress.buildNetAddrString());
                } else {
                    // An adopted Result overrides the builder's SSL flag, hash and address, so the
                    // hash check below always passes for it.
                    isSSL = mResult.isSSL;
                    mHash = mResult.speedHash;
                    mAddress = mResult.address;
                }
                // The hash comparison rejects a Result that belongs to a different connect
                // attempt; for example, with mHash 1700 and speedHash 1650 the build fails even
                // though the socket is open.
                if (mResult == null || mHash.longValue() != mResult.speedHash
                        || mResult.type != Result.FinishType.SUCCESS || mResult.socket == null) {
                    throw new SocketChannelConnectException(mResult == null ? "" : mResult.address
                            .buildNetAddrString(), isSSL ? "Trade" : "Trend");
                }
                // Only set after every check passed, so the constructor always receives a
                // connected socket.
                mSocket = mResult.socket;
                return new SocketChannel<T>(Builder.this);
            } catch (Throwable thrown) {
                // sneakyThrow never returns; the throw keyword only tells the compiler this path
                // ends. The caught Throwable leaves unchanged, with its own type.
                throw sneakyThrow(thrown);
            }
        }
        /**
         * Submits one connect Task through a completion service and waits for it; a null or
         * failing result, an interruption or a timeout all lead to null, with exceptions logged.
         */
        private Result connect() {
            long timeout = isSSL ? mConfig.getSSLConnTimeout() : mConfig.getTcpConnTimeout();
            ConnSocketKiller killer = new ConnSocketKiller();
  
            CompletionService<Result> executor =
                    new ExecutorCompletionService<Result>(mExecutor);
            // updateHash() runs here, so the Task and mHash share the same timestamp that build()
            // later compares against speedHash.
            Task task =
                    new Task(mAddress, updateHash(), mEventFactory, true, isSSL, HBInterval, false,
                            connectListener, timeout, killer);
            executor.submit(task);
            try {
                // take() blocks until the single submitted task completes; get() then yields its
                // Result or rethrows the task's failure.
                Result result = executor.take().get(timeout, TimeUnit.MILLISECONDS);
                if (result != null) {
                    return result;
                }
            } catch (Exception e) {
                // Restores the interrupt flag cleared by the blocking wait, so the calling thread
                // still sees it.
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                GroupLogger.log("CONNECT-STATUS", TAG, -1, "CONNECTING FAILURE, "
                        + (isSSL ? "TRADE" : "QUOTE"), e.toString());
            }
            return null;
        }

        /**
         * Uses the current time in milliseconds as the attempt identifier and keeps it in mHash
         * for the check in build().
         */
        private long updateHash() {
            mHash = System.currentTimeMillis();
            return mHash;
        }

        /**
         * E is inferred as RuntimeException at the call site, and the cast is erased at runtime,
         * so any Throwable, checked ones included, is rethrown as is.
         */
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
            throw (E) thrown;
        }

        /**
         * Given to the connect Task as its DelaySocketKiller; it arms a KillSocketCountDown for a
         * socket and can later call it off.
         */
        class ConnSocketKiller implements DelaySocketKiller {
            private class Profile {
                volatile KillSocketCountDown mCountDown = null;
            }

            private final Profile mProfile = new Profile();

            /**
             * Replaces any earlier countdown reference and registers the new one with
             * Connection.mChecker; the lock keeps the replacement and the registration together
             * against a concurrent dismiss().
             */
            @Override
            public void killInMS(Socket socket, long time) {
                synchronized (mProfile) {
                    mProfile.mCountDown = new KillSocketCountDown(socket, time);
                    Connection.mChecker.addWaitingEvent(mProfile.mCountDown);
                }
            }

            /**
             * Returns -1 when no countdown was ever armed; otherwise returns whatever the
             * countdown's own dismiss() gives.
             */
            @Override
            public long dismiss() {
                synchronized (mProfile) {
                    return mProfile.mCountDown != null ? mProfile.mCountDown.dismiss() : -1;
                }
            }
        }

        /**
         * Forwards connect-phase progress to the config's listener chosen by isSSL; flux callbacks
         * pass running totals instead of the increments.
         */
        private final NetworkConnectListener connectListener = new NetworkConnectListener() {
            @Override
            public void onReceiveFlux(final long flux) {
                // For example, increments of 40 then 60 report 40 and then 100.
                mReceivedLength += flux;
                mConfig.getConnectListener(isSSL).onReceiveFlux(mReceivedLength);
            }
            
            @Override
            public void onSendFlux(final long flux) {
                mSentLength += flux;
                mConfig.getConnectListener(isSSL).onSendFlux(mSentLength);
            }

            @Override
            public void onStart(TimingProfile profile) {
                mConfig.getConnectListener(isSSL).onStart(profile);
            }

            @Override
            public void onSocketCreated(TimingProfile profile) {
                mConfig.getConnectListener(isSSL).onSocketCreated(profile);
            }

            @Override
            public void onSocketConnected(TimingProfile profile) {
                mConfig.getConnectListener(isSSL).onSocketConnected(profile);
            }

            @Override
            public void onAuthSucceed(TimingProfile profile) {
                mConfig.getConnectListener(isSSL).onAuthSucceed(profile);
            }

            @Override
            public void onAuthPosted(TimingProfile profile) {
                mConfig.getConnectListener(isSSL).onAuthPosted(profile);
            }

            @Override
            public void onFinished(TimingProfile profile, boolean isSucceed) {
                mConfig.getConnectListener(isSSL).onFinished(profile, isSucceed);
            }

            // This callback and the three below reach the listener only on the SSL path, and
            // always through the listener for true.
            @Override
            public void onLoginReceived(TimingProfile profile, boolean isSucceed) {
                if (isSSL) {
                    mConfig.getConnectListener(true).onLoginReceived(profile, isSucceed);
                }
            }

            @Override
            public void onLoginPosted(TimingProfile profile) {
                if (isSSL) {
                    mConfig.getConnectListener(true).onLoginPosted(profile);
                }
            }

            @Override
            public void onVerifyTokenPosted(TimingProfile profile) {
                if (isSSL) {
                    mConfig.getConnectListener(true).onVerifyTokenPosted(profile);
                }
            }

            @Override
            public void onShakeHandSucceed(TimingProfile profile) {
                if (isSSL) {
                    mConfig.getConnectListener(true).onShakeHandSucceed(profile);
                }
            }
        };
   
    }

    /**
     * State shared by the channel and its task callbacks; it is read and changed under
     * synchronized(mProfile).
     */
    private class SocketProfile {
        volatile long                                            mReceivedLength = 0;
        volatile long                                            mSentLength = 0;
        volatile boolean                                         mBroken = false;
        volatile long                                            mReceiveEventLength = 0;
        volatile long                                            mSendEventLength = 0;
    }

    /**
     * Set by start(); callbacks that fire before start() report -1.
     */
    private long                            mID                 = -1;
    private final Socket                    mSocket;
    private final SocketChannelListener<T>  mListener;
    private final ServiceAddress            mAddress;
    private final Boolean                   mIsSSL;
    private final SocketProfile             mProfile;
    private final ExecutorService           mExecutor;
    private final ConnectionConfig          mConfig;
    private final PriorityBlockingQueue<PrioritableEvent<T>> mEventQueue;
    private final AbstractEventFactory<T, ? extends SessionData>  mEventFactory;
    private final FutureTask<Void>          mReceiveFutureTask;
    private final FutureTask<Void>          mSendFutureTask;

    /**
     * Only build() calls this, after it has validated its inputs. Both FutureTasks are created
     * here but not submitted until start().
     */
    private SocketChannel(Builder<T> builder) {
        mSocket = builder.mSocket;
        mListener = builder.mListener;
        mAddress = builder.mAddress;
        mIsSSL = builder.isSSL;
        mProfile = new SocketProfile();
        // Carries the connect-phase byte totals forward, so getReceiveFlux() and getSendFlux()
        // include the handshake traffic.
        mProfile.mReceivedLength = builder.mReceivedLength;
        mProfile.mSentLength = builder.mSentLength;
        mExecutor = builder.mExecutor;
        mEventQueue = builder.mEventQueue;
        mConfig = builder.mConfig;
        mEventFactory = builder.mEventFactory;
        mReceiveFutureTask = configReceive();
        mSendFutureTask = configSend();
    }

    ServiceAddress getAddress() {
        return mAddress;
    }

    /**
     * Reads under the same lock that the flux callbacks use to update the counter.
     */
    public long getReceiveFlux() {
        synchronized (mProfile) {
            return mProfile.mReceivedLength;
        }
    }

    public long getSendFlux() {
        synchronized (mProfile) {
            return mProfile.mSentLength;
        }
    }

    /**
     * Builds the receive task; its listener drops every callback once mBroken is set and turns
     * receive flux into per-event byte counts.
     */
    private FutureTask<Void> configReceive() {
        ReceiveTask.ReceiveListener<T> listener = new ReceiveTask.ReceiveListener<T>() {
            @Override
            public void onReceiveEvent(T event) {
                // Each event reports the bytes received since the previous event: for example,
                // flux of 100 and then 50 makes this event report 150 and resets the counter to 0.
                long receiveLength = 0; 
                synchronized (mProfile) {
                    if (mProfile.mBroken) {
                        return;
                    }
                    receiveLength = mProfile.mReceiveEventLength;
                    mProfile.mReceiveEventLength = 0;
                }
                mListener.onReceiveEvent(mID, event, receiveLength);
            }

            @Override
            public void onReceiveIdle() {
                synchronized (mProfile) {
                    if (mProfile.mBroken) {
                        return;
                    }
                }
                mListener.onReceiveIdle(mID);
            }

            // A close is reported as a broken channel only when the channel has not already been
            // terminated, so terminateWithoutMsg() produces no onChannelBroken call.
            @Override
            public void onReceiveClosed() {
                synchronized (mProfile) {
                    if (mProfile.mBroken) {
                        return;
                    }
                }
                // 4: broken on the receiving side
                mListener.onChannelBroken(mID, 4);
            }

            // Adds to both the lifetime total and the per-event counter that the next
            // onReceiveEvent takes and clears.
            @Override
            public void onReceiveFlux(final long flux) {
                synchronized (mProfile) {
                    if (mProfile.mBroken) {
                        return;
                    }
                    mProfile.mReceivedLength += flux;
                    mProfile.mReceiveEventLength += flux;
                }
                // Passes the running total instead of the increment, just as the builder's connect
                // listener does.
                mConfig.getConnectListener(mIsSSL).onReceiveFlux(mProfile.mReceivedLength);
            }
        };
        return new FutureTask<Void>(new ReceiveTask<T>(mSocket, mEventFactory, listener));
    }

    /**
     * Builds the send task over the shared event queue; like the receive side, its listener drops
     * every callback once mBroken is set.
     */
    private FutureTask<Void> configSend() {
        SendTask.SendListener listener = new SendTask.SendListener() {
            @Override
            public void onSendingEvent(int msgID) {
                synchronized (mProfile) {
                    if (mProfile.mBroken) {
                        return;
                    }
                   // Clears the per-event byte count when a message starts, so a message that
                   // sends no flux reports 0 in onSentEvent.
                   mProfile.mSendEventLength = 0; 
                }
                mListener.onSendingEvent(mID, msgID);
            }

            @Override
            public void onSentEvent(int msgID, boolean success) {
                synchronized (mProfile) {
                    if (mProfile.mBroken) {
                        return;
                    }
                }
                // Reports the value stored by the most recent onSendFlux, read after the lock has
                // been released.
                mListener.onSentEvent(mID, msgID, success, mProfile.mSendEventLength);
            }

            @Override
            public void onSendClosed() {
                synchronized (mProfile) {
                    if (mProfile.mBroken) {
                        return;
                    }
                }
                // 5: broken on the sending side
                mListener.onChannelBroken(mID, 5);
            }
            
            @Override
            public void onSendFlux(final long flux) {
                synchronized (mProfile) {
                    if (mProfile.mBroken) {
                        return;
                    }
                    mProfile.mSentLength += flux;
                    // Overwrites instead of adding, unlike mReceiveEventLength, so the value is
                    // the size of the latest flux report.
                    mProfile.mSendEventLength = flux;
                }
                mConfig.getConnectListener(mIsSSL).onSendFlux(mProfile.mSentLength);
            }
        };
        return new FutureTask<Void>(new SendTask<T>(mSocket, mEventFactory, listener, mEventQueue));
    }

    /**
     * True only while neither task has finished or been cancelled and TaskUtils still reports the
     * socket as usable.
     */
    boolean isChannelAvailable() {
        return !mReceiveFutureTask.isCancelled() && !mReceiveFutureTask.isDone()
                && !mSendFutureTask.isCancelled() && !mSendFutureTask.isDone()
                && TaskUtils.isSocketAvailable(mSocket);
    }

    /**
     * Stores the id before submitting, so the first callbacks already carry it; both tasks then
     * run on the executor until the socket closes or they are cancelled.
     */
    void start(long id) {
        mID = id;
        mExecutor.submit(mReceiveFutureTask);
        mExecutor.submit(mSendFutureTask);
    }

    /**
     * Marks the channel broken under the lock and returns at once on repeated calls; from then on
     * every task callback returns early, so the listener hears nothing more.
     */
    void terminateWithoutMsg() {
        synchronized (mProfile) {
            if (mProfile.mBroken) {
                return;
            }
            mProfile.mBroken = true;
        }
        // The close and the cancellations run on the executor, so the caller does not wait for
        // them.
        mExecutor.submit(new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() {
                try {
                    // Closing the socket first lets tasks blocked on socket I/O stop; cancel(true)
                    // then interrupts their threads, and any exception is logged instead of
                    // thrown.
                    mSocket.close();
                    mReceiveFutureTask.cancel(true);
                    mSendFutureTask.cancel(true);
                } catch (Exception e) {
                    GroupLogger.log("CONNECT-STATUS", TAG, -1, "CHANNEL TERMINATE, "
                            + (mIsSSL ? "TRADE" : "QUOTE"), e.getMessage());
                }
                return null;
            }
        }));
    }
}

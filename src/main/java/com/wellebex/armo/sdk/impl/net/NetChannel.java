/*
 * Runs a length-framed TCP connection on two worker threads, with SslChannel supplying a TLS
 * variant through connect(). The receive thread, named "recieve_thread", connects and logs in
 * through mCallback, then reads one frame at a time. The send thread drains a queue of framed
 * packets to the socket. Both threads loop while isRunning and share mBroken, which marks the link
 * as down: the receive loop reconnects while it is set, and the send thread waits on networkLock.
 * Packets sent while the link is down are kept as last data and queued again after a successful
 * login.
 */
package com.wellebex.armo.sdk.impl.net;

import android.util.Log;
import android.util.Pair;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.net.NetworkService;
import com.wellebex.armo.sdk.common.protocol.T2Protocol;
import com.wellebex.armo.sdk.common.util.NetworkDataWorker;
import com.wellebex.armo.sdk.common.util.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.error.ErrorUtils;
import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.sdk.interfaces.net.NetworkConnection;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * 通讯类，负责端口的建立、收发数据
 */
public class NetChannel extends NetworkConnection {
    private RecvRunnable mRecvRunnable = null;
    private SendRunnable mSendRunnable = null;

    protected Socket mSocket;
    /**
     * Starts true so the first receive pass connects; only doConAndSend clears it, after both
     * connect and login succeed, while read, write and framing failures set it again.
     */
    private boolean mBroken = true;
    /**
     * Set by any reconnect() request and not cleared in this class; onConnect receives it to tell
     * a reconnect from the first connect.
     */
    private boolean mReconnect = false;

    /**
     * Held by doConAndSend while the socket is replaced and by the send thread while it writes, so
     * a packet is never written during connect and login.
     */
    private final byte[] mBrokenLocker = new byte[0];
    /**
     * Serializes writes from the send thread and sendImmediately so two frames never interleave on
     * the output stream.
     */
    private final Object mWriteLock = new Object();

    protected boolean isSSL = false;

    public NetChannel(NetworkService caller) {
        super(caller);
    }

    private boolean isSocketConnected() {
        return mSocket != null && mSocket.isConnected() && !mSocket.isClosed();
    }

    private boolean isSocketAvailable() {
        return isSocketConnected() && !mSocket.isInputShutdown() && !mSocket.isOutputShutdown();
    }

    @Override
    public boolean onCloseConnection() {
        // Cleared first so both worker loops exit once the shutdown calls below wake them.
        isRunning = false;

        if (mRecvRunnable != null)
            mRecvRunnable.shutdown();

        if (mSendRunnable != null)
            mSendRunnable.shutdown();

        mRecvRunnable = null;
        mSendRunnable = null;

        shutdown();

        return true;
    }

    /**
     * Closes the socket on the NetworkDataWorker rather than the calling thread, but clears
     * mSocket and marks the link broken at once; a socket that is not connected is left unchanged.
     */
    public void shutdown() {
        synchronized (mSocketLock) {
            if (isSocketConnected()) {
                // Captured in a local because mSocket is set to null before the dispatched close
                // runs.
                final Socket socket = mSocket;
                NetworkDataWorker.getInstance().disPatchWork(new Runnable() {
                    public void run() {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                });

                mBroken = true;
                mSocket = null;
            }
        }
    }

    /**
     * Does nothing before the receive thread exists. On the receive thread it reconnects inline;
     * from any other thread it only wakes the receive thread if it is parked after reaching the
     * auto-reconnect limit.
     */
    @Override
    public void reconnect() {
        if (mRecvRunnable != null) {
            mReconnect = true;
            if ("recieve_thread".equals(Thread.currentThread().getName()))
                mRecvRunnable.connectAndSend();
            else
                mRecvRunnable.doConnect();
        }
    }

    protected final Object mSocketLock = new Object();
    /**
     * Volatile because the connecting thread writes it while the caller polls it.
     */
    protected volatile boolean bSocketConnectFinished = false;

    /**
     * Returns false without a network and true at once if the current socket is still usable.
     * Otherwise it connects a new socket on a separate thread and polls every 50 ms up to 100
     * times, so the caller waits about 5 s at most. If the attempt has not finished by then, false
     * is returned while that thread may still be connecting.
     */
    protected boolean connect() {
        if (!NetworkUtils.isNetworkAvailable())
            return false;

        if (isSocketAvailable())
            return true;

        bSocketConnectFinished = false;

        final Runnable socketConnect = new Runnable() {
            public void run() {
                synchronized (mSocketLock) {
                    // Replaced under mSocketLock, the lock shutdown() also holds.
                    mSocket = new Socket();

                    try {
                        mSocket.setTcpNoDelay(true);
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }

                    try {
                        if (mAddress == null) {
                            // With no address the attempt ends on a fresh, unconnected socket, so
                            // isSocketAvailable reports false.
                            bSocketConnectFinished = true;
                        } else {
                            SocketAddress remoteaddr = new InetSocketAddress(mAddress.getIp(), mAddress.getNetPort());
                            mSocket.connect(remoteaddr, mAddress.getConnectTimeOut());
                            // A 1 s read timeout makes blocked reads raise SocketTimeoutException
                            // regularly, which recvDataForLength turns into mCallback.onTimeOut
                            // calls.
                            mSocket.setSoTimeout(1000);
                            bSocketConnectFinished = true;
                        }
                    } catch (IOException e) {
                        // Failures are not rethrown; the caller sees them only through
                        // isSocketAvailable.
                        bSocketConnectFinished = true;
                    }
                }
            }
        };
        new Thread(socketConnect).start();

        for (int i = 0; i < 100; i++) {
            if (!bSocketConnectFinished) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Log.d(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                    // Restores the interrupt flag and stops waiting, so the result depends on
                    // whether the attempt had already finished.
                    Thread.currentThread().interrupt();
                    break;
                }
            } else {
                break;
            }

        }

        if (bSocketConnectFinished) {
            return isSocketAvailable();
        }

        return false;

    }

    /*
     * 接收指定长度的数据
     */
    private void recvDataForLength(byte[] data, int nOffset, int nRecvLength) throws IOException {
        // Blocks until nRecvLength bytes are in data, looping over partial reads. A read timeout
        // calls mCallback.onTimeOut and counts as 0 bytes, so the read is retried. If onTimeOut
        // throws a RuntimeException, or the stream ends, the read counts as -1 and an IOException
        // ends the receive.
        int nTotalRecvLen = 0;
        int nRecvLen;
        int nLastRecvLen = 0;

        while (nTotalRecvLen != nRecvLength) {

            if (mSocket == null)
                throw new IOException("连接不存在！");

            InputStream in = mSocket.getInputStream();

            // Example: reading 4 bytes from offset 0, a first read of 3 moves nOffset to 3, so the
            // next read asks for 4 - 3 = 1 byte.
            nRecvLen = nRecvLength - nOffset;
            nLastRecvLen = 0;

            try {
                nLastRecvLen = in.read(data, nOffset, nRecvLen);
            } catch (SocketTimeoutException e) {
                try {
                    mCallback.onTimeOut();
                } catch (RuntimeException inte) {
                    nLastRecvLen = -1;
                }
            }


            nOffset += nLastRecvLen;
            nTotalRecvLen += nLastRecvLen;

            if (nLastRecvLen == -1) {
                throw new IOException("连接已经关闭！");
            }
        }
    }

    /**
     * Receive thread: while the link is broken it connects and logs in, otherwise it reads frames.
     * Once the callback reports the auto-reconnect limit it closes the socket and parks on lock
     * until doConnect or shutdown wakes it.
     */
    public class RecvRunnable implements Runnable {
        private final Object lock = new Object();
        /**
         * Set true only in onStartRecvThread and cleared by shutdown; while false, doConAndSend
         * never connects and only marks a live link down.
         */
        private boolean needConnect = false;

        private boolean isReconnecting = false;
        /**
         * Counts extra attempts requested while an attempt is running; the loop in connectAndSend
         * consumes them.
         */
        private int reconnectCount = 0;

        /*
         * 连接并发送请求
         */
        private synchronized void connectAndSend() {

            // Because the method is synchronized, a call that finds isReconnecting set can only be
            // the same thread re-entering through a callback; it just adds one more attempt.
            if (!mBroken || reconnectCount < 0) {
                return;
            }

            if (isReconnecting) {
                reconnectCount++;
                return;
            }

            isReconnecting = true;

            // Example: the count starts at 0, the first pass makes it -1, so one failed attempt
            // ends the loop unless a re-entrant call added more; the count is then reset to 0.
            do {
                reconnectCount--;
            } while (!doConAndSend() && reconnectCount >= 0);

            reconnectCount = 0;
            isReconnecting = false;
        }

        /**
         * Under mBrokenLocker it first fails every queued packet. With needConnect set it closes
         * the old socket, connects and logs in, then reports the result through onConnect. On
         * success it releases the send thread and queues last data again. Returns whether the link
         * is up.
         */
        private boolean doConAndSend() {
            synchronized (mBrokenLocker) {
                if (mSendRunnable != null) {
                    mSendRunnable.cleanSendQueue();
                }

                // temp keeps the old state, so a failed connect() leaves mBroken as it was.
                boolean temp = mBroken;
                if (needConnect) {
                    NetChannel.this.shutdown();
                    mCallback.onConnecting();
                    if (connect()) {
                        mCallback.setNetworkAvaliable();
                        if (!mCallback.doLogin(this)) {
                            temp = true;
                        } else {
                            temp = false;
                        }
                    }

                    mBroken = temp;
                    mCallback.onConnect(!mBroken, mReconnect);
                } else if (!mBroken) {
                    mBroken = true;
                    mCallback.setNetworkUnAvaliable();
                }
            }

            if (!mBroken) {
                if (mSendRunnable != null)
                    mSendRunnable.setSendLastData();
                return true;
            }
            return false;
        }

        @Override
        public void run() {
            connectAndSend();

            while (isRunning) {
                if (mBroken) {
                    if (mCallback.isReachAutoRecMaxTime()) {
                        try {
                            synchronized (lock) {
                                NetChannel.this.shutdown();
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    connectAndSend();
                } else {
                    try {
                        receive();
                    } catch (Exception e) {
                        // Any failure while receiving marks the link down and reports close and
                        // disconnect; the next pass of the loop reconnects.
                        mBroken = true;
                        if (mCallback != null) {
                            mCallback.setNetworkUnAvaliable();
                            mCallback.onClosed();
                            mCallback.onConnect(false);
                        }
                    }
                }
            }
        }

        /**
         * Wakes the receive thread parked in run after the auto-reconnect limit.
         */
        private void doConnect() {
            synchronized (lock) {
                lock.notify();
            }
        }

        private void shutdown() {
            try {
                synchronized (lock) {
                    lock.notifyAll();
                }
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }

            // Cleared so that later attempts in doConAndSend no longer connect, and a closed
            // channel does not reopen.
            needConnect = false;
        }

        /**
         * Only flags the link as down; the receive loop sees mBroken on its next pass and
         * reconnects.
         */
        private void shutdownAndReconnect() {
            mBroken = true;
            mCallback.setNetworkUnAvaliable();
        }

        /**
         * Reads the 4-byte header and gets the body length from T2Protocol.checkT2Header. A length
         * above 50 * 1024 = 51200 returns null without reading a body and marks the link for
         * reconnect. A negative length also marks it, and zero or negative yields null, so nothing
         * is delivered.
         */
        public byte[] receiveData() throws IOException {
            byte[] data = new byte[4];
            recvDataForLength(data, 0, 4);

            int nDataLen = T2Protocol.checkT2Header(data);
            if (nDataLen > 50 * 1024) {
                shutdownAndReconnect();
                return null;
            }

            if (nDataLen > 0) {
                data = new byte[nDataLen];
                recvDataForLength(data, 0, nDataLen);
            } else {
                if (nDataLen < 0) {
                    shutdownAndReconnect();
                }
                data = null;
            }
            return data;
        }

        private void receive() throws IOException {
            final byte[] data = receiveData();
            if (data != null) {
                // Counts the 4 header bytes as well, e.g. 104 for a 100-byte body.
                mCallback.addReceiveFlux(4 + data.length);
                mCallback.onResponse(data, 0);
            }
        }
    }

    /**
     * Reconnects only when the status is non-zero, the link is down and the device reports a
     * network.
     */
    @Override
    protected void onNetworkStatusChanged(int status) {
        if (status != 0 && mBroken && NetworkUtils.isNetworkAvailable()) {
            reconnect();
        }
    }

    /**
     * Send thread: packets from send() are written in queue order. networkLock parks the thread
     * while the link is down and lock parks it while the queue is empty; lastData holds packets
     * sent while broken until sendLastData queues them again.
     */
    private class SendRunnable implements Runnable {
        private final Object lock = new Object();
        private final Object networkLock = new Object();
        private final ConcurrentLinkedQueue<Pair<Integer, byte[]>> sendQueue = new ConcurrentLinkedQueue<Pair<Integer, byte[]>>();
        private boolean stop = false;
        /**
         * Keyed by packet id, so a second packet with the same id replaces the first.
         */
        private final Map<Integer, byte[]> lastData = new HashMap<Integer, byte[]>();

        void setLastData(int packetid, byte[] data) {
            // Negative ids, which send(Object) uses for events that cannot be retried, are not
            // kept.
            if (packetid >= 0) {
                synchronized (lastData) {
                    lastData.put(packetid, data);
                }

                if(isSSL && DtkConfig.getInstance().getLogHandler() != null){
                    DtkConfig.getInstance().getLogHandler().onEvent("180006");
                }
            }
        }

        void cleanSendQueue() {
            synchronized (sendQueue) {
                for (Pair<Integer, byte[]> sendData : sendQueue) {
                    // Each dropped packet is reported with error code -10200 before the queue is
                    // cleared.
                    mCallback.onSentError(sendData.first, -10200, ErrorUtils.getErrorInfoByNo(-10200));
                }
                sendQueue.clear();
            }
        }

        /**
         * Runs until isRunning is cleared by onCloseConnection and the thread is woken by
         * shutdown.
         */
        @Override
        public void run() {
            while (isRunning) {
                if (stop) {
                    continue;
                }

                synchronized (networkLock) {
                    // Waits once; after setSendLastData or shutdown wakes it, the thread goes on
                    // to poll, and mBroken is checked again under mBrokenLocker before any write.
                    if (mBroken) {
                        try {
                            networkLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (!isRunning) {
                    break;
                }

                Pair<Integer, byte[]> sendData = sendQueue.poll();

                if (null == sendData) {
                    try {
                        synchronized (lock) {
                            // Re-checked under lock: send() notifies under the same lock after
                            // adding, so a packet added after the poll is either seen here or
                            // wakes this wait.
                            if (sendQueue.isEmpty())
                                lock.wait();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    continue;
                }

                try {
                    synchronized (mBrokenLocker) {
                        if (!mBroken) {
                            Socket socket = mSocket;
                            if (socket != null){
                                synchronized (mWriteLock) {
                                    socket.getOutputStream().write(sendData.second);
                                    socket.getOutputStream().flush();
                                }
                                mCallback.addSendFlux(sendData.second.length);
                                mCallback.onSent(sendData.first);
                            }else {
                                // A null socket while mBroken is false counts as a failed send and
                                // marks the link down.
                                mBroken = true;
                                mCallback.onSentError(sendData.first, -10200, ErrorUtils.getErrorInfoByNo(-10200));
                                mCallback.setNetworkUnAvaliable();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Only the write that first finds the link live reports the error, so later
                    // failures do not repeat the callbacks.
                    if (!mBroken) {
                        mBroken = true;
                        mCallback.onSentError(sendData.first, -10200, ErrorUtils.getErrorInfoByNo(-10200));
                        mCallback.setNetworkUnAvaliable();
                    }
                    e.printStackTrace();
                }
            }
        }

        /**
         * Called after a successful reconnect: it queues the stored packets, wakes the thread from
         * networkLock, then from lock so it drains them.
         */
        void setSendLastData() {
            synchronized (networkLock) {
                mSendRunnable.sendLastData();
                networkLock.notify();
            }

            synchronized (lock) {
                lock.notify();
            }
        }

        void send(final int packetId, final byte[] data) {
            if (data != null) {
                synchronized (sendQueue) {
                    sendQueue.add(new Pair<Integer, byte[]>(packetId, data));

                    // On a TLS channel, a backlog of more than one queued packet is sent to the
                    // log handler as an event.
                    if(isSSL && sendQueue.size() > 1){
                        if(DtkConfig.getInstance().getLogHandler() != null){
                            DtkConfig.getInstance().getLogHandler().onEvent("180005");
                        }
                    }
                }

                try {
                    synchronized (lock) {
                        lock.notify();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Wakes the thread from both waits; with isRunning already cleared by onCloseConnection,
         * run then exits.
         */
        void shutdown() {
            try {
                synchronized (networkLock) {
                    networkLock.notifyAll();
                }

                synchronized (lock) {
                    lock.notifyAll();
                }
            } catch (IllegalThreadStateException e) {
                e.printStackTrace();
            }

            stop = true;
        }

        /**
         * Queues each stored packet whose id the callback still accepts, resetting the callback's
         * key time for each, then empties the map; ids it rejects are removed without an error
         * callback.
         */
        void sendLastData() {
            synchronized (lastData) {
                if (lastData.size() > 0) {
                    for (Integer lastDataId : lastData.keySet()) {
                        if (mCallback.checkIsValid(lastDataId)) {
                            mCallback.resetNetworkKeyTime();
                            send(lastDataId, lastData.get(lastDataId));
                        }
                    }

                    clearLastData(true);
                }
            }
        }

        /**
         * With bSuccess false, each stored id is reported with error -10200 before the map is
         * cleared.
         */
        void clearLastData(boolean bSuccess) {
            synchronized (lastData) {
                if (!bSuccess) {
                    for (Integer id : lastData.keySet()) {
                        mCallback.onSentError(id, -10200, ErrorUtils.getErrorInfoByNo(-10200));
                    }
                }
                lastData.clear();
            }
        }
    }

    /**
     * Frames the event and writes it straight to the socket, bypassing the queue and mBroken;
     * nothing is written if the socket is not usable or packing fails and leaves tdata null.
     */
    @Override
    public void sendImmediately(INetworkEvent event) {
        byte[] tdata = null;

        try {
            byte[] data = IEvent.class.cast(event).pack();
            // Frame layout: a 20-byte body gives 24 bytes, the length from T2Protocol.encodeLength
            // in bytes 0 to 3 and the body in 4 to 23.
            tdata = new byte[data.length + 4];
            System.arraycopy(data, 0, tdata, 4, data.length);
            System.arraycopy(T2Protocol.encodeLength(data.length), 0, tdata, 0, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (isSocketAvailable() && tdata != null) {
                synchronized (mWriteLock) {
                    mSocket.getOutputStream().write(tdata);
                }
                mCallback.addSendFlux(tdata.length);
            }
        } catch (IOException e) {
            if (!mBroken) {
                mBroken = true;
                mCallback.setNetworkUnAvaliable();
            }

            e.printStackTrace();
        }
    }

    /**
     * Creates whichever runnables are missing; the threads start only when both were created in
     * this call, the send thread first.
     */
    @Override
    public void onStartRecvThread() {
        Thread reciThread = null;
        Thread sendThread = null;

        if (mRecvRunnable == null) {
            mRecvRunnable = new RecvRunnable();
            mRecvRunnable.needConnect = true;
            // An already usable socket keeps the link marked up, so the first pass does not
            // reconnect.
            mBroken = isSocketAvailable() ? false : true;
            reciThread = new Thread(mRecvRunnable);
            reciThread.setName("recieve_thread");
        }

        if (mSendRunnable == null) {
            mSendRunnable = new SendRunnable();
            sendThread = new Thread(mSendRunnable);
            sendThread.setName("send_thread");
        }

        if (sendThread != null && reciThread != null) {
            sendThread.start();
            reciThread.start();
        }
    }

    /**
     * Frames the event as sendImmediately does but goes through the queue; events that cannot be
     * retried get id -1 and are not kept for replay, and non-event objects are ignored.
     */
    @Override
    public void send(Object obj) {
        if (obj instanceof INetworkEvent) {
            INetworkEvent ne = INetworkEvent.class.cast(obj);

            byte[] tdata = null;

            try {
                byte[] data = IEvent.class.cast(ne).pack();
                tdata = new byte[data.length + 4];
                System.arraycopy(data, 0, tdata, 4, data.length);
                System.arraycopy(T2Protocol.encodeLength(data.length), 0, tdata, 0, 4);
            } catch (Exception e) {
                e.printStackTrace();
            }

            send(ne.canRetrySend() ? ne.getEventId() : -1, tdata);
        }
    }

    /**
     * Starts the workers on demand. While the link is down the packet is stored as last data, the
     * callback's close count is reset and a reconnect is requested; it is sent after login
     * succeeds.
     */
    @Override
    public void send(int packetId, byte[] data) {
        if (data != null) {
            if (mSendRunnable == null || mRecvRunnable == null) {
                isRunning = true;
                startRecvThread();
            }

            if (mBroken) {
                mSendRunnable.setLastData(packetId, data);
                mCallback.resetCloseCount();
                reconnect();
            } else {
                mSendRunnable.send(packetId, data);
            }
        }
    }

    /**
     * Fails every stored and queued packet with -10200, then marks a live link down so the receive
     * thread reconnects.
     */
    @Override
    public void netWorkError() {
        if (mSendRunnable != null) {
            mSendRunnable.clearLastData(false);
            mSendRunnable.cleanSendQueue();
        }

        if (!mBroken && mRecvRunnable != null) {
            mRecvRunnable.shutdownAndReconnect();
        }
    }
}

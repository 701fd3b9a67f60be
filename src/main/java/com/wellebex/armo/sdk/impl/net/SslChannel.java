/*
 * Replaces the connect step of NetChannel with a TLS connection that presents a client key. It
 * loads a BKS key store from the address's key bytes and password, and builds a TLS context from
 * its key managers. It enables only cipher suites without "DH" in their names, then connects on a
 * separate thread while the caller polls for about 5 s. It returns true only after the handshake
 * succeeds, while framing, threads and reconnects come from NetChannel.
 */
package com.wellebex.armo.sdk.impl.net;

import android.util.Log;

import com.wellebex.armo.sdk.common.net.NetworkService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class SslChannel extends NetChannel {
    public SslChannel(NetworkService caller) {
        super(caller);

        // Turns on the TLS-only log events in NetChannel's send thread.
        isSSL = true;
    }

    /**
     * Unlike the parent it skips the network check and never reuses a live socket; each call
     * builds a new one. It returns false when key bytes are missing or any setup step throws.
     */
    @Override
    protected boolean connect() {
        mSocket = new Socket();

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");

            KeyManagerFactory keyManager = KeyManagerFactory.getInstance("X509");

            KeyStore keyKeyStore = KeyStore.getInstance("BKS"); // 加载证书

            byte[] bytes = mAddress.getKeyBytes();

            if (bytes == null) {
                return false;
            }

            InputStream is = new ByteArrayInputStream(bytes);

            keyKeyStore.load(is, mAddress.getSSLPWD().toCharArray());

            is.close();

            // InitManagerFactory

            keyManager.init(keyKeyStore, mAddress.getSSLPWD().toCharArray());

            KeyManager[] keymanagers = keyManager.getKeyManagers();

            // Null trust managers and random source make SSLContext fall back to the platform
            // defaults.
            sslContext.init(keymanagers, null, null);

            mSocket = sslContext.getSocketFactory().createSocket();

            String[] suites = ((SSLSocket) mSocket).getEnabledCipherSuites();
            List<String> lists = new ArrayList<String>();
            for (int i = 0; i < suites.length; i++) {
                // A substring match, so names with ECDHE or DHE are dropped as well.
                if (!suites[i].contains("DH")) {
                    lists.add(suites[i]);
                }
            }

            String[] filterSuites = new String[lists.size()];

            for (int j = 0; j < lists.size(); j++) {
                filterSuites[j] = lists.get(j);
            }

            ((SSLSocket) mSocket).setEnabledCipherSuites(filterSuites);

            bSocketConnectFinished = false;

            final Runnable socketConnect = new Runnable() {
                public void run() {
                    synchronized (mSocketLock) {
                        try {
                            if (mAddress == null) {
                                bSocketConnectFinished = true;
                            } else {
                                // A 10 s read timeout, instead of the parent's 1 s, makes the
                                // onTimeOut calls in recvDataForLength less frequent.
                                mSocket.setSoTimeout(10000);
                                SocketAddress remoteaddr = new InetSocketAddress(mAddress.getIp(), mAddress.getSslPort());
                                mSocket.connect(remoteaddr, 10000);
                                mSocket.setTcpNoDelay(true);
                                bSocketConnectFinished = true;
                            }
                        } catch (IOException e) {
                            bSocketConnectFinished = true;
                        }
                    }
                }
            };
            new Thread(socketConnect).start();

            // Waits at most about 5 s (100 polls of 50 ms) even though the connect timeout is 10
            // s; an unfinished attempt falls to the branch that closes the socket.
            for (int i = 0; i < 100; i++) {
                if (!bSocketConnectFinished) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Log.d(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                        Thread.currentThread().interrupt();
                        break;
                    }
                } else {
                    break;
                }

            }

            // startHandshake blocks the calling thread until the TLS handshake completes or
            // throws.
            if (bSocketConnectFinished && mSocket.isConnected()) {
                // 连接成功
                try {
                    ((SSLSocket) mSocket).startHandshake();
                } catch (Exception e) {
                    System.out.println("SSL握手失败！---->" + e.toString());
                    e.printStackTrace();
                    return false;

                }
                System.out.println("SSL握手成功！---->");
                return true;
            } else {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getMessage() == null ? "" : e.getMessage(), e);
                }
                return false;
            }

        } catch (Exception e) {
            // Key store, password or context errors end here with false, leaving mSocket as
            // whichever unconnected socket was last assigned.
            System.out.println("devuser----SSL链接失败！---->" + e.toString());
            return false;

        }
    }
}

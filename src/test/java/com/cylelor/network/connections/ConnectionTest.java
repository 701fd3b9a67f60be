/*
 * Sends an event through a real Connection to an echo server running on the local machine, then
 * checks what the event's Watcher receives. TextFactory frames each event as two ints and a UTF
 * string in both directions, and the server thread uses the same factory to decode a request and
 * encode the reply. A proxied ConnectionConfig points the connection at the server's port, and a
 * broadcaster that always reports a network lets the connection go ahead. One test enables the
 * connection and expects the "echo:" text back. The other never enables it and expects a failure
 * reason.
 */
package com.cylelor.network.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cylelor.network.configs.ConnectionConfig;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.connectivities.NSBroadcaster;
import com.cylelor.network.connectivities.NSListener;
import com.cylelor.network.events.AbstractEventFactory;
import com.cylelor.network.events.Event;
import com.cylelor.network.services.Service;
import com.cylelor.network.sessions.SessionChangeListener;
import com.cylelor.network.sessions.SessionData;
import com.cylelor.network.tasks.connect.NetworkConnectListener;
import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A connection opens its channel to a server on 127.0.0.1 when an event is sent, and the reply
 * reaches the event's watcher; a disabled connection fails the event at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionTest {

    /** Test protocol: id, function id and text, each event framed as written by DataOutputStream. */
    static class TextEvent implements Event {
        /**
         * These fields are exactly what encode writes and decode reads, in this order.
         */
        final int id;
        final int function;
        final String text;

        TextEvent(int id, int function, String text) {
            this.id = id;
            this.function = function;
            this.text = text;
        }
    }

    /**
     * Heartbeats are told apart only by function id, -1 for a heartbeat and -2 for its response.
     * Event and function ids are taken straight from the event.
     */
    static class TextFactory extends AbstractEventFactory<TextEvent, SessionData> {
        @Override public int getEventId(TextEvent event) { return event.id; }
        @Override public int getFunctionId(TextEvent event) { return event.function; }
        @Override public int getSubSystemNo(TextEvent event) { return 0; }
        @Override public boolean isHeartBeat(TextEvent event) { return event.function == -1; }
        @Override public boolean isHeartBeatResponse(TextEvent event) { return event.function == -2; }
        @Override public TextEvent buildHeartBeat() { return new TextEvent(1, -1, ""); }
        @Override public TextEvent buildHeartBeatResponse() { return new TextEvent(1, -2, ""); }

        /**
         * The frame is written as id, function and text, where writeUTF puts a two-byte length
         * before the text, so decode can read it back without any separate framing.
         */
        @Override
        public byte[] encode(TextEvent event) throws IOException {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(event.id);
            out.writeInt(event.function);
            out.writeUTF(event.text);
            return bytes.toByteArray();
        }

        /**
         * When the stream ends before a full event, decode returns null instead of throwing. The
         * server loop uses that null to stop once the client closes its side.
         */
        @Override
        public TextEvent decode(InputStream in) throws IOException {
            DataInputStream data = new DataInputStream(in);
            try {
                return new TextEvent(data.readInt(), data.readInt(), data.readUTF());
            } catch (EOFException e) {
                return null;
            }
        }

        @Override public TextEvent buildAuthEvent(boolean isSSL) { return null; }
        @Override public boolean isAuthSucceed(TextEvent response) { return true; }
        @Override public TextEvent buildLoginEvent() { return null; }
        @Override public boolean isLoginSucceed(TextEvent response) { return true; }
        @Override public void setSessionData(SessionData session) { }
        @Override public void setSessionChangeListener(SessionChangeListener<TextEvent> listener) { }
        @Override public void setToken(String token) { }
    }

    private ServerSocket server;

    @Before
    public void startServer() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // The server accepts a single client and answers each decoded event with the same id and
        // function, putting "echo:" in front of its text.
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                TextFactory factory = new TextFactory();
                TextEvent event;
                while ((event = factory.decode(socket.getInputStream())) != null) {
                    socket.getOutputStream().write(factory.encode(new TextEvent(event.id, event.function, "echo:" + event.text)));
                }
            } catch (IOException ignored) {
                // the test ended
            }
        });
        // Marked as a daemon, a thread still blocked in accept or read does not keep the test JVM
        // alive.
        thread.setDaemon(true);
        thread.start();
        // A broadcaster that always reports itself connected, so the connection sees a network
        // without an Android one being present.
        ConnectionConfigManager.setNSBroadcaster(new NSBroadcaster() {
            @Override public void registerListener(NSListener listener) { }
            @Override public boolean isConnected() { return true; }
            @Override public String getNetworkName() { return "test"; }
            @Override public void forceCheck() { }
        });
    }

    @After
    public void stopServer() throws IOException {
        // Closing the server socket also makes a pending accept in the echo thread throw, and the
        // thread ends there.
        server.close();
    }

    private ConnectionConfig config() {
        // The Service is parsed from JSON with a single address, the loopback host and the port
        // the server actually got.
        final Service service = new Gson().fromJson("{\"addressList\":[{\"hostName\":\"127.0.0.1\",\"port\":"
                + server.getLocalPort() + "}]}", Service.class);
        // A single proxy serves as both listener types, and every call on it does nothing and
        // returns null.
        final Object silent = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NetworkConnectListener.class, ConnectionListener.class}, (proxy, method, args) -> null);
        // The config answers only the getters named below. Every other method returns null.
        return (ConnectionConfig) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ConnectionConfig.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getService": return service;
                        case "getConnectListener":
                        case "getConnectionListener": return silent;
                        case "getTcpConnTimeout":
                        case "getSSLConnTimeout": return 2000;
                        case "getStrategyCode": return 1;
                        case "getType": return ConnectionType.MACS;
                        default: return null;
                    }
                });
    }

    /**
     * The latch opens on whichever outcome comes first. Outcome holds the reply's text for a
     * response, or the Integer reason for a failure, so the tests can tell the two apart by type.
     */
    private static class RecordingWatcher implements Watcher<TextEvent> {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> outcome = new AtomicReference<>();

        @Override
        public void receiveResponse(Event event, long delay) {
            outcome.set(((TextEvent) event).text);
            done.countDown();
        }

        @Override
        public void fail(int reason, boolean inClient) {
            outcome.set(reason);
            done.countDown();
        }

        @Override public void sending() { }
        @Override public void sent(long diffTime) { }
    }

    @Test
    public void sentEventGetsItsReplyOverANewChannel() throws Exception {
        // The empty braces make an anonymous subclass of Connection, built with the proxied config
        // and the MACS type.
        Connection<TextEvent, SessionData> connection =
                new Connection<TextEvent, SessionData>(false, new TextFactory(), config(), ConnectionType.MACS) { };
        // Enabling the connection comes before send. The second test leaves this step out.
        connection.enable(false);
        RecordingWatcher watcher = new RecordingWatcher();

        connection.send(new TextEvent(7, 200, "quote"), watcher);

        // The ten-second wait covers both opening the channel and the round trip to the echo
        // server.
        assertTrue(watcher.done.await(10, TimeUnit.SECONDS));
        assertEquals("echo:quote", watcher.outcome.get());
        // the address in the form NetworkAddr reads: host, then the port the connection used
        assertTrue(connection.getCurrentAddress().startsWith("127.0.0.1:" + server.getLocalPort() + ":"));
        connection.disable(false);
    }

    @Test
    public void disabledConnectionFailsTheEventWithReasonFour() throws Exception {
        Connection<TextEvent, SessionData> connection =
                new Connection<TextEvent, SessionData>(false, new TextFactory(), config(), ConnectionType.MACS) { };
        RecordingWatcher watcher = new RecordingWatcher();

        // This connection was never enabled, so the event fails without a reply. The watcher gets
        // 4 as the Integer reason.
        connection.send(new TextEvent(8, 200, "quote"), watcher);

        assertTrue(watcher.done.await(5, TimeUnit.SECONDS));
        assertEquals(4, watcher.outcome.get());
    }
}

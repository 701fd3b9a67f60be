/*
 * Runs a MacsConnection against a loopback gateway that decodes each request with MacsEventFactory
 * and answers it twice: once as a reply carrying the request's event id, and once as a push with
 * no id. Before each test, the gateway thread starts and ConnectionConfigManager gets a MACS
 * config built from dynamic proxies, whose Service points at the server's port. After each test
 * the server is closed, which ends the gateway's blocked accept or read with an IOException. The
 * test checks what the gateway decoded, that the reply reaches the request's Watcher, and that the
 * push reaches the Receiver registered for its function.
 */
package com.wellebex.armo.sdk.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.cylelor.network.configs.ConnectionConfig;
import com.cylelor.network.configs.ConnectionConfigManager;
import com.cylelor.network.configs.ConnectionType;
import com.cylelor.network.connectivities.NSBroadcaster;
import com.cylelor.network.connectivities.NSListener;
import com.cylelor.network.connections.ConnectionListener;
import com.cylelor.network.connections.Receiver;
import com.cylelor.network.connections.Watcher;
import com.cylelor.network.events.Event;
import com.cylelor.network.services.Service;
import com.cylelor.network.tasks.connect.NetworkConnectListener;
import com.google.gson.Gson;
import com.wellebex.armo.sdk.common.message2.MessageFactory;
import com.wellebex.armo.sdk.common.message2.RequestMessage;
import com.wellebex.armo.sdk.common.packet.info.SiteNameRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

import java.io.IOException;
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

/**
 * A request built as MacsManager builds it (MessageFactory, a packet, a subscription field) goes
 * over a MacsConnection to a gateway on 127.0.0.1 that reads it with the same MacsEventFactory; the
 * reply comes back to the request's watcher as a ResponseMessage, and a reply without an event
 * number is a push routed by its function.
 */
@RunWith(RobolectricTestRunner.class)
public class MacsConnectionTest {

    /**
     * Bound in startGateway and closed in stopGateway; the gateway thread serves only the first
     * connection it accepts.
     */
    private ServerSocket server;

    /**
     * The last request the gateway decoded. It is set on the gateway thread and read on the test
     * thread, hence the atomic reference.
     */
    private final AtomicReference<ResponseMessage> received = new AtomicReference<>();

    @Before
    public void startGateway() throws Exception {
        // Port 0 lets the system pick a free port, which getLocalPort reads back for the Service
        // JSON; the backlog is 5 and only the loopback address is bound.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            try (Socket socket = server.accept()) {
                MacsEventFactory factory = new MacsEventFactory(false);
                ResponseMessage request;
                // Loops until decode returns null, so one socket can carry any number of requests;
                // each request gets its reply and its push before the next one is read.
                while ((request = factory.decode(socket.getInputStream())) != null) {
                    received.set(request);
                    SiteNameRequest site = new SiteNameRequest();
                    site.setInfoByParam("site_name", "site-A");
                    RequestMessage reply = new RequestMessage();
                    reply.setBizPacket(site);
                    // The test expects this reply back with a request id equal to the request's
                    // event id and an error number of "0".
                    reply.setType(3);
                    // the reply to the request, then the same data pushed under no event number
                    reply.setSenderId(request.getEventId());
                    socket.getOutputStream().write(factory.encode(reply));
                    RequestMessage push = new RequestMessage();
                    push.setBizPacket(site);
                    // The push sets neither type nor sender id and carries the same packet; the
                    // test expects it at the Receiver registered for function 232.
                    socket.getOutputStream().write(factory.encode(push));
                }
            } catch (IOException ignored) {
                // the test ended
            }
        });
        // As a daemon, the thread does not keep the JVM alive if it is still blocked when the
        // tests end.
        thread.setDaemon(true);
        thread.start();
        // Reports a connected network named test and ignores listener registration and forced
        // checks.
        ConnectionConfigManager.setNSBroadcaster(new NSBroadcaster() {
            @Override public void registerListener(NSListener listener) { }
            @Override public boolean isConnected() { return true; }
            @Override public String getNetworkName() { return "test"; }
            @Override public void forceCheck() { }
        });
        final Service service = new Gson().fromJson("{\"addressList\":[{\"hostName\":\"127.0.0.1\",\"port\":"
                + server.getLocalPort() + "}]}", Service.class);
        // A single proxy serves both listener interfaces and answers null to every call.
        final Object silent = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NetworkConnectListener.class, ConnectionListener.class}, (proxy, method, args) -> null);
        ConnectionConfigManager.createInstance(ConnectionType.MACS, (ConnectionConfig) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ConnectionConfig.class}, (proxy, method, args) -> {
                    // Dispatches by method name: both connect timeouts get 2000, strategy code
                    // gets 1, and any method not listed answers null.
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
                }));
    }

    @After
    public void stopGateway() throws IOException {
        server.close();
    }

    @Test
    public void requestIsAnsweredToItsWatcherAndPushGoesToTheFunctionsReceiver() throws Exception {
        MacsConnection connection = new MacsConnection(false);
        connection.enable(false);
        final CountDownLatch pushed = new CountDownLatch(1);
        // The push has no event number, so it can only arrive through a receiver keyed by
        // function, like this one.
        connection.setAutoPushListenser(232, new Receiver<ResponseMessage>() {
            @Override
            public void receiveResponse(Event event, long delay) {
                pushed.countDown();
            }
        });
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicReference<ResponseMessage> reply = new AtomicReference<>();
        ResponseMessage request = MessageFactory.create();
        request.setBizPacket(new SiteNameRequest());
        // The gateway side must find this as 101=600570,000001 inside field 70 of the decoded
        // request.
        request.setQuoteSubscribe("101", "600570,000001");

        // Only receiveResponse does anything here; it stores the reply and opens the latch. The
        // other callbacks are empty.
        connection.send(request, new Watcher<ResponseMessage>() {
            @Override
            public void receiveResponse(Event event, long delay) {
                reply.set((ResponseMessage) event);
                answered.countDown();
            }

            @Override public void fail(int reason, boolean inClient) { }
            @Override public void sending() { }
            @Override public void sent(long diffTime) { }
        });

        // Waits up to 10 seconds for the reply; the decoded request and the reply are read only
        // after this wait.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        // The decoded request must carry function 232, subsystem 104 and the same event id the
        // client gave it.
        assertEquals(232, received.get().getFunctionId());
        assertEquals(104, received.get().getSubSystemNo());
        assertEquals(request.getEventId(), received.get().getEventId());
        assertTrue(new String(((RequestMessage) received.get()).getBytes2("70"), "UTF-8").contains("101=600570,000001"));
        assertEquals(request.getEventId(), reply.get().getRequestId());
        assertEquals("0", reply.get().getErrorNo());
        assertEquals("site-A", new SiteNameRequest(reply.get().getBody()).getSiteName());
        // The push is written right after the reply and may still be in flight, so it has its own
        // wait.
        assertTrue(pushed.await(10, TimeUnit.SECONDS));
        connection.disable(false);
    }
}

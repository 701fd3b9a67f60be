/* Stand-in for the quote and trade gateways (the T2-style MACS servers the com.wellebex.armo SDK connects to; none can be reached here). It listens on 127.0.0.1 at one port and reads each T2 frame in the form its sender wrote it: a MACS event (MacsConnection, read with the app's own MacsEventFactory) or an older SDK event (NetworkService, read as CommonEvent). It answers a keep-alive with its answer and every other request through the handler of its function number (standin.gateway.Functions: one file per area, each answering from the start's data under stubs/data); a function no area answers gets its own function and an empty result set. The codes a connection subscribes to (attribute 70 of any request) are pushed to it as function 101 when their quotes change, and the code of its fund flow (attribute 70's 105) as function 105. It holds no licences, so it refuses the older SDK's licence authentication (function 32) in every run. */
package com.wellebex.armo.sdk.common.net;

import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.event.CommonEvent;
import com.wellebex.armo.sdk.common.message2.RequestMessage;
import com.wellebex.armo.sdk.common.protocol.T2Protocol;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

import standin.data.StandInData;
import standin.gateway.Answer;
import standin.gateway.Functions;
import standin.gateway.GatewayArea;
import standin.gateway.GatewayRequest;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A gateway on 127.0.0.1: start(port) opens it, close() ends it and its connections. */
public class MacsGateway implements Closeable {

    private static final int AUTHENTICATE_FUNCTION = 32;


    private static final int TYPE_ANSWER = 3;

    /** The push of subscribed quotes, function 101 of the quote subsystem. */
    private static final int PUSH_FUNCTION = 101;

    /** The push of a subscribed code's fund flow (the stock detail's 资金 tab, FundFlow). */
    private static final int FUND_FLOW_FUNCTION = 105;

    private final ServerSocket server;

    private final Functions functions;

    private Thread acceptor;

    private MacsGateway(int port, StandInData data) throws IOException {
        functions = new Functions(data);
        server = new ServerSocket();
        // a port just closed by an earlier gateway may still hold connections in TIME_WAIT
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
    }

    /** A gateway on its own data, read from stubs/data. */
    public static MacsGateway start(int port) throws IOException {
        return start(port, new StandInData(StandInData.defaultFolder()));
    }

    /** A gateway on the data of one start, shared with the other stand-in servers. */
    public static MacsGateway start(int port, StandInData data) throws IOException {
        final MacsGateway gateway = new MacsGateway(port, data);
        gateway.acceptor = startThread("gateway-" + port, new Runnable() {
            @Override
            public void run() {
                gateway.acceptAll();
            }
        });
        return gateway;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        // the port is free only once the accepting thread has left accept (the socket's close waits for it)
        try {
            acceptor.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread startThread(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private void acceptAll() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                startThread("gateway-" + getPort() + "-" + socket.getPort(), new Runnable() {
                    @Override
                    public void run() {
                        answerAll(socket);
                    }
                });
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** Answers each event of the connection until the app or close() ends it. */
    private void answerAll(Socket socket) {
        MacsEventFactory factory = new MacsEventFactory(false);
        // the session token of the connection, until a login's token takes its place
        String[] connectionToken = {"C" + getPort() + "-" + socket.getPort()};
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            Subscription subscription = new Subscription(socket, out);
            byte[] body;
            while (!server.isClosed() && (body = readFrame(in)) != null) {
                byte[] reply;
                if (new String(body, 0, Math.min(body.length, 7), StandardCharsets.ISO_8859_1).matches("(?s)(5=33\0)?3=.*")) {
                    // the older SDK's event starts with its event type (attribute 3), its keep-alive with function 33 before it
                    CommonEvent request = new CommonEvent(0, 0, CommonEvent.EVENT_REQUEST);
                    request.unpack(body, 0);
                    if (request.getEventType() == CommonEvent.EVENT_ANSWER) {
                        // an answer (the keep-alive's) wants none
                        continue;
                    }
                    subscription.update(request.getQuoteSubscribe(), true);
                    reply = answerOlder(request, socket.getLocalPort(), socket.getInetAddress().getHostAddress(), connectionToken);
                } else {
                    RequestMessage request = new RequestMessage();
                    request.decode(body, 0);
                    if (factory.isHeartBeatResponse(request)) {
                        // an answer (the heartbeat's) wants none, as on the older SDK's connections
                        continue;
                    }
                    subscription.update(pairs(request.getBytes2("70")), false);
                    reply = factory.encode(factory.isHeartBeat(request) ? factory.buildHeartBeatResponse() : answer(request, socket.getLocalPort(), socket.getInetAddress().getHostAddress()));
                }
                synchronized (out) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (Exception e) {
            // the app dropped the connection, or sent what no gateway reads
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closed already
            }
        }
    }

    /** The pairs of a newer-stack event's subscriptions (attribute 70: key=value, each ended by a zero). */
    private static Map<String, String> pairs(byte[] encoded) {
        Map<String, String> pairs = new HashMap<>();
        if (encoded != null) {
            for (String pair : new String(encoded, StandardCharsets.UTF_8).split("\0")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    pairs.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return pairs;
    }

    /**
     * The codes a connection subscribed to (101: these codes, in place of the earlier ones; 100:
     * cancel these, all when empty), pushed to it as function 101 whenever their quotes change; and
     * those of its fund flow (105: in place of the earlier; 106: cancel), pushed as function 105
     * when subscribed and whenever it changes.
     */
    private final class Subscription implements Runnable {

        private final Socket socket;

        private final OutputStream out;

        private final Set<String> codes = new LinkedHashSet<>();

        private boolean older;

        /** Each code's last push, to push only the codes whose quotes changed. */
        private final Map<String, byte[]> last = new HashMap<>();

        private final Set<String> flowCodes = new LinkedHashSet<>();

        private final Map<String, byte[]> lastFlow = new HashMap<>();

        private boolean started;

        Subscription(Socket socket, OutputStream out) {
            this.socket = socket;
            this.out = out;
        }

        synchronized void update(Map<String, String> asked, boolean older) {
            String subscribe = asked.get("101");
            String cancel = asked.get("100");
            String flow = asked.get("105");
            String flowCancel = asked.get("106");
            if (subscribe == null && cancel == null && flow == null && flowCancel == null) {
                return;
            }
            this.older = older;
            if (flow != null) {
                flowCodes.clear();
                flowCodes.addAll(Arrays.asList(flow.split(",")));
                flowCodes.remove("");
                lastFlow.clear();
            }
            if (flowCancel != null) {
                flowCodes.removeAll(Arrays.asList(flowCancel.split(",")));
            }
            if (subscribe != null) {
                codes.clear();
                codes.addAll(Arrays.asList(subscribe.split(",")));
            }
            if (cancel != null && cancel.isEmpty()) {
                codes.clear();
            } else if (cancel != null) {
                codes.removeAll(Arrays.asList(cancel.split(",")));
            }
            codes.remove("");
            last.clear();
            changed();
            if (!started) {
                started = true;
                startThread("gateway-push-" + socket.getPort(), this);
            }
        }

        @Override
        public void run() {
            try {
                while (!socket.isClosed()) {
                    Thread.sleep(200);
                    byte[] frame = null;
                    byte[] flowFrame = null;
                    synchronized (this) {
                        Set<String> changed = changed();
                        if (!changed.isEmpty()) {
                            frame = frame(PUSH_FUNCTION, functions.push(PUSH_FUNCTION, changed, older));
                        }
                        Set<String> flowChanged = changed(flowCodes, lastFlow, FUND_FLOW_FUNCTION);
                        if (!flowChanged.isEmpty()) {
                            flowFrame = frame(FUND_FLOW_FUNCTION, functions.push(FUND_FLOW_FUNCTION, flowChanged, older));
                        }
                    }
                    for (byte[] push : new byte[][] {frame, flowFrame}) {
                        if (push != null) {
                            synchronized (out) {
                                out.write(push);
                                out.flush();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // the connection ended
            }
        }

        /** The subscribed codes whose quotes changed since their last push, now noted as pushed. */
        private Set<String> changed() {
            return changed(codes, last, PUSH_FUNCTION);
        }

        /** The codes whose push of the function changed since the last one, now noted as pushed. */
        private Set<String> changed(Set<String> codes, Map<String, byte[]> last, int function) {
            Set<String> changed = new LinkedHashSet<>();
            for (String code : codes) {
                byte[] now = functions.push(function, Collections.singleton(code), older);
                if (!Arrays.equals(now, last.get(code))) {
                    last.put(code, now);
                    if (now != null) {
                        changed.add(code);
                    }
                }
            }
            return changed;
        }

        /** A push as its stack frames it: an answer under event number 0, which the app hands to its push listeners. */
        private byte[] frame(int function, byte[] body) throws Exception {
            CommonBizPacket packet = new CommonBizPacket(body);
            packet.setFunctionId(function);
            packet.setSubSystemNo(109);
            if (older) {
                CommonEvent push = new CommonEvent(0, function, CommonEvent.EVENT_ANSWER);
                push.setBizPacket(packet);
                return frameOlder(push.pack());
            }
            RequestMessage push = new RequestMessage();
            push.setBizPacket(packet);
            push.setType(TYPE_ANSWER);
            push.setSenderId(0);
            return new MacsEventFactory(false).encode(push);
        }
    }

    /** The body of the next T2 frame, null at the end of the stream. */
    private static byte[] readFrame(DataInputStream in) throws IOException {
        byte[] header = new byte[T2Protocol.HEADER_LENGTH];
        try {
            in.readFully(header);
        } catch (EOFException e) {
            return null;
        }
        int length = T2Protocol.checkT2Header(header);
        if (length < 0) {
            throw new IOException("Not a T2 frame");
        }
        byte[] body = new byte[length];
        in.readFully(body);
        return body;
    }

    /** The older SDK's reply, framed: its event number, function and subsystem, as an answer. */
    private byte[] answerOlder(CommonEvent request, int port, String address, String[] connectionToken) throws Exception {
        CommonEvent reply = new CommonEvent(request.getEventId(), request.getFunctionId(), CommonEvent.EVENT_ANSWER);
        if (request.getFunctionId() == AUTHENTICATE_FUNCTION) {
            reply.setErrorCode("-1", "no licence is known to this stand-in gateway");
        } else {
            GatewayRequest asked = new GatewayRequest(request.getFunctionId(), request.getSubSystemNo(),
                    request.getMessageBody(), request.getToken(), true, port);
            // a trade query (attribute 24, the trade query tag) is answered with its list's titles
            asked.query("1".equals(request.getStringAttributeValue("24")));
            asked.address(address);
            Answer answer = answer(asked);
            reply.setBizPacket(answer.packet());
            if (answer.returnCode() != 0) {
                reply.setReturnCode(answer.returnCode());
                reply.setErrorCode(answer.errorNo(), answer.errorInfo());
            }
            if (answer.token() != null) {
                reply.setToken(connectionToken[0] = answer.token());
            } else {
                // every answer carries the session's token, which the app's trade queue waits for
                reply.setToken(request.getToken() != null && !request.getToken().isEmpty() ? request.getToken() : connectionToken[0]);
            }
        }
        return frameOlder(reply.pack());
    }

    /** An older SDK event's body in its T2 frame. */
    private static byte[] frameOlder(byte[] body) {
        byte[] frame = new byte[T2Protocol.HEADER_LENGTH + body.length];
        System.arraycopy(T2Protocol.encodeLength(body.length), 0, frame, 0, T2Protocol.HEADER_LENGTH);
        System.arraycopy(body, 0, frame, T2Protocol.HEADER_LENGTH, body.length);
        return frame;
    }

    /** The reply to a newer-stack request: the area's answer under the request's event number. */
    private ResponseMessage answer(ResponseMessage request, int port, String address) {
        GatewayRequest asked = new GatewayRequest(request.getFunctionId(), request.getSubSystemNo(),
                request.getMessageBody(), request.getToken(), false, port);
        asked.address(address);
        Answer answer = answer(asked);
        RequestMessage reply = new RequestMessage();
        reply.setBizPacket(answer.packet());
        reply.setType(TYPE_ANSWER);
        reply.setSenderId(request.getEventId());
        if (answer.returnCode() != 0) {
            reply.putInt("9", answer.returnCode());
            reply.putString("14", answer.errorNo());
            reply.putString("15", answer.errorInfo());
        }
        if (answer.token() != null) {
            reply.setToken(answer.token());
        }
        return reply;
    }

    /**
     * The answer of the function's area; a function no area answers gets an empty result set. An
     * answer carries the request's session token unless its area gave another, as the app's trade
     * queue sends its next request only on an answer with a token.
     */
    private Answer answer(GatewayRequest request) {
        GatewayArea.Handler handler = functions.get(request.subsystem(), request.function());
        // remembers the session's fund account for the requests that carry only its token
        request.fundAccount();
        Answer answer;
        if (handler == null) {
            answer = Answer.packet(new TablePacket(request.subsystem(), request.function()));
        } else {
            try {
                answer = handler.answer(request);
            } catch (Exception e) {
                answer = Answer.error(request, "-1", "stand-in gateway: " + e);
            }
        }
        if (answer.token() == null && request.token() != null && !request.token().isEmpty()) {
            answer.token(request.token());
        }
        return answer;
    }
}

/* Stand-in for the quote and trade gateways (the T2-style MACS servers the com.wellebex.armo SDK connects to; none can be reached here). It listens on 127.0.0.1 at one port and reads each T2 frame in the form its sender wrote it: a MACS event (MacsConnection, read with the app's own MacsEventFactory) or an older SDK event (NetworkService, read as CommonEvent_2). It answers from what it is sent: a keep-alive with its answer, the time-stamp request (function 203) with this machine's clock, any other request with its own function and an empty result set. It holds no market or account data and no licences, so it refuses the older SDK's licence authentication (function 32). */
package com.wellebex.armo.sdk.common.net;

import com.wellebex.armo.sdk.common.busi.TablePacket;
import com.wellebex.armo.sdk.common.event.CommonEvent_2;
import com.wellebex.armo.sdk.common.message2.RequestMessage;
import com.wellebex.armo.sdk.common.packet.info.TimeStampRequest;
import com.wellebex.armo.sdk.common.protocol.T2Protocol;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** A gateway on 127.0.0.1: start(port) opens it, close() ends it and its connections. */
public class MacsGateway implements Closeable {

    private static final int TIME_STAMP_FUNCTION = 203;

    private static final int AUTHENTICATE_FUNCTION = 32;


    private static final int TYPE_ANSWER = 3;

    private final ServerSocket server;

    private MacsGateway(int port) throws IOException {
        server = new ServerSocket();
        // a port just closed by an earlier gateway may still hold connections in TIME_WAIT
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
    }

    public static MacsGateway start(int port) throws IOException {
        final MacsGateway gateway = new MacsGateway(port);
        startThread("gateway-" + port, new Runnable() {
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
    }

    private static void startThread(String name, Runnable body) {
        Thread thread = new Thread(body, name);
        thread.setDaemon(true);
        thread.start();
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
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            byte[] body;
            while (!server.isClosed() && (body = readFrame(in)) != null) {
                byte[] reply;
                if (body.length > 1 && body[0] == '3' && body[1] == '=') {
                    // the older SDK's event starts with its event type (attribute 3)
                    CommonEvent_2 request = new CommonEvent_2(0, 0, CommonEvent_2.EVENT_REQUEST);
                    request.unpack(body, 0);
                    reply = answerOlder(request);
                } else {
                    RequestMessage request = new RequestMessage();
                    request.decode(body, 0);
                    reply = factory.encode(factory.isHeartBeat(request) ? factory.buildHeartBeatResponse() : answer(request));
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
    private static byte[] answerOlder(CommonEvent_2 request) throws Exception {
        CommonEvent_2 reply = new CommonEvent_2(request.getEventId(), request.getFunctionId(), CommonEvent_2.EVENT_ANSWER);
        if (request.getFunctionId() == AUTHENTICATE_FUNCTION) {
            reply.setErrorCode("-1", "no licence is known to this stand-in gateway");
        } else {
            reply.setBizPacket(request.getFunctionId() == TIME_STAMP_FUNCTION ? timeStamp()
                    : new TablePacket(request.getSubSystemNo(), request.getFunctionId()));
        }
        byte[] body = reply.pack();
        byte[] frame = new byte[T2Protocol.HEADER_LENGTH + body.length];
        System.arraycopy(T2Protocol.encodeLength(body.length), 0, frame, 0, T2Protocol.HEADER_LENGTH);
        System.arraycopy(body, 0, frame, T2Protocol.HEADER_LENGTH, body.length);
        return frame;
    }

    private static TablePacket timeStamp() {
        TablePacket result = new TimeStampRequest();
        result.setInfoByParam("time_stamp", String.valueOf(System.currentTimeMillis()));
        return result;
    }

    /** The reply to a request: its own function and subsystem under its event number. */
    private static ResponseMessage answer(ResponseMessage request) {
        TablePacket result = request.getFunctionId() == TIME_STAMP_FUNCTION ? timeStamp()
                : new TablePacket(request.getSubSystemNo(), request.getFunctionId());
        RequestMessage reply = new RequestMessage();
        reply.setBizPacket(result);
        reply.setType(TYPE_ANSWER);
        reply.setSenderId(request.getEventId());
        return reply;
    }
}

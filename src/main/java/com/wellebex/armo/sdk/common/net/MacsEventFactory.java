package com.wellebex.armo.sdk.common.net;

import com.cylelor.network.events.AbstractEventFactory;
import com.cylelor.network.sessions.SessionChangeListener;
import com.wellebex.armo.sdk.common.message2.MessageFactory;
import com.wellebex.armo.sdk.common.message2.RequestMessage;
import com.wellebex.armo.sdk.common.protocol.T2Protocol;
import com.wellebex.armo.sdk.common.trade2.TradeRequest;
import com.wellebex.armo.sdk.net.message.ResponseMessage;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The MACS protocol: each event is a key/value message ({@link RequestMessage}) in a T2 frame
 * ({@link T2Protocol}). The reply carries its request's event number; a push carries none. A
 * keep-alive is function 33, type 2 asked and type 3 answered. A new channel logs the kept trade
 * session in again; it has no authentication step.
 */
public class MacsEventFactory extends AbstractEventFactory<ResponseMessage, MacsSessionData> {

	private static final int HEART_BEAT_FUNCTION = 33;

	private static final int TYPE_REQUEST = 2;

	private static final int TYPE_ANSWER = 3;

	private final ExtMacsSessionData session = new ExtMacsSessionData();

	/**
	 * @param forcePush which of the two connections this is; the protocol is the same for both
	 */
	public MacsEventFactory(boolean forcePush) {
	}

	@Override
	public int getEventId(ResponseMessage event) {
		return event.getEventId();
	}

	@Override
	public int getFunctionId(ResponseMessage event) {
		return event.getFunctionId();
	}

	@Override
	public int getSubSystemNo(ResponseMessage event) {
		return event.getSubSystemNo();
	}

	@Override
	public boolean isHeartBeat(ResponseMessage event) {
		return event.getFunctionId() == HEART_BEAT_FUNCTION && event.getEventType() == TYPE_REQUEST;
	}

	@Override
	public boolean isHeartBeatResponse(ResponseMessage event) {
		return event.getFunctionId() == HEART_BEAT_FUNCTION && event.getEventType() == TYPE_ANSWER;
	}

	@Override
	public ResponseMessage buildHeartBeat() {
		return heartBeat(TYPE_REQUEST);
	}

	@Override
	public ResponseMessage buildHeartBeatResponse() {
		return heartBeat(TYPE_ANSWER);
	}

	private static ResponseMessage heartBeat(int type) {
		RequestMessage message = new RequestMessage();
		message.setFunctionId(HEART_BEAT_FUNCTION);
		message.setType(type);
		return message;
	}

	/**
	 * The frame of the event; a request goes out under the session's token when it has none.
	 */
	@Override
	public byte[] encode(ResponseMessage event) throws IOException {
		String token = session.getToken();
		if (token != null && event.getToken() == null) {
			event.setToken(token);
		}
		byte[] body = ((RequestMessage) event).encode();
		if (body.length > T2Protocol.MAX_LENGTH) {
			throw new IOException("Event too long for a T2 frame: " + body.length);
		}
		byte[] frame = new byte[T2Protocol.HEADER_LENGTH + body.length];
		System.arraycopy(T2Protocol.encodeLength(body.length), 0, frame, 0, T2Protocol.HEADER_LENGTH);
		System.arraycopy(body, 0, frame, T2Protocol.HEADER_LENGTH, body.length);
		return frame;
	}

	@Override
	public ResponseMessage decode(InputStream in) throws IOException {
		byte[] header = new byte[T2Protocol.HEADER_LENGTH];
		int first = in.read();
		if (first < 0) {
			return null;
		}
		header[0] = (byte) first;
		DataInputStream data = new DataInputStream(in);
		try {
			data.readFully(header, 1, header.length - 1);
			int length = T2Protocol.checkT2Header(header);
			if (length < 0) {
				throw new IOException("Not a T2 frame");
			}
			byte[] body = new byte[length];
			data.readFully(body);
			RequestMessage message = new RequestMessage();
			message.decode(body, 0);
			return message;
		} catch (EOFException e) {
			return null;
		}
	}

	@Override
	public ResponseMessage buildAuthEvent(boolean isSSL) {
		return null;
	}

	@Override
	public boolean isAuthSucceed(ResponseMessage response) {
		return "0".equals(response.getErrorNo());
	}

	@Override
	public ResponseMessage buildLoginEvent() {
		TradeRequest login = session.buildLoginPacket();
		if (login == null) {
			return null;
		}
		ResponseMessage message = MessageFactory.create();
		message.setBizPacket(login);
		return message;
	}

	/**
	 * The reply is handed to the session's listener, which keeps what it brings.
	 */
	@Override
	public boolean isLoginSucceed(ResponseMessage response) {
		boolean succeed = session.isLoginResponse(response) && "0".equals(response.getErrorNo());
		session.sessionChanged(response);
		return succeed;
	}

	@Override
	public void setSessionData(MacsSessionData sessionData) {
		session.setSession(sessionData);
	}

	@Override
	public void setSessionChangeListener(SessionChangeListener<ResponseMessage> listener) {
		session.setSessionChangeListener(listener);
	}

	@Override
	public void setToken(String token) {
		session.setToken(token);
	}
}

/*
 * Holds one T2 event as an ordered map of numbered attributes plus two side maps, and turns it to
 * and from zero-terminated frame bytes. Setters and getters write and read attributes as strings.
 * The business packet, reserved data and quote subscriptions are held apart until pack folds them
 * into attributes 8, 69 and 70 and writes each non-null attribute in insertion order. unpack goes
 * the other way: it layers received attributes over the current ones and then moves 69 and 70 back
 * into their maps. The event's charset governs both directions, so it must be set before pack or
 * unpack.
 */
package com.wellebex.armo.sdk.common.event;

import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.t2sdk.common.share.event.PackService;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A T2 event: the request or reply that travels in one frame (see T2Protocol).
 * <p>
 * The event is a list of numbered attributes, each written as {@code key=value\0} in the event's
 * charset. A binary attribute is announced by {@code 1=<length>\0} and then written as
 * {@code key=<bytes>\0}. The attributes are: 3 event type (2 request, 3 answer), 4 subsystem,
 * 5 function number, 8 business packet, 9 return code, 11 event number, 12 sender number,
 * 14 error number, 15 error text, 19 token, 23 sub function number, 24 trade query flag,
 * 69 reserved data and 70 quote subscriptions (both binary lists of {@code key=value\0}).
 */
public class CommonEvent implements ResponseMessage, IEvent {

	public static final int EVENT_REQUEST = 2;

	public static final int EVENT_ANSWER = 3;

	/**
	 * Text attributes hold Strings and binary ones hold byte arrays. Insertion order is the order
	 * pack writes them, and only unpack removes keys (69 and 70), so the constructor's 3, 5 and 11
	 * always lead the frame.
	 */
	private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	/**
	 * Kept outside attributes. pack encodes this map as attribute 69, and unpack decodes 69 back
	 * into it.
	 */
	private final Map<String, String> reservedData = new LinkedHashMap<String, String>();

	/**
	 * Handled the same way as reservedData, but through attribute 70.
	 */
	private final Map<String, String> quoteSubscribe = new LinkedHashMap<String, String>();

	/**
	 * Used for every key, text value and decoded string. The length announced for a binary
	 * attribute counts bytes, not characters.
	 */
	private String charset = "UTF-8";

	/**
	 * Only stored for callers; pack does not write it into the frame.
	 */
	private int eventTimeOut;

	/**
	 * Packed on demand: getMessageBody and pack each call its pack. getBizPacket fills it lazily
	 * from a received body.
	 */
	private IBizPacket bizPacket;

	/**
	 * The subsystem is not set here; it comes later, from setSubSystemNo or from the business
	 * packet during pack.
	 */
	public CommonEvent(int eventId, int functionId, int eventType) {
		setIntegerAttributeValue("3", eventType);
		setIntegerAttributeValue("5", functionId);
		setIntegerAttributeValue("11", eventId);
	}

	public void setStringAttributeValue(String name, String value) {
		attributes.put(name, value);
	}

	@Override
	public void setIntegerAttributeValue(String name, int value) {
		attributes.put(name, String.valueOf(value));
	}

	public void setLongAttributeValue(String name, long value) {
		attributes.put(name, String.valueOf(value));
	}

	public String getStringAttributeValue(String name) {
		Object value = attributes.get(name);
		// Binary attributes, such as a received body, are byte arrays and so read as null here.
		return value instanceof String ? (String) value : null;
	}

	public int getIntegerAttributeValue(String name) {
		// Missing, binary or non-numeric values all read as 0. Spaces are trimmed first, so " 12 "
		// gives 12 and "12a" gives 0.
		String value = getStringAttributeValue(name);
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public int getSubSystemNo() {
		return getIntegerAttributeValue("4");
	}

	@Override
	public void setSubSystemNo(int subSystemNo) {
		setIntegerAttributeValue("4", subSystemNo);
	}

	@Override
	public int getFunctionId() {
		return getIntegerAttributeValue("5");
	}

	@Override
	public void setFunctionId(int functionId) {
		setIntegerAttributeValue("5", functionId);
	}

	@Override
	public int getEventType() {
		return getIntegerAttributeValue("3");
	}

	@Override
	public int getEventId() {
		return getIntegerAttributeValue("11");
	}

	/**
	 * The sender number, or the event number when none was set.
	 */
	@Override
	public int getSenderId() {
		// Only the presence of key 12 is checked, so a present but non-numeric 12 yields 0 rather
		// than the event number.
		return attributes.containsKey("12") ? getIntegerAttributeValue("12") : getEventId();
	}

	@Override
	public void setSenderId(int senderId) {
		setIntegerAttributeValue("12", senderId);
	}

	@Override
	public int getReturnCode() {
		return getIntegerAttributeValue("9");
	}

	@Override
	public void setReturnCode(int returnCode) {
		setIntegerAttributeValue("9", returnCode);
	}

	/**
	 * Sets the error number and its text.
	 */
	@Override
	public void setErrorCode(String errorNo, String errorInfo) {
		setStringAttributeValue("14", errorNo);
		setStringAttributeValue("15", errorInfo);
	}

	@Override
	public String getErrorNo() {
		String errorNo = getStringAttributeValue("14");
		// An absent error number reads as "0" rather than null.
		return errorNo == null ? "0" : errorNo;
	}

	@Override
	public String getErrorInfo() {
		String errorInfo = getStringAttributeValue("15");
		return errorInfo == null ? "" : errorInfo;
	}

	@Override
	public void setEventTimeOut(int timeOutMills) {
		eventTimeOut = timeOutMills;
	}

	@Override
	public int getEventTimeOut() {
		return eventTimeOut;
	}

	@Override
	public void setBizPacket(IBizPacket packet) {
		bizPacket = packet;
	}

	/**
	 * The packet set on a request; on a reply, the received body as a packet of the reply's
	 * subsystem and function.
	 */
	@Override
	public IBizPacket getBizPacket() {
		// Reached when no packet is set but a body exists, such as attribute 8 after unpack. The
		// wrapper is cached, so it keeps the function and subsystem read on this first call.
		if (bizPacket == null && getMessageBody() != null) {
			CommonBizPacket packet = new CommonBizPacket(getMessageBody());
			packet.setFunctionId(getFunctionId());
			packet.setSubSystemNo(getSubSystemNo());
			bizPacket = packet;
		}
		return bizPacket;
	}

	@Override
	public String getMarkID() {
		// Reads the reserved pair markid, which a received event gets from attribute 69; null when
		// absent.
		return reservedData.get("markid");
	}

	@Override
	public void setResveredData(String key, String dataStr) {
		reservedData.put(key, dataStr);
	}

	public String getResveredData(String key) {
		return reservedData.get(key);
	}

	@Override
	public boolean canRetrySend() {
		return true;
	}

	@Override
	public IDatasets getIDatasets() {
		byte[] body = getMessageBody();
		// Parses the body anew on every call with the current charset; nothing is cached.
		return body == null ? null : (IDatasets) PackService.getPacker(body, charset);
	}

	@Override
	public byte[] getMessageBody() {
		// Attribute 8 wins once present, as after unpack or pack; before that the business packet
		// is packed on every call. If 8 holds text, the result is null.
		Object body = attributes.get("8");
		if (body == null && bizPacket != null) {
			return bizPacket.pack();
		}
		return body instanceof byte[] ? (byte[]) body : null;
	}

	@Override
	public void setCustomTradeQueryTag(boolean tag) {
		// The flag travels as the text "1" or "0".
		setStringAttributeValue("24", tag ? "1" : "0");
	}

	@Override
	public void setCustonSubFunctionNo(String functionNo) {
		setStringAttributeValue("23", functionNo);
	}

	@Override
	public void setQuoteSubscribe(String key, String value) {
		quoteSubscribe.put(key, value);
	}

	public Map<String, String> getQuoteSubscribe() {
		// Returns the live map, so changes made through it are encoded by the next pack.
		return quoteSubscribe;
	}

	@Override
	public void setCharset(String szCharset) {
		charset = szCharset;
	}

	@Override
	public String getToken() {
		return getStringAttributeValue("19");
	}

	@Override
	public void setToken(String szToken) {
		setStringAttributeValue("19", szToken);
	}

	/**
	 * Turns a request into its answer.
	 */
	@Override
	public int changeToresponse() {
		// Only attribute 3 changes. The event number, function and all other attributes stay, so
		// the answer carries the request's identifiers.
		setIntegerAttributeValue("3", EVENT_ANSWER);
		return getEventType();
	}

	@Override
	public byte[] pack() throws Exception {
		// On every pack the business packet overrides attributes 5 and 4, and attribute 8 too,
		// unless its body is null, which leaves any earlier 8 in place.
		if (bizPacket != null) {
			byte[] body = bizPacket.pack();
			if (body != null) {
				attributes.put("8", body);
			}
			setIntegerAttributeValue("5", bizPacket.getFunctionId());
			setIntegerAttributeValue("4", bizPacket.getSubSystemNo());
		}
		// Re-encoded from the maps on every pack, so later setResveredData or setQuoteSubscribe
		// calls are picked up.
		if (!reservedData.isEmpty()) {
			attributes.put("69", encodePairs(reservedData));
		}
		if (!quoteSubscribe.isEmpty()) {
			attributes.put("70", encodePairs(quoteSubscribe));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> entry : attributes.entrySet()) {
			byte[] key = entry.getKey().getBytes(charset);
			Object value = entry.getValue();
			// A binary value gets a length announcement first because its bytes may contain zeros
			// and cannot be cut at a terminator. For example, a 4-byte body yields 1=4, a zero
			// byte, 8=, the four bytes and a closing zero byte.
			if (value instanceof byte[]) {
				byte[] bytes = (byte[]) value;
				out.write(("1=" + bytes.length).getBytes(charset));
				out.write(0);
				out.write(key);
				out.write('=');
				out.write(bytes);
				out.write(0);
			} else if (value != null) {
				out.write(key);
				out.write('=');
				out.write(value.toString().getBytes(charset));
				out.write(0);
			}
		}
		return out.toByteArray();
	}

	/**
	 * Reads the attributes of a received event over those already set.
	 */
	@Override
	public void unpack(byte[] packBuf, int nVersion) throws UnsupportedEncodingException {
		// Attributes already set keep their values unless the frame repeats the key; a repeated
		// key's received value replaces the old one.
		int position = 0;
		while (position < packBuf.length) {
			// Each text attribute runs from position to the next '=' and then to the next zero
			// byte. A trailing fragment lacking either ends the loop without error.
			int equals = indexOf(packBuf, position, (byte) '=');
			int end = indexOf(packBuf, equals + 1, (byte) 0);
			if (equals < 0 || end < 0) {
				break;
			}
			String key = new String(packBuf, position, equals - position, charset);
			String value = new String(packBuf, equals + 1, end - equals - 1, charset);
			position = end + 1;
			// Key 1 is not stored. Its value gives the byte length of the next attribute, whose
			// bytes are copied as they are without searching for a terminator. For example, 1=3
			// followed by 8=abc stores key 8 as the three bytes abc.
			if ("1".equals(key)) {
				// A non-numeric length throws NumberFormatException, which is not caught here.
				int length = Integer.parseInt(value.trim());
				int binaryEquals = indexOf(packBuf, position, (byte) '=');
				// Throws when no '=' follows or the announced length would run past the buffer.
				if (binaryEquals < 0 || binaryEquals + 1 + length > packBuf.length) {
					throw new UnsupportedEncodingException("bad binary attribute");
				}
				String binaryKey = new String(packBuf, position, binaryEquals - position, charset);
				byte[] bytes = new byte[length];
				System.arraycopy(packBuf, binaryEquals + 1, bytes, 0, length);
				attributes.put(binaryKey, bytes);
				// Moves past the value bytes and the one terminator byte after them.
				position = binaryEquals + 1 + length + 1;
			} else {
				attributes.put(key, value);
			}
		}
		// Moved out of attributes so that pack rebuilds them from the maps. Decoded pairs are
		// added to any already present. A text-valued 69 or 70 is removed and not decoded.
		decodePairs(attributes.remove("69"), reservedData);
		decodePairs(attributes.remove("70"), quoteSubscribe);
	}

	/**
	 * Writes each pair as key=value plus a zero byte, with a null value written as empty;
	 * {markid=A} becomes markid=A and a zero.
	 */
	private byte[] encodePairs(Map<String, String> pairs) throws UnsupportedEncodingException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : pairs.entrySet()) {
			byte[] pair = (entry.getKey() + "=" + (entry.getValue() == null ? "" : entry.getValue())).getBytes(charset);
			out.write(pair, 0, pair.length);
			out.write(0);
		}
		return out.toByteArray();
	}

	/**
	 * Reverses encodePairs. A last pair without a zero byte still counts, and pieces with no '='
	 * or an empty key are dropped. For example, a=1, =x and b= yield a mapped to "1" and b mapped
	 * to "".
	 */
	private void decodePairs(Object encoded, Map<String, String> pairs) throws UnsupportedEncodingException {
		if (!(encoded instanceof byte[])) {
			return;
		}
		byte[] bytes = (byte[]) encoded;
		int position = 0;
		while (position < bytes.length) {
			int end = indexOf(bytes, position, (byte) 0);
			if (end < 0) {
				end = bytes.length;
			}
			String pair = new String(bytes, position, end - position, charset);
			int equals = pair.indexOf('=');
			if (equals > 0) {
				pairs.put(pair.substring(0, equals), pair.substring(equals + 1));
			}
			position = end + 1;
		}
	}

	/**
	 * Linear scan starting at from; returns -1 when the byte is absent or from is past the end.
	 */
	private static int indexOf(byte[] bytes, int from, byte target) {
		for (int i = from; i < bytes.length; i++) {
			if (bytes[i] == target) {
				return i;
			}
		}
		return -1;
	}
}

/*
 * Holds one protocol message as ordered, typed fields and converts it to and from bytes. Three
 * collections hold each field's place in the write order (keys), its type tag ('I', 'S', 'A' or
 * 'R') and its value, and the put methods and removeKey keep them in step. encode runs
 * buildMessage, which settles the body in field 8, packs systemParams and userParams into fields
 * 69 and 70, and then writes string fields, then arrays, then binaries. decode runs parseMessage,
 * which reads that layout back, unpacks 69 and 70, and inflates the body when field 43 is set. A
 * shared lock object lets the message be cancelled until it is locked.
 */
package com.wellebex.armo.sdk.common.message2;

import com.wellebex.armo.core.api.message.dataset.DatasetList;
import com.wellebex.armo.core.api.message.exception.MessageException;
import com.wellebex.armo.core.api.message.request.Message;
import com.wellebex.armo.core.impl.base.dataset.codec.DatasetCodec;
import com.wellebex.armo.core.impl.base.util.ByteArrayBuilder;
import com.wellebex.armo.core.impl.base.util.NumberParser;
import com.wellebex.armo.core.impl.base.util.ProtocolConfig;
import com.wellebex.armo.sdk.api.data.DataSource;
import com.wellebex.armo.sdk.net.message.ResponseMessage;
import com.wellebex.armo.sdk.common.data.BytesDataSource;
import com.wellebex.armo.sdk.common.busi.CommonBizPacket;
import com.wellebex.armo.sdk.common.util.DecompressFacade;
import com.wellebex.armo.sdk.interfaces.business.IBizPacket;
import com.wellebex.armo.t2sdk.common.share.event.PackService;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements both the outgoing Message interface and ResponseMessage, so one object carries the
 * request fields and also the reply-event getters.
 */
public class RequestMessage implements Message,
		ResponseMessage {
	/**
	 * 默认的解码格式
	 */
	public static String defaultCharset = "GBK";

	/**
	 * 编码格式
	 */
	public String charset = "UTF-8";

	/**
	 * 缓存的数据
	 */
	protected byte[] cachedRequest = null;

	/**
	 * 系统的参数信息
	 */
	protected Map<String, String> systemParams = new HashMap<String, String>();

	/**
	 * 自定义的参数信息
	 */
	protected Map<String, String> userParams = null;

	/**
	 * 当前不会用到
	 */
	protected String unusedText = null;

	/**
	 * 字段名称和值的对应关系
	 */
	protected Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * 字段的类型的对应关系
	 */
	protected Map<String, Character> valueTypes = new HashMap<String, Character>();

	/**
	 * 字段的名称顺序
	 */
	protected List<String> keys = new ArrayList<String>();

	/**
	 * 数据的来源
	 */
	private DataSource dataSource = null;

	// 超时时间
	private int timeout = 0;

	/**
	 * 是否被修改
	 */
	private boolean dirty = false;

	/**
	 * 缓存解析好的数据集合
	 */
	private DatasetList recordSet = null;

	/**
	 * 取消状态
	 */
	class CancelState {
		/**
		 * Both flags only ever change from false to true, and only inside blocks synchronized on
		 * the enclosing cancelLock.
		 */
		private volatile boolean cancelled = false;
		/**
		 * Set by lock; once it is true, cancel refuses unless the message was already cancelled.
		 */
		private volatile boolean locked = false;
	}

	/**
	 * 是否取消
	 */
	private final CancelState cancelLock = new CancelState();

	/**
	 * 构造方法
	 */
	public RequestMessage() {
		// Every new message starts with fields 11 and 13 as its first two keys, so they lead the
		// string section when it is encoded; field 13 starts at 8.
		putInt("11", ProtocolConfig.getInstance().getProtocolNo());
		putInt("13", 8);
	}

	/**
	 * 复制属于用户自定义的来源
	 */
	private void copyParams(Map<String, String> value) {
		// Only a non-empty map replaces userParams. Earlier entries, including any added by
		// setQuoteSubscribe, are cleared first, while a null or empty map leaves them untouched.
		if (value != null && value.size() != 0) {
			if (userParams != null) {
				userParams.clear();
			} else {
				userParams = new HashMap<String, String>();
			}

			for (Map.Entry<String, String> entry : value.entrySet()) {
				String key = entry.getKey();
				String v = entry.getValue();

				userParams.put(key, v);
			}
		}
	}

	/**
	 * 编码特殊的参数
	 */
	private byte[] encodeParams(Map<String, String> specialParams,
			String charset) throws UnsupportedEncodingException {
		// Returns null for a null or empty map, which tells buildMessage to skip field 69 or 70.
		// Otherwise each entry becomes the key bytes, '=', the value bytes and a 0 byte.
		byte[] sysParamBuffer = null;
		if (specialParams != null && specialParams.size() != 0) {
			// Key and value arrays alternate in tmp, so entry n sits at slots 2n and 2n+1. A null
			// key or a null value gets an empty array to keep that pairing, and entry order
			// follows HashMap iteration.
			Object[] tmp = new Object[specialParams.size() * 2];
			int length = 0;// 键和值的字节总长度
			int j = 0;
			for (Map.Entry<String, String> entry : specialParams.entrySet()) {
				String key = entry.getKey();
				if (key == null) {
					tmp[j++] = new byte[0];
					tmp[j++] = new byte[0];
					continue;
				}

				byte[] entrybuff = key.getBytes(charset);
				tmp[j++] = entrybuff;
				length += entrybuff.length;
				key = entry.getValue();
				if (key == null) {
					tmp[j++] = new byte[0];
					continue;
				}

				entrybuff = key.getBytes(charset);
				tmp[j++] = entrybuff;
				length += entrybuff.length;
			}

			// Two extra bytes per entry cover the '=' and the 0 terminator. For {qt=true} that is
			// 2 + 4 + 2 = 8 bytes: qt=true followed by a 0.
			sysParamBuffer = new byte[length + specialParams.size() * 2];
			int p = 0;
			int i = 0;
			while (i < specialParams.size()) {
				byte[] keybuff = (byte[]) tmp[(i * 2)];
				System.arraycopy(keybuff, 0, sysParamBuffer, p, keybuff.length);
				p += keybuff.length;
				sysParamBuffer[(p++)] = 61;
				byte[] valuebuff = (byte[]) tmp[(i * 2 + 1)];
				System.arraycopy(valuebuff, 0, sysParamBuffer, p,
						valuebuff.length);
				p += valuebuff.length;
				sysParamBuffer[(p++)] = 0;
				i++;
			}
		}
		return sysParamBuffer;
	}

	/**
	 * 获取字段的值
	 */
	private byte[] extractValue(byte[] message, int start, int length) {
		byte[] value = null;
		// start is the position of '=' and length is the measureString distance to the terminator;
		// when that byte is 0, the value is the length - 1 bytes between them. For 5=12 then a 0,
		// with '=' at index 1, length is 3 and the value is the two bytes 12.
		if (message[(start + length)] == 0) {
			value = new byte[length - 1];
			System.arraycopy(message, start + 1, value, 0, length - 1);
		} else {
			value = new byte[length];
			System.arraycopy(message, start + 1, value, 0, length);
		}

		return value;
	}

	/**
	 * 寻找"="的位置
	 */
	private int findEquals(byte[] message, int start) {
		// Returns the index of the first '=' at or after start, or -1 when none remains.
		for (int i = start; i < message.length; i++) {
			if (message[i] == 61) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 转换成需要的字符集
	 */
	private String readString(byte[] message, int start, String encoding) {
		// Walks back from the byte before '=' to the previous 0 byte, and the key is the bytes
		// between them. For the very first field no 0 is found, so i ends at -1 and the copy takes
		// the first start bytes.
		int i = start - 1;
		for (i = start - 1; i >= 0; i--) {
			if (message[i] == 0) {
				break;
			}
		}

		String str = null;
		byte[] tStrBuffere;
		if (i != 0) {
			// 把前面个字段的数据取出来
			tStrBuffere = new byte[start - i - 1];
			System.arraycopy(message, i + 1, tStrBuffere, 0, start - i - 1);
			// An unknown encoding name is printed and the platform default charset is used instead
			// of failing.
			try {
				str = new String(tStrBuffere, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				str = new String(tStrBuffere);
			}
		} else {
			tStrBuffere = new byte[start];
			System.arraycopy(message, 0, tStrBuffere, 0, start);
			try {
				str = new String(tStrBuffere, encoding);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				str = new String(tStrBuffere);
			}
		}
		return str;
	}

	/**
	 * 读取指定个数的以\0结束的字符串所占的字节
	 */
	private byte[] readBytes(byte[] message, int start, int count) {
		// Sums count measureString steps, the first from '=' and each later one from the previous
		// terminator, so l spans every item with its 0. With items a and bc after '=' at p, that
		// is 2 + 3 = 5 bytes, copied from p + 1 as a, 0, b, c, 0.
		int i = start;
		int l = 0;
		for (int k = 0; k < count; k++) {
			l += measureString(message, i);
			i = start + l;
		}

		byte[] tBuffer = new byte[l];
		System.arraycopy(message, start + 1, tBuffer, 0, l);
		return tBuffer;
	}

	/**
	 * 获得由\0字符结束的字节数组的大小
	 */
	private int measureString(byte[] message, int start) {
		// Returns the distance from start to the first 0 byte after it, which counts the value
		// plus its terminator; if no 0 is left, it returns message.length - start.
		int i = start + 1;
		for (i = start + 1; i < message.length; i++) {
			if (message[i] == 0) {
				break;
			}
		}
		return i - start;
	}

	@Override
	public int getSeatNo() {
		return getInt("3");
	}

	@Override
	public void setSessionNo(int sessionNo) {
		putInt("7", sessionNo);
	}

	/**
	 * 构造消息
	 * 
	 * @throws UnsupportedEncodingException
	 */
	protected void writeStringEntries(ByteArrayBuilder buffer,
			String charset) throws UnsupportedEncodingException {
		// Writes each 'I' or 'S' field in key order as key=value plus a 0 byte; a null value
		// writes only key= and the 0.
		int kSize = this.keys.size();
		for (int i = 0; i < kSize; i++) {
			String key = this.keys.get(i);
			Character valueType = this.valueTypes.get(key);
			// 数组和二进制不需要处理
			if ((valueType.charValue() != 65) && (valueType.charValue() != 82)) {
				// Keys that parse to a negative number (such as the -1 fallback passed in) or to
				// 101 through 198 stay in the maps but are never written. All three writers share
				// this filter.
				int definedKey = NumberParser.parseInt(key, -1);
				if (((100 < definedKey) && (definedKey < 199)) || (definedKey < 0))
					continue;
				// String.valueOf turns an Integer or Long value into its decimal text.
				String value = this.values.get(key) == null ? null : String.valueOf(this.values.get(key));

				buffer.append(key.getBytes(charset));
				buffer.append(61);
				if (value != null) {
					buffer.append(value.getBytes(charset));
				}
				buffer.append(0);
			}
		}
	}

	/**
	 * 添加数据来源
	 */
	@Override
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * 添加int类型数据
	 * 
	 * @param key
	 * @param value
	 */
	@Override
	public void putInt(String key, int value) {
		// 顺序设置相关联的键值
		int i = this.keys.indexOf(key);
		// A key already held under another type is removed and then re-added at the end, so a type
		// change moves the field to the back of the write order; the same type keeps its place.
		// For example, putInt("5", 1) followed by putString("5", "x") moves 5 behind all other
		// keys.
		if (i >= 0) {
			Character oldType = this.valueTypes.get(key);
			if ((oldType != null) && (oldType.charValue() != 'I')) {
				removeKey(key);
			}
		}
		if (!containsKey(key))
			this.keys.add(key);
		this.valueTypes.put(key, Character.valueOf('I'));
		this.values.put(key, Integer.valueOf(value));
	}

	/**
	 * 添加long类型数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putLong(String key, long value) {
		// Longs share the 'I' tag with ints, so getInt later parses them with Integer.valueOf, and
		// a value outside int range makes it throw MessageException.
		int i = this.keys.indexOf(key);
		if (i >= 0) {
			Character oldType = this.valueTypes.get(key);
			if ((oldType != null) && (oldType.charValue() != 'I')) {
				removeKey(key);
			}
		}
		if (!containsKey(key))
			this.keys.add(key);
		this.valueTypes.put(key, Character.valueOf('I'));
		this.values.put(key, value);
	}

	/**
	 * 添加字符串类型数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putString(String key, String value) {
		int i = this.keys.indexOf(key);
		if (i >= 0) {
			Character oldType = this.valueTypes.get(key);
			if ((oldType != null) && (oldType.charValue() != 'S')) {
				removeKey(key);
			}
		}
		if (!containsKey(key))
			this.keys.add(key);
		this.valueTypes.put(key, Character.valueOf('S'));
		this.values.put(key, value);
	}

	/**
	 * 添加二进制数组类型数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putBytes(String key, byte[] value) {
		int i = this.keys.indexOf(key);
		if (i >= 0) {
			Character oldType = this.valueTypes.get(key);
			if ((oldType != null) && (oldType.charValue() != 'R')) {
				removeKey(key);
			}
		}
		if (!containsKey(key))
			this.keys.add(key);
		this.valueTypes.put(key, Character.valueOf('R'));
		this.values.put(key, value);
	}

	/**
	 * 添加字符串数组类型数据
	 * 
	 * @param key
	 * @param value
	 */
	public void putStringArray(String key, String[] value) {
		int i = this.keys.indexOf(key);
		if (i >= 0) {
			Character oldType = this.valueTypes.get(key);
			if ((oldType != null) && (oldType.charValue() != 'A')) {
				removeKey(key);
			}
		}
		if (!containsKey(key))
			this.keys.add(key);
		this.valueTypes.put(key, Character.valueOf('A'));
		this.values.put(key, value);
	}

	@Override
	public void setLast(boolean isLast) {
		// The last-message mark is system parameter qt=true, which buildMessage packs into field
		// 69; false removes it.
		if (isLast) {
			this.systemParams.put("qt", "true");
		} else {
			this.systemParams.remove("qt");
		}
	}

	@Override
	public void decode(byte[] message, int start)
			throws UnsupportedEncodingException {
		// Decodes with the instance charset (UTF-8 unless setCharset changed it) rather than
		// defaultCharset, and ignores the boolean result.
		parseMessage(message, start, this.charset);
	}

	/**
	 * 消息解码并赋值
	 */
	protected boolean parseMessage(byte[] message, int start, String charset)
			throws UnsupportedEncodingException {
		// Parsed fields are merged into the current maps without clearing them first. A null array
		// returns false, and anything else returns true.
		boolean result = false;
		if (message != null) {
			int i = start;
			// Each pass reads one field starting at i and then moves i to the byte after that
			// field's 0 terminator.
			while (i < message.length) {
				int equalsPos = findEquals(message, i);
				String key = readString(message, equalsPos, charset);
				int count;
				// Key 1 is a header whose value is the byte length of the binary field that
				// follows, written as key=raw bytes. For 1=3 followed by 8=abc, i becomes
				// equalsPos + 3 + 2, which is past the raw bytes and their 0.
				if ("1".equals(key)) {
					count = measureString(message, equalsPos);
					int length = Integer.parseInt(new String(extractValue(
							message, equalsPos, count)));
					equalsPos = findEquals(message,
							equalsPos + count + 1);
					key = readString(message, equalsPos, charset);
					// Raw bytes are copied by length rather than found by scanning for 0, so they
					// may contain 0 bytes; this check keeps the copy inside the array.
					if (length < 0 || equalsPos < 0
							|| length > message.length - equalsPos - 1) {
						throw new IndexOutOfBoundsException(
								"invalid binary field length: " + length);
					}
					byte[] value = new byte[length];
					System.arraycopy(message, equalsPos + 1, value, 0,
							length);
					putBytes(key, value);
					i = equalsPos + length + 2;
				} else if ("2".equals(key)) {
					count = measureString(message, equalsPos);
					int length = Integer.parseInt(new String(extractValue(
							message, equalsPos, count)));
					equalsPos = findEquals(message,
							equalsPos + count + 1);
					key = readString(message, equalsPos, charset);
					if (length < 0 || equalsPos < 0
							|| length > message.length - equalsPos) {
						throw new IndexOutOfBoundsException(
								"invalid array field length: " + length);
					}
					byte[] tmp = readBytes(message, equalsPos, length);
					// split drops trailing empty strings, so items can come out shorter than the
					// count, and the loop below pads with "". Two empty items (two 0 bytes) split
					// to an empty array and become two "" entries.
					String[] items = new String(tmp, charset).split("\000");

					if (items.length != length) {
						String[] tValues = new String[length];
						for (int k = 0; k < length; k++) {
							tValues[k] = k < items.length ? items[k] : "";
						}
						items = tValues;
					}

					putStringArray(key, items);
					// tmp ends with the last item's 0, so i lands on the start of the next field.
					i = equalsPos + tmp.length + 1;
				} else {
					// Any other key is a plain text field. Every such value comes back tagged 'S',
					// even one sent from putInt, and getInt still parses it.
					count = measureString(message, equalsPos);
					String value = new String(extractValue(message, equalsPos,
							count), charset);
					putString(key, value);
					i = equalsPos + count + 1;
				}
			}
			// Field 69 holds k=v pairs, each ended by a 0 byte. For qt=true, '=' is at 2, count is
			// 4, v is true and current becomes 8, the start of the next pair.
			byte[] sysParams = getBytes2("69");
			if (sysParams != null) {
				int current = 0;
				int tNextFlag = 0;
				while ((tNextFlag = findEquals(sysParams, current)) != -1) {

					String k = new String(sysParams, current, tNextFlag
							- current, charset);
					int count = measureString(sysParams, tNextFlag + 1);

					String v = new String(sysParams, tNextFlag + 1, count, charset);
					current = tNextFlag + 1 + count + 1;

					this.systemParams.put(k, v);
				}
			}
			// Field 70 is read the same way into userParams, which is created if it does not exist
			// yet.
			byte[] userParams = getBytes2("70");
			if (userParams != null) {
				if (this.userParams == null) {
					this.userParams = new HashMap<String, String>();
				}
				int current = 0;
				int tNextFlag = 0;
				while ((tNextFlag = findEquals(userParams, current)) != -1) {

					String k = new String(userParams, current, tNextFlag
							- current, charset);
					int count = measureString(userParams, tNextFlag + 1);

					String v = new String(userParams, tNextFlag + 1, count, charset);
					current = tNextFlag + 1 + count + 1;

					this.userParams.put(k, v);
				}
			}

			// When field 43 is present, the body in field 8 is inflated in place; a failure leaves
			// the received bytes unchanged.
			if (getString("43") != null) {
				byte[] stream = getBytes2("8");
				if (stream != null) {
					try {
						putBytes("8", DecompressFacade.inflate(stream));
					} catch (Exception e) {
						// 解压失败时保留原有内容
					}
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * 返回二进制的数据类型
	 */
	public byte[] getBytes2(String key) {
		// Returns the array only for an 'R' field; a missing key or any other type gives null.
		byte[] b = null;
		Character valueType = this.valueTypes.get(key);
		if ((valueType != null) && (valueType.charValue() == 'R')) {
			b = (byte[]) this.values.get(key);
		}
		return b;
	}

	public int getInt(String key) {
		// Parses 'I' and 'S' values through their text, so "12" gives 12. Text that cannot be
		// parsed throws MessageException, and a missing key or an 'A' or 'R' field gives 0.
		Character valueType = this.valueTypes.get(key);
		int result = 0;
		if ((valueType != null)
				&& ((valueType.charValue() == 'I') || (valueType
						.charValue() == 'S'))) {
			try {
				result = Integer.valueOf(this.values.get(key).toString())
						.intValue();
			} catch (Exception e) {
				throw new MessageException(e.getMessage(), e);
			}
		}
		return result;
	}

	@Override
	public String getLoginId() {
		return getString("20");
	}

	@Override
	public void setFunctionId(int actionin) {
		putInt("5", actionin);
	}

	protected void writeStringArrays(ByteArrayBuilder buffer,
			String charset) throws UnsupportedEncodingException {
		// Each array is written as the header 2=count plus a 0, then key=, then every item
		// followed by a 0. Null or empty items write only the 0, and a null array is skipped.
		// ["a", ""] under key k gives 2=2, 0, k=a, 0, 0.
		int kSize = this.keys.size();
		for (int i = 0; i < kSize; i++) {
			String key = this.keys.get(i);
			int definedKey = NumberParser.parseInt(key, -1);
			if (!(((100 < definedKey) && (definedKey < 199)) || (definedKey < 0))
					&& (this.valueTypes.get(key).charValue() == 'A')) {
				String[] value = (String[]) this.values.get(key);
				if (value == null)
					continue;
				buffer.append("2".getBytes());
				buffer.append('=');
				buffer.append(String.valueOf(value.length).getBytes());
				buffer.append('\000');

				buffer.append(key.getBytes(charset));
				buffer.append('=');
				for (int j = 0; j < value.length; j++) {
					if ((value[j] != null) && (!"".equals(value[j]))) {
						buffer.append(value[j].getBytes(charset));
					}
					buffer.append('\000');
				}
			}
		}
	}

	@Override
	public void setLoginInfo(String token, String loginId) {
		// A session number whose value reads as 0 is replaced by -1 before the token and login id
		// are stored; a missing field 7 stays missing.
		if (containsKey("7")) {
			Object t = getObject("7");
			if ((t != null) && "0".equals(t.toString())) {
				putInt("7", -1);
			}
		}
		putString("19", token);
		putString("20", loginId);
	}

	@Override
	public int getSessionNo() {
		return getInt("7");
	}

	public String getString(String key) {
		// Returns toString of the value for any type, and null for a missing key or a null value.
		String result = null;
		Character valueType = this.valueTypes.get(key);
		try {
			if (valueType != null) {
				Object obj = this.values.get(key);
				if (obj == null)
					return null;
				result = obj.toString();
			}
		} catch (Exception e) {
			throw new MessageException(e.getMessage(), e);
		}
		return result;
	}

	@Override
	public void setSource(int src) {
		putInt("12", src);
	}

	protected void writeBytesEntries(ByteArrayBuilder buffer,
			String charset) throws UnsupportedEncodingException {
		// Each binary field is written as the header 1=length plus a 0, then key=, the raw bytes
		// and a 0, which is the layout parseMessage reads back. A four-byte body gives 1=4 before
		// 8=.
		int kSize = this.keys.size();
		for (int i = 0; i < kSize; i++) {
			String key = this.keys.get(i);
			int definedKey = NumberParser.parseInt(key, -1);
			if (!(((100 < definedKey) && (definedKey < 199)) || (definedKey < 0))
					&& (this.valueTypes.get(key).charValue() == 'R')) {
				byte[] value = (byte[]) this.values.get(key);
				buffer.append("1".getBytes());
				buffer.append('=');
				buffer.append(String.valueOf(value.length).getBytes());
				buffer.append('\000');

				buffer.append(key.getBytes(charset));
				buffer.append('=');
				buffer.append(value);
				buffer.append('\000');
			}
		}
	}

	@Override
	public void setActionProcess(String action, String process) {
		// Stored as system parameter 1 in the form action-process; for example, ("a", "b") gives
		// a-b.
		putSystemParam("1", new StringBuilder().append(action).append("-").append(process)
				.toString());
	}

	@Override
	public boolean cancel() {
		// Returns true when the message was already cancelled or is cancelled now. It returns
		// false only when lock ran first, so a locked message can no longer be cancelled.
		synchronized (this.cancelLock) {
			if (!this.cancelLock.cancelled) {
				if (this.cancelLock.locked) {
					return false;
				}
				this.cancelLock.cancelled = true;
			}
			return true;
		}
	}

	@Override
	public String getTokenId() {
		String tokenId = null;
		// An 'I' token becomes its decimal text and a non-null 'S' token is returned as it is;
		// anything else, including no token at all, gives "0".
		char tokenType = getValueType("19");
		if ('I' == tokenType) {
			tokenId = ("" + getInt("19"));
		} else {
			if (('S' == tokenType)
					&& (tokenId = getString("19")) != null) {
				return tokenId;
			}
			tokenId = "0";
		}
		return tokenId;
	}

	@Override
	public void setType(int typein) {
		putInt("4", typein);
	}

	@Override
	public void putSystemParam(String key, String value) {
		this.systemParams.put(key, value);
	}

	public boolean containsKey(String key) {
		return this.keys.indexOf(key) == -1 ? false : true;
	}

	@Override
	public int getProtocolNo() {
		return getInt("11");
	}

	/**
	 * Unchecked cast: the caller chooses T, and a wrong choice fails with ClassCastException only
	 * where the result is used.
	 */
	public <T extends Object> T getObject(String key) {
		return (T) this.values.get(key);
	}

	@Override
	public void setTimeout(int newTimeout) {
		// Zero or negative values are ignored, so the timeout keeps its previous value, which
		// starts at 0.
		if (newTimeout > 0)
			this.timeout = newTimeout;
	}

	@Override
	public int getFunctionId() {
		return getInt("5");
	}

	public void removeKey(String key) {
		// Removes the key from all three collections together so they stay in step; an absent key
		// changes nothing.
		int i = this.keys.indexOf(key);
		if (i >= 0) {
			this.keys.remove(i);
			this.valueTypes.remove(key);
			this.values.remove(key);
		}
	}

	public char getValueType(String key) {
		Character valueType = this.valueTypes.get(key);
		// A key with no type gives the 0 character.
		return valueType != null ? valueType.charValue() : '\000';
	}

	@Override
	public byte[] getBody() {
		// The first non-null body read from field 8 is kept in cachedRequest and returned from
		// then on, even if field 8 changes later; a null result is tried again on the next call.
		if (this.cachedRequest == null) {
			this.cachedRequest = getBytes2("8");
		}
		return this.cachedRequest;
	}

	@Override
	public int getSource() {
		return getInt("12");
	}

	/**
	 * 构造消息
	 */
	public byte[] buildMessage(String charset) throws UnsupportedEncodingException {
		// 优先使用缓存的内容
		if ((getBytes2("8") == null) && (this.cachedRequest != null)) {
			// The cached body from setBizPacket or getBody fills field 8 only while that field is
			// empty. Otherwise a data source supplies the body, overrides fields 5, 4 and 46 with
			// its nonzero values, and replaces the user parameters with its non-empty map. With
			// neither, a record set created by getRecordSet is encoded as the body.
			putBytes("8", this.cachedRequest);
		} else if (this.dataSource != null) {
			byte[] associateContext = this.dataSource.getContent();
			if (associateContext != null) {
				putBytes("8", associateContext);
				if (this.dataSource.getFunctionId() != 0)
					putInt("5", this.dataSource
							.getFunctionId());
				if (this.dataSource.getType() != 0)
					putInt("4", this.dataSource
							.getType());
				if (this.dataSource.getTag46() != 0)
					putInt("46", this.dataSource
							.getTag46());
				if (this.dataSource.getParams() != null)
					copyParams(this.dataSource.getParams());
			}
		} else if (this.recordSet != null) {
			DatasetCodec record = new DatasetCodec(
					this.charset);
			for (int i = 0; i < this.recordSet.size(); i++) {
				record.add(this.recordSet.get(i));
			}
			byte[] buf = record.encode();
			putBytes("8", buf);
		}
		// Both parameter maps become binary fields 69 and 70 before writing, so they come out with
		// the other binaries at the end; a null or empty map adds no field.
		byte[] sysParams = encodeParams(this.systemParams, charset);
		if (sysParams != null)
			putBytes("69", sysParams);

		byte[] userParams = encodeParams(this.userParams, charset);
		if (userParams != null)
			putBytes("70", userParams);

		ByteArrayBuilder buffer = new ByteArrayBuilder(
				200);
		// 构造消息
		writeStringEntries(buffer, charset);

		// Arrays follow all string fields and binaries come last, whatever order the keys were
		// added in.
		writeStringArrays(buffer, charset);
		writeBytesEntries(buffer, charset);
		return buffer.toByteArray();
	}

	@Override
	public int getType() {
		return getInt("4");
	}

	@Override
	public void setSrcNodeCode(String srcNodeCode) {
		if (srcNodeCode != null)
			this.systemParams.put("sfn", srcNodeCode);
	}

	@Override
	public boolean isCancelled() {
		synchronized (this.cancelLock) {
			return this.cancelLock.cancelled;
		}
	}

	@Override
	public int getTag46() {
		return getInt("46");
	}

	@Override
	public void setVtk(String vtk) {
		this.systemParams.put("vtk", vtk);
	}

	@Override
	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public byte[] encode() throws UnsupportedEncodingException {
		return buildMessage(this.charset);
	}

	@Override
	public DataSource getDataSource() {
		// Wraps cachedRequest on first use. Once created here, this is also the source
		// buildMessage uses for the body whenever its cached-body branch does not apply.
		if (this.dataSource == null) {
			this.dataSource = new BytesDataSource(
					this.cachedRequest);
		}

		return this.dataSource;
	}

	@Override
	public void lock() {
		synchronized (this.cancelLock) {
			this.cancelLock.locked = true;
		}
	}

	@Override
	public String getMarkId() {
		return this.systemParams.get("markid");
	}

	@Override
	public String getVtk() {
		return this.systemParams.get("vtk");
	}

	@Override
	public DatasetList getRecordSet() {
		// Decodes field 8 on every call and replaces the list's contents only when decoding
		// succeeds. Without a body the list is returned unchanged, empty on first use, and once
		// created it also enables the record-set branch of buildMessage.
		if (this.recordSet == null) {
			this.recordSet = new DatasetList();
		}

		byte[] s = getBytes2("8");
		if (s == null) {
			return this.recordSet;
		}

		DatasetCodec record = new DatasetCodec(
				this.charset);
		if (record.decode(s)) {
			this.recordSet.clear();
			for (int i = 0; i < record.size(); i++) {
				this.recordSet.add(record.get(i));
			}
		}
		return this.recordSet;
	}

	/**
	 * Fields of the network event that this message also is: 6 subsystem, 9 return code, 10 event
	 * number (the reply carries its request's, a push carries none), 14 error number, 15 error
	 * text, 23 sub function, 24 trade query flag.
	 */
	private static final AtomicInteger nextEventId = new AtomicInteger(1);

	/**
	 * Either the packet given to setBizPacket or one that getBizPacket builds from the body.
	 */
	private IBizPacket bizPacket = null;

	/**
	 * A new event number for a request.
	 */
	public static int newEventId() {
		// Masking with Integer.MAX_VALUE keeps numbers non-negative after the counter wraps: the
		// call after MAX_VALUE gets MIN_VALUE, which masks to 0.
		return nextEventId.getAndIncrement() & Integer.MAX_VALUE;
	}

	@Override
	public int getSubSystemNo() {
		return getInt("6");
	}

	@Override
	public void setSubSystemNo(int subSystemNo) {
		putInt("6", subSystemNo);
	}

	@Override
	public String getErrorInfo() {
		String errorInfo = getString("15");
		return errorInfo == null ? "" : errorInfo;
	}

	@Override
	public String getErrorNo() {
		String errorNo = getString("14");
		return errorNo == null ? "0" : errorNo;
	}

	@Override
	public int getReturnCode() {
		return getInt("9");
	}

	@Override
	public void setEventTimeOut(int timeOutMills) {
		setTimeout(timeOutMills);
	}

	@Override
	public int getEventTimeOut() {
		return this.timeout;
	}

	/**
	 * The packet becomes the body (field 8), with its function and subsystem numbers.
	 */
	@Override
	public void setBizPacket(IBizPacket packet) {
		// pack() fills cachedRequest, which buildMessage copies into field 8 only while that field
		// is empty.
		this.bizPacket = packet;
		setFunctionId(packet.getFunctionId());
		setSubSystemNo(packet.getSubSystemNo());
		this.cachedRequest = packet.pack();
	}

	/**
	 * The packet set on a request; on a reply, the body as a packet of the reply's numbers.
	 */
	@Override
	public IBizPacket getBizPacket() {
		// Built once from the body and then reused, so later body changes do not reach it; with no
		// body it returns null.
		if (this.bizPacket == null && getBody() != null) {
			CommonBizPacket packet = new CommonBizPacket(getBody());
			packet.setFunctionId(getFunctionId());
			packet.setSubSystemNo(getSubSystemNo());
			this.bizPacket = packet;
		}
		return this.bizPacket;
	}

	@Override
	public String getMarkID() {
		return getMarkId();
	}

	@Override
	public void setResveredData(String key, String dataStr) {
		putSystemParam(key, dataStr);
	}

	@Override
	public boolean canRetrySend() {
		return true;
	}

	@Override
	public int getSenderId() {
		// The sender id and the event id are the same field 10, which MessageFactory fills from
		// newEventId.
		return getEventId();
	}

	@Override
	public void setSenderId(int senderId) {
		putInt("10", senderId);
	}

	@Override
	public IDatasets getIDatasets() {
		byte[] body = getBody();
		// Parses the body with the message charset on each call, and returns null when there is no
		// body.
		return body == null ? null : (IDatasets) PackService.getPacker(body, this.charset);
	}

	@Override
	public byte[] getMessageBody() {
		return getBody();
	}

	@Override
	public void setCustomTradeQueryTag(boolean tag) {
		putString("24", tag ? "1" : "0");
	}

	@Override
	public void setCustonSubFunctionNo(String functionNo) {
		putString("23", functionNo);
	}

	/**
	 * Quote subscriptions travel with the user parameters (field 70).
	 */
	@Override
	public void setQuoteSubscribe(String key, String value) {
		if (this.userParams == null) {
			this.userParams = new HashMap<String, String>();
		}
		this.userParams.put(key, value);
	}

	@Override
	public String getToken() {
		return getString("19");
	}

	@Override
	public void setToken(String szToken) {
		putString("19", szToken);
	}

	@Override
	public int getEventType() {
		return getType();
	}

	@Override
	public int getEventId() {
		return getInt("10");
	}
}

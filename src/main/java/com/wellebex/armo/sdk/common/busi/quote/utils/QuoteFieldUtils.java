package com.wellebex.armo.sdk.common.busi.quote.utils;

import com.wellebex.armo.quote.OptionInfo;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.nio.charset.StandardCharsets;

/**
 * Reads one tagged field of a quote field record, by the field table of
 * protocol/QuoteFieldBean: strings carry a 1-byte length before their UTF-8 bytes, prices and
 * counts are 4-byte ints, ratios, finance figures and the DDE columns (102-105: DDX of one, three and ten days as DDXData
 * reads them, the net inflow) 4-byte floats, tag 3 an unsigned int, tag 93
 * a 2-byte time, tag 117 an option block with a 2-byte length, the negative tags mostly 8-byte
 * longs. In the wide mode (2: the 64-bit protocol's Shanghai/Shenzhen records) volume (50),
 * turnover (51) and the order counts (53-71, odd) are 8-byte longs.
 */
public class QuoteFieldUtils {

	private static volatile byte dataMode = 1;

	/**
	 * 2 for the wide (8-byte volume) layout, anything else for the 4-byte one.
	 */
	public static void initInt64OrInt32QuoteFileMap(byte mode) {
		dataMode = mode;
	}

	/**
	 * The value of the field: String, Integer, Long, Float, Short, Byte or OptionInfo; null for a
	 * reserved or unknown tag.
	 */
	public static Object getTagValue(byte tag, byte[] data, int offset) {
		switch (kindOf(tag)) {
		case STRING:
			return new String(data, offset + 1, data[offset] & 0xFF, StandardCharsets.UTF_8);
		case INT:
			return ByteArrayUtil.byteArrayToInt(data, offset);
		case UNSIGNED_INT:
			return ByteArrayTool.byteArrayToInt_unsigned(data, offset);
		case FLOAT:
			return ByteArrayUtil.byteArrayToFloat(data, offset);
		case LONG:
			return ByteArrayTool.byteArrayToLong(data, offset);
		case SHORT:
			return ByteArrayUtil.byteArrayToShort(data, offset);
		case BYTE:
			return data[offset];
		case OPTION:
			try {
				return new OptionInfo(data, offset);
			} catch (Exception e) {
				return null;
			}
		case VOLUME:
			return dataMode == 2 ? (Object) ByteArrayTool.byteArrayToLong(data, offset)
					: (Object) ByteArrayTool.byteArrayToInt_unsigned(data, offset);
		case TURNOVER:
			return dataMode == 2 ? (Object) ByteArrayTool.byteArrayToLong(data, offset)
					: (Object) ByteArrayUtil.byteArrayToFloat(data, offset);
		case COUNT:
			return dataMode == 2 ? (Object) ByteArrayTool.byteArrayToLong(data, offset)
					: (Object) ByteArrayUtil.byteArrayToInt(data, offset);
		default:
			return null;
		}
	}

	/**
	 * The bytes the field takes; 0 for an unknown tag.
	 */
	public static int getTagValueLength(byte tag, byte[] data, int offset) {
		switch (kindOf(tag)) {
		case STRING:
			return (data[offset] & 0xFF) + 1;
		case LONG:
			return 8;
		case SHORT:
			return 2;
		case BYTE:
			return 1;
		case OPTION:
			return ByteArrayUtil.byteArrayToShort(data, offset) + 2;
		case VOLUME:
		case TURNOVER:
		case COUNT:
			return dataMode == 2 ? 8 : 4;
		case UNKNOWN:
			return 0;
		default:
			return 4;
		}
	}

	private enum Kind {
		STRING, INT, UNSIGNED_INT, FLOAT, LONG, SHORT, BYTE, OPTION, VOLUME, TURNOVER, COUNT, RESERVED, UNKNOWN
	}

	private static Kind kindOf(byte tag) {
		switch (tag) {
		case 1: case 120: case 121: case -17: case -18:
			return Kind.STRING;
		case 3:
			return Kind.UNSIGNED_INT;
		case 4: case 5: case 7: case 8: case 9: case 10: case 11: case 12: case 13: case 14: case 15:
		case 17: case 18: case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 26:
		case 27: case 28: case 29: case 30: case 31: case 33: case 34: case 35: case 36: case 37:
		case 38: case 39: case 40: case 41: case 42: case 43: case 44: case 78: case 102: case 103: case 104:
		case 105: case 106:
			return Kind.FLOAT;
		case 2: case 6: case 46: case 47: case 48: case 49: case 52: case 54: case 56: case 58: case 60:
		case 62: case 64: case 66: case 68: case 70: case 72: case 73: case 77: case 79: case 80:
		case 81: case 82: case 83: case 84: case 85: case 86: case 87: case 88: case 89: case 90:
		case 91: case 92: case 98: case 118: case -3: case -4: case -5: case -15:
			return Kind.INT;
		case 50:
			return Kind.VOLUME;
		case 51:
			return Kind.TURNOVER;
		case 53: case 55: case 57: case 59: case 61: case 63: case 65: case 67: case 69: case 71:
			return Kind.COUNT;
		case -1: case -2: case -6: case -7: case -8: case -9: case -11: case -12: case -13: case -14:
		case -20: case -21: case -22:
			return Kind.LONG;
		case 93:
			return Kind.SHORT;
		case -16:
			return Kind.BYTE;
		case 117:
			return Kind.OPTION;
		case 74: case 75: case 76:
			return Kind.RESERVED;
		default:
			return Kind.UNKNOWN;
		}
	}
}

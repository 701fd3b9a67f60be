/*
 * Parses URL-encoded query text into a map from each name to all of its values, kept in order of
 * appearance. Bytes are decoded in place in the input array: '+' becomes a space and each %XY
 * escape becomes one byte. Each complete name=value pair is appended through putMapEntry.
 */
package com.wellebex.hybrid.utils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class QueryString {

    public static void parseParameters(Map<String, String[]> map, String data) {
        if (data != null && data.length() > 0) {
            try {
                byte[] bytes = data.getBytes("UTF-8");
                parseParameters(map, bytes);
            } catch (UnsupportedEncodingException e) {
            	
            }
        }
    }
    
    public static void parseParameters(Map<String, String[]> map, byte[] data)
            throws UnsupportedEncodingException {

        if (data != null && data.length > 0) {
            int ix = 0;
            int ox = 0;
            String key = null;
            // ox is the write index and never passes ix, so decoding overwrites only bytes already
            // read; the caller's array is modified.
            while (ix < data.length) {
                byte c = data[ix++];
                switch ((char) c) {
                case '&':
                    String value = new String(data, 0, ox, "UTF-8");
                    // Text before '&' with no '=' is discarded, so "a&b=1" yields only b.
                    if (key != null) {
                        putMapEntry(map, key, value);
                        key = null;
                    }
                    ox = 0;
                    break;
                case '=':
                    if (key == null) {
                        key = new String(data, 0, ox, "UTF-8");
                        ox = 0;
                    } else {
                        // Only the first '=' splits a pair, and later ones stay in the value, so
                        // "a=b=c" maps a to "b=c".
                        data[ox++] = c;
                    }
                    break;
                case '+':
                    data[ox++] = (byte) ' ';
                    break;
                case '%':
                	try {
                		// The high digit is shifted four bits and the low digit added, e.g. "%41"
                		// gives 4*16+1 = 65; a malformed escape writes nothing.
                		byte decoded = (byte) ((convertHexDigit(data[ix++]) << 4) + convertHexDigit(data[ix++]));
                		data[ox++] = decoded;
					} catch (Exception e) {
						// 解码异常，忽略
					}
                    break;
                default:
                    data[ox++] = c;
                }
            }
            // Flushes the last pair, which has no trailing '&'.
            if (key != null) {
                String value = new String(data, 0, ox, "UTF-8");
                putMapEntry(map, key, value);
            }
        }
    }

    public static byte convertHexDigit(byte b) {
        if ((b >= '0') && (b <= '9')) return (byte)(b - '0');
        if ((b >= 'a') && (b <= 'f')) return (byte)(b - 'a' + 10);
        if ((b >= 'A') && (b <= 'F')) return (byte)(b - 'A' + 10);
        throw new IllegalArgumentException(Character.valueOf((char) b) + " is not a hex number");
    }

    private static void putMapEntry(
            Map<String, String[]> map, String name, String value) {
        String[] newValues = null;
        String[] oldValues = map.get(name);
        if (oldValues == null) {
            newValues = new String[1];
            newValues[0] = value;
        } else {
            // A repeated name grows its array by one, so "a=1&a=2" maps a to ["1","2"].
            newValues = new String[oldValues.length + 1];
            System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
            newValues[oldValues.length] = value;
        }
        map.put(name, newValues);
    }
}

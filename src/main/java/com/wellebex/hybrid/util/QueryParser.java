/*
 * Decodes a form-encoded query string into a map from names to arrays of values. The String
 * overload encodes the query as UTF-8 bytes and passes them to the byte overload. That overload
 * walks the bytes once, percent-decoding and turning '+' into spaces. It writes the decoded bytes
 * back into the same array, so the caller's array is modified. Each '&' or the end of input closes
 * a name/value pair, and repeated names are appended through addValue in the order they appear.
 */
package com.wellebex.hybrid.util;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 解析 URL query 字符串的辅助类
 */
public class QueryParser {

    /**
     * Maps one ASCII hex digit to 0-15; for example, 'c' gives 12. Any other byte throws
     * IllegalArgumentException.
     */
    public static byte decodeHex(byte ch) {
        byte r;
        if (ch >= (byte) '0' && ch <= (byte) '9') {
            r = (byte) (ch - (byte) '0');
        } else if (ch >= (byte) 'a' && ch <= (byte) 'f') {
            r = (byte) (ch - (byte) 'a' + 10);
        } else if (ch >= (byte) 'A' && ch <= (byte) 'F') {
            r = (byte) (ch - (byte) 'A' + 10);
        } else {
            throw new IllegalArgumentException(Character.valueOf((char) ch) + " is not a hex number");
        }
        return r;
    }

    public static void parseQuery(Map<String, String[]> parameters, String query) {
        if (query == null || query.length() <= 0) {
            return;
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the empty catch is not
            // expected to run.
            parseQuery(parameters, query.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * Grows the array by one for each repeat, so "a=1&a=2" maps a to {"1","2"}. Values already in
     * the map for that name are kept in front.
     */
    private static void addValue(Map<String, String[]> parameters, String name, String value) {
        String[] v = parameters.get(name);
        String[] newValue;
        if (v == null) {
            newValue = new String[] { value };
        } else {
            newValue = new String[v.length + 1];
            System.arraycopy(v, 0, newValue, 0, v.length);
            newValue[v.length] = value;
        }
        parameters.put(name, newValue);
    }

    public static void parseQuery(Map<String, String[]> parameters, byte[] query) throws UnsupportedEncodingException {
        if (query == null || query.length <= 0) {
            return;
        }
        // decodes in place: p reads the input, b writes the decoded bytes
        int p = 0, b = 0;
        byte[] qArray = query;
        String name = null;
        while (p < qArray.length) {
            // The write index b never passes the read index p, so overwriting earlier bytes never
            // destroys input that has not been read yet.
            switch ((char) qArray[p]) {
            case '&':
                // A segment with no '=' has no name and is dropped. For example, "flag&x=1" yields
                // only x.
                String value = new String(qArray, 0, b, "UTF-8");
                if (name != null) {
                    addValue(parameters, name, value);
                    name = null;
                }
                b = 0;
                ++p;
                break;
            case '=':
                // Only the first '=' in a segment splits name from value, so "a=b=c" maps a to
                // "b=c".
                if (name == null) {
                    name = new String(qArray, 0, b, "UTF-8");
                    b = 0;
                    ++p;
                } else {
                    qArray[b++] = qArray[p++];
                }
                break;
            case '+':
                qArray[b++] = (byte) ' ';
                ++p;
                break;
            case '%': {
                int high;
                try {
                    // A '%' at the very end reads past the array. The resulting out-of-bounds
                    // exception is caught here like a bad digit.
                    high = decodeHex(qArray[p + 1]) << 4;
                } catch (Exception e) {
                    // invalid first digit: the '%' is kept as a literal byte and only it is consumed
                    qArray[b++] = qArray[p++];
                    break;
                }
                try {
                    // If the second digit is bad or missing, the '%' is kept as a literal byte and
                    // only it is consumed.
                    qArray[b] = (byte) (decodeHex(qArray[p + 2]) + high);
                    // Example: "%41" gives high 64 plus 1, which writes byte 65 and consumes all
                    // three input bytes. Multi-byte UTF-8 sequences are rebuilt when the bytes are
                    // later turned into a String.
                    p += 3;
                } catch (Exception e) {
                    qArray[b] = qArray[p++];
                }
                b++;
                break;
            }
            default:
                qArray[b++] = qArray[p++];
                break;
            }
        }
        // Flushes the last pair, which has no trailing '&'. A trailing segment without '=' is
        // dropped, just as it is mid-string.
        if (name != null) {
            String value = new String(qArray, 0, b, "UTF-8");
            addValue(parameters, name, value);
        }
    }

}

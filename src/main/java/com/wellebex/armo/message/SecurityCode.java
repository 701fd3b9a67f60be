/*
 * Holds a security code as text plus a 16-bit type, and converts it to and from an 8-byte wire
 * form: the type, low byte first, then six code bytes. When the masked market is 28672, those
 * bytes hold a four-byte integer; otherwise they hold zero-padded text. With the DtkConfig filter
 * on, decoded or set codes go through toStandardCode and encoded text through toLegacyCode.
 */
package com.wellebex.armo.message;

import com.wellebex.armo.codec.CodeConverter;
import com.wellebex.armo.market.BitMasks;
import com.wellebex.armo.codec.NumberCodec;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.util.ParseUtils;
import java.io.Serializable;

/**
 * 类功能描述：证券代码。
 */
public class SecurityCode implements Packable, Serializable {
    public static final int LENGTH = 8;
    private static final long serialVersionUID = 1145134535151L;
    private String code;
    private int codeType;

    public SecurityCode() {
    }

    /**
     * Splits on '-', taking part 0 as the type (with 4353 passed as the default) and part 1 as the
     * code; later parts are dropped. Without a '-', both fields keep their defaults, and this
     * constructor never applies the code filter.
     */
    public SecurityCode(final String fullCodeWithMarket) {
        if (fullCodeWithMarket != null) {
            final String[] codeArray = fullCodeWithMarket.split("-");
            if ((codeArray != null) && (codeArray.length >= 2)) {
                code = codeArray[1];
                codeType = ParseUtils.parseIntOrDefault(codeArray[0], 4353);
            }
        }
    }

    public SecurityCode(final String code, final int codeType) {
        this.code = code;
        this.codeType = codeType;

        if (DtkConfig.getInstance().isOpenCodeFilter()) {
            this.code = CodeConverter.toStandardCode(code, codeType);
        }
    }

    public SecurityCode(final byte[] bytes) {
        this(bytes, 0);
    }

    public SecurityCode(final byte[] bytes, final int offset) {
        if ((bytes == null) || (bytes.length < (offset + SecurityCode.LENGTH))) {
            return;
        }
        // The high byte is signed, so the sum can be negative and the mask restores the 16-bit
        // value. For example, bytes 0x01 and 0x90 give 1 + 256 * -112 = -28671, and -28671 &
        // 0xffff = 36865 (0x9001).
        codeType = ((bytes[offset] & 0xff) + (256 * bytes[offset + 1]));
        codeType = codeType & 0xffff;
        // 该市场的代码以整数形式存放
        if (28672 == BitMasks.maskMarket(codeType)) {
            code = String.valueOf(NumberCodec.readInt(bytes, offset + 2));
        } else {
            // Decodes the six bytes with the platform charset and cuts at the first zero byte. A
            // zero in the first byte gives an empty code.
            code = new String(bytes, offset + 2, 6);
            final int zindex = code.indexOf(0);
            if (zindex >= 0) {
                code = code.substring(0, zindex);
            }
        }
        if (DtkConfig.getInstance().isOpenCodeFilter()) {
            code = CodeConverter.toStandardCode(code, codeType);
        }
    }

    public void check() {

    }

    /**
     * Chosen over equals(Object) whenever the argument's static type is SecurityCode. Two null
     * codes count as equal whatever their codeType; otherwise both the code text and codeType must
     * match.
     */
    public boolean equals(final SecurityCode another) {
        if (another == null) {
            return false;
        } else if (code == null) {
            if (another.getCode() != null) {
                return false;
            }
        } else if (!code.equals(another.getCode())
                || (codeType != another.getCodeType())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SecurityCode another = (SecurityCode) obj;
        if (code == null) {
            if (another.code != null) {
                return false;
            }
        } else if (!code.equals(another.code)
                || (codeType != another.getCodeType())) {
            return false;
        }
        return true;
    }

    public String getCode() {
        return code;
    }

    public int getCodeType() {
        return codeType;
    }

    public int getKind() {
        return (codeType & 255);
    }

    @Override
    public int getLength() {
        return SecurityCode.LENGTH;
    }

    public int getMarket() {
        // 61440 is 0xF000, the top four of the 16 type bits, while getKind keeps the low eight.
        // For 0x9001 the market is 0x9000 and the kind is 1.
        return getMarket(61440);
    }

    public int getMarket(final int marketMask) {
        return (codeType & marketMask);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only code feeds the hash, which stays consistent with both equals methods because equal
        // objects always have equal code.
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        return result;
    }

    public void setCode(final String code) {
        this.code = code;
        // The filter uses whatever codeType is set at this moment; a later setCodeType re-runs it
        // on the stored code.
        if (DtkConfig.getInstance().isOpenCodeFilter()) {
            this.code = CodeConverter.toStandardCode(code, codeType);
        }
    }

    public void setCodeType(final short codeType) {
        // The short is widened with its sign, so (short) 0x9001 is stored as -28671 rather than
        // 36865; getKind and getMarket still mask out the same bits.
        this.codeType = codeType;
        if (DtkConfig.getInstance().isOpenCodeFilter()) {
            code = CodeConverter.toStandardCode(code, codeType);
        }
    }

    @Override
    public byte[] toByteArray() {
        final byte[] buffer = new byte[SecurityCode.LENGTH];
        buffer[0] = (byte) (codeType & 0xff);
        buffer[1] = (byte) ((codeType >> 8) & 0xff);
        byte[] codeHex = null;
        // 该市场的代码以整数形式存放
        if (28672 == BitMasks.maskMarket(codeType)) {
            codeHex = new byte[6];
            // Integer.valueOf throws NumberFormatException for non-numeric text. Only the first
            // four bytes of the converted int are used, and the last two code bytes stay zero.
            final byte[] temp = NumberCodec.intToBytes(Integer.valueOf(code));
            System.arraycopy(temp, 0, codeHex, 0, 4);
            codeHex[4] = 0;
            codeHex[5] = 0;
        } else {
            if (DtkConfig.getInstance().isOpenCodeFilter()) {
                codeHex = CodeConverter.toLegacyCode(code, codeType).getBytes();
            } else {
                codeHex = code.getBytes();
            }
        }
        // Text longer than six bytes is not copied, which leaves all six code bytes zero. Shorter
        // text stays zero-padded, and the byte constructor cuts that padding off at the first
        // zero.
        if (codeHex.length <= 6) {
            System.arraycopy(codeHex, 0, buffer, 2, codeHex.length);
        }
        return buffer;
    }

}

/*
 * Holds a market type and a security code and packs them into an 8-byte wire form: a 2-byte
 * little-endian type followed by a 6-byte code field. When MarketTypeUtils maps the type to
 * 0x7000, the code field carries the decimal code as a 4-byte int plus two zero bytes. Otherwise
 * the field carries the code text, NUL-padded. If DtkConfig's code filter is on, stored codes are
 * normalized to the standard form by CodeConverter, and toByteArray converts them back to the
 * legacy form. Equality compares code and type.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.codec.CodeConverter;
import com.wellebex.armo.message.SecurityCode;
import com.wellebex.armo.quote.util.MarketTypeUtils;
import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.util.CommUtil;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

import java.io.Serializable;

/** 
 *  CodeInfo.java
 *  The security code of the older quote packets; it keeps its own fields and overrides every
 *  accessor, so it stands wherever the newer code takes a SecurityCode.
 */
public class CodeInfo extends SecurityCode implements IQuoteRequest, Serializable
{

    /**
     * 证券代码及所在市场
     */
    private int codeType;

    /**
     * 证券代码
     */
    private String code;

    public CodeInfo()
    {
    }

    public CodeInfo(String code, int type)
    {
        this.code = code;
        this.codeType = type;

        // With the filter on, the stored code is always the standard form, not the code that was
        // passed in.
        if (DtkConfig.getInstance().isOpenCodeFilter())
        {
            this.code = CodeConverter.toStandardCode(code, type);
        }
    }

    /** 构造协议数据对象.
     * @param stream 协议数据流
     * @param offset CodeInfo在byte数组中的开始位置
     */
    public CodeInfo(byte[] stream, int offset)
    {
        if (stream == null || stream.length < offset + 8)
        {
            return;
        }

        // 市场代码
        this.codeType = (stream[offset] & 0x0ff) + stream[offset + 1] * 0x0100;
        this.codeType = this.codeType & 0x0ffff;
        offset += 2;

        // 6字节证券代码 需要实现长度区分
        if (0x7000 == MarketTypeUtils.MakeMarket(codeType))
        {
            // Only the first four bytes of the code field are read as an int, and its decimal text
            // becomes the code.
            int tempCode = ByteArrayUtil.byteArrayToInt(stream, offset);
            this.code = String.valueOf(tempCode);
        }
        else
        {
            // Six bytes are decoded with the platform default charset.
            this.code = new String(stream, offset, 6);
            char zero = 0;
            int index = this.code.indexOf(zero);
            // Cuts the NUL padding at the first NUL after position 0, so "600" plus three NULs
            // becomes "600".
            if (index > 0)
            {
                this.code = this.code.substring(0, index);
            }
        }

        if (DtkConfig.getInstance().isOpenCodeFilter())
        {
            this.code = CodeConverter.toStandardCode(code, codeType);
        }

    }

    /**
     * Parses "type-code" text, e.g. "4352-600000" gives type 4352 and code "600000", with 0x1101
     * passed as the default type. Only the first two dash-separated parts are used. With fewer
     * than two parts the fields keep their defaults, and no filter normalization is applied on
     * this path.
     */
    public CodeInfo(String code)
    {
        if (code != null)
        {
            String[] ayCode = code.split("-");
            if (ayCode != null && ayCode.length >= 2)
            {
                this.code = ayCode[1];

                int type = CommUtil.stringToInt(ayCode[0], 0x1101);
                this.codeType = type;
            }
        }
    }

    public int getCodeType()
    {
        return codeType;
    }

    /**
     * Changing the type re-normalizes the current code under the new type when the filter is on.
     */
    public void setCodeType(short type)
    {
        this.codeType = type;

        if (DtkConfig.getInstance().isOpenCodeFilter())
        {
            this.code = CodeConverter.toStandardCode(code, type);
        }
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;

        if (DtkConfig.getInstance().isOpenCodeFilter())
        {
            this.code = CodeConverter.toStandardCode(code, codeType);
        }
    }

    /**
     * 获取对象的byte数组
     * @return byte[] byte数组
     */
    @Override
    public byte[] toByteArray()
    {
        // The array starts zeroed, so codes shorter than 6 bytes end up NUL-padded.
        byte[] retVal = new byte[getLength()];
        int transPos = 0;

        // 市场代码
        retVal[transPos++] = (byte) (codeType & 0x00ff);
        retVal[transPos++] = (byte) (codeType >> 8 & 0x00ff);

        // 6字节字段,code
        byte[] tempCode;

        // 解析期权
        if (0x7000 == MarketTypeUtils.MakeMarket(codeType))
        {
            tempCode = new byte[6];
            // Here the code must be decimal integer text, or Integer.valueOf throws
            // NumberFormatException.
            int tempCodeInt = Integer.valueOf(code);
            byte[] data = ByteArrayUtil.intToByteArray(tempCodeInt);
            System.arraycopy(data, 0, tempCode, 0, 4);
            tempCode[4] = 0;
            tempCode[5] = 0;
        }
        else if (DtkConfig.getInstance().isOpenCodeFilter())
        {
            // Converts the stored standard form back to the legacy form for the wire.
            String temp = CodeConverter.toLegacyCode(code, codeType);
            tempCode = temp.getBytes();
        }
        else
        {
            tempCode = code.getBytes();
        }

        // 超过6字节的代码不写入
        if (tempCode.length <= 6)
        {
            System.arraycopy(tempCode, 0, retVal, transPos, tempCode.length);
        }

        return retVal;
    }

    /**
     * 获取对象byte数组对象长度
     * @return int 长度
     */
    @Override
    public int getLength()
    {
        return 8;
    }

    /** 提取当前对象的市场信息.
     * @return 市场信息
     */
    public int getMarket()
    {
        // Keeps only the top nibble of the type, e.g. 0x1101 gives 0x1000.
        return getMarket(0xf000);
    }

    /** 提取当前对象的市场信息.
     * @param market 市场类型值，0xf000--风格市场类型，0xfff0--交易市场类型(cMarketType1)
     * @return int
     */
    public int getMarket(int market)
    {
        /*
         * 0xf000 就是代码代表的是风格市场
         * 0xfff0 就是证券代表的是交易市场
         */
        return codeType & market;
    }

    /** 提取当前对象的风格信息.
     * @return 风格信息
     */
    public int getKind()
    {
        // Keeps only the low byte, e.g. 0x1101 gives 0x01.
        return codeType & 0x00ff;
    }

    /**
     * 重写 hashCode 方法
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hashes the code alone. Objects that are equal always share a code, so this stays
        // consistent with equals, which also checks the type.
        result = prime * result + ((code == null) ? 0 : code.hashCode());
        return result;
    }

    /**
     * 重写 equals 方法
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a StockInfo never equals a CodeInfo with the same
        // fields through this method.
        if (getClass() != obj.getClass())
            return false;
        CodeInfo other = (CodeInfo) obj;
        // When both codes are null the types are not compared, so such objects are equal whatever
        // their types.
        if (code == null)
        {
            if (other.code != null)
                return false;
        }
        else if (!code.equals(other.code) || this.codeType != other.getCodeType())
            return false;
        return true;
    }

    /**
     * 重写 equals方法
     */
    public boolean equals(SecurityCode obj)
    {
        // This overload is picked only when the argument's static type is SecurityCode. It reads
        // the other side through accessors without a class check, so any SecurityCode with a
        // matching code and type matches.
        if (obj == null)
            return false;

        if (this.code == null)
        {
            if (obj.getCode() != null)
                return false;
        }
        else if (!this.code.equals(obj.getCode()) || this.codeType != obj.getCodeType())
            return false;
        return true;
    }

}

/*
 * Builds the request for simplified ex-rights data and parses the reply. `unpack` wraps the bytes
 * in an `AnsSimpleFile`, and `getAnsXRData` looks up one code's ex-rights record in it.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.fields.XR.AnsSimpleFile;
import com.wellebex.armo.sdk.common.busi.quote.fields.XR.AnsXR;

/**
 * 简化除权数据请求、应答包
 */
public class QuoteSimpleXR extends QuotePacket {

    /**
     * Null until `unpack` succeeds, and in that state `getAnsXRData` returns null.
     */
    private AnsSimpleFile ansSimpleXRData;

    /**
     * 构造函数（初始化除权数据对象）
     */
    public QuoteSimpleXR() {
        super(109, 1037, 1037);
    }

    /**
     * 构造函数
     *
     * @param data 请求数据的字节数组
     */
    public QuoteSimpleXR(byte[] data) {
        super(data);

        // Sets the same 1037 id that the request constructor uses, before the bytes are parsed.
        setFunctionId(1037);

        unpack(data);
    }

    @Override
    public boolean unpack(byte[] dataBuf) {
        boolean ret = false;
        try {
            //初始化数据类
            mResponseData = new AnsSimpleFile(dataBuf);
            ansSimpleXRData = (AnsSimpleFile) mResponseData;

            initPriceUnit();
            ret = true;

        } catch (Exception e) {
            setErrorInfo("简化除权数据报文解包失败！");
            e.printStackTrace();
        }
        return ret;
    }

    public void setReqCodeInfo(CodeInfo codeInfo) {
        //将请求代码信息添加到请求队列
        if (null != codeInfo) {
            // A null code is ignored. Otherwise the code is both queued as request data and
            // recorded as the request info.
            this.addReqData(codeInfo);
            this.setReqInfo(codeInfo);
        }
    }

    /**
     * 获取AnsXRData
     */
    public AnsXR getAnsXRData(CodeInfo codeInfo) {
        // Returns null when nothing has been parsed; otherwise the lookup is delegated to the
        // parsed file.
        return null == ansSimpleXRData ? null : ansSimpleXRData.getAnsXRData(codeInfo);
    }
}

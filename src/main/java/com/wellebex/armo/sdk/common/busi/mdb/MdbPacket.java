/*
 * Fixes sub-system 200 for these packets: parsed buffers set it afterwards, and new requests pass
 * it with their function number.
 */
package com.wellebex.armo.sdk.common.busi.mdb;

import com.wellebex.armo.sdk.common.busi.TablePacket;

public class MdbPacket extends TablePacket{

    public MdbPacket (byte[] buffer) {
        super(buffer);
        
        // 设置子系统号
        setSubSystemNo(200);
    }
    
    // 构造发送报文
    public MdbPacket(int funcNo) {
        super(200, funcNo);
    }
    
}

/*
 * Base for stock index requests: both constructors set protocol type 0x75, either alongside the
 * function id or overriding whatever the parsed bytes held.
 */
package com.wellebex.armo.sdk.common.packet.stock;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * <p/>
 * 请求消息类的基类
 *
 */
public class IndexRequest extends ArmoPacket {

	/**
	 * 构造函数。具体参加ArmoPacket(int,int)构造函数
	 */
    public IndexRequest(int funcID){
        super(0x75, funcID);
    }

    /**
     * 构造函数。具体参加ArmoPacket(byte[])构造函数
     */
    public IndexRequest(byte[] dt){
        super(dt);
        setProtocolType(0x75);
    }
}

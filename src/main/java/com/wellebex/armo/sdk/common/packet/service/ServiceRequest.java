/*
 * Base for business requests: both constructors fix protocol type 200, either passing it with the
 * function id or overwriting the value parsed from the bytes.
 */
package com.wellebex.armo.sdk.common.packet.service;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * <p/>
 * 业务请求消息类的基类
 *
 */
public class ServiceRequest extends ArmoPacket {

	/**
	 * 构造函数。具体参加ArmoPacket(int,int)构造函数
	 */
    public ServiceRequest(int funcID){
        super(200, funcID);
    }

    /**
     * 构造函数。具体参加ArmoPacket(byte[])构造函数
     */
    public ServiceRequest(byte[] dt){
        super(dt);
        //不判断服务类型是否正确
        setProtocolType(200);
    }
}

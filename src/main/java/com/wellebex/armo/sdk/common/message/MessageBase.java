/*
 * Base for message packets. Both constructors fix the system number at 100, either through the
 * ArmoPacket constructor or through setSystemNo after parsing a buffer.
 */
package com.wellebex.armo.sdk.common.message;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * 通知业务类基类
 */
public class MessageBase extends ArmoPacket {
	public MessageBase(int messageType)
	{
		super(100,messageType);
	}
    
	public MessageBase(byte[] buffer)
	{
		super(buffer);
		setSystemNo(100);
	}
    
	public void setLRequestNum(int L_request_num)
    {
        // Both values here are written with insert calls and are silently dropped when the dataset
        // is null.
        if(dataset!=null)
        {
            dataset.insertInt("l_request_num",L_request_num);
        }
    }
    
    public void setVcPositionStr(String vc_position_str)
    {
        if(dataset!=null)
        {
            dataset.insertString("vc_position_str",vc_position_str);
        }
    }
}

package com.wellebex.armo.sdk.common.packet.info;

/**
 * Classname: ConnectRequest
<br/> *
<br/> * Description: 网络连接请求类
<br/> *
 */
public class ConnectRequest extends BaseRequest {
	
	/**
	 * Sub-function 209. It carries no fields and has no byte-array constructor.
	 */
	public ConnectRequest(){
		super(209);
		
    }	
    
}

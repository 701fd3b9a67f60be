package com.wellebex.armo.sdk.common.report;

public class ListReport1041 extends IndicatorSeries {
	
	/**
	 * 默认构造函数，开启自动重载。
	 */
	public  ListReport1041(){
		super(0x6D, 1041, 1041);
		// Only requests built with this constructor parse their replies in the 1041 (hq) layout.
		this.setHq(true);
	}
	/**
	 * @category 构造函数。
	 * @param bytes
	 *            填充此包体对象的报文。
	 */
	public ListReport1041(byte[] bytes) {
		super(bytes, 1041, true);
	}

}

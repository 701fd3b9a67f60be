/*
 * Decodes one order-book level: a 4-byte int price followed by a quantity whose width depends on
 * the configured protocol type.
 */
package com.wellebex.armo.quote.option;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayTool;
import com.wellebex.armo.t2sdk.common.share.util.ByteArrayUtil;

/**
 * 
 * 
 * 挂单信息结构体
 * 
 * 
 */
public class OrderUnit {

	/**
	 * 挂单价格
	 */
	private int price;

	/**
	 * 挂单量
	 */
	private float qty;

	/**
	 * 构造方法
	 * 
	 * @param stream
	 *            字节数组
	 * @param offset
	 *            偏移量
	 * @throws Exception
	 *             解析失败
	 */
	public OrderUnit(byte[] stream, int offset) throws Exception {

		if (stream.length < offset + 8)
			throw new Exception("Can't Constructs OrderUnit Object");

		price = ByteArrayUtil.byteArrayToInt(stream, offset);

		offset += 4;
		// 协议类型为64时挂单量为8字节
		if (DtkConfig.getInstance().getProtocolType() == 64) {
			qty = ByteArrayTool.byteArrayToLong(stream, offset);
			offset += 8;
		} else {
			qty = ByteArrayUtil.byteArrayToFloat(stream, offset);
			offset += 4;
		}

	}

	/**
	 * 获取价格
	 * 
	 * @return 价格
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * 获取量
	 * 
	 * @return 量
	 */
	public float getQty() {
		return qty;
	}

	public OrderUnit() {
	}

}

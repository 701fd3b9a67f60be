/*
 * Decodes one 20-byte statistic: a 4-byte type id followed by four 4-byte floats for the minimum,
 * maximum, mean and latest value.
 */
package com.wellebex.armo.sdk.common.protocol.message.body.element;

import com.wellebex.armo.codec.NumberCodec;

/**
 * 快照内各种统计数据类型
 */
public class Sample {

	public int id;		//统计类型
	public float minValue;			//最小值
	public float maxValue;			//最大值
	public float meanValue;			//平均值
	public float lastValue;			//最新值
	
	public Sample(byte[] b, int position) {
		int pos = 0;
		if (b != null) {
			if (position <= b.length) {
				// When fewer than 20 bytes remain, all fields stay zero. getSize still reports 20,
				// so callers always advance by the fixed size.
				if (position + 20 <= b.length) {
					pos += position;
					id = NumberCodec.readInt(b, pos);
					pos += 4;
					minValue = NumberCodec.bytesToFloat(b, pos);
					pos += 4;
					maxValue = NumberCodec.bytesToFloat(b, pos);
					pos += 4;
					meanValue = NumberCodec.bytesToFloat(b, pos);
					pos += 4;
					lastValue = NumberCodec.bytesToFloat(b, pos);
					pos += 4;
				}
			}
		} 
	}
	
	public int getSize() {
		return 20;
	}
}

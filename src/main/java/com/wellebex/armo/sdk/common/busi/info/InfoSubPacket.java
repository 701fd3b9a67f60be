/*
 * Base for information packets on subsystem 104, and adds the two paging inputs. The position
 * string goes straight into the business dataset, while the request count goes through
 * setInfoByParam.
 */
package com.wellebex.armo.sdk.common.busi.info;

import com.wellebex.armo.sdk.common.busi.TablePacket;

/**
 * 资讯共用的业务包（资讯子系统 104，同 packet/info/BaseRequest）
 */
public class InfoSubPacket extends TablePacket {

	/**
	 * 接收包用的构造函数，设置子系统号 104
	 */
	public InfoSubPacket(byte[] dataBuff) {
		super(dataBuff);
		setSubSystemNo(104);
	}

	/**
	 * 构造函数，设置功能号（子系统号 104）
	 */
	public InfoSubPacket(int functionId) {
		super(104, functionId);
	}

	/**
	 * 定位串（分页查询从该位置继续）
	 */
	public void setPositionStr(String positionStr) {
		// With no business dataset, the position string is silently dropped.
		if (mBizDataset != null) {
			mBizDataset.insertString("position_str", positionStr);
		}
	}

	/**
	 * 请求条数
	 */
	public void setRequestNum(int requestNum) {
		// The count is sent as decimal text, so 20 becomes "20".
		setInfoByParam("l_request_num", String.valueOf(requestNum));
	}
}

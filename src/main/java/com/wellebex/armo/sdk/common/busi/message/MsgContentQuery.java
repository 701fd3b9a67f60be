/*
 * Receive-only packet for function 731004 that reads one text field.
 */
package com.wellebex.armo.sdk.common.busi.message;

import com.wellebex.armo.sdk.common.busi.info.InfoSubPacket;

/**
 * 消息内容查询（功能号 731004）
 */
public class MsgContentQuery extends InfoSubPacket {

	public MsgContentQuery(byte[] content) {
		super(content);
		setFunctionId(731004);
	}

	public String getMsgContent() {
		// Returns an empty string rather than null when no dataset exists.
		return mBizDataset != null ? mBizDataset.getString("msg_content") : "";
	}
}

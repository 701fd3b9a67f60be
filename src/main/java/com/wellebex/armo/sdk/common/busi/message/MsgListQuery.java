/*
 * Reads the rows of function 730003 and lets the caller mark a row read in place; each getter
 * reads the current row, and missing data reads as an empty string.
 */
package com.wellebex.armo.sdk.common.busi.message;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * 消息中心消息列表查询（资讯子系统 104，功能号 730003）：每行一条推送消息；消息中心的分组列表（GroupedAdapter）按行绑定
 */
public class MsgListQuery extends ArmoPacket {

	public MsgListQuery(byte[] content) {
		super(content);
		setSubSystemNo(104);
		setFunctionId(730003);
	}

	public String getPushMsgId() {
		return mBizDataset != null ? mBizDataset.getString("push_msg_id") : "";
	}

	public String getPushMsgTitle() {
		return mBizDataset != null ? mBizDataset.getString("push_msg_title") : "";
	}

	public String getCreateDate() {
		return mBizDataset != null ? mBizDataset.getString("create_date") : "";
	}

	/**
	 * 回执状态："0" 未读
	 */
	public String getPushReceiptStatus() {
		return mBizDataset != null ? mBizDataset.getString("push_receipt_status") : "";
	}

	/**
	 * 改写当前行的回执状态（已读回执发出后本地标记）
	 */
	public void setPushReceiptStatus(String status) {
		// Changes only the local dataset value, so it must run after the read receipt is confirmed
		// if the list is to match the server.
		setInfoByParam("push_receipt_status", status);
	}

	/**
	 * 消息总条数（分页用）；应答未带 total_count 时取本页行数
	 */
	public int getTotalCount() {
		String total = mBizDataset != null ? mBizDataset.getString("total_count") : null;
		try {
			// Integer.parseInt also throws NumberFormatException on null, so a missing dataset, an
			// absent field or a non-numeric value all fall back to getRowCount; for example "35"
			// gives 35, and an absent field on a 20-row page gives 20.
			return Integer.parseInt(total);
		} catch (NumberFormatException e) {
			return getRowCount();
		}
	}
}

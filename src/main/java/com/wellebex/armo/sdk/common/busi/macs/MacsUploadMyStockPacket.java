/*
 * Packet for function 226, uploading the user's own stock list; only error_info and error_no are
 * read from the reply.
 */
package com.wellebex.armo.sdk.common.busi.macs;

/**
 * 文件描述：MACS上传自选股接口
 *
 */
public class MacsUploadMyStockPacket extends MacsCommBiz {

	/**
	 * 构造函数
	 * @param pData
	 */
	public MacsUploadMyStockPacket(byte[] pData) {
		super(pData);
		setFunctionId(226);
	}

	/**
	 * 构造函数
	 */
	public MacsUploadMyStockPacket() {
		super(226);
	}
	
	/**
	 * 获取：错误信息
	 */
	@Override
	public String getErrorInfo(){
		// Replaces the inherited getter to read error_info directly, returning "" without a
		// dataset.
		return mBizDataset != null ? mBizDataset.getString("error_info") : "";
	}
	
	/**
	 * 获取：错误代码
	 */
	public long getErrorNo(){
		// Read as a long, 0 when no dataset exists.
		return mBizDataset != null ? mBizDataset.getLong("error_no") : 0;
	}
}

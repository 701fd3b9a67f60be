/*
 * Packet with no setters of its own, tied to the number 7782 by both constructors; its two getters
 * read total_quota and used_quota as strings from the inherited mBizDataset, or return an empty
 * string when that data set is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.rzdx;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [资金提供者信息查询]请求包类
 *
 */
public class RzdxFunderInfoQuery extends TradePacket
{
	/**
     * 构造函数
     * @param buffer 请求包数据缓冲区
     */
    public RzdxFunderInfoQuery(byte[] buffer)
    {
        super(buffer);
        this.setFunctionId(7782);
    }

	/**
     * 构造函数1
     */
    public RzdxFunderInfoQuery()
    {
        super(7782);
    }

	/**
     * 获取字段额度total_quota
     * @return String
     */
    public String getTotalQuota()
    {
        return (null != mBizDataset) ? mBizDataset.getString("total_quota") : "";
    }

	/**
     * 获取字段已用额度used_quota
     * @return String
     */
    public String getUsedQuota()
    {
        return (null != mBizDataset) ? mBizDataset.getString("used_quota") : "";
    }

}

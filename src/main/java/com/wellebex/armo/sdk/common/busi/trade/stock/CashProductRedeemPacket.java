/*
 * Fills the request for function 7473 with account, product and quantity fields, each written as a
 * string into the inherited mBizDataset. A packet can be created empty or rebuilt from a received
 * byte buffer, and both paths end with function id 7473. Every setter takes the same four steps:
 * check for null, add the column, create the first row when the dataset is empty, then write the
 * value. As a result all fields share one record and a repeated call overwrites the previous
 * value. None of the setters validates its argument.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 *[7473]现金产品赎回
 */
public class CashProductRedeemPacket extends TradePacket {
	/**由数据包构造*/
	public CashProductRedeemPacket(byte[] srcbuf) {
		super(srcbuf);
		// The id is applied after the superclass has taken the buffer, so a rebuilt packet carries
		// 7473 just like one made by the no-argument constructor.
		setFunctionId(7473);
	}
	/** 主动请求接口 */
	public CashProductRedeemPacket() {
		super(7473);
	}
	/**
	* 设置请求号
	* @param sessionNo String 请求号
	*/
	@Override
	public void setSessionNo(String sessionNo) {
            // Without a dataset the session number is discarded and no error is raised.
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("SessionNo");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("SessionNo", sessionNo);
            }
        }
	
	/**
	* 设置营业部代码
	* @param branchNo String 营业部代码
	*/
	@Override
	public void setBranchNo(String branchNo) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("branch_no");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("branch_no", branchNo);
            }
        }
	
	/**
	* 设置客户代码
	* @param clientId String 客户代码
	*/
	@Override
	public void setClientId(String clientId) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("client_id");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("client_id", clientId);
            }
        }
	
	/**
	* 设置委托数量
	* @param entrustAmount String 委托数量
	*/
	public void setEntrustAmount(String entrustAmount) {
            // The quantity is kept as text. Zero, negative or non-numeric strings are not rejected
            // here.
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("entrust_amount");
                if (this.mBizDataset.getRowCount() == 0) {
                    // Only an empty dataset gets a new row, so setting several fields never
                    // produces more than the one row this code appends.
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("entrust_amount", entrustAmount);
            }
        }
	
	/**
	* 设置安全级别
	* @param entrustSafety String 安全级别
	*/
	@Override
	public void setEntrustSafety(String entrustSafety) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("entrust_safety");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("entrust_safety", entrustSafety);
            }
        }
	
	/**
	* 设置资金账号
	* @param fundAccount String 资金账号
	*/
	@Override
	public void setFundAccount(String fundAccount) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("fund_account");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("fund_account", fundAccount);
            }
        }
	
	/**
	* 设置基金代码
	* @param fundCode String 基金代码
	*/
	public void setFundCode(String fundCode) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("fund_code");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                // fund_code and fund_company are separate columns, and setting one does not fill
                // in the other.
                this.mBizDataset.updateString("fund_code", fundCode);
            }
        }
	
	/**
	* 设置基金公司
	* @param fundCompany String 基金公司
	*/
	public void setFundCompany(String fundCompany) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("fund_company");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("fund_company", fundCompany);
            }
        }
	
	/**
	* 设置委托方式
	* @param opEntrustWay String 委托方式
	*/
	@Override
	public void setOpEntrustWay(String opEntrustWay) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("op_entrust_way");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("op_entrust_way", opEntrustWay);
            }
        }
	
	/**
	* 设置站点
	* @param opStation String 站点
	*/
	@Override
	public void setOpStation(String opStation) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("op_station");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                // Like every setter here, this writes to the shared row, so the order in which the
                // setters are called does not change the result.
                this.mBizDataset.updateString("op_station", opStation);
            }
        }
	
	/**
	* 设置密码
	* @param password String 密码
	*/
	@Override
	public void setPassword(String password) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("password");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("password", password);
            }
        }
	
}

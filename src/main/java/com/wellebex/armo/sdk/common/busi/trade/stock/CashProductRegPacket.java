/*
 * Builds the request for function 7475 by writing account, product, balance and status fields as
 * strings into the inherited mBizDataset. The packet is either created empty or rebuilt from a
 * received byte buffer, with the id fixed to 7475 in both cases. Most setters check for a null
 * dataset, add their column, append the first row when none exists, then update the value, so all
 * of those fields sit in one record and a repeated call overwrites. The last two setters, remark
 * and extra_info, go through the inherited setInfoByParam instead, so their storage is decided
 * there.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 *[7475]现金产品申购
 */
public class CashProductRegPacket extends TradePacket {
	/**由数据包构造*/
	public CashProductRegPacket(byte[] srcbuf) {
		super(srcbuf);
		// Set after super(srcbuf), so the packet built from bytes ends up with the same id the
		// no-argument constructor uses.
		setFunctionId(7475);
	}
	/** 主动请求接口 */
	public CashProductRegPacket() {
		super(7475);
	}
	/**
	* 设置请求号
	* @param sessionNo String 请求号
	*/
	@Override
	public void setSessionNo(String sessionNo) {
            // A null dataset turns this and the other direct setters into silent no-ops.
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("SessionNo");
                // The first setter called on an empty dataset creates the single row that every
                // later direct setter writes into.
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
	* 设置市场
	* @param exchangeType String 市场
	*/
	@Override
	public void setExchangeType(String exchangeType) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("exchange_type");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                // The market string is written without any check that it is a known value.
                this.mBizDataset.updateString("exchange_type", exchangeType);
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
	* 设置现金余额
	* @param ofcashBalance String 现金余额
	*/
	public void setOfcashBalance(String ofcashBalance) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("ofcash_balance");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                // The balance is passed as text, so no numeric conversion, rounding or sign check
                // happens before it is stored.
                this.mBizDataset.updateString("ofcash_balance", ofcashBalance);
            }
        }
	
	/**
	* 设置现金状态
	* @param ofcashStatus String 现金状态
	*/
	public void setOfcashStatus(String ofcashStatus) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("ofcash_status");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                // ofcash_status is written verbatim, and its allowed values are not enforced here.
                this.mBizDataset.updateString("ofcash_status", ofcashStatus);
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
	
	/**
	* 设置股东代码
	* @param stockAccount String 股东代码
	*/
	public void setStockAccount(String stockAccount) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("stock_account");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                // stock_account is written through the same shared row as fund_account, so both
                // belong to the same record.
                this.mBizDataset.updateString("stock_account", stockAccount);
            }
        }
	
	/**
	* 设置交易账户
	* @param transAccount String 交易账户
	*/
	public void setTransAccount(String transAccount) {
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("trans_account");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                // trans_account is the last field stored directly in mBizDataset. The two setters
                // after it use a different route.
                this.mBizDataset.updateString("trans_account", transAccount);
            }
        }

	/** 设置 备注 */
	public void setRemark(String remark) {
		// Has no null check of its own: the "remark" key and its value go unchanged to the
		// inherited setInfoByParam, so whether a missing dataset is tolerated depends on that
		// method.
		setInfoByParam("remark", remark);
	}

	/** 设置 附加信息 */
	public void setExtraInfo(String extraInfo) {
		// Same delegation as setRemark, with the key "extra_info".
		setInfoByParam("extra_info", extraInfo);
	}
}

/*
 * Packs account, product and status fields for function 7471 into the inherited dataset
 * mBizDataset. The packet is either created empty or rebuilt from a received byte buffer, and both
 * paths end with function id 7471. Most setters follow one pattern: skip when the dataset is null,
 * add the column, append a row if none exists, then write the string, so those fields share one
 * record. The last three setters instead pass their key and value to the inherited setInfoByParam,
 * so where those values end up is decided there. No getters are declared here.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 *[7471]现金产品信息修改
 */
public class CashProductInfoEditPacket extends TradePacket {
	/**由数据包构造*/
	public CashProductInfoEditPacket(byte[] srcbuf) {
		// The buffer goes to the superclass constructor first, as Java requires for a super call.
		super(srcbuf);
		// Setting the id after the superclass has processed the buffer makes a rebuilt packet
		// report 7471, the same id the no-argument constructor gives.
		setFunctionId(7471);
	}
	/** 主动请求接口 */
	public CashProductInfoEditPacket() {
		super(7471);
	}
	/**
	* 设置请求号
	* @param sessionNo String 请求号
	*/
	@Override
	public void setSessionNo(String sessionNo) {
            // A null dataset makes every setter in this class a silent no-op, except the three
            // that delegate to setInfoByParam.
            if (this.mBizDataset != null) {
                this.mBizDataset.addColumn("SessionNo");
                // An empty dataset has no row to update. The first field written creates that row,
                // and every later field lands in it.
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
                // The market value is not checked against any list, and any string, null included,
                // is passed straight to updateString.
                this.mBizDataset.addColumn("exchange_type");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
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
                // The balance travels as a String, so the decimal text the caller supplies is kept
                // as is, with no parsing or rounding in this class.
                this.mBizDataset.addColumn("ofcash_balance");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("ofcash_balance", ofcashBalance);
            }
        }
	
	/**
	* 设置现金状态
	* @param ofcashStatus String 现金状态
	*/
	public void setOfcashStatus(String ofcashStatus) {
            if (this.mBizDataset != null) {
                // The status code is written verbatim, and this class gives no meaning to its
                // values.
                this.mBizDataset.addColumn("ofcash_status");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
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
	* 设置暂停过期日期
	* @param pauseExpiryDate String 暂停过期日期
	*/
	public void setPauseExpiryDate(String pauseExpiryDate) {
            if (this.mBizDataset != null) {
                // pause_expiry_date is a column of its own, separate from the expiry_date key that
                // setExpiryDate writes through setInfoByParam.
                this.mBizDataset.addColumn("pause_expiry_date");
                if (this.mBizDataset.getRowCount() == 0) {
                    this.mBizDataset.appendRow();
                }
                this.mBizDataset.updateString("pause_expiry_date", pauseExpiryDate);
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
                // trans_account is the last field written through the direct dataset pattern. The
                // setters below take a different path.
                this.mBizDataset.updateString("trans_account", transAccount);
            }
        }

	/** 设置 协议编号 */
	public void setAgreementNo(String agreementNo) {
		// Unlike the setters above, this one has no null check of its own and does not touch
		// mBizDataset directly. The key "agreement_no" and the value go unchanged to the inherited
		// setInfoByParam.
		setInfoByParam("agreement_no", agreementNo);
	}

	/** 设置 协议状态 */
	public void setStatus(String status) {
		// "status" is a different key from the "ofcash_status" column that setOfcashStatus writes,
		// so setting one leaves the other untouched.
		setInfoByParam("status", status);
	}

	/** 设置 到期日期 */
	public void setExpiryDate(String expiryDate) {
		// "expiry_date" is also the column that CashProductRegQuery.getExpiryDate reads. Here it
		// is written through setInfoByParam rather than through the dataset pattern.
		setInfoByParam("expiry_date", expiryDate);
	}
}

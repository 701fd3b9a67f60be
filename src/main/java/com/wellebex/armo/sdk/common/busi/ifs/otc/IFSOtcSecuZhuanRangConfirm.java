/*
 * Builds the request packet for function 834024, either empty or from a byte buffer, with thirteen
 * setters for order fields such as price, amount, account, product, counterparty seat and contact
 * details. Each setter writes one string column into the inherited mBizDataset, first adding the
 * column and, if the dataset has no rows yet, one row. With no dataset, every setter does nothing.
 * getEntrustNo reads entrust_no, which no setter here writes, and returns an empty string when the
 * dataset is null.
 */
package com.wellebex.armo.sdk.common.busi.ifs.otc;

import com.wellebex.armo.sdk.common.busi.ifs.IFSTradePacket;

/**
 * 
 * 场外市场产品转让确认
 * 
 */
public class IFSOtcSecuZhuanRangConfirm extends IFSTradePacket {

	public IFSOtcSecuZhuanRangConfirm(byte[] buffer) {
		super(buffer);
		// Called after super(buffer), so the fixed 834024 is applied after whatever the base class
		// did with the buffer.
		setFunctionId(834024);
		
	}
	
	public IFSOtcSecuZhuanRangConfirm() {
		// The no-argument form gives the number straight to the base constructor instead.
		super(834024);
	}

	
	/**
	 * 客户编号
	 */
	public void setClientId(String clientId) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("client_id");
			// With thirteen setters sharing one dataset, only the first call made finds zero rows
			// and appends one; the rest work on a dataset that already has a row.
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("client_id", clientId);
		}
	}

	
	
	/**
	 * 客户资金帐号
	 */
	public void setFundAccount(String fundAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("fund_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("fund_account", fundAccount);
		}
	}

	
	/**
	 * 委托方式
	 */
	public void setOpEntrustWay(String opEntrustWay) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("op_entrust_way");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("op_entrust_way", opEntrustWay);
		}
	}

	
	/**
	 * 委托价格
	 */
	public void setEntrustPrice(String entrustPrice) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_price");
			if (mBizDataset.getRowCount() == 0) {
				// Price and amount arrive as strings, and this setter neither parses nor checks
				// them, so a value such as 1.05 is handed to updateString exactly as given.
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("entrust_price", entrustPrice);
		}
	}

	
	/**
	 * 委托数量
	 */
	public void setEntrustAmount(String entrustAmount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("entrust_amount");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("entrust_amount", entrustAmount);
		}
	}

	
	/**
	 * 股东帐号
	 */
	public void setSecumAccount(String secumAccount) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("secum_account");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("secum_account", secumAccount);
		}
	}

	
	/**
	 * 产品代码
	 */
	public void setProdCode(String prodCode) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("prod_code");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("prod_code", prodCode);
		}
	}

	
	/**
	 * 产品TA帐号
	 */
	public void setProdtaNo(String prodtaNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("prodta_no");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("prodta_no", prodtaNo);
		}
	}

	
	/**
	 * 对手方席位号
	 */
	public void setOppoSeatno(String oppoSeatno) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("oppo_seatno");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("oppo_seatno", oppoSeatno);
		}
	}

	
	/**
	 * 产品属性
	 */
	public void setProdProp(String prodProp) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("prod_prop");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("prod_prop", prodProp);
		}
	}

	
	/**
	 * 联系人姓名
	 */
	public void setRelationName(String relationName) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("relation_name");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("relation_name", relationName);
		}
	}

	
	/**
	 * 联系电话
	 */
	public void setRelationTel(String relationTel) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("relation_tel");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("relation_tel", relationTel);
		}
	}

	
	/**
	 * 投资人承诺书编号
	 */
	public void setInvPromiseNo(String invPromiseNo) {
		if (mBizDataset != null) {
			mBizDataset.addColumn("inv_promise_no");
			if (mBizDataset.getRowCount() == 0) {
				mBizDataset.appendRow();
			}
			mBizDataset.updateString("inv_promise_no", invPromiseNo);
		}
	}

		
	/**
	 * 委托编号
	 */
	public String getEntrustNo() {
		// Gives "" instead of null when mBizDataset is null, so a caller should check the result
		// before treating it as an entrust number.
		return mBizDataset != null ? mBizDataset.getString("entrust_no") : "";
	}

}

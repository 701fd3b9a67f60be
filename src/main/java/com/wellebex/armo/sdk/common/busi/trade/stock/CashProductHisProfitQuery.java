/*
 * Builds the request for function 28414 by writing named string fields into the inherited business
 * dataset mBizDataset. Each setter makes sure its column exists, appends a first row if the
 * dataset is still empty, then writes the value into it, so all fields set on one instance share a
 * single record. Two getters read client_id and fund_account back from the same dataset. The only
 * constructor takes no arguments, so an instance starts empty and is filled through the setters.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * [28414]现金产品历史收益查询
 */
public class CashProductHisProfitQuery extends TradePacket {

	/**
	 * [28414]现金产品历史收益查询
	 */
	public CashProductHisProfitQuery() {
		// The function id is fixed here, so callers never pass it themselves.
		super(28414);
	}

	/**
	 * 设置请求号
	 * 
	 * @param sessionNo
	 *            String 请求号
	 */
	@Override
	public void setSessionNo(String sessionNo) {
        // When mBizDataset is null the call does nothing and throws nothing, so the value is
        // silently dropped.
        if (this.mBizDataset != null) {
            // The key "SessionNo" is capitalised, unlike the snake_case keys of the other setters,
            // so anything that looks this field up must use this exact spelling.
            this.mBizDataset.addColumn("SessionNo");
            // Only the first setter called on a fresh packet finds zero rows. Later setters reuse
            // that row, which keeps the dataset at one record.
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("SessionNo", sessionNo);
        }
    }

	/**
	 * 设置开始日期
	 * 
	 * @param beginDate
	 *            String 开始日期
	 */
	public void setBeginDate(String beginDate) {
        if (this.mBizDataset != null) {
            // The date string is stored exactly as given. No format check happens here, and an
            // end_date earlier than begin_date is not rejected.
            this.mBizDataset.addColumn("begin_date");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("begin_date", beginDate);
        }
    }

	/**
	 * 设置结束日期
	 * 
	 * @param endDate
	 *            String 结束日期
	 */
	public void setEndDate(String endDate) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("end_date");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            this.mBizDataset.updateString("end_date", endDate);
        }
    }

	/**
	 * 设置安全级别
	 * 
	 * @param entrustSafety
	 *            String 安全级别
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
	 * 设置委托方式
	 * 
	 * @param opEntrustWay
	 *            String 委托方式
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
	 * 
	 * @param opStation
	 *            String 站点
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
	 * 
	 * @param password
	 *            String 密码
	 */
	@Override
	public void setPassword(String password) {
        if (this.mBizDataset != null) {
            this.mBizDataset.addColumn("password");
            if (this.mBizDataset.getRowCount() == 0) {
                this.mBizDataset.appendRow();
            }
            // Calling a setter a second time writes the same column again, so the later value
            // replaces the earlier one.
            this.mBizDataset.updateString("password", password);
        }
    }

	/**
	 * 设置营业部代码
	 * 
	 * @param branchNo
	 *            String 营业部代码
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
	 * 获取客户代码
	 * 
	 * @return String 客户代码
	 */
	@Override
	public String getClientId() {
        // Returns an empty string rather than null when there is no dataset. Otherwise it returns
        // whatever getString yields for the client_id column that setClientId writes.
        return this.mBizDataset != null ? this.mBizDataset.getString("client_id") : "";
    }

	/**
	 * 设置客户代码
	 * 
	 * @param clientId
	 *            String 客户代码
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
	 * 获取资金账号
	 * 
	 * @return String 资金账号
	 */
	@Override
	public String getFundAccount() {
        // Uses the same fallback as getClientId: an empty string without a dataset, else the
        // fund_account column.
        return this.mBizDataset != null ? this.mBizDataset.getString("fund_account") : "";
    }

	/**
	 * 设置资金账号
	 * 
	 * @param fundAccount
	 *            String 资金账号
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

}

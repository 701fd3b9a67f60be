/*
 * Builds the request packet for function id 10490. It sets product code, product type and product
 * trading account, then reads enable_amount, error_info and fund_account from the reply. The two
 * overridden getters read their values from the business dataset columns. Like the other
 * accessors, they return an empty string when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade.finance_security;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 理财产品可用份额查询 请求项 
 */
public class FinanceSecuTradeConfirm extends TradePacket {

	/**
	 * 理财产品可用份额查询 请求构造函数
	 * @param buff 接收参数
	 */
    public FinanceSecuTradeConfirm(byte[] buff) {
        // After the superclass parses the buffer, the id is forced to 10490 so decoded and freshly
        // built packets match.
        super(buff);
        setFunctionId(10490);
    }
    public FinanceSecuTradeConfirm() {
        super(10490);
    }
    /**
     * 产品代码
     * @param  prodCode 产品代码
     */ 
    public void setProdCode(String prodCode) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("prod_code");
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prod_code", prodCode);
        }
    }
    /**
     * 产品类型
     * @param  prodProp 产品类型
     */ 
    public void setProdProp(String prodProp) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("prod_prop");
            // Adds the single row only when the dataset is empty, so the setters can be called in
            // any order.
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prod_prop", prodProp);
        }
    }
    /**
     * 理财产品交易账号
     * @param  prodtaNo 理财产品交易账号
     */ 
    public void setProdtaNo(String prodtaNo) {
        if( mBizDataset != null ) {
            mBizDataset.addColumn("prodta_no");
            if( mBizDataset.getRowCount() == 0 ) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("prodta_no", prodtaNo);
        }
    }
    /**
     * 可用份额
     * @return String 
     */ 
    public String getEnableAmount() {
        return mBizDataset != null ? mBizDataset.getString("enable_amount") : "";
    }
    /**
     * 返回说明
     * @return String 
     */ 
    @Override
    public String getErrorInfo() {
        // Overrides the inherited accessor to read error_info from the business dataset, yielding
        // an empty string when there is none.
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }
    /**
     * 资金账号
     * @return String 
     */ 
    @Override
    public String getFundAccount() {
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

}

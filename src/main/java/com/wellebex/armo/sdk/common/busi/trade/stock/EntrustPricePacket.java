/*
 * Builds function 301, an order price check, and can wrap the reply bytes for the same function.
 * Setters fill the request fields into mBizDataset with the usual null-guarded steps, appending a
 * row only when none exists so that all fields share one row. Three getters then read
 * elig_riskmatch_flag, enable_amount and error_info from the same dataset. The field set covers
 * the order details (side, price, property, account, code), so a check can be built before the
 * order is confirmed.
 */
package com.wellebex.armo.sdk.common.busi.trade.stock;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;

/**
 * 功能：委托价格检查。功能号：301。
 */
public class EntrustPricePacket extends TradePacket {
    /**
     * The base parses the bytes first, and 301 is set after it, so the packet is identified as 301
     * after parsing.
     */
    public EntrustPricePacket(byte data[]) {
        super(data);
        setFunctionId(301);
    }

    public EntrustPricePacket() {
        super(301);
    }

    /**
     * <b>说明</b>
     * <p>
     * 会话编号
     * </p>
     *
     * @param SessionNo
     */
    @Override
    public void setSessionNo(String SessionNo) {
        // Calling this on a null dataset stores nothing and raises no error; the same holds for
        // every setter here.
        if (mBizDataset != null) {
            mBizDataset.addColumn("SessionNo");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            // The key is the mixed-case "SessionNo", while the other fields use snake_case keys.
            mBizDataset.updateString("SessionNo", SessionNo);
        }
    }

    @Override
    public void setBranchNo(String branch_no) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("branch_no");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("branch_no", branch_no);
        }
    }

    @Override
    public void setClientId(String client_id) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("client_id");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("client_id", client_id);
        }
    }

    /**
     * entrust_bs, entrust_price and entrust_prop are stored as raw strings, so their values are
     * not checked on this side.
     */
    public void setEntrustBs(String entrust_bs) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_bs");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_bs", entrust_bs);
        }
    }

    /**
     * The price to be checked is passed through unparsed; a value such as "10.5" is stored exactly
     * as given.
     */
    public void setEntrustPrice(String entrust_price) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_price");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_price", entrust_price);
        }
    }

    public void setEntrustProp(String entrust_prop) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_prop");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_prop", entrust_prop);
        }
    }

    @Override
    public void setEntrustSafety(String entrust_safety) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("entrust_safety");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("entrust_safety", entrust_safety);
        }
    }

    @Override
    public void setExchangeType(String exchange_type) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("exchange_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("exchange_type", exchange_type);
        }
    }

    @Override
    public void setFundAccount(String fund_account) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("fund_account", fund_account);
        }
    }

    @Override
    public void setOpEntrustWay(String op_entrust_way) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_entrust_way", op_entrust_way);
        }
    }

    @Override
    public void setOpStation(String op_station) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("op_station");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("op_station", op_station);
        }
    }

    @Override
    public void setPassword(String password) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("password");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("password", password);
        }
    }

    /**
     * Adds the stock_account column and writes into the existing row if one is present; only an
     * empty dataset gets a new row.
     */
    public void setStockAccount(String stock_account) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_account", stock_account);
        }
    }

    /**
     * stock_code is the last request field; after it the class only declares getters that read
     * reply columns.
     */
    public void setStockCode(String stock_code) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("stock_code");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("stock_code", stock_code);
        }
    }

    /**
     * <b>说明</b>
     * <p>
     * 适当性风险匹配标志
     * </p>
     *
     * @return 适当性风险匹配标志
     */
    public String getEligRiskmatchFlag() {
        // Reads the risk-match flag from the reply, and returns "" when there is no dataset, so a
        // missing dataset and a blank flag look the same.
        return mBizDataset != null ? mBizDataset.getString("elig_riskmatch_flag") : "";
    }

    /**
     * <b>说明</b>
     * <p>
     * 可用数量
     * </p>
     *
     * @return 可用数量
     */
    public String getEnableAmount() {
        // Reads enable_amount straight from mBizDataset, whereas EntrustConfirmPacket gets it
        // through getInfoByParam.
        return mBizDataset != null ? mBizDataset.getString("enable_amount") : "";
    }

    /**
     * <b>说明</b>
     * <p>
     * 错误信息
     * </p>
     *
     * @return 错误信息
     */
    @Override
    public String getErrorInfo() {
        // Returns the error text from error_info, or "" when there is no dataset.
        return mBizDataset != null ? mBizDataset.getString("error_info") : "";
    }
}

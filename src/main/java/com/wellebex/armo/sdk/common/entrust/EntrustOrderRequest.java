/*
 * Builds an order-entry trade request on a TradeRequest packet, with function id 334 replaced by
 * 332 here: both constructors set function id 332. The setters each put one string field into the
 * packet, all sharing one row that the first setter call creates. Prices and amounts travel as
 * strings, exactly as given. The getters read from the same packet and fall back to an empty
 * string when there is no packet, so callers never get null from that branch.
 */
package com.wellebex.armo.sdk.common.entrust;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustOrderRequest extends TradeRequest {

    public EntrustOrderRequest() {
        super(332);
    }

    public EntrustOrderRequest(byte[] bytes) {
        super(bytes);
        // Called after the superclass has consumed the bytes, so 332 is the id left in place
        // regardless of what the bytes held.
        this.setFunctionId(332);
    }

    @Override
    public void setExchangeType(String exchangeType) {
        // Each setter declares the field, then makes sure a row exists, then writes. Example on an
        // empty packet: setStockCode adds stock_code, finds a row count of 0, appends a row and
        // stores the code; a later setEntrustPrice adds entrust_price, finds a row count of 1,
        // appends nothing and writes into that same row.
        if(this.packet != null) {
            this.packet.addField("exchange_type");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("exchange_type", exchangeType);
        }

    }

    @Override
    public String getErrorInfo() {
        // Reads error_info from the same packet the setters fill; a missing packet yields an empty
        // string rather than null.
        return this.packet != null?this.packet.getString("error_info"):"";
    }

    public void setConferNo(String conferNo) {
        if(this.packet != null) {
            this.packet.addField("confer_no");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("confer_no", conferNo);
        }

    }

    public void setEntrustAmount(String entrustAmount) {
        // The amount is stored as the given string; this class does no numeric parsing or range
        // check.
        if(this.packet != null) {
            this.packet.addField("entrust_amount");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("entrust_amount", entrustAmount);
        }

    }

    public void setEntrustBs(String entrustBs) {
        if(this.packet != null) {
            this.packet.addField("entrust_bs");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("entrust_bs", entrustBs);
        }

    }

    public String getEntrustNo() {
        // No setter in this class writes entrust_no, so this returns only what reached the packet
        // by other means.
        return this.packet != null?this.packet.getString("entrust_no"):"";
    }

    public void setEntrustPrice(String entrustPrice) {
        if(this.packet != null) {
            this.packet.addField("entrust_price");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("entrust_price", entrustPrice);
        }

    }

    public void setEntrustProp(String entrustProp) {
        if(this.packet != null) {
            this.packet.addField("entrust_prop");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("entrust_prop", entrustProp);
        }

    }

    public void setMarketFlag(String marketFlag) {
        if(this.packet != null) {
            this.packet.addField("market_flag");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("market_flag", marketFlag);
        }

    }

    public void setOppoSeatno(String oppoSeatno) {
        if(this.packet != null) {
            this.packet.addField("oppo_seatno");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("oppo_seatno", oppoSeatno);
        }

    }

    public void setOppoStkaccount(String oppoStkaccount) {
        if(this.packet != null) {
            this.packet.addField("oppo_stkaccount");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("oppo_stkaccount", oppoStkaccount);
        }

    }

    public void setStockAccount(String stockAccount) {
        if(this.packet != null) {
            this.packet.addField("stock_account");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("stock_account", stockAccount);
        }

    }

    public void setStockCode(String stockCode) {
        if(this.packet != null) {
            this.packet.addField("stock_code");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setString("stock_code", stockCode);
        }

    }
}

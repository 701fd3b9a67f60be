/*
 * Request for function 10492 that collects ten input fields into a single packet row and reads
 * entrust_no back from the same packet. Every setter follows the same three steps: add the column,
 * append a row if the packet is empty, then write the value. So setters can be called in any
 * order, and only the first call creates the row. With no packet attached, every setter does
 * nothing and the getter returns an empty string.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class EntrustPromiseRequest extends TradeRequest {
    public EntrustPromiseRequest() {
        super(10492);
    }

    public EntrustPromiseRequest(byte[] data) {
        // After the base constructor has handled the bytes, the id is set to 10492 so the request
        // carries this class's function id.
        super(data);
        this.setFunctionId(10492);
    }

    public void setEntrustAmount(String value) {
        if(this.packet != null) {
            this.packet.addField("entrust_amount");
            // Checking the count before appending keeps this setter from adding a second row when
            // another setter has already run.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("entrust_amount", value);
        }

    }

    /**
     * Values are stored exactly as given, with no parsing, so a price such as "1.05" is written as
     * that same string.
     */
    public void setEntrustPrice(String value) {
        if(this.packet != null) {
            this.packet.addField("entrust_price");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("entrust_price", value);
        }

    }

    public void setInvPromiseNo(String value) {
        if(this.packet != null) {
            this.packet.addField("inv_promise_no");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("inv_promise_no", value);
        }

    }

    /**
     * Returns the packet's entrust_no, or "" while the packet is null.
     */
    public String getEntrustNo() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("entrust_no");
        }

        return value;
    }

    /**
     * oppo_seatno goes into the same single row as the amount and price fields.
     */
    public void setOppoSeatno(String value) {
        if(this.packet != null) {
            this.packet.addField("oppo_seatno");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("oppo_seatno", value);
        }

    }

    public void setProdCode(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_code");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_code", value);
        }

    }

    public void setProdProp(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_prop");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_prop", value);
        }

    }

    public void setProdtaNo(String value) {
        if(this.packet != null) {
            this.packet.addField("prodta_no");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prodta_no", value);
        }

    }

    /**
     * relation_name is written alongside the other inputs in the one shared row.
     */
    public void setRelationName(String value) {
        if(this.packet != null) {
            this.packet.addField("relation_name");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("relation_name", value);
        }

    }

    public void setRelationTel(String value) {
        if(this.packet != null) {
            this.packet.addField("relation_tel");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("relation_tel", value);
        }

    }

    /**
     * secum_account follows the same pattern; calling it twice just overwrites the value in the
     * same row.
     */
    public void setSecumAccount(String value) {
        if(this.packet != null) {
            this.packet.addField("secum_account");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("secum_account", value);
        }

    }
}

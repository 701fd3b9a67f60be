/*
 * Request for function 10070 that sends prod_code, prod_type and query_type, and reads product
 * details such as prodta_no, prod_name, IPO begin and end dates and ratio fields from its packet.
 * Each field-based setter adds the column and creates a row when the packet is empty. setQueryType
 * instead goes through the base class helper. Each getter returns "" when no packet is attached.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class IpoProductRequest extends TradeRequest {
    public IpoProductRequest() {
        super(10070);
    }

    public IpoProductRequest(byte[] data) {
        // The id is set to 10070 after the base constructor has handled the bytes.
        super(data);
        this.setFunctionId(10070);
    }

    public String getProdtaNo() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prodta_no");
        }

        return value;
    }

    /**
     * prod_type is both written by setProdType and read here, through the same packet column.
     */
    public String getProdType() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prod_type");
        }

        return value;
    }

    public void setProdCode(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_code");
            // Only an empty packet gets a new row, so prod_code and prod_type share one row.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_code", value);
        }

    }

    public void setProdType(String value) {
        if(this.packet != null) {
            this.packet.addField("prod_type");
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("prod_type", value);
        }

    }

    /**
     * Returns the raw ipo_begin_date string; no date parsing is done.
     */
    public String getIpoBeginDate() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("ipo_begin_date");
        }

        return value;
    }

    public String getIpoEndDate() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("ipo_end_date");
        }

        return value;
    }

    public String getProdEndDate() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prod_end_date");
        }

        return value;
    }

    public String getProdName() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prod_name");
        }

        return value;
    }

    /**
     * The column names prodpre_ratio, prodrisk_level and prodspell_code have no underscore after
     * prod, and the packet lookup uses these exact spellings.
     */
    public String getProdPreRatio() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prodpre_ratio");
        }

        return value;
    }

    public String getProdRiskLevel() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prodrisk_level");
        }

        return value;
    }

    public String getProdSpellCode() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prodspell_code");
        }

        return value;
    }

	/**
	 * 查询类别
	 */
	public void setQueryType(String value) {
		// Unlike the other setters, this one delegates to the base class's setInfoByParam rather
		// than adding the column and row itself.
		setInfoByParam("query_type", value);
	}
}

/*
 * Request for function 10400 that sends en_prod_status and prod_code, and reads product fields
 * such as prod_name, prod_type and prodta_no back as strings from its packet. getEnProdStatus is
 * the only getter that returns a number: it reads prod_status through the base helper and turns it
 * into an int. The string getters return "" when no packet is attached.
 */
package com.wellebex.armo.sdk.common.product;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

public class ProductStatusRequest extends TradeRequest {
    public ProductStatusRequest() {
        super(10400);
    }

    public ProductStatusRequest(byte[] data) {
        super(data);
        // After the byte-based base constructor, the id is set to 10400.
        this.setFunctionId(10400);
    }

    public void setEnProdStatus(String value) {
        if(this.packet != null) {
            this.packet.addField("en_prod_status");
            // Only an empty packet gets a new row, so both inputs share one row.
            if(this.packet.getRowCount() == 0) {
                this.packet.appendRow();
            }

            this.packet.setFieldValue("en_prod_status", value);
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

    /**
     * Returns prod_end_date as a raw string, with no date conversion.
     */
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

    public String getProdtaNo() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prodta_no");
        }

        return value;
    }

    public String getProdType() {
        String value = "";
        if(this.packet != null) {
            value = this.packet.getFieldValue("prod_type");
        }

        return value;
    }

	/**
	 * 产品状态（应答行的 prod_status；空或非数字为 0）
	 */
	public int getEnProdStatus() {
		// Trimming handles padded values, so " 3 " gives 3. Any RuntimeException, such as a
		// NumberFormatException for "", "A" or an out-of-range value like "99999999999", or a
		// NullPointerException if the lookup yields null, falls back to 0.
		try {
			return Integer.parseInt(getInfoByParam("prod_status").trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}

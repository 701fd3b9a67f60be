/*
 * Deprecated, read-only view of the client information data for function 415, built with 103 and
 * 415 like the other deprecated requests. Every method reads one string column from the inherited
 * packet and returns null when there is no packet. The columns cover location, identity document,
 * client type and status, name, open date, remark, contact details, organisation flag, nationality
 * and province. No setters are defined, so this class adds no request fields of its own.
 */
package com.wellebex.armo.sdk.common.trade3;

import com.wellebex.armo.sdk.common.trade2.TradeRequest;

@Deprecated
public class ClientInfoQuery extends TradeRequest {

    public ClientInfoQuery() {
        super(103, 415);
    }

    public ClientInfoQuery(byte[] data) {
        super(data);
        // Only 415 is set after super(data); the 103 from the other constructor is not applied on
        // this path.
        this.setFunctionId(415);
    }

    /**
     * 客户城市
     *
     */
    public String getCity() {
        // Null, not an empty string, is returned when the packet is absent, so callers must check
        // the result before calling string methods on it.
        if (this.packet != null) {
            return this.packet.getString("city");
        }
        return null;
    }

    /**
     * 所在区域
     *
     */
    public String getSection() {
        if (this.packet != null) {
            return this.packet.getString("section");
        }
        return null;
    }

    /**
     * 证件类型
     *
     */
    public String getIdKind() {
        if (this.packet != null) {
            return this.packet.getString("id_kind");
        }
        return null;
    }

    /**
     * 证件号码
     *
     */
    public String getIdNo() {
        // The identity number is returned as stored in the packet, with no masking applied here.
        if (this.packet != null) {
            return this.packet.getString("id_no");
        }
        return null;
    }

    /**
     * 客户类型
     *
     */
    public String getClientType() {
        if (this.packet != null) {
            return this.packet.getString("client_type");
        }
        return null;
    }

    /**
     * 客户状态
     *
     */
    public String getClientStatus() {
        if (this.packet != null) {
            return this.packet.getString("client_status");
        }
        return null;
    }

    /**
     * 客户姓名
     *
     */
    public String getClientName() {
        if (this.packet != null) {
            return this.packet.getString("client_name");
        }
        return null;
    }

    /**
     * 开户日期
     *
     */
    public String getOpenDate() {
        if (this.packet != null) {
            return this.packet.getString("open_date");
        }
        return null;
    }

    /**
     * 客户备注
     *
     */
    public String getRemark() {
        if (this.packet != null) {
            return this.packet.getString("remark");
        }
        return null;
    }

    /**
     * 邮政编码
     *
     */
    public String getZipcode() {
        if (this.packet != null) {
            return this.packet.getString("zipcode");
        }
        return null;
    }

    /**
     * 联系电话
     *
     */
    public String getPhonecode() {
        // The landline number is under phonecode and the mobile number under mobiletelephone; both
        // keys are single words without underscores.
        if (this.packet != null) {
            return this.packet.getString("phonecode");
        }
        return null;
    }

    /**
     * 移动电话
     *
     */
    public String getMobiletelephone() {
        if (this.packet != null) {
            return this.packet.getString("mobiletelephone");
        }
        return null;
    }

    /**
     * 电子邮件地址
     *
     */
    public String getEMail() {
        // The column key is e_mail, with an underscore, while the method is named getEMail.
        if (this.packet != null) {
            return this.packet.getString("e_mail");
        }
        return null;
    }

    /**
     * 联系地址
     *
     */
    public String getAddress() {
        if (this.packet != null) {
            return this.packet.getString("address");
        }
        return null;
    }

    /**
     * 机构标志
     *
     */
    public String getOrganProp() {
        // organ_prop is returned raw; its codes are not interpreted here.
        if (this.packet != null) {
            return this.packet.getString("organ_prop");
        }
        return null;
    }

    /**
     * 客户国籍
     *
     */
    public String getNationality() {
        if (this.packet != null) {
            return this.packet.getString("nationality");
        }
        return null;
    }

    /**
     * 客户所在省份
     *
     */
    public String getProvince() {
        if (this.packet != null) {
            return this.packet.getString("province");
        }
        return null;
    }

}

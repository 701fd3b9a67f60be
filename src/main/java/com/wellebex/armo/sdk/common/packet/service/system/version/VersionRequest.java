/*
 * Version request with function id 0x0c8007, laid out like the amount variant: a one-row packet
 * holding a version string, with getters that fall back to 1.1.0 for version and to an empty
 * string for enable_amount.
 */
package com.wellebex.armo.sdk.common.packet.service.system.version;

import com.wellebex.armo.sdk.common.packet.service.ServiceRequest;

/**
 * ** Instance of the VersionRequest
 * <p/>
 * ** 功能说明: 版本请求，含[version]和[enable_amount]字段
 */
public class VersionRequest extends ServiceRequest {

	
	/**
	 * 构造函数。具体参加ServiceRequest(int)构造函数
	 */
    public VersionRequest(){
        super(0x0c8007);
        setVersion(getVersion());
    }

    /**
     * 构造函数。具体参加ServiceRequest(byte[])构造函数
     */
    public VersionRequest(byte[] b){
        // Bytes are kept as parsed; only the function id is forced, so a buffer carrying another
        // id is still relabelled.
        super(b);
        setFunctionId(0x0c8007);
    }

    /**
     * 设置[版本号]字段
     */
    public void setVersion(String value) {
        if (packet != null) {
            packet.addColumn("version");
            // appendRow runs only when the packet has no rows, so the value lands in an existing
            // row rather than an empty table.
            if (packet.getRowCount() == 0) {
                packet.appendRow();
            }
            packet.setString("version", value);
        }
    }

    /**
     * 获取[enable_amount]字段，字段为空时返回空串
     */
    public String getEnableAmount() {
        if (packet == null)
            return "";
        if("String".equals("String")) {
            String amount = packet.getString("enable_amount");
            if (amount == null || amount.length() <= 0) return "";
        }
        return packet.getString("enable_amount");
    }
    
    /**
     * 获取[版本号]字段，字段为空时返回1.1.0
     */
    public String getVersion() {
        if (packet == null)
            return "1.1.0";
        if("String".equals("String")) {
            String version = packet.getString("version");
            if (version == null || version.length() <= 0) return "1.1.0";
        }
        return packet.getString("version");
    }


}

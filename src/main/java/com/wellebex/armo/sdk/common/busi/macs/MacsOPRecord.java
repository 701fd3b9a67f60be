/*
 * Builds a function 229 request that records a client operation. The fields are action flag,
 * account, client type and version, location, mobile number, operation type and station, each in
 * its own column of one request row. The outcome is read through getErrorInfo.
 */
package com.wellebex.armo.sdk.common.busi.macs;

public class MacsOPRecord extends MacsCommBiz {

    /**
     * Only a request constructor exists; the class has no byte-array constructor for parsing a
     * reply.
     */
    public MacsOPRecord() {
        super(229);
    }

    //可填充输入参数 l_action_in
    //操作flag
    public void setActionIn(long actionIn) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("l_action_in");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateLong("l_action_in", actionIn);
        }
    }

    //可填充输入参数 vc_account
    //帐户
    public void setAccount(String account) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("vc_account");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("vc_account", account);
        }
    }

    //可填充输入参数 vc_client_type
    //客户终端
    public void setClientType(String clientType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("vc_client_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("vc_client_type", clientType);
        }
    }

    //可填充输入参数 vc_client_version
    //客户终端版本
    public void setClientVersion(String clientVersion) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("vc_client_version");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("vc_client_version", clientVersion);
        }
    }

    //可填充输入参数 vc_locus
    //操作地点
    public void setLocus(String locus) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("vc_locus");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("vc_locus", locus);
        }
    }

    //可填充输入参数 vc_mobile_tel
    //手机号码
    public void setMobileTel(String mobileTel) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("vc_mobile_tel");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("vc_mobile_tel", mobileTel);
        }
    }

    //可填充输入参数 vc_op_type
    //操作类型
    public void setOpType(String opType) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("vc_op_type");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("vc_op_type", opType);
        }
    }

    //可填充输入参数 vc_station
    //终端站点
    public void setStation(String station) {
        if (mBizDataset != null) {
            mBizDataset.addColumn("vc_station");
            if (mBizDataset.getRowCount() == 0) {
                mBizDataset.appendRow();
            }
            mBizDataset.updateString("vc_station", station);
        }
    }

    //输出参数
    //可获取数据 错误信息
    @Override
    public String getErrorInfo() {
        return (mBizDataset != null) ? mBizDataset.getString("error_info") : "";
    }
}

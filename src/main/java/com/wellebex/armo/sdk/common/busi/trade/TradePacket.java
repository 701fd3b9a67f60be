/*
 * A packet over ArmoPacket whose constructors default the subsystem number to 103, with accessors
 * for named string fields in the inherited mBizDataset. The newer setters add a column, append a
 * row if the dataset has none, then write the value; the deprecated setters write through
 * insertString alone. Each accessor does nothing, or returns "" or null, when mBizDataset is null.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.common.packet.ArmoPacket;

/**
 * 交易数据包，继承了<code>TablePacket</code>，主要变化是在构造函数中将系统号设为<contant>103</contant>
 */
public class TradePacket extends ArmoPacket {
    /**
     * 构造函数
     * @param buffer 初始数据
     */
    public TradePacket(byte buffer[]) {
        // This runs after the parent constructor, so any subsystem number taken from the buffer is
        // overwritten with 103.
        super(buffer);
        setSubSystemNo(103);
    }

    /**
     * 构造函数
     * @param funcNo 功能号
     */
    public TradePacket(int funcNo) {
        // Equivalent to the two-argument constructor with subsystem 103.
        super(103, funcNo);
    }

    /**
     * 构造函数
     * @param subSysNo 子系统号
     * @param funcNo 功能号
     */
    public TradePacket(int subSysNo, int funcNo) {
        // Lets packets with a subsystem other than 103 use the same field accessors.
        super(subSysNo, funcNo);
    }

    /**
     * 指定交易请求业务执行方式
     * @param opEntrustWay 1 - 录入返回,层次校验,比较耗时的操作,手机,网上交易T+0会用到,填入值如下,
     * 11 - 录入返回,层次校验,快速委托,手机,网上交易T+1使用该方式
     * 12 - 录入返回,单层校验,单向委托流程,手机,网上交易查询业务使用该方式,5
     * - 录入返回,层次校验,快速委托(老交易返回)
     */
    public void setOpEntrustWay(String opEntrustWay) {
        if (this.mBizDataset != null) {
            // The column is added before updateString writes to it, and a row is appended only
            // when none exists, so later setters append no further rows.
            mBizDataset.addColumn("op_entrust_way");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("op_entrust_way", opEntrustWay);
        }
    }

    /**
     * 设置安全级别
     * @param entrustSafety 参见交易性接口安全级别代码定义
     */
    public void setEntrustSafety(String entrustSafety) {
        if (this.mBizDataset != null) {
            mBizDataset.addColumn("entrust_safety");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("entrust_safety", entrustSafety);
        }
    }

    /**
     * 指定交易请求的平台标识，同时必须指定MAC地址
     * @param opStation 参见交易性接口平台号(op_station)标识符
     */
    public void setOpStation(String opStation) {
        if (this.mBizDataset != null) {
            // The same add-column, ensure-row, update sequence as the other setters; only the
            // column name differs.
            mBizDataset.addColumn("op_station");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("op_station", opStation);
        }
    }

    /**
     * 指定交易网点信息,在资金帐号需要指定时,或者可返回交易网点信息的业务中使用,其它情况下不需要传递.
     * @param	branchNo	交易网点号
     */
    public void setBranchNo(String branchNo) {
        if (this.mBizDataset != null) {
            mBizDataset.addColumn("branch_no");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("branch_no", branchNo);
        }
    }

    /**
     * 设置交易密码信息
     * @param password 密码串（最大5个,没有可为空）,其它可变参数可以由用户添加
     */
    public void setPassword(String password) {
        if (this.mBizDataset != null) {
            mBizDataset.addColumn("password");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("password", password);
        }
    }

    /**
     * 设置其他帐号信息
     * @param fundAccount 可传递营业部、客户号,资金帐号,客户密码三者中某些个值不需要用密码进行校验
     */
    public void setFundAccount(String fundAccount) {
        if (this.mBizDataset != null) {
            mBizDataset.addColumn("fund_account");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("fund_account", fundAccount);
        }
    }

    /**
     * 返回资金帐号信息
     * @return 资金帐号
     */
    public String getFundAccount() {
        // Without a dataset this returns "" rather than null; a missing column is left to
        // getString.
        return mBizDataset != null ? mBizDataset.getString("fund_account") : "";
    }

    /**
     * 指定其他帐号信息,同时指定EXCHANGE_TYPE
     * @param clientId 可传递营业部、客户号,资金帐号,客户密码三者中某些个值不需要用密码进行校验
     */
    public void setClientId(String clientId) {
        if (this.mBizDataset != null) {
            mBizDataset.addColumn("client_id");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("client_id", clientId);
        }
    }

    /**
     * 获取交易客户号
     * @return 交易客户号
     */
    public String getClientId() {
        return mBizDataset != null ? mBizDataset.getString("client_id") : "";
    }

    /**
     * 获取客户代码
     * @return 客户代码
     */
    public String getUserCode() {
        // Reads "UserCode", a column no setter in this class writes.
        return mBizDataset != null ? mBizDataset.getString("UserCode") : "";
    }

    /**
     * 设置交易请求的发起会话标识
     * @param sessionNo 会话标识,交易接口请求的唯一识别标识（格式如：8为年月日 6位时分秒 2位随机数） <br>
     * 例如：2005012612325530,该字段的目的是在数据包中传递此会话标识,便于异步处理之用,在某些功能中必需此参数
     */
    public void setSessionNo(String sessionNo) {
        if (this.mBizDataset != null) {
            // "SessionNo" is spelled differently from "session_no", which the deprecated
            // getSessionNum and setSessionNum use; this pair touches only "SessionNo".
            mBizDataset.addColumn("SessionNo");
            if (mBizDataset.getRowCount() == 0)
                mBizDataset.appendRow();
            mBizDataset.updateString("SessionNo", sessionNo);
        }
    }

    /**
     * 获取会话编号，其值由交易请求发送，客户端返回时不保证值不变
     * @return 会话编号 该字段的目的是在数据包中传递此会话标识,便于异步处理之用,在某些功能中必需此参数
     */
    public String getSessionNo() {
        return mBizDataset != null ? mBizDataset.getString("SessionNo") : "";
    }

    /**
     * 获取用户可变参数1
     * @return 用户可变参数1
     */
    public String getUserParam1() {
        // The three UserParam getters only read; no setter in this class writes these columns.
        return mBizDataset != null ? mBizDataset.getString("UserParam1") : "";
    }

    /**
     * 获取用户可变参数2
     * @return 用户可变参数2
     */
    public String getUserParam2() {
        return mBizDataset != null ? mBizDataset.getString("UserParam2") : "";
    }

    /**
     * 获取用户可变参数3
     * @return 用户可变参数3
     */
    public String getUserParam3() {
        return mBizDataset != null ? mBizDataset.getString("UserParam3") : "";
    }

    /**
     * 返回交易数据包的错误号
     * @return 错误号，0为正常
     */
    public String getErrorNum() {
        // Unlike the account getters, the error accessors return null, not "", when there is no
        // dataset.
        return mBizDataset != null ? mBizDataset.getString("error_no") : null;
    }

    /**
     * The error number under the name the reply handlers use for it.
     */
    public String getErrorNo() {
        // Delegating gives both names the same null-dataset result.
        return getErrorNum();
    }

    /**
     * 返回委托应答的委托编号
     * @return 委托编号
     */
    public String getEntrustNo() {
        // Read through the inherited getInfoByParam, not mBizDataset, so there is no null check
        // here.
        return getInfoByParam("entrust_no");
    }

    /**
     * 返回交易数据包的错误信息
     * @return 错误信息
     */
    @Override
    public String getErrorInfo() {
        // Overrides the superclass accessor to read "error_info" from the business dataset.
        return mBizDataset != null ? mBizDataset.getString("error_info") : null;
    }

    /**
     * 获取原来的UserData
     * @return UserData
     */
    @Deprecated
    public String getUserData() {
        return mBizDataset != null ? mBizDataset.getString("user_data") : null;
    }

    /**
     * 设置原来的UserData
     * @param userData UserData
     */
    @Deprecated
    public void setUserData(String userData) {
        // The deprecated setters skip addColumn and appendRow and rely on insertString alone.
        if (mBizDataset != null)
            mBizDataset.insertString("user_data", userData);
    }

    /**
     * 获取原来的SessionNum
     * @return SessionNum
     */
    @Deprecated
    public String getSessionNum() {
        // Reads "session_no", not the "SessionNo" column of getSessionNo.
        return mBizDataset != null ? mBizDataset.getString("session_no") : null;
    }

    /**
     * 设置SessionNo
     * @param _sessionNum
     */
    @Deprecated
    public void setSessionNum(String _sessionNum) {
        if (mBizDataset != null)
            mBizDataset.insertString("session_no", _sessionNum);
    }

    @Deprecated
    public void setExchangeType(String exchangeType) {
        // Writes "exchange_type", which no other accessor in this class reads or writes.
        if (mBizDataset != null)
            mBizDataset.insertString("exchange_type", exchangeType);
    }

    @Deprecated
    public void setEtstSafety(String etstSafety) {
        // Writes the same "entrust_safety" column as setEntrustSafety, but through insertString.
        if (mBizDataset != null)
            mBizDataset.insertString("entrust_safety", etstSafety);
    }

    @Deprecated
    public void setEntrustWay(String entrustWay) {
        // Same column as setOpEntrustWay.
        if (mBizDataset != null)
            mBizDataset.insertString("op_entrust_way", entrustWay);
    }

    @Deprecated
    public void setBranchNum(String branchNum) {
        // Same column as setBranchNo.
        if (mBizDataset != null)
            mBizDataset.insertString("branch_no", branchNum);
    }

    @Deprecated
    public void setMobileCode(String mobileCode) {
        // Writes "mobile_code", which nothing else in this class reads.
        if (mBizDataset != null)
            mBizDataset.insertString("mobile_code", mobileCode);
    }
}

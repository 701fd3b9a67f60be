/*
 * Tracks three contracts a user must sign, plus a flag for whether the risk evaluation passed, and
 * can be parceled between Android components. getCurrentContract picks the next unsigned contract
 * in a fixed priority order, and setSign marks one contract signed by its id; calling setSign
 * after each signing and then getCurrentContract again walks through the contracts until it
 * returns null.
 */
package com.cylelor.app.xf.robo.advisor.models.entities.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import lombok.Data;

/**
 * 天吉神算子三张合同和准入结果
 */
@Data
public class SdxContractInfo implements Parcelable {

    /**
     * 标识用户风测结果是否合格
     */
    private boolean isValidRiskEvaluation = false;
    /**
     * 产品信息披露
     */
    private ContractInfo productProtocol;

    /**
     * 基金销售适当性信息收集表
     */
    private ContractInfo riskEvaluation;

    /**
     * 风险揭示协议
     */
    private ContractInfo riskReveal;

    protected SdxContractInfo(Parcel in) {
        // The boolean travels as one byte, 1 for true and 0 for false, mirroring writeToParcel;
        // the three contracts must be read in the order they were written.
        isValidRiskEvaluation = in.readByte() != 0;
        productProtocol = in.readParcelable(ContractInfo.class.getClassLoader());
        riskEvaluation = in.readParcelable(ContractInfo.class.getClassLoader());
        riskReveal = in.readParcelable(ContractInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isValidRiskEvaluation ? 1 : 0));
        dest.writeParcelable(productProtocol, flags);
        dest.writeParcelable(riskEvaluation, flags);
        dest.writeParcelable(riskReveal, flags);
    }

    public static final Creator<SdxContractInfo> CREATOR = new Creator<SdxContractInfo>() {
        @Override
        public SdxContractInfo createFromParcel(Parcel in) {
            return new SdxContractInfo(in);
        }

        @Override
        public SdxContractInfo[] newArray(int size) {
            return new SdxContractInfo[size];
        }
    };

    /**
     * @return 当前需要签署的合同 如果已经全部签署则返回null
     */
    public ContractInfo getCurrentContract() {
        // Priority is riskReveal, then riskEvaluation, then productProtocol, and a null contract
        // is skipped like a signed one: if riskReveal is null and riskEvaluation is unsigned,
        // riskEvaluation is returned.
        if (riskReveal != null && !riskReveal.isHasSign()) {
            //如果风险揭示协议存在且未签署 则返回 风险揭示协议 优先签署
            return riskReveal;
        } else if (riskEvaluation != null && !riskEvaluation.isHasSign()) {
            //如果基金风险承受信息表存在且未签署 则返回 基金风险测试信息表
            return riskEvaluation;
        } else if (productProtocol != null && !productProtocol.isHasSign()) {
            //如果产品信息披露表且未签署 则返回 产品披露信息
            return productProtocol;
        }
        return null;
    }

    /**
     * @param contractId 合同文件检索键
     */
    public void setSign(String contractId) {
        // Null or empty ids are ignored. Only the first matching contract in priority order is
        // marked, so if two contracts share an id, only the higher-priority one changes.
        if (TextUtils.isEmpty(contractId)) {
            return;
        }
        if (riskReveal != null && contractId.equals(riskReveal.getContractId())) {
            riskReveal.setHasSign(true);
            return;
        }
        if (riskEvaluation != null && contractId.equals(riskEvaluation.getContractId())) {
            riskEvaluation.setHasSign(true);
            return;
        }
        if (productProtocol != null && contractId.equals(productProtocol.getContractId())) {
            productProtocol.setHasSign(true);
        }
    }
}

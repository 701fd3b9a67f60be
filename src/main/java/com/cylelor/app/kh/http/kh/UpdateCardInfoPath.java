/*
 * Builds the "account/update" request by merging two optional sources into one body. First comes
 * the inherited token, then identity, address, profile and declaration fields read from an
 * IdCardInfo, then the open, union, bank site and hangAuth values from an UpdateAccountParams.
 * Either source may be null, and is then skipped as a whole. Each string is added only when
 * non-empty, and several keys differ from the getter names.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.jalvirex.mobile.account.open.api.request.model.UpdateAccountParams;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;

import java.util.HashMap;

/**
 * 更新重要附加信息  account/update
 */
public class UpdateCardInfoPath extends KhServer {

    /**
     * Source of the identity and profile fields. When null, none of them are sent.
     */
    private IdCardInfo cardInfo;
    /**
     * Source of the openId, unionId, bankSiteNo and hangAuth keys. When null, none of those are
     * sent.
     */
    private UpdateAccountParams updateAccountParams;

    public UpdateCardInfoPath(Context context, IdCardInfo cardInfo, UpdateAccountParams params) {
        super(context);
        this.cardInfo = cardInfo;
        this.updateAccountParams = params;
    }

    @Override
    protected String getSubPath() {
        return "account/update";
    }

    @Override
    public HashMap<String, Object> externalBodies() {
        HashMap<String, Object> bodies = new HashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        if (null != cardInfo) {

            // Getters are read once into locals, so the emptiness check and the put see the same
            // value.
            String name = cardInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                bodies.put("name", name);
            }

            String idCardNumber = cardInfo.getIdCardNumber();
            if (!TextUtils.isEmpty(idCardNumber)) {
                bodies.put("idCardNumber", idCardNumber);
            }

            // Dates are passed through as the strings the model holds. No format is checked or
            // changed here.
            String idCardBeginDate = cardInfo.getIdCardBeginDate();
            if (!TextUtils.isEmpty(idCardBeginDate)) {
                bodies.put("idCardBeginDate", idCardBeginDate);
            }

            String idCardEndDate = cardInfo.getIdCardEndDate();
            if (!TextUtils.isEmpty(idCardEndDate)) {
                bodies.put("idCardEndDate", idCardEndDate);
            }

            String nativeAddr = cardInfo.getNativeAddr();
            if (!TextUtils.isEmpty(nativeAddr)) {
                bodies.put("nativeAddr", nativeAddr);
            }

            String issueOrg = cardInfo.getIssueOrg();
            if (!TextUtils.isEmpty(issueOrg)) {
                bodies.put("issueOrg", issueOrg);
            }

            String addr = cardInfo.getAddr();
            if (!TextUtils.isEmpty(addr)) {
                bodies.put("addr", addr);
            }

            String zipCode = cardInfo.getZipCode();
            if (!TextUtils.isEmpty(zipCode)) {
                bodies.put("zipCode", zipCode);
            }

            // degreeId and professionId go out under their own names, as strings.
            String degreeId = cardInfo.getDegreeId();
            if (!TextUtils.isEmpty(degreeId)) {
                bodies.put("degreeId", degreeId);
            }

            String professionId = cardInfo.getProfessionId();
            if (!TextUtils.isEmpty(professionId)) {
                bodies.put("professionId", professionId);
            }

            // Each declaration flag is put only when true, so its key then carries "1"; a false
            // flag leaves the key out of the body. The getter is called twice, once in the check
            // and once in the ternary.
            if (cardInfo.isAccountActualControllersAndBeneficiary()) {
                bodies.put("isOwnerAndBeneficiary", cardInfo.isAccountActualControllersAndBeneficiary() ? "1" : "0");
            }

            if (cardInfo.isNoBadCreditRecords()) {
                bodies.put("hasNoBadCreditRecord", cardInfo.isNoBadCreditRecords() ? "1" : "0");
            }

            if (cardInfo.isChineseTaxResident()) {
                bodies.put("isTaxPayer", cardInfo.isChineseTaxResident() ? "1" : "0");
            }

            // Renamed on the way out: workUnit is sent as "company", and dutyId below as "title".
            String workUnit = cardInfo.getWorkUnit();
            if (!TextUtils.isEmpty(workUnit)) {
                bodies.put("company", workUnit);
            }

            String dutyId = cardInfo.getDutyId();
            if (!TextUtils.isEmpty(dutyId)) {
                bodies.put("title", dutyId);
            }
        }

        // This block is read after the card fields. The keys do not overlap, so the order of the
        // two blocks does not change the result.
        if (null != updateAccountParams) {

            String openId = updateAccountParams.getOpenId();
            if (!TextUtils.isEmpty(openId)) {
                bodies.put("openId", openId);
            }

            String unionId = updateAccountParams.getUnionId();
            if (!TextUtils.isEmpty(unionId)) {
                bodies.put("unionId", unionId);
            }

            String bankSiteNo = updateAccountParams.getBankSiteNo();
            if (!TextUtils.isEmpty(bankSiteNo)) {
                bodies.put("bankSiteNo", updateAccountParams.getBankSiteNo());
            }

            String hangAuth = updateAccountParams.getHangAuth();
            if (!TextUtils.isEmpty(hangAuth)) {
                bodies.put("hangAuth", updateAccountParams.getHangAuth());
            }
        }
        return bodies;
    }
}

/*
 * Builds the parameter map for the account/update call from the token, an IdCardInfo and an
 * UpdateAccountParams. The constructor only stores both objects, and getParams reads them on every
 * call, so changes made to them after construction appear in the next map. Every value is copied
 * only when non-empty, so a null or blank field leaves its key out instead of sending an empty
 * string.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;
import com.jalvirex.mobile.account.open.api.request.model.UpdateAccountParams;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;

import java.util.HashMap;

public class AccountUpdateRequest extends KhRequestParams {

    /**
     * Source of every key from name through title; when null, none of those keys are added.
     */
    private IdCardInfo idCardInfo;

    /**
     * Source of openId, unionId, bankSiteNo and hangAuth; when null, all four are skipped.
     */
    private UpdateAccountParams thirdPartyInfo;

    public AccountUpdateRequest(Context context, IdCardInfo idCardInfo, UpdateAccountParams thirdPartyInfo) {
        super(context);
        this.idCardInfo = idCardInfo;
        this.thirdPartyInfo = thirdPartyInfo;
    }

    @Override
    protected String getApiName() {
        return "account/update";
    }

    @Override
    public HashMap<String, Object> getParams() {
        // A new map is built on each call, so a caller may change the returned map without
        // affecting later calls.
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        // A null or empty token is left out, not sent as an empty value.
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }
        if (idCardInfo != null) {
            String name = idCardInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                params.put("name", name);
            }
            String idCardNumber = idCardInfo.getIdCardNumber();
            if (!TextUtils.isEmpty(idCardNumber)) {
                params.put("idCardNumber", idCardNumber);
            }
            String idCardBeginDate = idCardInfo.getIdCardBeginDate();
            if (!TextUtils.isEmpty(idCardBeginDate)) {
                params.put("idCardBeginDate", idCardBeginDate);
            }

            String idCardEndDate = idCardInfo.getIdCardEndDate();
            if (!TextUtils.isEmpty(idCardEndDate)) {
                params.put("idCardEndDate", idCardEndDate);
            }

            String nativeAddr = idCardInfo.getNativeAddr();

            if (!TextUtils.isEmpty(nativeAddr)) {
                params.put("nativeAddr", nativeAddr);
            }
            String issueOrg = idCardInfo.getIssueOrg();
            if (!TextUtils.isEmpty(issueOrg)) {
                params.put("issueOrg", issueOrg);
            }

            String addr = idCardInfo.getAddr();
            if (!TextUtils.isEmpty(addr)) {
                params.put("addr", addr);
            }

            String zipCode = idCardInfo.getZipCode();
            if (!TextUtils.isEmpty(zipCode)) {
                params.put("zipCode", zipCode);
            }

            String degreeId = idCardInfo.getDegreeId();
            if (!TextUtils.isEmpty(degreeId)) {
                params.put("degreeId", degreeId);
            }

            String professionId = idCardInfo.getProfessionId();
            if (!TextUtils.isEmpty(professionId)) {
                params.put("professionId", professionId);
            }

            // Each of the three flags below is added only when its getter returns true, so a true
            // flag yields "1" and a false one yields no key at all.
            if (idCardInfo.isAccountActualControllersAndBeneficiary()) {
                params.put("isOwnerAndBeneficiary", idCardInfo.isAccountActualControllersAndBeneficiary() ? "1" : "0");
            }

            if (idCardInfo.isNoBadCreditRecords()) {
                params.put("hasNoBadCreditRecord", idCardInfo.isNoBadCreditRecords() ? "1" : "0");
            }


            if (idCardInfo.isChineseTaxResident()) {
                params.put("isTaxPayer", idCardInfo.isChineseTaxResident() ? "1" : "0");
            }
            // workUnit is sent under the key company and dutyId under title, so here the keys do
            // not follow the getter names.
            String workUnit = idCardInfo.getWorkUnit();
            if (!TextUtils.isEmpty(workUnit)) {
                params.put("company", workUnit);
            }

            String dutyId = idCardInfo.getDutyId();
            if (!TextUtils.isEmpty(dutyId)) {
                params.put("title", dutyId);
            }

        }


        // These four values go under keys that match their getter names, each only when non-empty.
        if (thirdPartyInfo != null) {
            String openId = thirdPartyInfo.getOpenId();
            if (!TextUtils.isEmpty(openId)) {
                params.put("openId", openId);
            }
            String unionId = thirdPartyInfo.getUnionId();
            if (!TextUtils.isEmpty(unionId)) {
                params.put("unionId", unionId);
            }
           if(!TextUtils.isEmpty(thirdPartyInfo.getBankSiteNo())){
            params.put("bankSiteNo", thirdPartyInfo.getBankSiteNo());
           }
            if(!TextUtils.isEmpty(thirdPartyInfo.getHangAuth())){
            	params.put("hangAuth", thirdPartyInfo.getHangAuth());
            }
        }

        return params;
    }
}

/*
 * Builds account/newidcard parameters from an image of a chosen ImageType, its file and the fields
 * of an IdCardInfo. Unlike IdCardImageRequest, the image type comes from the caller and may be
 * absent. Every value is optional: the token, imgType, file and each IdCardInfo field are put only
 * when non-null or non-empty, so a call with all nulls returns an empty map.
 */
package com.cylelor.app.kh.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhRequestParams;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;

import java.io.File;
import java.util.HashMap;

public class NewIdCardRequest extends KhRequestParams {

    /**
     * A null type leaves imgType out; otherwise its toString form is sent.
     */
    private ImageType imageType;
    private String filePath;
    private IdCardInfo idCardInfo;

    public NewIdCardRequest(Context context, ImageType imageType, String filePath, IdCardInfo idCardInfo) {
        super(context);
        this.imageType = imageType;
        this.filePath = filePath;
        this.idCardInfo = idCardInfo;
    }

    @Override
    protected final String getApiName() {
        return "account/newidcard";
    }

    @Override
    public HashMap<String, Object> getParams() {
        HashMap<String, Object> params = new HashMap<>();
        String token = getToken();
        if(!TextUtils.isEmpty(token)){
            params.put("token", token);
        }

        if (imageType != null) {
            params.put("imgType", imageType.toString());
        }
        if (!TextUtils.isEmpty(filePath)) {
            // The file key carries a File object built from the path, not its contents.
            params.put("file", new File(filePath));
        }

           // Nine IdCardInfo fields are copied under keys equal to their getter names, including
           // gender, ethnic and birthDay, which AccountUpdateRequest does not send; fields such as
           // addr, zipCode and the boolean flags are not sent here.
           if(idCardInfo != null){
        	   if(!TextUtils.isEmpty(idCardInfo.getName())){
        		   params.put("name",idCardInfo.getName());
        	   }
        	   if(!TextUtils.isEmpty(idCardInfo.getGender())){
        		   params.put("gender",idCardInfo.getGender());
        	   }
        	   if(!TextUtils.isEmpty(idCardInfo.getEthnic())){
        		   params.put("ethnic",idCardInfo.getEthnic());
        	   }
        	   if(!TextUtils.isEmpty(idCardInfo.getBirthDay())){
        		   params.put("birthDay",idCardInfo.getBirthDay());
        	   }
        	   if(!TextUtils.isEmpty(idCardInfo.getNativeAddr())){
        		   params.put("nativeAddr",idCardInfo.getNativeAddr());
        	   }
        	   if(!TextUtils.isEmpty(idCardInfo.getIdCardNumber())){
        		   params.put("idCardNumber",idCardInfo.getIdCardNumber());
        	   }
        	   if(!TextUtils.isEmpty(idCardInfo.getIdCardBeginDate())){
        		   params.put("idCardBeginDate",idCardInfo.getIdCardBeginDate());
        	   }
        	   if(!TextUtils.isEmpty(idCardInfo.getIdCardEndDate())){
        		   params.put("idCardEndDate",idCardInfo.getIdCardEndDate());
        	   }
        	   if(!TextUtils.isEmpty(idCardInfo.getIssueOrg())){
        		   params.put("issueOrg",idCardInfo.getIssueOrg());
        	   }
           }
        return params;
    }
}

/*
 * Describes the api/account/newidcard request. It sends the stored token, which side of the card
 * the image shows, the image file, and the card fields from IdCardInfo. Each value is added only
 * when present and non-empty, so the server sees a missing key instead of a blank one.
 */
package com.cylelor.app.kh.http.kh;

import android.content.Context;
import android.text.TextUtils;

import com.cylelor.app.kh.http.KhServer;
import com.jalvirex.mobile.account.open.api.request.category.ImageType;
import com.jalvirex.mobile.account.open.api.response.model.IdCardInfo;

import java.io.File;
import java.util.HashMap;

public class AccountNewIdCardPath extends KhServer {

    /**
     * Sent as "imgType" through its toString. When null, no image type goes with the request.
     */
    private ImageType idCardSide;

    /**
     * Local file path of the card image. Null or empty means no "file" entry.
     */
    private String path;

    /**
     * Card fields to send with the image. When null, only token, imgType and file can appear in
     * the body.
     */
    private IdCardInfo idCardInfo;

    public AccountNewIdCardPath(Context context, ImageType idCardSide, String path, IdCardInfo idCardInfo) {
        super(context);
        this.idCardSide = idCardSide;
        this.path = path;
        this.idCardInfo = idCardInfo;
    }

    @Override
    public HashMap<String, Object> externalBodies() {

        HashMap<String, Object> bodies = new HashMap<>();

        String token = getToken();

        if (!TextUtils.isEmpty(token)) {
            bodies.put("token", token);
        }

        // Without a side, the body lacks imgType entirely; unlike AccountIdCardPath, there is no
        // photo default.
        if (idCardSide != null) {
            bodies.put("imgType", idCardSide.toString());
        }

        if (!TextUtils.isEmpty(path)) {
            bodies.put("file", new File(path));
        }

        // Each of the nine fields is checked on its own. For example, a card with a name but an
        // empty issueOrg sends "name" and leaves out "issueOrg".
        if(idCardInfo!=null) {
            if(!TextUtils.isEmpty(idCardInfo.getName())) {
                bodies.put("name", idCardInfo.getName());
            }
            if(!TextUtils.isEmpty(idCardInfo.getGender())) {
                bodies.put("gender", idCardInfo.getGender());
            }
            if(!TextUtils.isEmpty(idCardInfo.getEthnic())) {
                bodies.put("ethnic", idCardInfo.getEthnic());
            }
            if(!TextUtils.isEmpty(idCardInfo.getBirthDay())) {
                bodies.put("birthDay", idCardInfo.getBirthDay());
            }
            if(!TextUtils.isEmpty(idCardInfo.getNativeAddr())) {
                bodies.put("nativeAddr", idCardInfo.getNativeAddr());
            }
            if(!TextUtils.isEmpty(idCardInfo.getIdCardNumber())) {
                bodies.put("idCardNumber", idCardInfo.getIdCardNumber());
            }
            if(!TextUtils.isEmpty(idCardInfo.getIdCardBeginDate())) {
                bodies.put("idCardBeginDate", idCardInfo.getIdCardBeginDate());
            }
            if(!TextUtils.isEmpty(idCardInfo.getIdCardEndDate())) {
                bodies.put("idCardEndDate", idCardInfo.getIdCardEndDate());
            }
            if(!TextUtils.isEmpty(idCardInfo.getIssueOrg())) {
                bodies.put("issueOrg", idCardInfo.getIssueOrg());
            }
        }

        return bodies;
    }

    @Override
    protected final String getSubPath() {
        return "account/newidcard";
    }
}

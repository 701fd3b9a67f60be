/*
 * Lombok @Data response model pairing certificate status and id with a user id.
 */
package com.jalvirex.mobile.account.open.api.response.model.zhengshu;

import lombok.Data;

@Data
public class UserCertificateState {
    private int cert_status;
    private String cert_id;
    private String user_id;
}

/*
 * Lombok @Data supplies the accessors for the single P7B certificate string field.
 */
package com.jalvirex.mobile.account.open.api.response.model.zhengshu;

import lombok.Data;

@Data
public class CertificateP7B {
    /**
     * p7b证书内容
     */
    private String p7cert;
}

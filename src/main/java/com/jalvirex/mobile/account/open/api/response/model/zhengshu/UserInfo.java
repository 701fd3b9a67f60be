/*
 * Lombok @Data model whose package-private fields still get generated public getters and setters.
 */
package com.jalvirex.mobile.account.open.api.response.model.zhengshu;

import lombok.Data;

@Data
public class UserInfo {
    String mobile_no;
    String user_id;
    String name;
}

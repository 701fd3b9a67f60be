/*
 * Holds three string settings of the other-config block, with Lombok accessors.
 */
package com.cylelor.data.config.model;

import lombok.Data;

@Data
public class OtherConfig {

    private String wechatThanks;
    private String wechatAbout;

    private String qylActiveCodes;
}

package com.cylelor.app.live.bean;

import lombok.Data;

/**
 * What a live broadcast is shared with: its subject and introduction.
 */
@Data
public class ZBShareBean {
    private String subject;
    private String introduction;
}

package com.cylelor.app.live.bean;

import java.util.List;

import lombok.Data;

/**
 * One live broadcast of the live list: subject, picture, time, state (0 notice, 1 live, 2 replay,
 * 3 ended), its advisers, whether watching needs a login and the address of the live page.
 */
@Data
public class ZhiboItemInfoBean {
    private String subject;
    private String imageUrl;
    private String liveTime;
    private int liveState;
    private boolean needLogin;
    private String liveUrl;
    private List<ZhiboPersonInfoBean> adviserInfo;
}

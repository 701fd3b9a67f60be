/*
 * Serializable holder of a phone number and mailbox to change to, with three boolean flags.
 */
package com.cylelor.app.xf.shop.bean.sign;

import java.io.Serializable;

import lombok.Data;

/**
 * 变更邮箱，手机号码封装类
 */
@Data
public class ChangeReceiveInfo implements Serializable {
    /**
     * For boolean fields named with an "is" prefix, Lombok generates isNumber() and setNumber(),
     * and likewise for isMailbox and isNotChange.
     */
    private boolean isNumber;
    private boolean isMailbox;
    private String phoneNumber;
    private String mailboxNumber;
    private boolean isNotChange;
}

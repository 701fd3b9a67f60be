/*
 * Lists the license states that the level-2 certification flow reports to its listeners; each
 * value is a Level2State.
 */
package com.cylelor.utilities.level2.certification;

import com.cylelor.utilities.level2.state.Level2State;

/**
 * 2档license状态
 */
public enum CertificationStatus implements Level2State {
    UNREGISTERED,  // 未激活
    ILLEGAL,       // 非法注册
    EXPIRED,       // 过期
    KICKOFF,       // 被挤下线
    UNKNOWN,       // 未知
    LOGOUT,
    SUCCESS,
    PENDING,
    REGISTERED
}

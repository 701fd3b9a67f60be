/*
 * Carries the millisecond time at which WeChat login data was saved or cleared.
 */
package com.cylelor.app.xf.wxapi;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class WxInfo {

	private long updateTime;

}

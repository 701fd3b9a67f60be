/*
 * Holds the success flag sent to WxLoginNotifier observers when automatic login ends.
 */
package com.cylelor.app.xf.wxapi;

import lombok.AllArgsConstructor;
import lombok.Data;

@AllArgsConstructor
@Data
public class WxAutoLoginInfo {

	private boolean success;

}

/*
 * Maps a Kongtui broker reply, reading the JSON "info" object into a BrokerStatus that
 * getBrokerStatus returns.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.BrokerStatus;

public class KongtuiBrokerResponse extends JsonBaseResponse {

	@JsonProperty("info")
	private BrokerStatus brokerStatus;

	public BrokerStatus getBrokerStatus() {
		return brokerStatus;
	}
}

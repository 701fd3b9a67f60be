/*
 * Maps a broker search reply, reading JSON "info" into a BrokerInfo rather than the Broker that
 * ShowBrokerResponse uses.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.BrokerInfo;

public class SearchBrokerResponse extends JsonBaseResponse {

	@JsonProperty("info")
	private BrokerInfo broker;

	public BrokerInfo getBroker() {
		return broker;
	}
}

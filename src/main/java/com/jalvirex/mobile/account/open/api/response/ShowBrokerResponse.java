/*
 * Maps a broker display reply, reading the JSON "info" object into a Broker that getBroker
 * returns.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.Broker;

public class ShowBrokerResponse extends JsonBaseResponse {

	@JsonProperty("info")
	private Broker broker;

	public Broker getBroker() {
		return broker;
	}


}

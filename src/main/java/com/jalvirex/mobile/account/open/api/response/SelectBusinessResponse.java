/*
 * Maps the business selection reply; the JSON "info" array becomes a list of Business, which is
 * null if "info" is absent.
 */
package com.jalvirex.mobile.account.open.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalvirex.mobile.account.open.api.response.model.Business;

import java.util.List;

public class SelectBusinessResponse extends JsonBaseResponse {
	@JsonProperty("info")
	private List<Business> infoList;

	public List<Business> getInfoList() {
		return infoList;
	}
}

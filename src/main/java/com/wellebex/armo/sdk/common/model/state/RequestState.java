package com.wellebex.armo.sdk.common.model.state;

import java.util.List;

/**
 * What the server told of one market list (one row of the 654 reply): its marker, name, code count
 * and markets.
 */
public class RequestState {

	private long requestId;

	private String token;

	private int status;

	private List<Short> codes;

	public long getRequestId() {
		return requestId;
	}

	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<Short> getCodes() {
		return codes;
	}

	public void setCodes(List<Short> codes) {
		this.codes = codes;
	}
}

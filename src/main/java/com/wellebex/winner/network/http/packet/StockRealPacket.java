/*
 * Requests real-time quotes under quote/v1/real and keeps the raw JSON of a successful response;
 * json stays null on error.
 */
package com.wellebex.winner.network.http.packet;

import org.json.JSONException;
import org.json.JSONObject;
import com.wellebex.winner.network.http.HsHttpResponse;

/**
 * 实时行情
 * 
 */
public class StockRealPacket extends HttpTDCQuotePacket {

	private JSONObject json;

	public JSONObject getJsonData() {
		return json;
	}
	
	public StockRealPacket() {
		super("quote/v1/real");
	}
	
	public StockRealPacket(HsHttpResponse response) {
		super(response);
	}

	@Override
	protected void onResponse(JSONObject json) throws JSONException {
		this.json = json;
   }

}

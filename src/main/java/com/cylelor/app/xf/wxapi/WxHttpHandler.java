/*
 * Parses a WeChat reply string into a WxHttpResponse with Gson, using the type each subclass gives
 * in getTypeClass; onSuccess is left empty here.
 */
package com.cylelor.app.xf.wxapi;

import com.cylelor.utilities.repo.handler.InputStringHandler;
import com.cylelor.ifc.android.social.wx.model.entity.response.WxHttpResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class WxHttpHandler<R> extends InputStringHandler<WxHttpResponse<R>> {

	public Gson getGson() {
		return new Gson();
	}

	@Override
	protected WxHttpResponse<R> filter(String response) throws Exception {
		// Trims surrounding whitespace before parsing; getGson hands out a fresh Gson on each
		// call.
		return getGson().fromJson(response.trim(), getTypeClass());
	}

	public abstract Type getTypeClass();

	@Override
	protected void onSuccess(WxHttpResponse<R> response) {

	}

}

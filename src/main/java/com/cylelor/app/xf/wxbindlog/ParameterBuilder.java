/*
 * Builds the one POST request that records a union-id binding log, through a lazily created
 * singleton that holds the first non-null Context. Build points the request at the address stored
 * under the "KH_ADDRESS" metadata key and adds user-agent and device-id headers. It sets the fixed
 * bind-log path and copies only the non-empty unionId, openId and mobile entries from the caller's
 * map into a map body.
 */
package com.cylelor.app.xf.wxbindlog;

import android.content.Context;

import com.cylelor.app.config.Config;
import com.cylelor.app.financial.http.HttpRequestException;
import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 功能：绑定登录微信日志 请求参数构造类
 */
public class ParameterBuilder {
	
	/**
	 * Set only by getInstance and never reset.
	 */
	static ParameterBuilder parameterBuilder = null;
	
	Context context = null;
	/**
	 * Same key as KEY_KH_ADDRESS, read once when the singleton is constructed.
	 */
	String BaseURL = Config.getInstance().getMetaData("KH_ADDRESS");
	final String COMMON_ERR_STR = "Exception while trying request HTTP in " + "WXBINDLOG" + ": ";
	
	public static final Type NO_PARA_TYPE = new TypeToken<StandardHttpResponse<String>>(){}.getType();
	
	public final static String KEY_KH_ADDRESS = "KH_ADDRESS";
	
	public final static String WX_UNION_ID = "unionId";
	public final static String WX_UNIQUE_ID = "openId";
    public final static String PHONE_NUM = "mobile";
	public final static String IMEI = "deviceId";
	
	final String SUFFIX_URL_WXBindLOG 	= "api/unionid/bind/log";
	
	private ParameterBuilder(Context context)
	{
		this.context = context;
	}

	/**
	 * Singleton method for creation and access to this instance.
	 *
	 * @param context	Context of Application or Activity.
	 * @return	The instance of this class.
	 */
	public static ParameterBuilder getInstance (Context context)
	{
		// A null context never creates the instance; after creation, later contexts are ignored.
		if (parameterBuilder == null && context != null)
			parameterBuilder = new ParameterBuilder(context);
		return parameterBuilder;
	}

	/**
	 * externals must not be null, since get is called on it directly; keys other than the three
	 * body keys are ignored.
	 */
	public HttpParameter Build(HashMap<String,String> externals) throws HttpRequestException {
		
		if ( context == null ) 
		{
			throw new HttpRequestException( COMMON_ERR_STR + "Using uninitialized ParameterBuilder with Context instance." );
		}
		
		HttpParameter.Builder builder = new HttpParameter.Builder()	
		.baseURL(BaseURL) 
		.header("User-Agent", PlatformUtils.getUserAgent(context))
	    .header("DeviceID", PlatformUtils.getDeviceId(context))
		.callMethod(HttpAdapter.RequestMethod.POST).bodyType(HttpParameter.BodyType.MAP);
		
		builder.appendURL(SUFFIX_URL_WXBindLOG);

		// isNotEmpty drops both missing keys and empty strings, e.g. {openId:"abc", mobile:""}
		// sends only openId.
		if (StringUtils.isNotEmpty(externals.get(WX_UNION_ID)))
		{
			builder.body(WX_UNION_ID, externals.get(WX_UNION_ID));
		}
		if (StringUtils.isNotEmpty(externals.get(WX_UNIQUE_ID)))
		{
			builder.body(WX_UNIQUE_ID, externals.get(WX_UNIQUE_ID));
		}
        if (StringUtils.isNotEmpty(externals.get(PHONE_NUM)))
        {
            builder.body(PHONE_NUM, externals.get(PHONE_NUM));
        }
		return builder.Build();
	}
}

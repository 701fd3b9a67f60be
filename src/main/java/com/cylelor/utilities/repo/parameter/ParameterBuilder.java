/*
 * Turns a ServerApi description into an HttpParameter carrying User-Agent, Op-Station and DeviceID
 * headers taken from PlatformUtils with one stored Context. A single shared instance is created
 * lazily and reused.
 */
package com.cylelor.utilities.repo.parameter;

import android.content.Context;

import com.cylelor.utilities.platform.PlatformUtils;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

public class ParameterBuilder {
    private static ParameterBuilder parameterBuilder = null;
    Context context = null;

    private ParameterBuilder(Context c) {
        context = c;
    }

    /**
     * The first call with a non-null Context creates the instance; later calls ignore their
     * argument, and a call with null before that returns null.
     */
    public static ParameterBuilder getInstance(Context c) {
        if (parameterBuilder == null && c != null) {
            parameterBuilder = new ParameterBuilder(c);
        }
        return parameterBuilder;
    }

    public HttpParameter build(ServerApi sa) {
        return build(sa, HttpAdapter.RequestMethod.POST);
    }

    /**
     * The three device headers go in first, so externalHeaders entries with the same name replace
     * them, and a null device value is dropped by header(); timeouts keep the Builder defaults.
     */
    public HttpParameter build(ServerApi sa, HttpAdapter.RequestMethod m) {
        HttpParameter.Builder builder = new HttpParameter.Builder()
                .baseURL(sa.getServerAddress())
                .appendURL(sa.getPath())
                .header("User-Agent", PlatformUtils.getUserAgent(context, false))
                .header("Op-Station", PlatformUtils.getOpStation(context))
                .header("DeviceID", PlatformUtils.getDeviceId(context))
                .headers(sa.externalHeaders())
                .callMethod(m)
                .bodyType(HttpParameter.BodyType.MAP)
                .bodies(sa.externalBodies());
        return builder.Build();
    }
}

/*
 * Turns a ServerApi endpoint into an HttpParameter by copying its server address, path, headers
 * and bodies. build sends a map body with POST unless another method is given. buildMultiPart
 * always uses POST with a FILE body type and binary mime type.
 */
package com.cylelor.app.kh.http;

import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

/**
 * ParameterBuilder
 *  请求参数构造类
 *
 */
public class ParameterBuilder {

    public static HttpParameter build(ServerApi serverApi) {
        // With no method given, the request is a POST.
        return build(serverApi, HttpAdapter.RequestMethod.POST);
    }

    /**
     * Copies the endpoint's values into the builder in one pass. externalBodies is called here, so
     * the token is read at build time and not when the endpoint object was created.
     */
    public static HttpParameter build(ServerApi serverApi, HttpAdapter.RequestMethod method) {
        HttpParameter.Builder builder = new HttpParameter.Builder()
                .baseURL(serverApi.getServerAddress())
                .appendURL(serverApi.getPath())
                .headers(serverApi.externalHeaders())
                .callMethod(method)
                .bodyType(HttpParameter.BodyType.MAP)
                .bodies(serverApi.externalBodies());
        return builder.Build();
    }

    public static HttpParameter buildMultiPart(ServerApi serverApi) {
        // Differs from build only in fixing POST and sending the bodies as FILE type with binary
        // mime, so File values in the body map go out as file parts.
        HttpParameter.Builder builder = new HttpParameter.Builder()
                .baseURL(serverApi.getServerAddress())
                .appendURL(serverApi.getPath())
                .headers(serverApi.externalHeaders())
                .callMethod(HttpAdapter.RequestMethod.POST)
                .bodyType(HttpParameter.BodyType.FILE)
                .mineType(HttpParameter.MimeType.BINARY)
                .bodies(serverApi.externalBodies());
        return builder.Build();
    }

}

/*
 * Uploads a file. It turns a ServerApi into a POST HttpParameter with a file body and runs it
 * through an HTTP RepoAccess, and the given handler receives the response.
 */
package com.cylelor.app.xf.base.repositories;

import com.cylelor.utilities.repo.access.RepoAccess;
import com.cylelor.utilities.repo.access.RepoType;
import com.cylelor.utilities.repo.adapter.HttpAdapter;
import com.cylelor.utilities.repo.handler.GsonStandardHttpHandler;
import com.cylelor.utilities.repo.parameter.HttpParameter;
import com.cylelor.utilities.repo.parameter.model.ServerApi;

public class RemoteRepository {
    /**
     * Builds the parameter first, because RepoAccess.Builder needs it at Build. The request is
     * only sent when execute is called.
     */
    public static void postFile(ServerApi serverApi, GsonStandardHttpHandler standardHttpHandler) {
        HttpParameter parameter = buildMultiPart(serverApi);
        RepoAccess repoAccess = new RepoAccess.Builder().
                RepoType(RepoType.HTTP).
                ResponseHandler(standardHttpHandler).
                Build(parameter);
        repoAccess.execute();

    }
    /**
     * The URL is the server address followed by the api path. Headers and bodies come from the api
     * itself. The body type is FILE, and the content is declared as binary through mineType.
     */
    public static HttpParameter buildMultiPart(ServerApi api) {
        HttpParameter.Builder builder = new HttpParameter.Builder()
                .baseURL(api.getServerAddress())
                .appendURL(api.getPath())
                .headers(api.externalHeaders())
                .callMethod(HttpAdapter.RequestMethod.POST)
                .bodyType(HttpParameter.BodyType.FILE)
                .mineType(HttpParameter.MimeType.BINARY)
                .bodies(api.externalBodies());
        return builder.Build();
    }
}

/* Stand-in HTTP back end (stubs/standin/http/HttpBackend): one area of routes (home and config, wealth, adviser shop, ...), which registers a handler for each path it answers. */
package standin.http;

import standin.data.StandInData;

/** An area registers its routes with on(path, handler); each handler answers from the start's data. */
public interface HttpArea {

    void register(Routes routes, StandInData data);

    /** A handler of one path. */
    interface Handler {
        HttpReply answer(HttpCall call) throws Exception;
    }
}

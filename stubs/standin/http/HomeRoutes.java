/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: home and config: the ad pictures, remote config, announcement, modules, version check, DNS and host mapping. */
package standin.http;

import standin.data.StandInData;

import java.io.File;
import java.nio.file.Files;

public class HomeRoutes implements HttpArea {

    @Override
    public void register(Routes routes, final StandInData data) {
        // the pictures the config records and the remote config name (stubs/data/http/ad)
        routes.on("ad/*", new Handler() {
            @Override
            public HttpReply answer(HttpCall call) throws Exception {
                File picture = data.file("http/ad/" + new File(call.path()).getName());
                return picture.isFile() ? HttpReply.bytes("image/png", Files.readAllBytes(picture.toPath())) : HttpReply.status(404);
            }
        });
    }
}

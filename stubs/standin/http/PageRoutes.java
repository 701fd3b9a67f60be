/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: web pages the app opens on its servers (plain HTML under stubs/data/pages whose scripts call the app's bridge, nativeObject, and its hybrid plugins), pictures. */
package standin.http;

import standin.data.StandInData;

import java.io.File;
import java.nio.file.Files;

public class PageRoutes implements HttpArea {

    @Override
    public void register(Routes routes, final StandInData data) {
        // pages/NAME -> stubs/data/pages/NAME
        routes.on("pages/*", call -> {
            File folder = data.file("pages").getCanonicalFile();
            File file = new File(folder, call.path().substring("pages/".length())).getCanonicalFile();
            if (!file.isFile() || !file.getPath().startsWith(folder.getPath())) {
                return HttpReply.status(404);
            }
            String name = file.getName();
            String type = name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".png") ? "image/png" : name.endsWith(".js") ? "application/javascript" : "application/octet-stream";
            return HttpReply.bytes(type, Files.readAllBytes(file.toPath()));
        });
    }
}

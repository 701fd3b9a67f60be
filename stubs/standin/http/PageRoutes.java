/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: web pages the app opens on its servers (plain HTML under stubs/data/pages whose scripts call the app's bridge, nativeObject, and its hybrid plugins), pictures, the live rooms. */
package standin.http;

import standin.data.StandInData;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

public class PageRoutes implements HttpArea {

    @Override
    public void register(Routes routes, final StandInData data) {
        // pages/NAME -> stubs/data/pages/NAME; the school (XF_SCHOOL_SERVER_ADDRESS school/) and the
        // business-handling pages (BUSINESS_HANDLE_SERVER_ADDRESS handheld/...) are folders of it
        routes.on("pages/*", call -> page(data, call.path().substring("pages/".length())));
        routes.on("school/*", call -> page(data, call.path()));
        routes.on("handheld/*", call -> page(data, call.path()));
        // the online service 小方必应 (O2O_SERVER_ADDRESS and baseConfig's o2oPath o2o/)
        routes.on("o2o/*", call -> page(data, call.path()));
        // a live room (stubs/data/live/lives.csv): the video service's page of the webinar, and the
        // page LIVE_SHARE_ADDRESS wraps it in for a live that needs a login (vhallUrl, mobile)
        routes.on("vhall/webinar/*", call -> live(data, call.path(), ""));
        routes.on("live/vhall/page", call -> live(data, call.get("vhallUrl").split("\\?")[0], call.get("mobile")));
    }

    /** The page of the live whose webinar id ends the address: its subject and introduction, for whom it plays. */
    private static HttpReply live(StandInData data, String address, String mobile) {
        Map<String, String> live = data.table("live/lives").first("webinar_id", address.substring(address.lastIndexOf('/') + 1));
        if (live == null) {
            return HttpReply.status(404);
        }
        return HttpReply.text(200, "text/html; charset=utf-8", "<html><body><h1>" + live.get("subject") + "</h1><p>"
                + live.get("introduction") + "</p><p>" + live.get("adviser_name") + (mobile.isEmpty() ? "" : " · " + mobile)
                + "</p></body></html>");
    }

    /** The file under stubs/data/pages, a folder's index.html for a folder. */
    private static HttpReply page(StandInData data, String name) throws java.io.IOException {
        File folder = data.file("pages").getCanonicalFile();
        File file = new File(folder, name).getCanonicalFile();
        if (file.isDirectory()) {
            file = new File(file, "index.html");
        }
        if (!file.isFile() || !file.getPath().startsWith(folder.getPath())) {
            return HttpReply.status(404);
        }
        String type = file.getName().endsWith(".html") ? "text/html; charset=utf-8"
                : file.getName().endsWith(".png") ? "image/png" : "application/octet-stream";
        return HttpReply.bytes(type, Files.readAllBytes(file.toPath()));
    }
}

/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the JLR shell's login. */
package standin.http;

import standin.data.StandInData;

public class JlrRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}

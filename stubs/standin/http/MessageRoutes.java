/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: the message centre. */
package standin.http;

import standin.data.StandInData;

public class MessageRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}

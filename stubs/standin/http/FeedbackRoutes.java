/* Stand-in HTTP back end (stubs/standin/http/HttpBackend), area: feedback. */
package standin.http;

import standin.data.StandInData;

public class FeedbackRoutes implements HttpArea {

    @Override
    public void register(Routes routes, StandInData data) {
    }
}

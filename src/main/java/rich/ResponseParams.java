/*
 * What a reply's headers say about it, kept with the parsed result.
 */
package rich;

import java.util.Map;

public class ResponseParams {
    public static class Params {
        public Map headers;
        public String etag;
        /** The reply's Date header in ms since the epoch, 0 when absent. */
        public long serverDate;
    }
}

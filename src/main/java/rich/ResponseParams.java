/*
 * What a reply's headers say about it, kept with the parsed result.
 */
package rich;

import java.util.Map;

public class ResponseParams {
    public static class Params {
        public Map headers;
    }
}

/*
 * One gateway request: the parameters added to it and the callback it is tied to.
 */
package q3;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    public final ResultCallback callback;
    public final Map<String, Object> params = new HashMap<>();

    public RequestBuilder(ResultCallback callback) {
        this.callback = callback;
    }

    public RequestBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }
}

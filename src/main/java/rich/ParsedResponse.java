/*
 * A parsed reply: the result with its response parameters, or the error that replaced it.
 */
package rich;

public class ParsedResponse extends Response {
    public interface ErrorListener {
        void onError(VolleyError error);
    }

    public final Object result;
    public final ResponseParams.Params params;
    public final VolleyError error;

    public ParsedResponse(Object result, ResponseParams.Params params) {
        this.result = result;
        this.params = params;
        this.error = null;
    }

    public ParsedResponse(VolleyError error) {
        this.result = null;
        this.params = null;
        this.error = error;
    }
}

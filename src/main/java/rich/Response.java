/*
 * TokenRequester's names for the reply listeners. ParsedResponse extends this class, so
 * ParsedResponse.SuccessListener is this SuccessListener; this ErrorListener is a
 * ParsedResponse.ErrorListener that hands the error on as an ErrorResponse.
 */
package rich;

public class Response {
    public interface SuccessListener {
        void onResponse(Object response);
    }

    public interface ErrorListener extends ParsedResponse.ErrorListener {
        void onErrorResponse(ErrorResponse error);

        @Override
        default void onError(VolleyError error) {
            onErrorResponse(error);
        }
    }
}

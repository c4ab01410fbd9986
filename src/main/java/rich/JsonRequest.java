/*
 * A base request that sends an optional JSON body and turns the response bytes into a JSONObject
 * plus parsed response parameters. Failures are returned as errors, not thrown.
 */
package rich;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonRequest extends JsonBodyRequest {

    public JsonRequest(String url, JSONObject jsonRequest,  ParsedResponse.SuccessListener listener, ParsedResponse.ErrorListener errorListener) {
        // method 0 without a body, 1 with a JSON body
        super(jsonRequest == null ? 0 : 1, url,
                (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
    }

    @Override
    public ParsedResponse parseNetworkResponse(NetworkResponse response) {
        // Bytes are decoded with the charset from NetUtils.getParamsEncoding, given utf-8 as its
        // default. An unsupported charset or text that is not valid JSON becomes a ParsedResponse
        // carrying a RequestError, so no checked exception leaves this method.
        try {
            String jsonString = new String(response.data,
                    NetUtils.getParamsEncoding(response.headers, "utf-8"));
            JSONObject jObj = new JSONObject(jsonString);
            ResponseParams.Params params = NetUtils.parseParams(response);
            return new ParsedResponse(jObj, params);
        } catch (UnsupportedEncodingException e) {
            return new ParsedResponse(new RequestError(e));
        } catch (JSONException je) {
            return new ParsedResponse(new RequestError(je));
        }
    }
}

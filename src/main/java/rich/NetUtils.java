/*
 * Reads reply headers: the charset of the Content-Type, and the response parameters (the headers).
 */
package rich;

import java.util.Map;

public class NetUtils {
    /** The charset parameter of the Content-Type header, or defaultCharset when there is none. */
    public static String getParamsEncoding(Map headers, String defaultCharset) {
        Object contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.toString().split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    public static ResponseParams.Params parseParams(NetworkResponse response) {
        ResponseParams.Params params = new ResponseParams.Params();
        params.headers = response.headers;
        return params;
    }
}

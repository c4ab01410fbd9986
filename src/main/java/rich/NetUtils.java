/*
 * Reads reply headers: the charset of the Content-Type, and the response parameters.
 */
package rich;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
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
        Map headers = response.headers;
        params.headers = headers;
        if (headers != null) {
            Object etag = headers.get("ETag");
            params.etag = etag == null ? null : etag.toString();
            Object date = headers.get("Date");
            if (date != null) {
                try {
                    params.serverDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(date.toString()).getTime();
                } catch (ParseException e) {
                    params.serverDate = 0;
                }
            }
        }
        return params;
    }
}

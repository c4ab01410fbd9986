/*
 * Exchanges an app id, key, task id and service type for a token. It collects the fields in a
 * sorted map, signs them with an MD5 digest, posts them as a JSON body to a URL carrying a random
 * value, and queues the request. Success hands the token to TokenResultCallback, and failures hand
 * it a JSON string built from a code and message.
 */
package rich;

import com.rich.oauth.callback.TokenResultCallback;
import com.rich.oauth.core.RichAuth;
import com.rich.oauth.util.JsonBuildUtil;
import com.rich.oauth.util.MD5Utils;
import com.rich.oauth.util.TimeUtil;

import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import support.RetryPolicy;

public class TokenRequester {

    public void requestToken(String appId, String appKey, String taskId, String serviceType, final TokenResultCallback callback) {

        // Without a callback there is nowhere to deliver a result, so no request is built.
        if (callback == null) {
            return;
        }
        String      timeStamp = TimeUtil.getTime();
        Random      random    = new Random();
        // nextInt(89999) yields 0 to 89998, so each part is 10000 to 99998 and always five digits,
        // and two joined give ten digits such as 1234554321.
        int         firstPart = random.nextInt(89999) + 10000;
        int         secondPart = random.nextInt(89999) + 10000;
        StringBuilder builder = new StringBuilder();
        builder.append(firstPart);
        builder.append(secondPart);
        String randomStr= builder.toString();
        // TreeMap orders entries by key name (appId, param, serviceType, systemType, taskId,
        // timeStamp), whatever the insertion order.
        TreeMap urlParams = new TreeMap<>();
        urlParams.put("appId", appId);
        // systemType is the string "2" in the signed map but the integer 2 in the JSON body below.
        urlParams.put("systemType", "2");
        urlParams.put("timeStamp", timeStamp);
        urlParams.put("serviceType", serviceType);
        urlParams.put("taskId", taskId);
        urlParams.put("param", appKey);
        String sign = MD5Utils.getDigest(urlParams, appId, "utf-8");

        JSONObject params = new JSONObject();
        try {
            params.put("appId", appId);
            params.put("systemType", 2);
            params.put("timeStamp", timeStamp);
            params.put("serviceType", serviceType);
            params.put("taskId", taskId);
            params.put("param", appKey);
            params.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        String url = "https://nvs.im.tencent.cn/v5/rapidauth/querytoken?sdkappid=" + appId + "&random=" + randomStr;

        Request request = new JsonPostRequest(url, params, new Response.SuccessListener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject == null) {
                    callback.getTokenFailure(JsonBuildUtil.getJsonString(55556, "token换取token返回的json为null"));
                    return;
                }
                int    code  = jsonObject.optInt("status");
                String msg   = jsonObject.optString("msg");
                String token = jsonObject.optString("token");
                // optInt returns 0 for a missing status, so a reply without status also counts as
                // success, and a missing token arrives as an empty string.
                if (code == 0)
                {
                    callback.getTokenSuccess(token);
                } else {
                    callback.getTokenFailure(JsonBuildUtil.getJsonString(code, msg));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(ErrorResponse error) {
                NetworkResponse networkResponse = error.networkResponse;
                // A null networkResponse means no reply arrived, which is reported with code
                // 81010.
                if (networkResponse == null) {
                    callback.getTokenFailure(JsonBuildUtil.getJsonString(81010, "无网络，token换取失败，请打开网络，并稍后进行登录"));
                    return;
                }
                // The error body is decoded with the platform default charset before being parsed
                // as JSON; a body that is no JSON fails with the HTTP status and the body text.
                String jstr = new String(networkResponse.data);
                try {
                    JSONObject jsonO = new JSONObject(jstr);
                    int        code  = jsonO.optInt("status");
                    String     msg   = jsonO.optString("msg");
                    callback.getTokenFailure(JsonBuildUtil.getJsonString(code, msg));
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.getTokenFailure(JsonBuildUtil.getJsonString(networkResponse.statusCode, jstr));
                }

            }
        });
        request.retryPolicy = new RetryPolicy(10000, 1, 1.0F);
        // The request runs asynchronously on the shared RichAuth queue, so requestToken returns
        // before either listener is called.
        RichAuth.getInstance().getRequestQueue().add(request);
    }
}

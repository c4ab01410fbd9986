/*
 * Turns a failed init request into a JSON failure string for InitResultCallback. When the error
 * carries no network response, it reports code 81010 with a key-check message. Otherwise it
 * reports code 50004, with the error message, the error's text and the response dump as its
 * description.
 */
package rich;

import com.rich.oauth.callback.InitResultCallback;
import com.rich.oauth.util.JsonBuildUtil;

/**
 * @Description 初始化结果失败
 */
public class InitErrorListener implements ParsedResponse.ErrorListener {
    public final InitResultCallback callback;

    public InitErrorListener(InitResultStore store, InitResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(VolleyError error) {
        final NetworkResponse networkResponse;
        networkResponse = error.networkResponse;

        if (networkResponse == null) {
            callback.initFailure(JsonBuildUtil.getJsonString(81010, "初始化接口失败，请检查密钥"));
        }else {
            //请求失败
            callback.initFailure(JsonBuildUtil.getJsonString(50004
                    , "初始化接口失败："+error.getMessage()+ error.toString() + networkResponse.toString()));

        }
    }
}

/*
 * Parses the init endpoint's JSON reply into an InitBean and reports the outcome through
 * InitResultCallback. A null reply fails at once with code 55557. Otherwise status, msg and every
 * element of the info array are copied into the bean. Only a status of "0" saves the bean to
 * InitResultStore and then reports success. Any other status becomes a failure whose code is the
 * numeric status itself, or 50016 when the status is empty.
 */
package rich;

import android.text.TextUtils;
import android.util.Log;

import com.rich.oauth.callback.InitResultCallback;
import com.rich.oauth.util.JsonBuildUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 初始化结果解析
 */
public class InitResponseListener implements ParsedResponse.SuccessListener {

    public final InitResultStore store;
    public final InitResultCallback callback;

    public InitResponseListener(InitResultStore store, InitResultCallback callback) {
        this.store = store;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object jsonObject) {
        JSONObject jsonBean = (JSONObject) jsonObject;
        if (jsonBean == null) {
            callback.initFailure(JsonBuildUtil.getJsonString(55557, "初始化接口obj为null"));
            return;
        }
        final InitBean initBean = new InitBean();
        final String status = jsonBean.optString("status");
        final String msg = jsonBean.optString("msg");
        initBean.status = status;
        initBean.msg = msg;

        // optJSONArray returns null when "info" is missing or is not an array, and the bean then
        // gets an empty list rather than null.
        final JSONArray jsonArray = jsonBean.optJSONArray("info");
        List<InitBean.Info> infos = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                InitBean.Info info = new InitBean.Info();
                final JSONObject infoJson = jsonArray.optJSONObject(i);
                info.appId = infoJson.optString("appId");
                info.appSecret = infoJson.optString("appSecret");
                // optInt gives 0 when serviceType is absent or not numeric, while the string
                // fields fall back to "".
                info.serviceType = infoJson.optInt("serviceType");
                info.rsaKey = infoJson.optString("rsaKey");
                infos.add(info);
            }
        }
        initBean.info = infos;

        //请求成功，并且回调成功
        if ("0".equals(initBean.status)) {

            // Saving first means the store already holds the bean by the time the success callback
            // runs.
            store.save(initBean);
            callback.initResultSuccess(initBean);
            Log.e("RichAuth", "callback.initResultSuccess(initBean)");
        } else {
            //请求成功，回调失败
            final String status1 = jsonBean.optString("status");
            //如果请求结果status为空
            if (TextUtils.isEmpty(status1)) {
                // optString returns "" for a missing status, so such a reply lands here with code
                // 50016 and the server's msg; a status like "1001" instead becomes code 1001
                // below.
                callback.initFailure(JsonBuildUtil.getJsonString(50016, jsonBean.optString("msg")));
                Log.e("RichAuth", "JsonBuildUtil.getJsonString(50016");
            } else {
                //如果请求结果status不为空
                callback.initFailure(JsonBuildUtil.getJsonString(
                        Integer.parseInt(status1),
                        jsonBean.optString("msg")));
                Log.e("RichAuth", "!TextUtils.isEmpty(status)");
            }
        }
    }
}

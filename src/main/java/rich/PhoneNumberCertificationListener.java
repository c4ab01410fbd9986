/*
 * Hands a successful phone-number reply to PhoneNumberCertificationCallback as the JSON object's
 * string form. No field is inspected, so any reply object that reaches onResponse is reported as a
 * success.
 */
package rich;

import com.rich.oauth.callback.PhoneNumberCertificationCallback;

import org.json.JSONObject;

/**
 * @Description 取号结果解析
 */
public class PhoneNumberCertificationListener implements ParsedResponse.SuccessListener {

    public final PhoneNumberCertificationCallback callback;

    public PhoneNumberCertificationListener(PhoneCertificationSource source, PhoneNumberCertificationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object jsonObject) {
        JSONObject jsonBean = (JSONObject) jsonObject;
        callback.onPhoneNumberCertificationSuccess(jsonBean.toString());
    }
}

/*
 * Models a parsed init response: status and msg strings plus a raw info list. The nested Info type
 * carries an app id, a secret, a numeric service type and an RSA key string. Both types render
 * their fields as text in toString.
 */
package rich;

import java.util.List;

public class InitBean {

    public String status;
    public String msg;
    public List  info;

    public static class Info {
        public String appId;
        public String appSecret;
        public int    serviceType;
        public String rsaKey;

        @Override
        public String toString() {
            // String fields are wrapped in single quotes while serviceType is appended bare, so a
            // null appId prints as 'null'.
            final StringBuilder stringBuilder = new StringBuilder("Info{appId='").append(appId);
            stringBuilder.append('\'');
            stringBuilder.append(", appSecret='").append(appSecret);
            stringBuilder.append('\'');
            stringBuilder.append(", serviceType=").append(serviceType);
            stringBuilder.append(", rsaKey='").append(rsaKey);
            stringBuilder.append('\'');
            stringBuilder.append('}');
            return stringBuilder.toString();
        }
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder("InitBean{status='").append(status);
        stringBuilder.append('\'');
        stringBuilder.append(", msg='").append(msg);
        stringBuilder.append('\'');
        // info is appended unquoted through the list's own toString, so each element prints
        // through its own toString and a null list prints as null.
        stringBuilder.append(", info=").append(info);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}

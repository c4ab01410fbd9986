/*
 * Second name for support.SdkUtils.newBuilder, used by NetworkResponse.
 */
package util;

public class SdkUtils {
    public static StringBuilder builder(String text) {
        return support.SdkUtils.newBuilder(text);
    }
}

/*
 * String helpers used by the models' toString methods.
 */
package support;

public class SdkUtils {
    /** A StringBuilder that already holds the given text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}

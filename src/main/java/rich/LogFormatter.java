/*
 * Formats log messages: the formatted text prefixed with the id of the thread that logs it.
 */
package rich;

import java.util.Locale;

public class LogFormatter {
    public static String buildMessage(String format, Object... args) {
        String msg = (args == null) ? format : String.format(Locale.US, format, args);
        return String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), msg);
    }
}

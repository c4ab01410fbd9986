package logger;

import android.util.Log;

import com.zenrotor.sdkmaster.utils.Logger;

/**
 * The SDK's debug log: a message, or a tag with a value, written under Logger's tag.
 */
public class Logger2 {

    public static void log(String msg) {
        Log.d(Logger.getTag(), msg);
    }

    public static void log(String tag, Object value) {
        Log.d(Logger.getTag(), tag + "=" + value);
    }
}

/*
 * Renders a throwable's full stack trace into a String; the finally block closes the writer even
 * when printing fails.
 */
package com.taltanix.wow2.app.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    public static String getStackTrace(Throwable throwable) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);

        try {
            throwable.printStackTrace(pw);
            return sw.toString();
        }

        finally {
            pw.close();
        }
    }

}

/*
 * Application subclass that adds no state or behaviour of its own.
 */
package com.taltanix.wow2.app;

import android.app.Application;

public class AppBase extends Application {
}

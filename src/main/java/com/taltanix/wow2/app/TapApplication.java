/*
 * Application class adding nothing to HuoApplication.
 */
package com.taltanix.wow2.app;

import com.zenrotor.gamesdk.HuoApplication;

public class TapApplication extends HuoApplication {
}

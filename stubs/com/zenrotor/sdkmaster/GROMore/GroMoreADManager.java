/*
 * Stand-in for the SDK's ad service manager (rewarded video). Only a field type here: ads are off
 * in this app and nothing calls it.
 */
package com.zenrotor.sdkmaster.GROMore;

public class GroMoreADManager {
}

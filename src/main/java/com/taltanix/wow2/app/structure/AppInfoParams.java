/*
 * Serializable bag of public fields describing the device, app version, language, channel and
 * launch state. Fields get no validation or defaults beyond Java's zero values.
 */
package com.taltanix.wow2.app.structure;

import java.io.Serializable;

public class AppInfoParams implements Serializable
{
	  public String sysLanguage;
	  public String clientIp;
	  public String deviceModel;
	  public String deviceName;
	  public String deviceId;
	  public String packageName;
	  public String sysVersion;
	  public String  remoteAssetPath;
	  public int appVersionCode;
	  public int deviceRam;
	  public boolean isPhone;
	  public boolean hasSplashView;
	  public boolean isFirstLaunch;
	  public String  channelName;
	
}

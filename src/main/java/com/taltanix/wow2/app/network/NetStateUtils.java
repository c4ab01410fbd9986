/*
 * Sorts the active connection into a small integer code: 0 for none, 1 for Wi-Fi, and 2 to 4 for
 * mobile, depending on radio subtype and roaming. Any exception during the lookup leaves the code
 * at 0, so a failure reads the same as no connection.
 */
package com.taltanix.wow2.app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetStateUtils
{

   public static int getAPNType(Context context)
   {
      int    netType = 0;
      ConnectivityManager  connMgr     = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
      try
      {
         NetworkInfo networkInfo  = connMgr.getActiveNetworkInfo();
         // No active network means no connection, so the default 0 is returned.
         if (networkInfo==null){
            return    netType;
         }
         int nType      = networkInfo.getType();
         if (nType == ConnectivityManager.TYPE_WIFI)
         {
            netType = 1;
         }
         else if (nType == ConnectivityManager.TYPE_MOBILE)
         {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // LTE counts as 4 only when not roaming; a roaming LTE link falls through to the final
            // branch and yields 2.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming())
            {
               netType = 4;
            }
            else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && !mTelephony.isNetworkRoaming()))
            {
               // UMTS and HSDPA reach 3 whether or not roaming, while EVDO_0 reaches 3 only when
               // not roaming and otherwise ends at 2.
               netType = 3;
            }
            else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA)
            {
               netType = 2;
            }
            else
            {
               // Every subtype not named above, including unknown ones, is reported as 2.
               netType = 2;
            }
         }
      }
      catch (Exception e)
      {
      }
      return netType;
      
	}

}

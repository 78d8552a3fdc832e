/*
 * Detects the current network kind from Android's connectivity and telephony services and caches
 * it for the whole process. getNetworkType detects lazily on first use; once init has registered
 * the single instance with the module manager, bus events of type 2 replace the cached value with
 * a fresh detection.
 */
package com.zenreno.reader.net.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zenreno.reader.app.BMSApplication;
import com.zenreno.reader.module.event.BusEvent;
import com.zenreno.reader.module.event.EventListener;

public class NetworkMonitor implements EventListener {
    private static NetworkMonitor instance;
    /**
     * Null until the first getNetworkType call or matching event; after that it is only replaced,
     * never cleared.
     */
    private static NetworkType cachedNetworkType;
    
    private NetworkMonitor() {
        BMSApplication.getInstance().getModuleManager().register(2, this);
    }
    
    
    /**
     * Wi-Fi wins outright; for mobile, subtypes up to NETWORK_TYPE_CDMA count as 2G, with the WAP
     * variant when the extra info contains "wap", and higher subtypes as 3G. Any other type, no
     * active network, or an exception ends as UNAVAILABLE.
     */
    private static NetworkType detectNetworkType(Context context) {
        NetworkInfo netinfo = null;
        NetworkType netType = null;

        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            netinfo = conn.getActiveNetworkInfo();
    
            // A network that is neither connected, connecting nor roaming is treated as no
            // network.
            if (netinfo == null
                    || (!netinfo.isConnectedOrConnecting() && !netinfo
                            .isRoaming())) {
                netType = null;
            } else {
                if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = NetworkType.WIFI;
                } else {
                    // Clears the value for non-Wi-Fi types so the mobile check below decides;
                    // other transport types stay null.
                    netType = null;
                }
                if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    if (netinfo.getSubtype() <= TelephonyManager.NETWORK_TYPE_CDMA) {
                        if (isWapProxy(netinfo.getExtraInfo())) {
                            netType = NetworkType.NET_2G_WAP;
                        } else {
                            netType = NetworkType.NET_2G;
                        }
                    } else {
                        netType = NetworkType.NET_3G;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (netType == null) {
            netType = NetworkType.UNAVAILABLE;
        }
        
        // Detail and operator are set on the shared NetworkType value, so every holder of that
        // value sees the latest detail and carrier name.
        if(netType == NetworkType.WIFI){
          netType.setDetail("wifi");
        } else if(netinfo != null){
          netType.setDetail(describeNetwork(netinfo));
        }
        
        String carrierName = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        if(carrierName != null && carrierName.length() != 0){
          netType.setOperator(carrierName);
        } else {
          netType.setOperator("unknown");
        }
        
        return netType;
    }
    
    private static String describeNetwork(NetworkInfo netinfo) {
        String extraInfo = netinfo.getExtraInfo();
        if (extraInfo != null)
            return extraInfo;
        else
            return netinfo.getSubtypeName();
    }
    
    public static synchronized void init() {
      if (instance == null)
          instance = new NetworkMonitor();
    }
      
    private static boolean isWapProxy(String s) {
        return s != null && s.contains("wap");
    }


    public static NetworkType getNetworkType() {
        if (cachedNetworkType == null) {
            cachedNetworkType = detectNetworkType(BMSApplication.getInstance());
        }
        return cachedNetworkType;
    }

    @Override
    public void onEvent(BusEvent se) {
        if (se.type == 2) {
          cachedNetworkType = detectNetworkType(BMSApplication.getInstance());
        }
    }
}

package com.bribeza.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Connectivity checks made before a request, and the reaction when there is no network.
 */
public final class NetState {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A VPN shows as an interface that is up and named tun, ppp or pptp. */
    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                if (nif.isUp() && (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp"))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Runs on the main thread when a request failed with -17. */
    public static void onNoNetwork(Context context) {
        Toast.makeText(context, "Network unavailable", Toast.LENGTH_SHORT).show();
    }
}

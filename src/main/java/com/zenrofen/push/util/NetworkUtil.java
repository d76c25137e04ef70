/*
 * Asks ConnectivityManager and TelephonyManager about the current connection: whether it is up,
 * its type as one word, and the operator code; nothing is cached.
 */
package com.zenrofen.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    private static NetworkInfo activeNetwork(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo network = activeNetwork(context);
        // A network can be active but not yet connected, so both checks are needed; with none
        // active the answer is false, as the offline test sets.
        return network != null && network.isConnected();
    }

    public static String getOperator(Context context) {
        // getNetworkOperator gives the numeric MCC and MNC of the registered network.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
    }

    /** The active network's type: "wifi", "mobile" for any other, or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo network = activeNetwork(context);
        // Any type other than TYPE_WIFI, such as ethernet, reports "mobile"; Robolectric's default
        // network is mobile, hence net=mobile in the tests.
        return network == null ? "none" : network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}

/*
 * Reports whether a Wi-Fi or mobile network is connected by scanning every network the
 * ConnectivityManager lists.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
	public static boolean haveNetworkConnection(Context con) {
        NetworkInfo[] networkInfo = null;
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);

        networkInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : networkInfo) {
            // Type names match case-insensitively; other types such as Ethernet or VPN are
            // ignored, so a device connected only through those returns false.
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        // One connected network of either type is enough.
        return haveConnectedWifi || haveConnectedMobile;
    }
}

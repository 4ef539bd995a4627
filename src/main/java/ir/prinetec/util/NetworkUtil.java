/*
 * Reports whether the device has a connected active network, asking the system ConnectivityManager
 * on each call and keeping no state.
 */
package ir.prinetec.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * True when the ConnectivityManager's active network is connected.
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		// A null active network, as when no network is up, counts as offline.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}

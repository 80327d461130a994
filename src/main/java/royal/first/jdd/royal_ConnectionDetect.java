package royal.first.jdd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device currently has a connected network.
 */
public class royal_ConnectionDetect {

    private Context context;

    public royal_ConnectionDetect(Context context) {
        // The context is used only to look up the connectivity service.
        this.context = context;
    }

    /**
     * True when the active network exists and is connected; it does not check that the internet
     * is actually reachable.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        // Null when there is no active network.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

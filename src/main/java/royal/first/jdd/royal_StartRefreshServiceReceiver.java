package royal.first.jdd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the splash's daily alarm and reopens the splash with an extra, which makes it fetch
 * the catalogue afresh.
 */
public class royal_StartRefreshServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, royal_SplashActivity.class);
        // A receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("refresh", true);
        context.startActivity(i);
    }
}

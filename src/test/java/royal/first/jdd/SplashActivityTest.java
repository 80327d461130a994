/*
 * Covers four splash paths. A first launch fetches the catalogue, saves it in preferences and
 * loads its three images. A later launch reads the saved list and the file cache, then opens the
 * first page after 2 s. The no-network dialog's buttons either finish the splash or open settings,
 * and a daily alarm relaunches the splash to fetch again. Loaded images and apps are read back
 * through royal_DataBinder's static getters.
 */
package royal.first.jdd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.Host;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;

import java.io.*;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the file the app uses, or the
        // seeding and checks would miss it.
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    private void assertFirstPage(Intent next) {
        assertEquals(royal_FirstPageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstLaunchFetchesSavesAndShowsCatalogue() {
        Activity splash = Host.launch(royal_SplashActivity.class);
        Intent next = Host.nextStarted(30000);
        assertFirstPage(next);
        assertTrue(splash.isFinishing());
        String saved = prefs().getString("apps", "");
        assertTrue(saved, saved.contains("Slide Show Maker") && saved.contains("id\\u003dcom.example.musicplayer"));
        // Expected image files and names in catalogue order; row i is shown as i + 1, a dot, and
        // the name, so row 0 reads "1. Photo Frames".
        String[] img = {"photoframes", "musicplayer", "slideshow"}, name = {"Photo Frames", "Music Player", "Slide Show Maker"};
        List<Bitmap> loaded = royal_DataBinder.getLoadimage();
        assertEquals(3, loaded.size());
        RecyclerView rows = Host.<Activity>launch(next).findViewById(R.id.royal_recList);
        assertEquals(3, rows.getChildCount());
        // t counts idle steps across all rows, capping the total wait at 100 steps of 100 ms.
        for (int i = 0, t = 0; i < 3; i++) {
            // Each loaded bitmap must equal the served PNG at the same index.
            assertTrue(loaded.get(i).sameAs(BitmapFactory.decodeFile("stubs/catalog/www/img/" + img[i] + ".png")));
            View row = rows.getChildAt(i);
            assertEquals(i + 1 + ". " + name[i], ((TextView) row.findViewById(R.id.marsh_tv_appname)).getText().toString());
            // Glide shows the row's image, then hides its progress bar
            while (row.findViewById(R.id.marsh_progressbar).getVisibility() != View.GONE && t++ < 100) {
                Host.idle(100);
            }
            assertNotNull(((ImageView) row.findViewById(R.id.marsh_img_add)).getDrawable());
        }
    }

    @Test
    public void laterLaunchUsesSavedListAndCacheOnlyThenWaits2s() throws Exception {
        int[] colors = {Color.RED, Color.GREEN};
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 2; i++) {
            // the stand-in does not serve these: only the file cache can give them
            String url = "https://catalog.example/unserved/" + i + ".png";
            Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            b.eraseColor(colors[i]);
            // Each bitmap is written under the URL's hashCode, the same name the loader uses for
            // its cache.
            try (OutputStream out = new FileOutputStream(new File(app.getCacheDir(), "" + url.hashCode()))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Builds two entries such as {"appname":"A0","image":".../0.png"}, with no link field.
            json.append(i == 0 ? "" : ",").append("{\"appname\":\"A").append(i).append("\",\"image\":\"").append(url).append("\"}");
        }
        prefs().edit().putString("apps", json + "]").commit();
        long t0 = SystemClock.uptimeMillis();
        Host.launch(royal_SplashActivity.class);
        List<Bitmap> loaded = royal_DataBinder.getLoadimage();
        // The pixel colours show that each image came from its planted cache file, in list order.
        assertEquals(Color.RED, loaded.get(0).getPixel(1, 1));
        assertEquals(Color.GREEN, loaded.get(1).getPixel(1, 1));
        assertEquals("A1", royal_DataBinder.getApps().get(1).get("appname"));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 2 s from onCreate, which runs a little after t0
        looper.idleFor(Duration.ofMillis(t0 + 2000 - SystemClock.uptimeMillis()));
        // Nothing has started just before 2 s; after 100 ms more, the first page has started.
        assertNull(shadowOf(app).getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(100));
        assertFirstPage(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void noNetworkDialogCancelFinishesOkOpensSettings() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // A null active network is treated as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Host.launch(royal_SplashActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Requires Internet"));
        // Cancel finishes the splash without starting anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // the refresh launch, with a network that is not connected
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // A Wi-Fi network in the DISCONNECTED state brings up the same dialog as no network.
        splash = Host.launch(new Intent(app, royal_SplashActivity.class).putExtra("refresh", true));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // OK starts the settings screen for a result and finishes the splash.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void dailyAlarmReopensSplashWhichFetchesAnew() throws Exception {
        prefs().edit().putString("apps", "[]").commit();
        Host.launch(royal_SplashActivity.class);
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 86400000 ms is one day: 24 x 60 x 60 x 1000.
        assertEquals(86400000L, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Trigger time in minutes of the day: 12 x 60 + 30 = 750, which is 12:30 local time.
        assertEquals(12 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        assertFirstPage(Host.nextStarted(10000));
        // Firing the alarm's PendingIntent must start the splash again; the looper is idled before
        // that start is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent refresh = shadowOf(app).getNextStartedActivity();
        assertEquals(royal_SplashActivity.class.getName(), refresh.getComponent().getClassName());
        // Launching the recorded intent runs the splash as the alarm would, and it must fetch and
        // save the three catalogue apps.
        Host.launch(refresh);
        assertFirstPage(Host.nextStarted(30000));
        assertEquals(3, royal_DataBinder.getApps().size());
        assertTrue(prefs().getString("apps", "").contains("Photo Frames"));
    }
}

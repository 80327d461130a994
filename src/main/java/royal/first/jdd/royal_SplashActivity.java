/*
 * A splash screen that schedules a daily refresh alarm, animates the logo and then gets the
 * catalog of other apps before it opens royal_FirstPageActivity. If the launching intent has
 * extras, it always fetches a fresh catalog. Otherwise it uses the JSON cached under "apps" in
 * preferences when there is one, and fetches only when there is not. A fetch parses XML into maps
 * keyed by the KEY constants and loads a bitmap for each entry. Then, on the UI thread, it
 * publishes both lists to royal_DataBinder and writes the JSON cache that the no-extras path reads
 * on later launches. Without a connection, a dialog lets the user open the system settings or
 * quit; either choice closes the splash.
 */
package royal.first.jdd;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class royal_SplashActivity extends Activity {

    /**
     * These names are both the XML tag names read in fetchApps and the map keys read by
     * royal_Adapter_More, so renaming one breaks parsing and display together.
     */
    public static final String KEY_app = "app";
    public static final String KEY_appname = "appname";
    public static final String KEY_image = "image";
    public static final String KEY_link = "link";
    ArrayList<HashMap<String, String>> appList;
    SharedPreferences preferences;
    royal_ConnectionDetect connection;
    private TextView tvAppName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.royal_splashscreen);
        setRecurringAlarm(this);
        Animation animBounce = AnimationUtils.loadAnimation(this,
                R.anim.bounce);
        // A private preferences file named after the package, holding the cached catalog under the
        // key "apps".
        preferences = getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE);
        tvAppName = (TextView) findViewById(R.id.appname);
        ImageView ivLogo = (ImageView) findViewById(R.id.imageView1);
        ivLogo.startAnimation(animBounce);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "KingsButcher-Regular.otf");
        tvAppName.setTypeface(myTypeface);
        final royal_ConnectionDetect connect = new royal_ConnectionDetect(
                getApplicationContext());
        // Any extras at all force a network fetch and bypass the cache, so a launch with extras
        // shows fresh data or the offline dialog.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (connect.isConnectingToInternet()) {
                new fetchApps().execute();
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("This App Requires Internet Connection. Please Connect to Working Internet Connection!");
                // The dialog cannot be cancelled, so the user must pick a button; both buttons
                // finish the splash, so coming back from settings does not retry the fetch.
                builder.setCancelable(false)
                        .setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.dismiss();
                                        Intent i = new Intent(
                                                Settings.ACTION_SETTINGS);
                                        startActivityForResult(i, 0);
                                        finish();
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        finish();
                                    }
                                });
                AlertDialog optionsDialog = builder.create();
                optionsDialog.show();
            }
        } else {
            // Because contains() is checked first, the "Errormessage" default below is not used
            // for a stored string.
            if (preferences.contains("apps")) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson rebuilds a
                // list of HashMap<String, String> instead of its own default map type.
                Type hmap = new TypeToken<ArrayList<HashMap<String, String>>>() {
                }.getType();
                String gsonapps = preferences.getString("apps", "Errormessage");
                ArrayList<HashMap<String, String>> apps = gson.fromJson(gsonapps, hmap);
                royal_DataBinder.setApps(apps);
                royal_ImageLoader marsh_imageloader = new royal_ImageLoader(this);
                // Bitmaps are loaded one by one in onCreate, before the delay starts, so the
                // bitmap at index i matches the app at index i.
                ArrayList<Bitmap> load = new ArrayList<Bitmap>();
                for (int i = 0; i < apps.size(); i++) {
                    load.add(marsh_imageloader.getBitmap(apps.get(i).get(
                            royal_SplashActivity.KEY_image)));
                }
                royal_DataBinder.setLoadimage(load);
                Handler task = new Handler();
                // The cached path waits a fixed 2000 ms so the logo animation can show before the
                // next screen opens.
                task.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(royal_SplashActivity.this, royal_FirstPageActivity.class);
                        // CLEAR_TOP clears any activities above an existing
                        // royal_FirstPageActivity, and finish() then removes the splash from the
                        // back stack.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                }, 2000);

            } else {
                if (connect.isConnectingToInternet()) {
                    new fetchApps().execute();
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("This App Requires Internet Connection. Please Connect to Working Internet Connection!");
                    builder.setCancelable(false)
                            .setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.dismiss();
                                            Intent i = new Intent(
                                                    Settings.ACTION_SETTINGS);
                                            startActivityForResult(i, 0);
                                            finish();
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            finish();
                                        }
                                    });
                    AlertDialog optionsDialog = builder.create();
                    optionsDialog.show();

                }
            }
        }
    }

    /**
     * Schedules a daily broadcast to royal_StartRefreshServiceReceiver at 12:30 local time,
     * repeating once a day.
     */
    private void setRecurringAlarm(Context context) {

        Calendar updateTime = Calendar.getInstance();
        updateTime.setTimeZone(TimeZone.getDefault());
        // If 12:30 today has already passed, the first alarm is 12:30 tomorrow, then every 24 hours.
        updateTime.set(Calendar.HOUR_OF_DAY, 12);
        // Only the hour and minute are set, so the seconds and milliseconds of now carry over; at
        // 09:00:15 the first trigger is 12:30:15 the same day.
        updateTime.set(Calendar.MINUTE, 30);
        if (updateTime.before(Calendar.getInstance()))
            updateTime.add(Calendar.DAY_OF_MONTH, 1);

        Intent downloader = new Intent(context, royal_StartRefreshServiceReceiver.class);
        downloader.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent from any earlier
        // launch, so each onCreate re-registers a single alarm instead of adding another.
        PendingIntent recurringDownload = PendingIntent.getBroadcast(context,
                0, downloader, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Log.e("update ",""+updateTime.getTimeInMillis());
        // RTC_WAKEUP uses wall-clock time and wakes the device, and INTERVAL_DAY repeats it every
        // 24 hours after the first trigger.
        alarms.setRepeating(AlarmManager.RTC_WAKEUP,
                updateTime.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, recurringDownload);

        Log.d("MyActivity", "Set alarmManager.setRepeating to: " + updateTime.getTime().toLocaleString());
    }

    /**
     * Fetches and parses the catalog and loads its images on a worker thread, then publishes,
     * caches and moves on in onPostExecute.
     */
    class fetchApps extends AsyncTask<String, Void, ArrayList<Bitmap>> {
        @Override
        protected ArrayList<Bitmap> doInBackground(String... params) {
            // appList is written here on the worker thread and read in onPostExecute, which runs
            // only after doInBackground returns.
            appList = new ArrayList<HashMap<String, String>>();
            ArrayList<Bitmap> loadimg = new ArrayList<Bitmap>();
            royal_XMLParser parser = new royal_XMLParser();
            String xml = parser.getXmlFromUrl("https://catalog.example/apps.xml");
            Document doc = parser.getDomElement(xml);
            // Each <app> element becomes one map with its appname, image and link child values, in
            // document order.
            NodeList nl = doc.getElementsByTagName(KEY_app);
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<>();
                Element e = (Element) nl.item(i);
                map.put(KEY_appname, parser.getValue(e, KEY_appname));
                map.put(KEY_image, parser.getValue(e, KEY_image));
                map.put(KEY_link, parser.getValue(e, KEY_link));
                appList.add(map);
            }
            royal_ImageLoader royal_imageloader = new royal_ImageLoader(royal_SplashActivity.this);
            // Images are loaded in the same order as appList, so the returned list lines up index
            // by index with the apps.
            for (int i = 0; i < appList.size(); i++) {
                loadimg.add(royal_imageloader.getBitmap(appList.get(i).get(
                        royal_SplashActivity.KEY_image)));
            }
            return loadimg;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> result) {
            // This runs on the UI thread, so royal_DataBinder is filled before the next activity
            // starts and can read it.
            super.onPostExecute(result);
            royal_DataBinder.setApps(appList);
            royal_DataBinder.setLoadimage(result);
            Type hmap = new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType();
            String apps = serializeWithJSON(appList, hmap);
            // commit() writes the cache synchronously, so it is stored before the next screen is
            // launched and is what the no-extras path reads on the next launch.
            preferences.edit().putString("apps", apps).commit();
            Intent i = new Intent(royal_SplashActivity.this, royal_FirstPageActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();

        }
    }

    /**
     * Passing the type makes Gson serialize using the declared generic type, matching the
     * TypeToken used when the cache is read back.
     */
    public static String serializeWithJSON(Object object, Type hmap) {
        Gson gson = new Gson();
        String json = gson.toJson(object, hmap);
        return json;
    }
}

/*
 * A static holder for the app list and the bitmap list that the splash screen fills and later
 * screens read, plus a helper that shows an interstitial ad. Both lists stay null until their
 * setter is called, and they share the process lifetime rather than any one Activity's. The ad
 * helper builds a fresh ad on each call and shows it as soon as it loads.
 */
package royal.first.jdd;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class royal_DataBinder {

    private static ArrayList<HashMap<String, String>> apps;
    /**
     * Kept index-aligned with apps by the splash code: the bitmap at index i is the image of the
     * app at index i.
     */
    private static ArrayList<Bitmap> loadimage;

    public static ArrayList<HashMap<String, String>> getApps() {
        return apps;
    }

    public static void setApps(ArrayList<HashMap<String, String>> apps) {
        royal_DataBinder.apps = apps;
    }

    public static ArrayList<Bitmap> getLoadimage() {
        return loadimage;
    }

    public static void setLoadimage(ArrayList<Bitmap> loadimage) {
        royal_DataBinder.loadimage = loadimage;
    }

    public static void showInterstitial(Context context) {
        // A new ad object is made on each call and is not kept, so each call makes a separate
        // request.
        final InterstitialAd interstitialTrending = new InterstitialAd(context);
        interstitialTrending.setAdUnitId(context.getString(R.string.royal_full));
        AdRequest adRequest1 = new AdRequest.Builder()
                .build();
        interstitialTrending.loadAd(adRequest1);
        // The listener is set after loadAd is called, and showing happens only in onAdLoaded, so
        // the ad appears as soon as it is ready instead of at a fixed point in the caller's flow.
        interstitialTrending.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialTrending.isLoaded()) {
                    interstitialTrending.show();
                }
                else
                {
                    Log.d("errorrrrrrrrr", "Interstitial ad was not ready to be shown.");
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });
    }
}

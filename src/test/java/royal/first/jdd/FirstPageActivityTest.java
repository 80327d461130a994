/*
 * Seeds the saved catalogue with two apps and goes from the splash to the first page, whose list
 * must show two rows. Tapping the second row starts an ACTION_VIEW on that row's link, and the
 * start button opens the tab screen.
 */
package royal.first.jdd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.Host;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool.royal_TabActionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {

    @Test
    public void rowsOpenTheirLinksAndButtonOpensTabs() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The catalogue is a JSON array stored under the key apps, in preferences named after the
        // package; with it saved, following the splash for 3 s covers its 2 s wait before the
        // first page.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("apps",
                "[{\"appname\":\"A\",\"image\":\"\",\"link\":\"market://details?id=a\"},"
                        + "{\"appname\":\"B\",\"image\":\"\",\"link\":\"market://details?id=b\"}]").commit();
        Host.launch(royal_SplashActivity.class);
        Activity page = Host.follow(3000);
        RecyclerView rows = page.findViewById(R.id.royal_recList);
        assertEquals(2, rows.getChildCount());
        rows.getChildAt(1).performClick();
        // Row 1 is the second app, so its link is the one ending in id=b.
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=b", view.getDataString());
        page.findViewById(R.id.royal_btnStart).performClick();
        assertEquals(royal_TabActionActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}

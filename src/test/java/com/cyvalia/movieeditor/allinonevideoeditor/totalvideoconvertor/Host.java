package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, as Android would do it: starts activities from the intents that the app sends,
 * runs the main looper (its delays and AsyncTask results) and takes pictures of screens.
 */
public final class Host {

    private Host() {
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            // The component must name a class on the test classpath. An unknown one fails the
            // test.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Runs the main looper for the given time, letting background work hand its results on. */
    public static void idle(long millis) {
        // Steps are 100 ms of looper time with a 20 ms real sleep each, so background threads can
        // post. idle(50) still runs one step, and idle(0) runs none.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Runs the main looper until the app starts an activity, and returns its intent. */
    public static Intent nextStarted(long timeoutMillis) {
        // The deadline is wall-clock time, because the looper's clock moves only when idled.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // The check comes before idling, so an activity that has already started is returned
            // at once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(50);
        }
        throw new AssertionError("no activity started within " + timeoutMillis + " ms");
    }

    /** Runs the main looper until the app starts an activity, and launches it. */
    public static <T extends Activity> T follow(long timeoutMillis) {
        return launch(nextStarted(timeoutMillis));
    }

    /** Writes a PNG picture of the activity's window under target/screens. */
    public static File snapshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The window must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // This path is relative to the working directory.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger put down at (x0, y0), moved to (x1, y1) and lifted. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        // Down, one move and up, at 0, 10 and 20 ms. A view sees a single jump to (x1, y1).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

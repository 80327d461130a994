package royal.first.jdd;

import android.app.Activity;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.Host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app as Android would, with Robolectric as its host. Launches the splash,
 * follows each activity that the app starts, and prints each screen's name with a picture of it
 * under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Runs the test without a test runner, prints each failure's trace, and exits with 0 on
     * success and 1 otherwise.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity screen = Host.launch(royal_SplashActivity.class);
        show(screen, 1);
        // Waits up to 30 s for the splash to start the next screen, then gives that screen 3 s to
        // draw.
        screen = Host.follow(30000);
        Host.idle(3000);
        show(screen, 2);
    }

    private static void show(Activity screen, int number) throws Exception {
        String name = screen.getClass().getSimpleName();
        System.out.println("screen " + number + ": " + name + " -> " + Host.snapshot(screen, number + "_" + name));
    }
}

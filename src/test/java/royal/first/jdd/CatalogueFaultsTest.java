/*
 * Checks two failure paths of the catalogue code. A tag missing from a parsed app element reads as
 * an empty string. The image loader returns null for an unreachable host or a body that is not an
 * image, and writes nothing to the cache directory in those cases, while a cache file that does
 * not decode is replaced by a fresh download.
 */
package royal.first.jdd;

import static org.junit.Assert.*;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class CatalogueFaultsTest {

    @Test
    public void missingTagReadsAsEmpty() {
        royal_XMLParser parser = new royal_XMLParser();
        Element app = (Element) parser.getDomElement("<apps><app><appname>A</appname></app></apps>")
                .getElementsByTagName("app").item(0);
        assertEquals("A", parser.getValue(app, "appname"));
        assertEquals("", parser.getValue(app, "link"));
    }

    @Test
    public void imageLoaderCachesOnlyDecodableImages() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File cache = app.getCacheDir();
        royal_ImageLoader loader = new royal_ImageLoader(app);
        assertNull(loader.getBitmap("https://unreachable.example/a.png"));
        // This URL serves XML, not an image, so nothing decodes and nothing is cached.
        assertNull(loader.getBitmap("https://catalog.example/apps.xml"));
        assertArrayEquals(new String[0], cache.list());
        // a corrupt cache file is fetched anew
        String url = "https://catalog.example/img/slideshow.png";
        // The cache file name is the URL's hashCode in decimal, which lets the test plant a bad
        // entry where the loader looks.
        File cached = new File(cache, "" + url.hashCode());
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        assertEquals(96, loader.getBitmap(url).getWidth());
        // The rewritten cache file must have the same length as the served image file.
        assertEquals(cached.length(), new File("stubs/catalog/www/img/slideshow.png").length());
    }
}

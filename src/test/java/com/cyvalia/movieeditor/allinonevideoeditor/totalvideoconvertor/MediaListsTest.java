/*
 * Drives the tab screen under Robolectric against seeded media. Two videos are registered in the
 * MediaStore, one under Movies/VideoEditor/ and one under Movies/, and six empty files are created
 * in the VideoEditor folder on external storage. The tab test reads each list's rows by collecting
 * TextView texts, taps a row, and checks the launched viewer's class and extras; it then switches
 * tabs and recreates the activity. The other tests follow the floating button to the grid of
 * videos outside the app folder, and play, seek and share a 3 s video in the preview. The @Before
 * setup runs before every test, so each one starts from the same files.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool.royal_TabActionActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The tab screen's three lists, the video list behind its button, and the video preview. */
@RunWith(RobolectricTestRunner.class)
public class MediaListsTest {
    /**
     * Paths the MediaStore gave the two inserted videos, read back from its DATA column; launched
     * intents' path extras are compared against them.
     */
    String mine, other;
    /**
     * The app folder on external storage: the audio and image files are created here, and the
     * expected audio and image paths are built from it.
     */
    File dir = new File(Environment.getExternalStorageDirectory(), "VideoEditor");

    @Before
    public void media() throws Exception {
        mine = insert("mine.mp4", "Movies/VideoEditor/");
        other = insert("other.mp4", "Movies/");
        // Of these six names, only AUDIO_1.mp3, a.jpg and sub/b.gif appear in the lists the tab
        // test expects, so song.mp3, sticker_1.jpg and c.png pin down which files the lists leave
        // out; sub/b.gif is expected in the image list from a subfolder.
        for (String f : new String[] {"AUDIO_1.mp3", "song.mp3", "a.jpg", "sub/b.gif", "sticker_1.jpg", "c.png"}) {
            // mkdirs creates the app folder on the first pass and the sub folder for sub/b.gif,
            // whose parent does not exist otherwise.
            new File(dir, f).getParentFile().mkdirs();
            new File(dir, f).createNewFile();
        }
    }

    @Test
    public void tabsListTheAppFolderAndOpenEachItem() {
        // setup() takes the activity through create, start and resume so its views exist; the
        // controller is kept so the activity can be recreated at the end.
        ActivityController<royal_TabActionActivity> c = Robolectric.buildActivity(royal_TabActionActivity.class).setup();
        Activity a = c.get();
        Host.idle(300);
        // The strip's first child is the row that holds one view per tab, so its children are the
        // three tabs in order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.royal_tabs)).getChildAt(0);
        assertEquals(List.of("VIDEOS", "AUDIOS", "IMAGES"), texts(tabs));
        // The indicator is checked by pixel colour: the selected tab's bottom edge must be drawn
        // white.
        assertEquals(Color.WHITE, indicator(a, tabs.getChildAt(0)));

        View videos = a.findViewById(R.id.royal_gvVideoList);
        // Only mine.mp4 is listed, because other.mp4 sits under Movies/, outside the app folder;
        // the floating button's list is expected to show it instead.
        assertEquals(List.of("mine.mp4"), texts(videos));
        // The first row opens royal_MyVideoViewActivity with fromactivity "preview" and the
        // MediaStore path under the key videopath.
        tap(videos, royal_MyVideoViewActivity.class, "preview", "videopath", mine);
        View audios = a.findViewById(R.id.royal_lvAudioList);
        assertEquals(List.of("AUDIO_1.mp3"), texts(audios));
        // Audio opens the same viewer class that images do, told apart by fromactivity
        // "audioviewer" and the key audiopath.
        tap(audios, royal_GifViewerActivity.class, "audioviewer", "audiopath", dir + "/AUDIO_1.mp3");

        // Clicking the third tab must move the pager to page 2 and move the white indicator from
        // tab 0 to tab 2.
        tabs.getChildAt(2).performClick();
        Host.idle(500);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.royal_viewpager)).getCurrentItem());
        assertEquals(Color.WHITE, indicator(a, tabs.getChildAt(2)));
        assertNotEquals(Color.WHITE, indicator(a, tabs.getChildAt(0)));
        // This is the same id as the video grid; the assertion below expects it to give the image
        // rows once page 2 is selected.
        View images = a.findViewById(R.id.royal_gvVideoList);
        List<String> names = texts(images);
        // Sorted before comparing, since the test does not fix the order of the two image rows;
        // b.gif is shown by its file name, without sub/.
        assertEquals(List.of("a.jpg", "b.gif"), names.stream().sorted().toList());
        // The expected path follows whichever name is in the first row: a.jpg maps to dir/a.jpg
        // and b.gif to dir/sub/b.gif.
        tap(images, royal_GifViewerActivity.class, "listviewer", "imgpath",
                dir + (names.get(0).equals("a.jpg") ? "/a.jpg" : "/sub/b.gif"));

        tabs.getChildAt(1).performClick();
        Host.idle(500);
        // After recreating with the audio tab selected, the sorted texts of the whole pager must
        // be exactly the audio, image and video rows; no tab titles appear because the strip is
        // not inside the pager.
        a = c.recreate().get();
        Host.idle(300);
        assertEquals(List.of("AUDIO_1.mp3", "a.jpg", "b.gif", "mine.mp4"),
                texts(a.findViewById(R.id.royal_viewpager)).stream().sorted().toList());
    }

    @Test
    public void floatingButtonListsVideosOutsideTheAppFolder() {
        Activity a = Host.launch(royal_TabActionActivity.class);
        a.findViewById(R.id.royal_btnFloat).performClick();
        // The floating button starts the list screen, which the test follows to get the new
        // activity.
        Activity list = Host.follow(1000);
        Host.idle(500);
        GridView grid = list.findViewById(R.id.royal_lvVideoList);
        assertEquals(List.of("other.mp4"), texts(grid));
        // performItemClick goes through the grid's item click listener, unlike the row
        // performClick used on the tab lists.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // From this list a video opens royal_VideoViewActivity with fromactivity "main", not the
        // preview screen.
        check(Host.nextStarted(1000), royal_VideoViewActivity.class, "main", "videopath", other);
    }

    @Test
    public void previewPlaysAndSharesTheVideo() throws Exception {
        // Writes a video of length 3 at mine's path; the label check below expects 00:03 from it.
        Media.video(new File(mine), 3);
        Activity a = Host.launch(royal_TabActionActivity.class);
        Host.idle(300);
        ((ViewGroup) a.findViewById(R.id.royal_gvVideoList)).getChildAt(0).performClick();
        Activity p = Host.follow(1000);
        VideoView video = p.findViewById(R.id.royal_videoview);
        Media.prepare(video, mine);
        assertEquals("00:03", ((TextView) p.findViewById(R.id.royal_tvRightSeek)).getText().toString());
        View play = p.findViewById(R.id.royal_btnPlay);
        play.performClick();
        assertTrue(video.isPlaying());
        video.seekTo(2500); // the player moves on
        // The 600 idle lets the preview copy position 2500 into the bar and the left label; 2500
        // ms shows as 00:02, so the seconds are truncated.
        Host.idle(600);
        SeekBar bar = p.findViewById(R.id.royal_sbVideo);
        TextView time = p.findViewById(R.id.royal_tvLeftSeek);
        assertEquals(2500, bar.getProgress());
        assertEquals("00:02", time.getText().toString());
        // A down and an up at the bar's middle. The asserts after it expect the touch to pause
        // playback, seek the video to the bar's new progress, and show 00:01 for a point near half
        // of 3000 ms.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        }
        assertFalse(video.isPlaying());
        assertEquals(bar.getProgress(), video.getCurrentPosition());
        assertEquals("00:01", time.getText().toString());
        // Play resumes from the touched position, not from 2500.
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(bar.getProgress(), video.getCurrentPosition());

        // Share must pause playback and offer a chooser that wraps an ACTION_SEND whose
        // EXTRA_STREAM points at mine's file.
        p.findViewById(R.id.royal_btnShare).performClick();
        Intent chooser = Host.nextStarted(1000);
        assertFalse(video.isPlaying());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(new File(mine), new File(stream.getPath()));
    }

    /**
     * Registers a video row with a display name and relative folder, then queries the new row's
     * URI for the DATA column, which is the file path the lists and intents carry.
     */
    private static String insert(String name, String folder) {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        v.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        try (Cursor c = r.query(r.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v), null, null, null, null)) {
            // The query on the new row's own URI yields that single row, so the first position
            // holds it.
            c.moveToFirst();
            return c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
        }
    }

    /** Taps the list's first row and checks the viewer that it opens. */
    private static void tap(View list, Class<?> viewer, String from, String key, String path) {
        ((ViewGroup) list).getChildAt(0).performClick();
        check(Host.nextStarted(1000), viewer, from, key, path);
    }

    /**
     * Compares the intent's target class name, its fromactivity extra, and the path under the
     * given key, which differs by viewer: videopath, audiopath or imgpath.
     */
    private static void check(Intent i, Class<?> viewer, String from, String key, String path) {
        assertEquals(viewer.getName(), i.getComponent().getClassName());
        assertEquals(from, i.getStringExtra("fromactivity"));
        assertEquals(path, i.getStringExtra(key));
    }

    /**
     * Depth-first walk that collects each TextView's text, parent before children, so rows come
     * out in view order; a view that is both a TextView and a ViewGroup gives its own text first.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The colour drawn at the bottom of the tab, where the strip draws its indicator. */
    private static int indicator(Activity a, View tab) {
        View d = a.getWindow().getDecorView();
        // Renders the whole decor view into a bitmap of the same size, so the pixel that is read
        // is what the window draws.
        Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        int[] p = new int[2];
        tab.getLocationInWindow(p);
        // Reads the middle of the tab's bottom pixel row. For example, a 200 px wide, 48 px high
        // tab at window (0, 100) is read at (100, 147).
        return b.getPixel(p[0] + tab.getWidth() / 2, p[1] + tab.getHeight() - 1);
    }
}

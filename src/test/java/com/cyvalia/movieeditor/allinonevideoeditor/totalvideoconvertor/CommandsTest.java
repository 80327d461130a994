/*
 * Each test drives a command as a user would: Media makes a clip with ffmpeg, tile() opens it in
 * the video viewer and taps the command's tile, edit() may drag a trim range and pick a spinner
 * item, and create() taps Create and waits for the started intent, whose extras name the output
 * that ffprobe then checks. The clip field holds the running test's source clip, set by tile() or
 * by the first test, so later steps can compare results against it. The helpers must run in that
 * order, since create() and video() press buttons on the screen that tile() opened.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The editing commands, each from its tile on the video viewer through its screen to the result
 * screen that the app opens, with what Debian's ffmpeg made; and the video viewer's own controls.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

    /**
     * Tiles in the viewer grid's order; a command's position in this list is the grid position
     * that tile() scrolls to and taps, so the two orders must agree.
     */
    static final List<String> TILES = Arrays.asList(("v2mp3 vcuttor vconvertor vcompress vsnapatinterval"
            + " vsnapattime vspilter vrotate w t s v2gif vcrop vresizer vslowmotion vfastmotion").split(" "));
    /**
     * Source clip of the running test; rotatesAndCrops, splitsIntoParts and
     * snapsFrameAtSeekPosition read it after tile() has set it.
     */
    File clip;

    @Test
    public void viewerPlaysSeeksAndShares() throws Exception {
        // A 4 s clip, so the duration label reads 00:04 and 0.6 of the bar is 2400 ms.
        clip = Media.video(new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4"), 4);
        Activity a = Media.viewer(clip, "result");
        VideoView video = a.findViewById(R.id.royal_videoview);
        TextView left = a.findViewById(R.id.royal_tvLeftSeek);
        assertEquals("00:04", ((TextView) a.findViewById(R.id.royal_tvRightSeek)).getText().toString());
        View play = a.findViewById(R.id.royal_btnPlay);
        play.performClick();
        assertTrue(video.isPlaying());
        // Seeking to 0.6 of the track gives 0.6 × 4000 ms = 2400 ms; the viewer pauses on the
        // seek, and the left label shows whole seconds, 00:02.
        seek(a.findViewById(R.id.royal_sbVideo), 0.6f);
        assertFalse(video.isPlaying());
        assertEquals(2400, video.getCurrentPosition(), 50);
        assertEquals("00:02", left.getText().toString());
        // Playing again resumes from the sought point: after 600 ms of looper time the position
        // still reads 2400 ms within 50 ms.
        play.performClick();
        Host.idle(600);
        assertTrue(video.isPlaying());
        assertEquals(2400, video.getCurrentPosition(), 50);
        play.performClick();
        assertFalse(video.isPlaying());
        shares(a, "video/*", clip.getPath());
    }

    @Test
    public void trimsAndExtractsAudio() throws Exception {
        // The range dragged by edit() runs from 1.2 s to 3.4 s, so it is 2.2 s long, which the 0.3
        // s tolerance around 2 covers; the cut keeps both the video and the audio stream.
        File f = video(edit("vcuttor", "clip.mp4", -1));
        assertEquals(2, Media.duration(f), 0.3);
        assertEquals("video\naudio", Media.probe(f, "stream=codec_type"));
        // The mp3 command opens the audio viewer rather than the video one, so its intent is read
        // here and launched by hand.
        Intent in = create(edit("v2mp3", "clip.mp4", -1));
        assertEquals("audioviewer", in.getStringExtra("fromactivity"));
        f = new File(in.getStringExtra("audiopath"));
        assertTrue(f.getName().endsWith(".mp3"));
        assertEquals("audio", Media.probe(f, "stream=codec_type"));
        assertEquals(2, Media.duration(f), 0.3);
        Activity viewer = Host.launch(in);
        assertEquals(f.getName(), ((TextView) viewer.findViewById(R.id.royal_tvAudioName)).getText().toString());
        viewer.findViewById(R.id.royal_llAudio).performClick();
        Intent play = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(f.getPath(), play.getData().getPath());
        shares(viewer, "audio/*", f.getPath());
    }

    @Test
    public void convertsToOfferedFormats() throws Exception {
        // Item 1 of the offered list "avi flv mov wmv mpg mpeg" is flv, and item 4 is mpg; each
        // result is checked by its codec and container names.
        Activity a = edit("vconvertor", "clip.mkv", 1);
        assertEquals("avi flv mov wmv mpg mpeg", items(a.findViewById(R.id.royal_spWaterInput)));
        File f = video(a);
        assertTrue(f.getName().endsWith(".flv"));
        assertEquals("h264\naac\nflv", Media.probe(f, "stream=codec_name:format=format_name"));
        f = video(edit("vconvertor", "clip.mkv", 4));
        assertTrue(f.getName().endsWith(".mpg"));
        assertEquals("mpeg1video\nmp2\nmpeg", Media.probe(f, "stream=codec_name:format=format_name"));
        assertEquals(2, Media.duration(f), 0.3);
    }

    @Test
    public void compressesAndResizes() throws Exception {
        // From the 320x240 source, compress item 1 gives 480x360, and resizer items 1 and 3 give
        // 960x720 and 160x120; probe prints the width, then the height.
        assertEquals("480\n360", Media.probe(video(edit("vcompress", "clip.mp4", 1)), "stream=width,height"));
        assertEquals("960\n720", Media.probe(video(edit("vresizer", "clip.mp4", 1)), "stream=width,height"));
        assertEquals("160\n120", Media.probe(video(edit("vresizer", "clip.mp4", 3)), "stream=width,height"));
    }

    @Test
    public void slowsDownAndSpeedsUp() throws Exception {
        // Slow motion turns the 2.2 s range into about 6 s and drops the audio, leaving a single
        // video stream; fast motion item 2 gives about 0.5 s.
        File f = video(edit("vslowmotion", "clip.mp4", 1));
        assertEquals(6, Media.duration(f), 0.3);
        assertEquals("video", Media.probe(f, "stream=codec_type"));
        assertEquals(0.5, Media.duration(video(edit("vfastmotion", "clip.mp4", 2))), 0.15);
    }

    @Test
    public void rotatesAndCrops() throws Exception {
        File f = video(edit("vrotate", "clip.mp4", 1));
        // The output's first frame is compared with the source at 1 s, close to the range start of
        // 1.2 s. Reading one frame's bytes backwards turns it by 180 degrees, so a small turned
        // difference together with a large straight one means the result is the source upside
        // down. Both frames are 320x240 grey, 76800 bytes each, and difference() relies on that
        // equal length.
        byte[] out = gray(f, 0), in = gray(clip, 1);
        assertTrue(Media.difference(out, in, true) < 5 && Media.difference(out, in, false) > 50);
        Activity a = edit("vcrop", "clip.mp4", -1);
        View crop = a.findViewById(R.id.royal_cropperView);
        assertEquals(View.VISIBLE, crop.getVisibility());
        // The drags start at (0,120) and (160,0), the middles of the left and top edges of a
        // 320x240 area. They move those edges in by 80 and down by 60, so the crop is 320−80 by
        // 240−60, that is 240x180.
        Host.drag(crop, 0, 120, 80, 120);
        Host.drag(crop, 160, 0, 160, 60);
        assertEquals("240\n180", Media.probe(video(a), "stream=width,height"));
    }

    @Test
    public void makesGif() throws Exception {
        // The gif command's result is the gif viewer, and the file is expected to be 160x120 in
        // gif format.
        Intent in = create(edit("v2gif", "clip.mp4", -1));
        assertEquals("gifviewer", in.getStringExtra("fromactivity"));
        String gif = in.getStringExtra("gifpath");
        assertEquals("160\n120\ngif", Media.probe(new File(gif), "stream=width,height:format=format_name"));
        Activity viewer = Host.launch(in);
        // Window focus is given before the WebView is read; the loaded HTML must name the gif by a
        // file URL in a src attribute.
        viewer.onWindowFocusChanged(true);
        WebView web = viewer.findViewById(R.id.royal_webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("src=\"file://" + gif + "\""));
        shares(viewer, "image/gif", gif);
    }

    @Test
    public void snapsImagesAtInterval() throws Exception {
        Activity a = edit("vsnapatinterval", "clip.mp4", -1);
        ((TextView) a.findViewById(R.id.royal_edInput)).setText("1");
        Intent in = create(a);
        String[] images = new File(in.getStringExtra("projname")).list();
        Arrays.sort(images);
        assertEquals("[im1.jpg, im2.jpg]", Arrays.toString(images));
        // Creating a second time on the same screen still yields a folder of two images, not four.
        assertEquals(2, new File(create(a).getStringExtra("projname")).list().length);
        Activity list = Host.launch(in);
        // Looper time lets the grid load its thumbnails before its children are counted.
        Host.idle(300);
        GridView grid = list.findViewById(R.id.royal_lvVideoList);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.royal_ivVideoThumb).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("listviewer", open.getStringExtra("fromactivity"));
        Activity viewer = Host.launch(open);
        // An intrinsic width of 320 shows that the image keeps the source's full width.
        assertEquals(320, ((ImageView) viewer.findViewById(R.id.royal_ivImage)).getDrawable().getIntrinsicWidth());
        shares(viewer, "image/jpeg", open.getStringExtra("imgpath"));
    }

    @Test
    public void splitsIntoParts() throws Exception {
        // No trim range is set here, so the whole 6 s clip is split; position 1 of "2 3 custom" is
        // 3 parts, giving 6 s / 3 = three files of about 2 s.
        Activity a = tile("vspilter", "clip.mp4", 6);
        Spinner parts = a.findViewById(R.id.royal_spInput);
        assertEquals("2 3 custom", items(parts));
        parts.setSelection(1);
        Intent in = create(a);
        File[] files = new File(in.getStringExtra("projname")).listFiles();
        assertEquals(3, files.length);
        for (File f : files) {
            assertEquals(2, Media.duration(f), 0.3);
        }
        Activity list = Host.launch(in);
        Host.idle(300);
        assertEquals(3, ((GridView) list.findViewById(R.id.royal_lvVideoList)).getChildCount());
        assertEquals(3, new File(create(a).getStringExtra("projname")).list().length);
        // A projname that names the clip file itself, not a folder, must give an empty grid.
        list = Host.launch(new Intent(a, royal_VideoSpilterListActivity.class)
                .putExtra("projname", clip.getPath()).putExtra("fromactivity", "editvideo"));
        assertEquals(0, ((GridView) list.findViewById(R.id.royal_lvVideoList)).getCount());
    }

    @Test
    public void snapsFrameAtSeekPosition() throws Exception {
        Activity a = tile("vsnapattime", "clip.mp4", 4);
        SeekBar bar = a.findViewById(R.id.royal_sbVideo);
        // The bar's progress is in milliseconds: 0.6 of 4000 is 2400, hence the label 00:02 and,
        // below, the source frame at 2400 / 1000.0 = 2.4 s.
        seek(bar, 0.6f);
        assertEquals("00:02", ((TextView) a.findViewById(R.id.royal_tvLeftSeek)).getText().toString());
        Intent in = create(a);
        assertEquals("imgviewer", in.getStringExtra("fromactivity"));
        File snap = new File(in.getStringExtra("imgpath"));
        assertEquals("mjpeg\n320\n240", Media.probe(snap, "stream=codec_name,width,height"));
        byte[] s = gray(snap, 0);
        // The snapshot must be at least three times closer to the frame at the bar's position than
        // to the frame at 0.5 s, which shows it was taken where the bar points.
        assertTrue(Media.difference(s, gray(clip, bar.getProgress() / 1000.0), false) * 3 < Media.difference(s, gray(clip, 0.5), false));
        Activity viewer = Host.launch(in);
        assertEquals(320, ((ImageView) viewer.findViewById(R.id.royal_ivImage)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void customValuesRefuseBlankAndOutOfRange() throws Exception {
        // Position 2, custom, opens a dialog for the number of parts; its bounds follow the clip,
        // 2 to 3 for the 6 s clip.
        Activity a = tile("vspilter", "clip.mp4", 6);
        ((Spinner) a.findViewById(R.id.royal_spInput)).setSelection(2);
        Dialog d = ShadowDialog.getLatestDialog();
        ok(d, "", "It doesn't allow Blank!");
        ok(d, "4", "Degree Values Must Between 2 and 3");
        ok(d, "3", null);
        assertEquals("3", ((TextView) a.findViewById(R.id.royal_tvSpin)).getText().toString());
        // For a 3 s clip, selecting position 0 also brings up the dialog, and its upper bound
        // falls to 1, below the lower bound of 2, so even 2 is refused.
        a = tile("vspilter", "short.mp4", 3);
        ((Spinner) a.findViewById(R.id.royal_spInput)).setSelection(0);
        ok(ShadowDialog.getLatestDialog(), "2", "Degree Values Must Between 2 and 1");
        // Rotate item 4 asks for a degree value from 0 to 360; the accepted 45 appears on the
        // screen.
        a = edit("vrotate", "clip.mp4", 4);
        d = ShadowDialog.getLatestDialog();
        ok(d, "", "It doesn't allow Blank!");
        ok(d, "361", "Degree Values Must Between 0 and 360");
        ok(d, "45", null);
        assertEquals("45", ((TextView) a.findViewById(R.id.royal_tvWaterMark)).getText().toString());
    }

    /** Types text in the dialog and taps OK: a refused value shows the toast and keeps the dialog. */
    private static void ok(Dialog d, String text, String toast) {
        // Reset so that a toast from an earlier attempt is not read as this one's; a null toast
        // means the value was taken and the dialog has closed.
        ShadowToast.reset();
        ((TextView) d.findViewById(R.id.royal_edInput1)).setText(text);
        d.findViewById(R.id.royal_btnOk).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(toast != null, d.isShowing());
    }

    /** Makes the clip, taps the command's tile on the viewer and opens the screen that it starts. */
    private Activity tile(String cmd, String name, int seconds) throws Exception {
        clip = Media.video(new File(Environment.getExternalStorageDirectory(), "Movies/" + name), seconds);
        Activity a = Media.tile(clip, TILES.indexOf(cmd));
        Media.prepare(a.findViewById(R.id.royal_videoview), clip.getPath());
        return a;
    }

    /** The edit screen: the range 1.2 s to 3.4 s of the 4 s clip dragged on the bar, then the item chosen. */
    private Activity edit(String cmd, String name, int item) throws Exception {
        Activity a = tile(cmd, name, 4);
        // Focus and 100 ms of looper time let the range bar take its size before its width is
        // read.
        a.onWindowFocusChanged(true);
        Host.idle(100);
        View bar = a.findViewById(R.id.royal_seekbarVideo);
        // r is a 10 dp inset at each end, taken as the thumbs' margin, so the track spans w =
        // width − 2r. The left thumb moves from r to 30% of the track, 0.3 × 4 s = 1.2 s, and the
        // right thumb from the end to 85%, 3.4 s.
        float r = 10 * a.getResources().getDisplayMetrics().density, w = bar.getWidth() - 2 * r, y = bar.getHeight() / 2f;
        Host.drag(bar, r, y, r + w * 0.3f, y);
        Host.drag(bar, r + w, y, r + w * 0.85f, y);
        // A negative item leaves the spinner at its default.
        if (item >= 0) {
            ((Spinner) a.findViewById(R.id.royal_spWaterInput)).setSelection(item);
        }
        return a;
    }

    private static Intent create(Activity a) {
        // The output is made in the background, so up to 30 s of looper time is allowed for the
        // next activity to start.
        a.findViewById(R.id.royal_btnCreate).performClick();
        return Host.nextStarted(30000);
    }

    /** Creates, opens the video result screen (with share, as "result") and returns its file. */
    private static File video(Activity a) {
        Intent in = create(a);
        Activity result = Host.launch(in);
        // Video commands must end on the video viewer with sharing shown, so the returned path is
        // a finished result.
        assertEquals(royal_VideoViewActivity.class, result.getClass());
        assertEquals(View.VISIBLE, result.findViewById(R.id.royal_btnShare).getVisibility());
        return new File(in.getStringExtra("videopath"));
    }

    private static void seek(SeekBar bar, float part) {
        // The drag runs along the track inside the paddings, so part 0 is the start and part 1 the
        // end.
        float y = bar.getHeight() / 2f;
        Host.drag(bar, bar.getPaddingLeft(), y, bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * part, y);
    }

    private static String items(Spinner s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.getCount(); i++) {
            // Each item is preceded by a space and the first one is cut off; an empty spinner
            // would make substring(1) throw.
            b.append(' ').append(s.getItemAtPosition(i));
        }
        return b.substring(1);
    }

    /** The share button's chooser: a send of the file with the type. */
    private static void shares(Activity a, String type, String path) {
        a.findViewById(R.id.royal_btnShare).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals("file:///" + path, send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** The frame at the time, in grey levels, one byte a pixel. */
    private static byte[] gray(File f, double at) throws Exception {
        // "null" is ffmpeg's pass-through filter, so the frame is neither cropped nor scaled.
        return Media.frame(f, at, "null", "gray");
    }
}

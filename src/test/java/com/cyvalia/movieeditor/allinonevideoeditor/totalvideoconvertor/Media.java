package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.widget.GridView;
import android.widget.VideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test media: short videos with sound made by Debian's ffmpeg, ffprobe's view of a result, and the
 * host's part of playing a video (what a device's media player would report).
 */
public final class Media {

    private Media() {
    }

    /** Makes a 320x240, 25 fps video with a tone, of the given length, at file. */
    public static File video(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        // lavfi sources are endless, so -t cuts both at the given length. -g 25 puts a keyframe
        // every second at 25 fps.
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds),
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "25", "-c:a", "aac", file.getPath());
        return file;
    }

    /** ffprobe's answer for the entries, e.g. probe(f, "format=duration"), one value a line. */
    public static String probe(File file, String entries) throws Exception {
        // nw=1:nk=1 drops section wrappers and key names, leaving bare values.
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1",
                file.getPath()).trim();
    }

    public static double duration(File file) throws Exception {
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /**
     * Does what the device does when a VideoView's video is ready: registers the file's size and
     * length with the media retriever and player, and hands the view's listener a prepared player.
     */
    public static MediaPlayer prepare(VideoView view, String path) throws Exception {
        // Width comes first, then height, split on any whitespace.
        String[] size = probe(new File(path), "stream=width,height").split("\\s+");
        // Seconds are rounded to whole ms; for example, 2.2 s gives 2200.
        int millis = (int) Math.round(duration(new File(path)) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        DataSource source = DataSource.toDataSource(path);
        // The arguments are the length in ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(view).setDuration(millis);
        // The view must already have registered its prepared listener.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }

    /** Opens the video viewer on the clip with the "fromactivity" given, its video prepared. */
    public static Activity viewer(File clip, String from) throws Exception {
        Activity viewer = Host.launch(new Intent(RuntimeEnvironment.getApplication(), royal_VideoViewActivity.class)
                .putExtra("videopath", clip.getPath()).putExtra("fromactivity", from));
        prepare(viewer.findViewById(R.id.royal_videoview), clip.getPath());
        return viewer;
    }

    /** Taps the command tile at index tile on the viewer of the clip, and opens the screen that it starts. */
    public static <T extends Activity> T tile(File clip, int tile) throws Exception {
        GridView grid = viewer(clip, "main").findViewById(R.id.royal_gvCommandList);
        // The tile is scrolled into view, and getChildAt counts from the first visible item, hence
        // the offset.
        grid.setSelection(tile);
        Host.idle(200);
        grid.getChildAt(tile - grid.getFirstVisiblePosition()).findViewById(R.id.royal_ivCommand).performClick();
        return Host.follow(5000);
    }

    /** The raw pixels, in the pixel format, of the frame at the time after the filter (e.g. a crop). */
    public static byte[] frame(File file, double at, String filter, String pixelFormat) throws Exception {
        // -ss after -i seeks by decoding, so the frame is taken at the time itself, and "-" sends
        // it to standard output.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", file.getPath(), "-ss", "" + at, "-vf",
                filter, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", pixelFormat, "-")
                .redirectInput(new File("/dev/null")).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // All output is read before waitFor, so a full pipe cannot stall ffmpeg.
        byte[] pixels = process.getInputStream().readAllBytes();
        if (process.waitFor() != 0) {
            throw new AssertionError("ffmpeg could not read a frame of " + file);
        }
        return pixels;
    }

    /** The mean difference of two frames' bytes, b turned by 180 degrees when turned. */
    public static double difference(byte[] a, byte[] b, boolean turned) {
        double sum = 0;
        // b must be at least as long as a. The result is a mean over a's bytes, from 0 to 255.
        for (int i = 0; i < a.length; i++) {
            sum += Math.abs((a[i] & 255) - (b[turned ? b.length - 1 - i : i] & 255));
        }
        return sum / a.length;
    }

    private static String run(String... command) throws Exception {
        // Standard input comes from /dev/null so ffmpeg never waits on keyboard input.
        Process process = new ProcessBuilder(command).redirectInput(new File("/dev/null"))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new AssertionError(String.join(" ", command) + " failed");
        }
        return out;
    }
}

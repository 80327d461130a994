package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.widget.VideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;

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
        run("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=frequency=440", "-t", String.valueOf(seconds),
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-g", "25", "-c:a", "aac", file.getPath());
        return file;
    }

    /** ffprobe's answer for the entries, e.g. probe(f, "format=duration"), one value a line. */
    public static String probe(File file, String entries) throws Exception {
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
        String[] size = probe(new File(path), "stream=width,height").split("\\s+");
        int millis = (int) Math.round(duration(new File(path)) * 1000);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size[0]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size[1]);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + millis);
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(millis, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf(view).setDuration(millis);
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return player;
    }

    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectInput(new File("/dev/null"))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new AssertionError(String.join(" ", command) + " failed");
        }
        return out;
    }
}

/*
 * Checks three editor parts on their own under Robolectric. The slice bar test opens the edit
 * screen straight from an intent on a generated 4 s clip and moves its thumbs with raw touch
 * events. The colour test finds the dialog's seek bars by walking its views and records what the
 * listener receives. The orientation test writes a JPEG, then adds an EXIF orientation and maps a
 * point through the matrix it gets back.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils.royal_VideoSliceSeekBar;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_AmbilWarnaDialog;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_BitmapCompression;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The editor's range bar, colour picker and image orientation. */
@RunWith(RobolectricTestRunner.class)
public class EditorPartsTest {
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void sliceBarChoosesTheTrimRange() throws Exception {
        File f = Media.video(new File(app.getCacheDir(), "in.mp4"), 4);
        // The edit screen is launched directly, without a tile tap, so the command is set in the
        // shared static field first.
        royal_Utils.cmdSelect = "vcuttor";
        Activity a = Host.launch(new Intent(app, royal_EditVideoActivity.class).putExtra("videopath", f.getPath()));
        a.onWindowFocusChanged(true);
        VideoView video = a.findViewById(R.id.royal_videoview);
        // The clip's size and length are registered and the prepared listener is fired as a device
        // would; max is then the clip's length in ms.
        Media.prepare(video, f.getPath());
        royal_VideoSliceSeekBar bar = a.findViewById(R.id.royal_seekbarVideo);
        TextView left = a.findViewById(R.id.royal_tvLeftSeek), right = a.findViewById(R.id.royal_tvRightSeek);
        int w = bar.getWidth(), max = video.getDuration();

        // A press at the right end takes the right thumb, and moving 50 px past the end clamps it
        // to max.
        touch(bar, ACTION_DOWN, w);
        touch(bar, ACTION_MOVE, w + 50);
        assertEquals(max, bar.getRightProgress());
        // Halfway along gives max/2 within 1, about 2 s, shown as 00:00:02 in hours, minutes and
        // seconds.
        touch(bar, ACTION_MOVE, w / 2f);
        touch(bar, ACTION_UP, w / 2f);
        assertEquals(max / 2, bar.getRightProgress(), 1);
        assertEquals("00:00:02", right.getText().toString());

        // A press at 0 takes the left thumb, reported as thumb 1 while held, and pulling it 50 px
        // left clamps it at 0.
        touch(bar, ACTION_DOWN, 0);
        touch(bar, ACTION_MOVE, -50);
        assertEquals(1, bar.getSelectedThumb());
        assertEquals(0, bar.getLeftProgress());
        // Moved to the far end, the left thumb stops at the right thumb and cannot pass it.
        touch(bar, ACTION_MOVE, w);
        assertEquals(bar.getRightProgress(), bar.getLeftProgress());
        assertEquals("00:00:02", left.getText().toString());
        // Released at a quarter of the width, the thumb is deselected (0), the start lies strictly
        // inside the range, and the video is sought to it.
        touch(bar, ACTION_MOVE, w / 4f);
        touch(bar, ACTION_UP, w / 4f);
        assertEquals(0, bar.getSelectedThumb());
        int start = bar.getLeftProgress();
        assertTrue(start > 0 && start < bar.getRightProgress());
        assertEquals(start, video.getCurrentPosition());

        View play = a.findViewById(R.id.royal_btnPlay);
        play.performClick();
        assertTrue(video.isPlaying());
        // While the video plays, dragging the left thumb to 0 leaves it at start; once paused, the
        // same drag moves it to 0.
        touch(bar, ACTION_DOWN, 0);
        touch(bar, ACTION_MOVE, 0);
        assertEquals(start, bar.getLeftProgress());
        play.performClick();
        touch(bar, ACTION_DOWN, 0);
        touch(bar, ACTION_MOVE, 0);
        assertEquals(0, bar.getLeftProgress());
    }

    @Test
    public void colourDialogHandsOnTheSlidersColour() {
        Activity a = Robolectric.setupActivity(Activity.class);
        StringBuilder got = new StringBuilder();
        royal_AmbilWarnaDialog.OnAmbilWarnaListener listener = new royal_AmbilWarnaDialog.OnAmbilWarnaListener() {
            public void onCancel(royal_AmbilWarnaDialog d) {
                got.append("cancel ");
            }

            public void onOk(royal_AmbilWarnaDialog d, int color) {
                got.append(Integer.toHexString(color) + " ");
            }
        };
        // Starting from Color.BLUE, the third bar found reads 255, so the bars come in red, green,
        // blue order. Setting them to 0x12, 0x34 and 0x56 makes OK report ff123456, with alpha
        // kept at ff.
        new royal_AmbilWarnaDialog(a, Color.BLUE, listener).show();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<SeekBar> bars = seekBars(d.getWindow().getDecorView(), new ArrayList<>());
        assertEquals(255, bars.get(2).getProgress());
        bars.get(0).setProgress(0x12);
        bars.get(1).setProgress(0x34);
        bars.get(2).setProgress(0x56);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        new royal_AmbilWarnaDialog(a, Color.BLUE, listener).show();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The looper runs so that the cancel callback has been delivered before the record is
        // checked.
        Host.idle(100);
        assertEquals("ff123456 cancel ", got.toString());
    }

    @Test
    public void exifOrientationGivesTheRotation() throws Exception {
        File f = new File(app.getCacheDir(), "p.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A JPEG without an orientation tag gives the identity matrix.
        assertTrue(royal_BitmapCompression.adjustImageOrientationUri(app, Uri.fromFile(f)).isIdentity());
        ExifInterface exif = new ExifInterface(f.getPath());
        // With ROTATE_90 the matrix turns by 90 degrees, which sends the point (1,0) to (0,1).
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
        exif.saveAttributes();
        float[] p = {1, 0};
        royal_BitmapCompression.adjustImageOrientationUri(app, Uri.fromFile(f)).mapPoints(p);
        assertArrayEquals(new float[] {0, 1}, p, 1e-5f);
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are both now; y is the view's vertical middle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, v.getHeight() / 2f, 0));
    }

    /**
     * Collects seek bars depth-first, each parent before its children; the loop's instanceof test
     * skips the children of views that are not groups.
     */
    private static List<SeekBar> seekBars(View v, List<SeekBar> out) {
        if (v instanceof SeekBar) {
            out.add((SeekBar) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            seekBars(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}

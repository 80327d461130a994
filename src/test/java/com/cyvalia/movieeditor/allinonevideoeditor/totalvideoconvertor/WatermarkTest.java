/*
 * Exercises the edit screen's watermark flow, reached from the first screen's tiles 8, 9 and 10 on
 * a 3 s input video. The watermark comes from a gallery image, the text editor, or the sticker
 * tabs. open() trims the range with the range bar, presses Add and keeps the started request in
 * req. Each source answers that request, then create() sizes and moves the overlay, presses
 * Create, and compares the output's first frame with the input at 1 s. The fields e and req carry
 * state from open() to the later helpers, so open() must run first, and again for each new tile.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.sticker.royal_StickerTabActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {
    /**
     * Rewritten as a 3 s video by each open().
     */
    private final File in = new File(Environment.getExternalStorageDirectory(), "Movies/in.mp4");
    private royal_EditVideoActivity e;
    private Intent req;

    @Test
    public void imageFromGallery() throws Exception {
        open(8);
        ContentValues cv = new ContentValues();
        cv.put(Images.Media.DISPLAY_NAME, "red.png");
        cv.put(Images.Media.MIME_TYPE, "image/png");
        cv.put(Images.Media.RELATIVE_PATH, "Pictures/");
        Uri uri = e.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, cv);
        File img;
        try (Cursor c = e.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            img = new File(c.getString(0));
        }
        img.getParentFile().mkdirs();
        // A solid red 64 x 64 PNG is written at the path the MediaStore gave, so the overlay
        // differs clearly from the video under it.
        try (FileOutputStream o = new FileOutputStream(img)) {
            Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.RED);
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // Tile 8 asks for its image through a chooser, not a direct pick.
        assertEquals(Intent.ACTION_CHOOSER, req.getAction());
        shadowOf(e).receiveResult(req, Activity.RESULT_OK, new Intent().setData(uri));
        // -1 keeps the overlay at its starting width of 100.
        create(-1);
    }

    @Test
    public void textFromEditor() throws Exception {
        open(9);
        royal_WaterMarkTextEditorActivity t = text("WM");
        ((AdapterView<?>) t.findViewById(R.id.royal_spinner1)).setSelection(3);
        Host.idle(200);
        t.findViewById(R.id.royal_btnsetcolor).performClick();
        // Confirms the colour dialog with its positive button; the chosen colour is not asserted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        t.findViewById(R.id.royal_btnsend).performClick();
        // The text editor answers with result code 100 rather than RESULT_OK, and the edit screen
        // is handed that code with no data intent.
        assertEquals(100, shadowOf(t).getResultCode());
        shadowOf(e).receiveResult(req, 100, null);
        create(1);
    }

    @Test
    public void stickerFromTabs() throws Exception {
        open(10);
        // Recreated once after setup; the asserts then expect the Smiley and BirthDay sticker
        // files under VideoEditor/Sticker.
        Activity s = Robolectric.buildActivity(royal_StickerTabActivity.class, req).setup().recreate().get();
        Host.idle(300);
        File dir = new File(Environment.getExternalStorageDirectory(), "VideoEditor/Sticker");
        assertTrue(new File(dir, "Smiley/wink.png").isFile() && new File(dir, "BirthDay/cake.png").isFile());
        ((GridView) s.findViewById(R.id.royal_gvVideoList)).getChildAt(1).performClick();
        assertTrue(s.isFinishing());
        shadowOf(e).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        create(2);
    }

    @Test
    public void mistakesAreRefused() throws Exception {
        open(8);
        // With a cancelled pick, Create must show the refusal toast and start nothing, even after
        // a 10 s idle.
        shadowOf(e).receiveResult(req, Activity.RESULT_CANCELED, null);
        e.findViewById(R.id.royal_btnCreate).performClick();
        Host.idle(10000);
        assertEquals("Watermark Not Added... ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(e).getNextStartedActivity());
        // open(9) rebuilds e and req, so the text case starts on a fresh edit screen.
        open(9);
        royal_WaterMarkTextEditorActivity t = text("");
        assertEquals("Please Enter Text!", ShadowToast.getTextOfLatestToast());
        // Done on empty text is refused with a toast and leaves textString null.
        assertNull(t.textString);
        ((TextView) t.findViewById(R.id.royal_edittxt)).setText("A");
        t.findViewById(R.id.royal_btndone).performClick();
        t.findViewById(R.id.royal_btnsend).performClick();
        shadowOf(e).receiveResult(req, 100, null);
        // Blank width and height are refused.
        Dialog d = custom("", "");
        assertEquals("It doesn't allow Blank!", ShadowToast.getTextOfLatestToast());
        // 321 is one over the 320 width limit, so it is refused and the dialog stays open.
        custom("321", "50");
        assertEquals("It allow only 320 Width and 240 Hieght", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        Host.idle(100);
        // After both refusals the overlay keeps its starting width of 100.
        assertEquals(100, e.findViewById(R.id.royal_ivWaterMark).getWidth());
    }

    /** From the first screen's command tile to the edit screen, range 1.2-2.8 s, then Add. */
    private void open(int tile) throws Exception {
        e = Media.tile(Media.video(in, 3), tile);
        Media.prepare(e.findViewById(R.id.royal_videoview), in.getPath());
        e.onWindowFocusChanged(true);
        View bar = e.findViewById(R.id.royal_seekbarVideo);
        // drag() keeps y at a third of x; the left thumb goes from 10 to 130 and the right from
        // 310 to 290.
        drag(bar, 10, 130);
        drag(bar, 310, 290);
        e.findViewById(R.id.royal_btnAddWaterMark).performClick();
        req = Host.nextStarted(1000);
        // The request code falls by one per tile: 8 gives 99, 9 gives 98 and 10 gives 97.
        assertEquals(99 - tile + 8, shadowOf(e).getNextStartedActivityForResult().requestCode);
    }

    private royal_WaterMarkTextEditorActivity text(String text) {
        royal_WaterMarkTextEditorActivity t = Host.launch(req);
        // Opens the text input, types, and confirms with Done; Send is left to the caller.
        t.findViewById(R.id.royal_btnaddtext).performClick();
        ((TextView) t.findViewById(R.id.royal_edittxt)).setText(text);
        t.findViewById(R.id.royal_btndone).performClick();
        return t;
    }

    private Dialog custom(String w, String h) {
        Host.idle(100);
        ((AdapterView<?>) e.findViewById(R.id.royal_spWaterInput)).setSelection(2);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.royal_edInput1)).setText(w);
        ((TextView) d.findViewById(R.id.royal_edInput2)).setText(h);
        d.findViewById(R.id.royal_btnOk).performClick();
        return d;
    }

    /** Sizes the overlay by the spinner's item (-1: as it starts), drags it by (100, 33), Create. */
    private void create(int size) throws Exception {
        // Size 2 goes through the custom dialog at 160 x 120, size 1 is picked directly on the
        // spinner, and -1 touches nothing.
        if (size == 2) {
            custom("160", "120");
        } else if (size == 1) {
            ((AdapterView<?>) e.findViewById(R.id.royal_spWaterInput)).setSelection(1);
        }
        Host.idle(200);
        View ov = e.findViewById(R.id.royal_ivWaterMark);
        // Indexed by size + 1: -1 and 0 give 100, 1 gives 200, and 2 gives 160.
        assertEquals(new int[]{100, 100, 200, 160}[size + 1], ov.getWidth());
        // Moves the overlay from (50, 16.7) to (150, 50), that is by (100, 33), the offset diff
        // reads the overlay region at.
        drag(ov, 50, 150);
        e.findViewById(R.id.royal_btnCreate).performClick();
        Intent res = Host.nextStarted(60000);
        assertEquals("result", res.getStringExtra("fromactivity"));
        File out = new File(res.getStringExtra("videopath"));
        assertEquals(1.0, Media.duration(out), 0.1);
        // The overlay's region must change by more than 20 on average, while the top-left 40 x 40,
        // away from the overlay, changes by less than 5.
        assertTrue(diff(out, 100, 33, ov.getWidth(), ov.getHeight()) > 20);
        assertTrue(diff(out, 0, 0, 40, 40) < 5);
    }

    /** Mean difference of the region between the input at 1 s and the output's first frame. */
    private double diff(File out, int x, int y, int w, int h) throws Exception {
        // Crop string in width:height:x:y order; for example the default overlay gives
        // crop=100:100:100:33 when its height is 100.
        String crop = "crop=" + w + ":" + h + ":" + x + ":" + y;
        byte[] a = Media.frame(in, 1, crop, "rgb24"), b = Media.frame(out, 0, crop, "rgb24");
        // rgb24 is three bytes per pixel, so a 100 x 100 crop is 30000 bytes.
        assertEquals(w * h * 3, b.length);
        return Media.difference(a, b, false);
    }

    /** Drags from (from, from / 3) to (to, to / 3). */
    private static void drag(View view, float from, float to) {
        Host.drag(view, from, from / 3, to, to / 3);
    }
}

/*
 * Covers the merge screen reached from the first screen's tile 16, started on a 2 s video under
 * Movies. The tests add a picked video, delete a tile, merge into one output file, and check that
 * a cancelled pick or a pick of a removed MediaStore row adds nothing. Each pick answers the
 * gallery intent that the add tile starts by handing the activity a result directly.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore.Video;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MergerTest {

    @Test
    public void mergesTheListedVideosInOne() throws Exception {
        royal_MergerCollageActivity m = merger();
        // b.mp4 is registered first and a 3 s video is then written at the path the MediaStore
        // gave it, so the picked URI resolves to a real file.
        Uri uri = insert(m, "b.mp4");
        try (Cursor c = m.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            Media.video(new File(c.getString(0)), 3);
        }
        GridView list = m.findViewById(R.id.royal_gvMergerList);
        add(m, list, Activity.RESULT_OK, uri);
        // The start video plus the add tile make 2, so one pick gives 3.
        assertEquals(3, list.getCount());
        // Deletes the second tile, the b.mp4 just added, which brings the count back to 2.
        list.getChildAt(1).findViewById(R.id.royal_llDelete).performClick();
        Host.idle(200);
        assertEquals(2, list.getCount());
        add(m, list, Activity.RESULT_OK, uri);
        m.findViewById(R.id.royal_btnMergeVideo).performClick();
        // Merging can take long, so the wait for the result screen is 60 s.
        Intent res = Host.nextStarted(60000);
        assertEquals("result", res.getStringExtra("fromactivity"));
        File out = new File(res.getStringExtra("videopath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "VideoEditor"), out.getParentFile());
        assertTrue(out.getName().matches("VIDEO_\\d+\\.mp4"));
        // 5 s within 0.2 is the 2 s start video joined to the 3 s pick.
        assertEquals(5.0, Media.duration(out), 0.2);
    }

    @Test
    public void aCancelledOrVanishedPickKeepsTheAddTile() throws Exception {
        royal_MergerCollageActivity m = merger();
        GridView list = m.findViewById(R.id.royal_gvMergerList);
        add(m, list, Activity.RESULT_CANCELED, null);
        Uri gone = insert(m, "c.mp4");
        // The row is deleted before the answer, so the returned URI points at nothing.
        m.getContentResolver().delete(gone, null, null);
        add(m, list, Activity.RESULT_OK, gone);
        // Neither pick added a tile, and the add marker is still the second entry of the static
        // pathList.
        assertEquals(2, list.getCount());
        assertEquals("add", royal_MergerCollageActivity.pathList.get(1));
    }

    /** The merge screen from the viewer's tile, on a 2 s video. */
    private static royal_MergerCollageActivity merger() throws Exception {
        return Media.tile(Media.video(new File(Environment.getExternalStorageDirectory(), "Movies/a.mp4"), 2), 16);
    }

    private static Uri insert(Activity m, String name) {
        ContentValues cv = new ContentValues();
        cv.put(Video.Media.DISPLAY_NAME, name);
        cv.put(Video.Media.MIME_TYPE, "video/mp4");
        cv.put(Video.Media.RELATIVE_PATH, "Movies/");
        return m.getContentResolver().insert(Video.Media.EXTERNAL_CONTENT_URI, cv);
    }

    /** Taps the "add" tile, the last one, and answers the gallery with the result code and video. */
    private static void add(Activity m, GridView list, int resultCode, Uri video) {
        Host.idle(200);
        // The add tile is always the last position, so its index moves right as videos are added.
        int last = list.getCount() - 1;
        list.performItemClick(list.getChildAt(last), last, last);
        Intent pick = Host.nextStarted(1000);
        assertEquals("video/*", pick.getType());
        // A null video stands for a cancelled pick that returns no data intent.
        shadowOf(m).receiveResult(pick, resultCode, video == null ? null : new Intent().setData(video));
        Host.idle(200);
    }
}

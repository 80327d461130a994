/*
 * Extends the media-store video grid so that each row, after the parent adapter has filled in its
 * thumbnail and name, opens its own video in royal_MyVideoViewActivity with "fromactivity" set to
 * "preview" and the path under "videopath".
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_MyVideoViewActivity;

/**
 * The VIDEOS tab's grid: the rows of royal_VideoCursorAdapter, where a tap previews the row's video.
 */
public class royal_MyVideoCursorAdapter extends royal_VideoCursorAdapter {

    public royal_MyVideoCursorAdapter(Context context, int layout, Cursor c, ImageLoader imageLoader) {
        super(context, layout, c, imageLoader);
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        // The path is read now, while the cursor sits on this row. The cursor moves on to other
        // rows before any click happens, so the listener keeps the captured string.
        final String path = getPath(cursor);
        // The listener is replaced on every bind, so a recycled row opens the video it shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                royal_MyImageListAdapter.open(context, royal_MyVideoViewActivity.class, "preview", "videopath", path);
            }
        });
    }
}

package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of media-store videos (the cursor needs the _id, _data and _display_name columns): each row
 * shows the video's thumbnail and display name. Clicks are left to the grid's OnItemClickListener,
 * which gets the cursor moved to the row from getItem.
 */
public class royal_VideoCursorAdapter extends ResourceCursorAdapter {
    ImageLoader imageLoader;

    public royal_VideoCursorAdapter(Context context, int layout, Cursor c, ImageLoader imageLoader) {
        // Flags 0 registers no content observer, so the grid changes only when the owner swaps in
        // a new cursor.
        super(context, layout, c, 0);
        this.imageLoader = imageLoader;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = super.newView(context, cursor, parent);
        // The holder tags itself onto the row, which lets bindView fetch it with getTag.
        new royal_MyImageListAdapter.ViewHolder(view);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // This throws if the cursor was queried without the display-name column; getPath does the
        // same for the data column.
        String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
        ((royal_MyImageListAdapter.ViewHolder) view.getTag()).bind(imageLoader, getPath(cursor), name);
    }

    /** The file path (DATA column) of the cursor's current row. */
    static String getPath(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
    }
}

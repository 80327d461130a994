package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_GifViewerActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the image files of the IMAGES tab. It is also the base of the other adapters that show
 * one file path per row: each row shows the file's name and, when a loader is given, its
 * thumbnail; a tap on the row goes to onItemTap with the row's path.
 */
public class royal_MyImageListAdapter extends BaseAdapter {
    Context mContext;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    ArrayList fileList;

    public royal_MyImageListAdapter(Context context, ImageLoader imageLoader, ArrayList fileList) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        this.imageLoader = imageLoader;
        this.fileList = fileList;
    }

    public int getCount() {
        // A null list counts as an empty grid.
        return fileList == null ? 0 : fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it changes whenever the list changes order.
        return position;
    }

    /** The row layout: it holds royal_tvVideoName and may hold royal_ivVideoThumb. */
    protected int getRowLayout() {
        return R.layout.royal_row_videolist_adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(getRowLayout(), parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            // The tag was set by the ViewHolder constructor when this row was inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Items are turned into paths with toString, so the list may hold Strings or Files.
        final String path = getItem(position).toString();
        viewHolder.bind(imageLoader, path, new File(path).getName());
        // Set again on every bind, so a recycled row opens its current path.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemTap(path);
            }
        });
        return convertView;
    }

    /** Shows the image (or GIF) in the viewer, which just closes on back for "listviewer". */
    protected void onItemTap(String path) {
        open(mContext, royal_GifViewerActivity.class, "listviewer", "imgpath", path);
    }

    /** Starts the given viewer with "fromactivity"=fromActivity and pathKey=path. */
    static void open(Context context, Class<?> viewer, String fromActivity, String pathKey, String path) {
        Intent intent = new Intent(context, viewer);
        intent.putExtra("fromactivity", fromActivity);
        // The key depends on the viewer: "imgpath", "audiopath" or "videopath" in these adapters.
        intent.putExtra(pathKey, path);
        context.startActivity(intent);
    }

    /** Views of one row, kept in the row's tag; shared with the video cursor adapters. */
    static class ViewHolder {
        ImageView ivVideoThumb;
        TextView tvVideoName;

        ViewHolder(View row) {
            ivVideoThumb = (ImageView) row.findViewById(R.id.royal_ivVideoThumb);
            tvVideoName = (TextView) row.findViewById(R.id.royal_tvVideoName);
            // Kept as the tag so that recycled rows, here and in the cursor adapters, reuse the
            // same holder.
            row.setTag(this);
        }

        /** UIL decodes a frame itself for a file:// video, and cancels the recycled view's load. */
        void bind(ImageLoader loader, String path, String name) {
            // Either view may be missing from a row layout, so each one is checked before use.
            if (tvVideoName != null) {
                tvVideoName.setText(name);
            }
            if (ivVideoThumb != null && loader != null) {
                loader.displayImage("file://" + path, ivVideoThumb);
            }
        }
    }
}

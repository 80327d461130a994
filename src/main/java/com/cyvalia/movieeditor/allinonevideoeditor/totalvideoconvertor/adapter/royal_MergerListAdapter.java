/*
 * Lists the video paths held in the static royal_MergerCollageActivity.pathList, showing one
 * thumbnail per video with a delete control. An entry equal to "add" (any case) is drawn as an add
 * tile with the delete control hidden. Deleting removes the entry from the shared list and
 * refreshes the whole list. Count, items and rows all come from pathList, not from the videos
 * passed to the constructor.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_MergerCollageActivity;

import java.util.ArrayList;

public class royal_MergerListAdapter extends BaseAdapter {
    ImageLoader iloader;
    private LayoutInflater inflater;
    ArrayList listUri;
    /**
     * Filled only by the two-argument constructor; getCount and getView never read it.
     */
    ArrayList videoList = new ArrayList();

    /**
     * Copies the given videos into videoList; passing null throws NullPointerException from
     * addAll.
     */
    public royal_MergerListAdapter(Context context, ArrayList videos) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        videoList.addAll(videos);
    }

    /**
     * Sets only the inflater; rows still come from pathList.
     */
    public royal_MergerListAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {

        // Read live from the shared static list, so removals elsewhere show up after
        // notifyDataSetChanged.
        return royal_MergerCollageActivity.pathList.size();
    }

    @Override
    public Object getItem(int position) {

        return royal_MergerCollageActivity.pathList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.royal_row_merger_list, null);
            viewHolder = new ViewHolder();

            viewHolder.ivVideoThumb = (ImageView) convertView
                    .findViewById(R.id.royal_ivVideoThumb);
            viewHolder.llDelete = (LinearLayout) convertView
                    .findViewById(R.id.royal_llDelete);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Clears the previous bitmap first so a recycled row never keeps another video's
        // thumbnail.
        viewHolder.ivVideoThumb.setImageBitmap(null);
        // the "add" entry is the placeholder tile for adding another video
        if (!((String) royal_MergerCollageActivity.pathList.get(position)).equalsIgnoreCase(
                "add")) {

            // A frame is decoded from the file at MINI_KIND size on every bind, with no caching
            // between calls.
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(
                    (String) royal_MergerCollageActivity.pathList.get(position),
                    MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumbnail != null) {
                viewHolder.ivVideoThumb.setImageBitmap(thumbnail);
            } else {
                // A file that cannot be decoded yields null and leaves the tile blank.
                viewHolder.ivVideoThumb.setImageBitmap(null);
            }
            viewHolder.llDelete.setVisibility(View.VISIBLE);
        } else {
            // The add tile gets a fixed image and no delete control, so the listener set below
            // cannot be triggered on it.
            viewHolder.ivVideoThumb.setImageResource(R.drawable.royal_add_merger_press);
            viewHolder.llDelete.setVisibility(View.GONE);
        }

        // The listener is rebound each time, so the position it removes is the one from the latest
        // bind.
        viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Removes by position from the shared list; notifyDataSetChanged then rebinds
                // every row, so with [a, b, c, add] deleting index 1 leaves [a, c, add] and row 1
                // now shows c.
                royal_MergerCollageActivity.pathList.remove(position);
                notifyDataSetChanged();

            }
        });

        return convertView;
    }

    /**
     * Caches the thumbnail and delete views of one row.
     */
    class ViewHolder {
        ImageView ivVideoThumb;
        LinearLayout llDelete;
    }
}

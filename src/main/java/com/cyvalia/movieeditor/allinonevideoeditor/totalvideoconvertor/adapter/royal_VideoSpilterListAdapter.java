package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_MyVideoViewActivity;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_VideoSpilterListActivity;

/**
 * Grid of the split parts in royal_VideoSpilterListActivity.videoList, which must be filled before
 * this adapter is built; a tap previews that part.
 */
public class royal_VideoSpilterListAdapter extends royal_MyImageListAdapter {

    public royal_VideoSpilterListAdapter(Context context) {
        // The list reference is taken once. A later reassignment of videoList is not seen, but
        // changes to the same list show after notifyDataSetChanged.
        super(context, loader(context), royal_VideoSpilterListActivity.videoList);
    }

    /**
     * The splitter screen sets up no loader of its own; the shared one is used, with a default
     * configuration if no earlier screen of this process has set it up.
     */
    private static ImageLoader loader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Checked first so that a configuration set up by an earlier screen is kept.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    @Override
    protected void onItemTap(String path) {
        open(mContext, royal_MyVideoViewActivity.class, "preview", "videopath", path);
    }
}

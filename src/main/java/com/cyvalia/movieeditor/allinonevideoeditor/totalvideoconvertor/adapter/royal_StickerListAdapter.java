package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.sticker.royal_StickerTabActivity;

import java.util.ArrayList;

/**
 * Sticker grid of the sticker tabs; the context must be the royal_StickerTabActivity, which gets
 * the tapped sticker's path as its result.
 */
public class royal_StickerListAdapter extends royal_MyImageListAdapter {

    public royal_StickerListAdapter(Context context, ImageLoader imageLoader, ArrayList stickerList) {
        super(context, imageLoader, stickerList);
    }

    /**
     * A tap throws ClassCastException if this adapter was built with any context other than
     * royal_StickerTabActivity.
     */
    @Override
    protected void onItemTap(String path) {
        ((royal_StickerTabActivity) mContext).setResultData(path);
    }
}

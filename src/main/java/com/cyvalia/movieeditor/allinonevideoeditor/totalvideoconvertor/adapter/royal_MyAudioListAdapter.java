package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_GifViewerActivity;

import java.util.ArrayList;

/**
 * List of the audio files of the AUDIOS tab: one name per row, no thumbnail; a tap plays the
 * file in the viewer's audio mode.
 */
public class royal_MyAudioListAdapter extends royal_MyImageListAdapter {

    public royal_MyAudioListAdapter(Context context, ArrayList audioList) {
        // No loader is passed, so rows never load a thumbnail, even if the row layout holds
        // royal_ivVideoThumb.
        super(context, null, audioList);
    }

    @Override
    protected int getRowLayout() {
        return R.layout.royal_row_audio_list;
    }

    @Override
    protected void onItemTap(String path) {
        open(mContext, royal_GifViewerActivity.class, "audioviewer", "audiopath", path);
    }
}

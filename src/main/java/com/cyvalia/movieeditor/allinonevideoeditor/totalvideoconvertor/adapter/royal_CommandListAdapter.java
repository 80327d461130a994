/*
 * Shows a fixed set of command tiles, one image per entry in commandRes. Tapping a tile stores the
 * matching key from commandArr in the static royal_Utils.cmdSelect. It then opens a screen chosen
 * by that key and passes royal_Utils.outputVideoUrl as the "videopath" extra. The two arrays are
 * matched purely by index, so they must keep the same length and order.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_EditVideoActivity;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_MergerCollageActivity;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_MyVideoViewActivity;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils;

public class royal_CommandListAdapter extends BaseAdapter {

	// Declare Variables
	private final Context mContext;
	/**
	 * Obtained once in the constructor and reused by getView for every new row.
	 */
	private LayoutInflater inflater;

	public royal_CommandListAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Entry i is the key for the tile drawn from commandRes[i]; both arrays hold 17 entries, so
	 * adding a command means inserting into both at the same index.
	 */
	String[] commandArr = { "v2mp3", "vcuttor", "vconvertor", "vcompress",
			"vsnapatinterval", "vsnapattime", "vspilter", "vrotate",
			"vwatermark", "vtextmark", "vstickermark", "v2gif", "vcrop",
			"vresizer", "vslowmotion", "vfastmotion", "vmerger" };
	int[] commandRes = { R.drawable.royal_audioextract_btn_selector,
			R.drawable.royal_trim_btn_selector,
			R.drawable.royal_convertor_btn_selector,
			R.drawable.royal_compress_btn_selector,
			R.drawable.royal_videotoimg_btn_selector,
			R.drawable.royal_videosnap_btn_selector,
			R.drawable.royal_spilter_btn_selector,
			R.drawable.royal_rotate_btn_selector,
			R.drawable.royal_watermark_btn_selector,
			R.drawable.royal_textwatermark_btn_selector,
			R.drawable.royal_stickerwatermark_btn_selector,
			R.drawable.royal_gifvideo_btn_selector,
			R.drawable.royal_cropvideo_btn_selector,
			R.drawable.royal_resizer_btn_selector,
			R.drawable.royal_slowmotion_btn_selector,
			R.drawable.royal_fastmotion_btn_selector,
			R.drawable.royal_merger_btn_selector };

	@Override
	public int getCount() {
		// The tile count comes from commandRes, but clicks index commandArr with the same
		// position, so a shorter commandArr would throw on click.
		return commandRes.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id, boxed as an Integer, not the command key.
		return commandRes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;

		// A row is inflated only when there is no recycled view; its ImageView lookup is cached in
		// the tag so later binds skip findViewById.
		if (view == null) {

			view = inflater.inflate(R.layout.royal_row_command_list, null);

			holder = new ViewHolder();

			holder.ivCommand = (ImageView) view.findViewById(R.id.royal_ivCommand);

			view.setTag(holder);
		} else {

			holder = (ViewHolder) view.getTag();
		}

		holder.ivCommand.setImageResource(commandRes[position]);
		// The listener is replaced on every bind, so a recycled row always uses the key for its
		// current position.
		holder.ivCommand.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The choice is kept in shared static state before the next screen starts.
				royal_Utils.cmdSelect = commandArr[position];
				Intent intent;
				// "vmerger", the last tile, opens the merge screen.
				if (royal_Utils.cmdSelect.equals("vmerger")) {
					intent = new Intent(mContext, royal_MergerCollageActivity.class);
				} else if (royal_Utils.cmdSelect.equals("vsnapattime")) {
					intent = new Intent(mContext, royal_MyVideoViewActivity.class);
					intent.putExtra("fromactivity", "editsanpactivity");
				} else if (royal_Utils.cmdSelect.equals("vspilter")) {
					intent = new Intent(mContext, royal_MyVideoViewActivity.class);
					intent.putExtra("fromactivity", "editactivity");

				} else {
					// Every other key, for example "v2mp3" at position 0, goes to the edit screen.
					intent = new Intent(mContext, royal_EditVideoActivity.class);
				}
				// Every branch gets the same source video path before the activity starts.
				intent.putExtra("videopath", royal_Utils.outputVideoUrl);
				mContext.startActivity(intent);

			}
		});

		return view;
	}

	/**
	 * Caches the single ImageView of a row so a recycled view can be rebound directly.
	 */
	class ViewHolder {

		ImageView ivCommand;
	}

}

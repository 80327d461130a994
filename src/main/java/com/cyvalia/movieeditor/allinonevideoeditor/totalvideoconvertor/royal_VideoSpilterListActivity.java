/*
 * Fills the static videoList with the absolute path of every entry in the folder named by the
 * "projname" extra, then shows them in a grid through royal_VideoSpilterListAdapter. When the
 * "fromactivity" extra is "editvideo", each entry is also passed to the media scanner with a MIME
 * type taken from its extension. After listing, fromActivity is reset to "videospilter". Back
 * reopens the tab activity and clears the activities above it.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_VideoSpilterListAdapter;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool.royal_TabActionActivity;

import java.io.File;
import java.util.ArrayList;

public class royal_VideoSpilterListActivity extends Activity{

	GridView gvImageList;
	royal_VideoSpilterListAdapter adapter;
	
	public static ArrayList videoList = null;
	String fromActivity;
	Context mContext;
	TextView tvHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Reuses the snap-image layout, which has the same grid and header ids.
		setContentView(R.layout.royal_sanp_image_list);
		
		mContext = royal_VideoSpilterListActivity.this;
		
		FindByID();

		Intent intent = getIntent();
		String folderpath = intent.getStringExtra("projname");
		// Must be non-null whenever the folder has entries, because getFileList calls equals on it
		// for each entry.
		fromActivity = intent.getStringExtra("fromactivity");
		
		
		getFileList(folderpath);
	}

	private void FindByID() {
		gvImageList = (GridView) findViewById(R.id.royal_lvVideoList);
		tvHeader = (TextView)findViewById(R.id.royal_tvHeader);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "milfcd.ttf");
		tvHeader.setTypeface(tf, Typeface.BOLD);
		tvHeader.setText("VIDEOS");
	}

	private void getFileList(final String folderpath) {
		// Rebuilt on each call. It stays empty when the folder does not exist, and the adapter is
		// still installed.
		videoList = new ArrayList();
		File f = new File(folderpath);
		if (f.exists()) {
			
			// Null when the path is not a directory or cannot be listed, which lists nothing.
			String[] list = f.list();
			int cnt = list == null ? 0 : list.length;

			for (int i = 0; i < cnt; i++) {
				String mediaFile = list[i];
				File file = new File(folderpath + "/" + mediaFile);

				// No extension filter is applied, so every entry the folder lists is added,
				// including subfolders.
				if(fromActivity.equals("editvideo")){
					videoList.add(file.getAbsolutePath());
					String[] nameparts = file.getName().split("\\.");
					// Uses the last dot-separated part of the name, for example "clip.mp4" gives
					// "mp4", and hands the scanner its MIME type, "video/mp4".
					String format = nameparts[nameparts.length - 1];
					// A name with no dot yields the whole name as the format. The scanner gets no
					// completion callback.
					MediaScannerConnection.scanFile(mContext, new String[] { file.getAbsolutePath() }, new String[] { MimeTypeMap.getSingleton().getMimeTypeFromExtension(format) }, null);
				}else{
					videoList.add(file.getAbsolutePath());
				}
			}
		}
		// Overwritten on every call after listing, whatever extra was passed.
		fromActivity = "videospilter";
		adapter = new royal_VideoSpilterListAdapter(royal_VideoSpilterListActivity.this);
		gvImageList.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// super has already finished this activity, and CLEAR_TOP brings forward an existing tab
		// activity by removing the activities above it.
		Intent intent = new Intent(royal_VideoSpilterListActivity.this,royal_TabActionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}

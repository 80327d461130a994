/*
 * Builds a list of videos to merge, starting with royal_Utils.outputVideoUrl and ending with an
 * "add" marker, then joins them with ffmpeg. Tapping the marker removes it and opens the gallery
 * picker. onActivityResult appends the picked path and then re-adds the marker through
 * setMergerListAdapter, so the marker stays last. The merge button builds the command, runs it on
 * an AsyncTask behind a progress dialog, and opens the result in the video viewer.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_MergerListAdapter;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils;
import com.video.editorandroid.FFmpegcmd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class royal_MergerCollageActivity extends Activity {

	/**
	 * Request code sent with the pick intent and matched in onActivityResult.
	 */
	private static final int RESULT_FROM_GALLERY = 11;
	Context mContext;
	Button btnAddMerger;
	GridView gvMergerVideoList;
	/**
	 * Holds the video paths plus the "add" marker as raw Strings. It is static, so it outlives one
	 * activity instance, which is why onCreate clears and reseeds it.
	 */
	public static ArrayList pathList = new ArrayList();
	ImageLoader imgLoader;

	class ViewHolder2 {
		ImageView ivVideoThumb;
		TextView tvVideoName;
	}

	/**
	 * init image load
	 */
	private void initImageLoader() {

		// RGB_565 keeps thumbnails at 2 bytes per pixel instead of 4, and they fade in over 400
		// ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()

				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(400))

				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(options).build();

		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);

	}

	/**
	 * findbyid method
	 */
	private void FindByID() {
		btnAddMerger = (Button) findViewById(R.id.royal_btnMergeVideo);
		btnAddMerger.setOnClickListener(onclickbtnMerge);
		gvMergerVideoList = (GridView) findViewById(R.id.royal_gvMergerList);
		gvMergerVideoList.setOnItemClickListener(ongriditemclick);
	}

	OnItemClickListener ongriditemclick = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> gridview, View v, int position,
				long arg3) {

			// Only the marker cell reacts to taps. remove("add") deletes its first, and only,
			// occurrence before the picker opens.
			if (((String) pathList.get(position)).equalsIgnoreCase("add")) {

				pathList.remove("add");
				getVideofromGallery();

			}
		}
	};

	ProgressDialog pd = null;
	String outFile;

	/**
	 * Joins the listed videos, not the "add" marker, in their order with the concat filter into one
	 * re-encoded video in the app folder, and shows it in the video viewer.
	 */
	View.OnClickListener onclickbtnMerge = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ArrayList<String> cmd = new ArrayList<String>(Arrays.asList("ffmpeg", "-y"));
			String filter = "";
			int n = 0;
			for (Object path : pathList) {
				if (!((String) path).equalsIgnoreCase("add")) {
					cmd.addAll(Arrays.asList("-i", (String) path));
					// Input indexes follow the -i order, and n counts only real paths: videos a
					// and b give "-i a -i b -filter_complex
					// [0:v][0:a][1:v][1:a]concat=n=2:v=1:a=1[v][a]". Each input needs both a video
					// and an audio stream for its labels to resolve.
					filter += "[" + n + ":v][" + n + ":a]";
					n++;
				}
			}
			File folder = new File(Environment.getExternalStorageDirectory() + "/"
					+ getString(R.string.royal_app_folder_name));
			folder.mkdirs();
			// A millisecond timestamp gives each merge a new file name; -y overwrites the file if
			// that name already exists.
			outFile = folder + "/VIDEO_" + System.currentTimeMillis() + ".mp4";
			cmd.addAll(Arrays.asList("-filter_complex", filter + "concat=n=" + n + ":v=1:a=1[v][a]",
					"-map", "[v]", "-map", "[a]", "-preset", "ultrafast", outFile));
			// This dialog cannot be cancelled and stays up until onPostExecute dismisses it.
			pd = ProgressDialog.show(mContext, "", "Merging Videos...", true, false);
			new mergeVideo().execute(cmd.toArray(new String[cmd.size()]));
		}
	};

	private class mergeVideo extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... cmd) {
			// The task returns true whatever ffmpeg does, and onPostExecute does not read the
			// value.
			FFmpegcmd.ffmpeg(cmd);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pd.dismiss();
			// The result path comes from the outFile field set by the click handler, and the
			// viewer is tagged with "result" as its source.
			Intent in = new Intent(mContext, royal_VideoViewActivity.class);
			in.putExtra("videopath", outFile);
			in.putExtra("fromactivity", "result");
			startActivity(in);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK
				&& requestCode == RESULT_FROM_GALLERY) {

			// A cancelled pick fails the RESULT_OK check and only gets its marker back below;
			// content with no row or no DATA column adds nothing.
			Uri contentURI = data.getData();

			// For this video Uri, only the file-path DATA column is requested.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(contentURI, proj, null,
					null, null);
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			String videoPath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
			cursor.close();
			if (videoPath != null)
				pathList.add(videoPath);

			setMergerListAdapter();

		} else if (requestCode == RESULT_FROM_GALLERY) {
			setMergerListAdapter();
		}

	}

	/**
	 * get video from gallery
	 */
	private void getVideofromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("video/*");
		startActivityForResult(intent, RESULT_FROM_GALLERY);
	}

	/**
	 * append the "add" item and set the merger list adapter
	 */
	void setMergerListAdapter() {
		// A marker is appended on every call, so each caller must first have removed the old one:
		// onCreate after clear, and onActivityResult after the tap. The new adapter gets only the
		// context.
		pathList.add("add");
		royal_MergerListAdapter mergerAdapter = new royal_MergerListAdapter(
				mContext);
		gvMergerVideoList.setAdapter(mergerAdapter);
	}

	@Override
	public void onBackPressed() {
		// Clears the keep-screen-on flag set in onCreate before leaving.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.royal_merger_video_layout);

		initImageLoader();
		// Reseeds the shared list with the current output video as the first entry to merge.
		pathList.clear();
		pathList.add(royal_Utils.outputVideoUrl);

		mContext = royal_MergerCollageActivity.this;

		FindByID();
		setMergerListAdapter();

	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
	}

}

/*
 * Lists device videos from MediaStore in a grid, newest first, leaving out any video whose path
 * contains the app folder name. onCreate requests an interstitial ad that shows itself once
 * loaded, binds the grid, and sets up the shared image loader. It then posts loadRunnable, which
 * starts an AsyncTask that runs the query behind a progress dialog and installs a cursor adapter.
 * Tapping a cell stores the video path in royal_Utils.outputVideoUrl and opens
 * royal_VideoViewActivity. Pausing or going back detaches the ad listener, so an ad that loads
 * later is not shown.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_VideoCursorAdapter;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils;

public class royal_VideoListActivity extends Activity {

	GridView lvVideoList;
	ImageLoader imgLoader;
	Context context;
	Handler handler = new Handler();
	private InterstitialAd iad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.royal_video_list_layout);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.royal_full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		// The ad is shown as soon as it finishes loading, whatever the user is doing on this
		// screen at that moment.
		iad.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (iad.isLoaded()) {
					iad.show();
				}
			}
		});
		
		FindByID();
		// Must be set before loadRunnable runs, because onPreExecute builds the progress dialog
		// with this context.
		context = this;
		initImageLoader();
		// The 100 ms delay lets onCreate return before the loading dialog is shown.
		handler.postDelayed(loadRunnable, 100);
	}
	
	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {			
			// Drops any other pending post of this runnable, so the load starts at most once per
			// post.
			handler.removeCallbacks(loadRunnable);
			new loadCursordata().execute();			
		}
	};
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
	 * thread, so the dialog opens before the query starts and is dismissed after it ends.
	 */
	class loadCursordata extends AsyncTask<Void, Void, Boolean>{
		
		Cursor ecursor = null;
		ProgressDialog pd = null;
		
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(context);
			pd.setMessage("Loading Videos...");
			pd.setCancelable(false);
			pd.show();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Wrapping the name in % and using "not like" excludes a path that contains it
			// anywhere. For example, a name "Out" would exclude both "/s/Out/a.mp4" and
			// "/s/OutOld/b.mp4". Rows are sorted by datetaken, newest first.
			String foldername = "%"+getResources().getString(R.string.royal_app_folder_name)+"%";
			ecursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,new String[] {MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATE_ADDED},MediaStore.Video.Media.DATA+" not like ? ",new String[]{foldername},"datetaken DESC");
			// Places the cursor on its first row. The task always returns true.
			ecursor.moveToFirst();
			return true;
		}
		protected void onPostExecute(Boolean result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// The cursor and the shared loader both go to the adapter.
			royal_VideoCursorAdapter adapter = new royal_VideoCursorAdapter(royal_VideoListActivity.this,R.layout.royal_row_videolist_adapter,ecursor,imgLoader);	
			lvVideoList.setAdapter(adapter);
			
		}
	}

	private void FindByID() {
		lvVideoList = (GridView) findViewById(R.id.royal_lvVideoList);
		lvVideoList.setFastScrollEnabled(true);
		lvVideoList.setOnItemClickListener(videogridlistener);
	}

	private OnItemClickListener videogridlistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// With a cursor adapter, the item at a position is the cursor moved to that row. DATA
			// is in the query's projection, so the column lookup finds it.
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			int videoColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
			Intent intent = new Intent(royal_VideoListActivity.this,royal_VideoViewActivity.class);
			// The path is kept both in the static royal_Utils field and in the intent extra.
			// royal_VideoViewActivity reads the extra and overwrites the field with it.
			royal_Utils.outputVideoUrl = cursor.getString(videoColumnIndex);
			intent.putExtra("videopath", royal_Utils.outputVideoUrl);
			intent.putExtra("fromactivity", "main");
			startActivity(intent);
		}
	};

	private void initImageLoader() {
		
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		        .cacheInMemory()
		        .cacheOnDisc()
		        .bitmapConfig(Bitmap.Config.RGB_565)
		        .displayer(new FadeInBitmapDisplayer(400))
		        .build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
		.memoryCache(new WeakMemoryCache())
		.defaultDisplayImageOptions(options)
		.build();
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	/**
	 * Groups one row's name label, thumbnail and layout.
	 */
	class ViewHolder {
		TextView tvVideoName;
		ImageView ivVideoThumb;
		LinearLayout ll;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag that onCreate added.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if(imgLoader != null){
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (iad != null) {
			iad.setAdListener(null);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back detaches the ad listener and finishes directly, without calling super.
		if (iad != null) {
			iad.setAdListener(null);
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		finish();
	}
}

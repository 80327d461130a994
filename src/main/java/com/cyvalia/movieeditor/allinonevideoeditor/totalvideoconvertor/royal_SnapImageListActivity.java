/*
 * Shows a grid of the .jpg files found directly inside the folder named by the "projname" extra.
 * onCreate sets up the shared image loader, binds the views, then lists the folder into the static
 * imgList and installs an adapter built with the loader. callShareIntent opens
 * royal_GifViewerActivity for one image path. Leaving clears the loader's caches, and back reopens
 * the tab activity.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_ImageListAdapter;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool.royal_TabActionActivity;

import java.io.File;
import java.util.ArrayList;

public class royal_SnapImageListActivity extends Activity{

	GridView gvImageList;
	royal_ImageListAdapter adapter;
	ImageLoader imgLoader;
	public static ArrayList imgList = null;
	private static final int RESULT_FROM_SHARE_SNAPIMAGE = 99;
	TextView tvHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.royal_sanp_image_list);
		
		// Must run before getFileList, which passes imgLoader into the adapter; otherwise the
		// adapter would be built with a null loader.
		initImageLoader();
		// Binds gvImageList, which getFileList needs when it sets the adapter.
		FindByID();
		
		// The extra must be present, because new File(null) throws NullPointerException.
		String folderpath = this.getIntent().getStringExtra("projname");
		getFileList(folderpath);
	}

	private void FindByID() {
		gvImageList = (GridView) findViewById(R.id.royal_lvVideoList);
		
		tvHeader = (TextView)findViewById(R.id.royal_tvHeader);
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "milfcd.ttf");
		tvHeader.setTypeface(tf, Typeface.BOLD);
		tvHeader.setText("SNAP IMAGES");
	}

	private void getFileList(final String folderpath) {
		// A fresh list is made on each call, so an earlier listing is dropped. If the folder is
		// missing, the list stays empty and the grid still gets an adapter, showing nothing.
		imgList = new ArrayList();
		File f = new File(folderpath);
		if (f.exists()) {
			// list() returns null when the path is not a directory or cannot be listed, which lists
			// nothing.
			String[] list = f.list();
			int cnt = list == null ? 0 : list.length;

			for (int i = 0; i < cnt; i++) {
				String mediaFile = list[i];
				// The path is joined with "/", so folder "/a/b" and entry "x.jpg" give
				// "/a/b/x.jpg". Only direct children are checked; subfolders are not searched.
				File file = new File(folderpath + "/" + mediaFile);

				// The suffix test ignores case and needs the dot, so "photo.JPG" is kept while a
				// name like "xjpg" is skipped.
				if (file.getName().toLowerCase().endsWith(".jpg")) {
					imgList.add(file.getAbsolutePath());
				}
			}
		}
		adapter = new royal_ImageListAdapter(royal_SnapImageListActivity.this,
				imgLoader);
		gvImageList.setAdapter(adapter);

	}

	private void initImageLoader() {
		// Images are cached in memory and on disc, decoded as RGB_565 at 2 bytes per pixel instead
		// of 4 for ARGB_8888, and faded in over 400 ms.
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
		// getInstance returns one loader shared across the process, and init applies the
		// configuration built above.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	public void callShareIntent(String imgpath) {

		Intent i = new Intent(royal_SnapImageListActivity.this, royal_GifViewerActivity.class);
		i.putExtra("imgpath", imgpath);
		i.putExtra("fromactivity", "listviewer");
		// Request code 99 tags the result, but onActivityResult only passes it to super.
		startActivityForResult(i, RESULT_FROM_SHARE_SNAPIMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		if(imgLoader != null){
			// Clears both caches of the shared loader when this screen is destroyed.
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
	}
	
	@Override
	public void onBackPressed() {
		// super finishes this activity first. The tab activity is then started with CLEAR_TOP,
		// which removes any activities above an existing instance of it.
		super.onBackPressed();

		Intent intent = new Intent(royal_SnapImageListActivity.this,royal_TabActionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}

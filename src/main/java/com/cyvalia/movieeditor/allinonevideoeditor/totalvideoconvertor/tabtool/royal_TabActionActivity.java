/*
 * Hosts a three-tab pager and, on create, restores a list of app entries stored as JSON in the
 * package-named shared preferences. It also loads and shows an interstitial ad, sets up the shared
 * image loader and links the pager to the tab strip. The loader must be initialised before the
 * pager adapter is built, since the adapter passes it on to the video and image fragments. The ad
 * listener is removed on pause and on back press, so a load that finishes later no longer shows
 * the ad. On destroy the loader's disc and memory caches are cleared.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.floataction.royal_FloatingActionButton;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_VideoListActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import royal.first.jdd.royal_DataBinder;
import royal.first.jdd.royal_ImageLoader;

public class royal_TabActionActivity extends ActionBarActivity {
	private InterstitialAd iad;
	ViewPager pager;
	royal_PagerSlidingTabStrip tabs;
	royal_ViewPagerAdapter adapter;
	/**
	 * Must match the length of Titles, since getPageTitle indexes Titles by every position below
	 * this count.
	 */
	int Numboftabs =3;
	CharSequence Titles[]={"VIDEOS","AUDIOS","IMAGES"};
	
	Toolbar toolbar;
	Context mContext;
	royal_FloatingActionButton btnFloat;
	ImageLoader imgLoader;
	SharedPreferences preferences;
	LinearLayout mTabsLinearLayout;
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (iad != null) {
			iad.setAdListener(null);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.royal_tab_fragment_layout);
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		
		// Runs only when the "apps" key was saved before. Otherwise the data binder is left
		// untouched.
		if(preferences.contains("apps"))
		{
			//将json类型字符串，转换成ArrayList<HashMap<String,String>>结构
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic type, so Gson builds a list of
			// string maps.
			Type type = new TypeToken<ArrayList<HashMap<String, String>>>(){}.getType(); 
			ArrayList<HashMap<String, String>> apps = gson.fromJson(preferences.getString("apps", "Errormessage"),type); 
			
			royal_DataBinder.setApps(apps);
			
			royal_ImageLoader downloader = new royal_ImageLoader(this);
			ArrayList<Bitmap> load =new ArrayList<Bitmap>();
			// One bitmap per entry, read from its "image" key in the same order, so index i of
			// load matches index i of apps.
			for (int i = 0; i < apps.size(); i++) 
			{
				load.add(downloader.getBitmap(apps.get(i).get("image")));
			}
			royal_DataBinder.setLoadimage(load);					
		}
		
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.royal_full));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		// Shows the ad as soon as it loads, on whichever screen is in front.
		iad.setAdListener(new AdListener() {
		
		@Override
		public void onAdLoaded() {
		
		if (iad.isLoaded()) {
		iad.show();
		}
		}
		});

		mContext 	 = this;
		toolbar = (Toolbar)findViewById(R.id.royal_my_awesome_toolbar);
		if(toolbar!=null)
		{
			setSupportActionBar(toolbar);
		}
		// Must precede building the adapter, which receives imgLoader.
		initImageLoader();
		
		pager = (ViewPager) findViewById(R.id.royal_viewpager);
		tabs = (royal_PagerSlidingTabStrip) findViewById(R.id.royal_tabs);
		adapter =  new royal_ViewPagerAdapter(getSupportFragmentManager(),Titles,Numboftabs,mContext,imgLoader);
		pager.setAdapter(adapter);
		
		tabs.setViewPager(pager);
		
		btnFloat = (royal_FloatingActionButton)findViewById(R.id.royal_btnFloat);
		btnFloat.setOnClickListener(onclickbtnFloat);
		// The strip's first child is taken as the row holding one TextView per tab. Only the first
		// is coloured here.
		mTabsLinearLayout = (LinearLayout) tabs.getChildAt(0);
		TextView tv = ((TextView) mTabsLinearLayout.getChildAt(0));
		tv.setTextColor(getResources().getColor(android.R.color.white));
		tabs.setIndicatorColorResource(R.color.white);//设置滑道页下面下滑道线的颜色
		tabs.setDividerColor(getResources().getColor(android.R.color.transparent));// 设置之间的分隔线，这里设置透明
		// With three tabs there is no child at index 3. getChildAt returns null and the call
		// throws, which the empty catch absorbs after tabs 1 and 2 are coloured.
		try {
			((TextView) mTabsLinearLayout.getChildAt(1)).setTextColor(getResources().getColor(android.R.color.white));
			((TextView) mTabsLinearLayout.getChildAt(2)).setTextColor(getResources().getColor(android.R.color.white));
			((TextView) mTabsLinearLayout.getChildAt(3)).setTextColor(getResources().getColor(android.R.color.white));
		} catch (Exception e) {
		}

		
		
	}
	View.OnClickListener onclickbtnFloat =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(royal_TabActionActivity.this,royal_VideoListActivity.class);
			startActivity(i);
		}
	};
	
	private void initImageLoader() 
	{
		// Caches images in memory and on disc. RGB_565 uses two bytes per pixel, and the fade-in
		// lasts 400 ms.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory().cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(400))
		.build();
		ImageLoaderConfiguration config 
		= new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCache(new WeakMemoryCache())
				.defaultDisplayImageOptions(options).build();
		// ImageLoader is a process-wide singleton, so the fragments' no-argument constructors get
		// this same loader.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(config);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared caches make the next launch load every image again.
		if (imgLoader != null) {
			imgLoader.clearDiscCache();
			imgLoader.clearMemoryCache();
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (iad != null) {
			iad.setAdListener(null);
		}
	}

}

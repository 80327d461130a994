/*
 * Hosts the sticker picker: a ViewPager with the tabs SMILEY and BIRTHDAY, whose
 * royal_ViewPagerAdapter builds one sticker fragment per page and passes each one this activity
 * and the shared ImageLoader. initImageLoader runs before the adapter is made, so the fragments
 * get a configured loader. setResultData returns a chosen sticker's path as the "stickerpath"
 * extra with RESULT_OK and closes the activity. onDestroy clears the loader's disk and memory
 * caches.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool.royal_PagerSlidingTabStrip;

import royal.first.jdd.royal_DataBinder;

public class royal_StickerTabActivity extends ActionBarActivity {

    private LinearLayout mTabsLinearLayout;
    royal_ViewPagerAdapter adapter;
    royal_PagerSlidingTabStrip tabs;
    /**
     * Numboftabs is the adapter's page count and indexes Titles, so it must not be larger than
     * Titles.
     */
    CharSequence Titles[] = {"SMILEY", "BIRTHDAY"};
    int Numboftabs = 2;
    ViewPager pager;
    Toolbar toolbar;
    Context mContext;
    ImageLoader imgLoader;

    /**
     * Images are cached in memory and on disk and decoded as RGB_565, 2 bytes per pixel instead of
     * 4 for ARGB_8888; WeakMemoryCache lets the garbage collector reclaim cached bitmaps, and each
     * image fades in over 400 ms.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(400))
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        imgLoader = ImageLoader.getInstance();
        imgLoader.init(config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.royal_stickertab_fragment_layout);
        royal_DataBinder.showInterstitial(royal_StickerTabActivity.this);
        this.mContext = royal_StickerTabActivity.this;
        toolbar = (Toolbar) findViewById(R.id.royal_my_awesome_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initImageLoader();
        pager = (ViewPager) findViewById(R.id.royal_viewpager);
        tabs = (royal_PagerSlidingTabStrip) findViewById(R.id.royal_tabs);
        initImageLoader();
        pager = (ViewPager) findViewById(R.id.royal_viewpager);

        adapter = new royal_ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs, mContext, imgLoader);

        pager.setAdapter(adapter);

        tabs.setViewPager(pager);
        // The tab strip's first child is the row that holds one TextView per tab.
        mTabsLinearLayout = ((LinearLayout) tabs.getChildAt(0));

        TextView v = (TextView) this.mTabsLinearLayout.getChildAt(0);
        v.setTextColor(getResources().getColor(android.R.color.white));
        tabs.setIndicatorColorResource(R.color.white);
        tabs.setDividerColor(getResources().getColor(android.R.color.transparent));


        // With two tabs, getChildAt(2) returns null, so the call on v3 throws and the catch ends
        // the block after the second tab is already white.
        try {
            TextView v2 = (TextView) this.mTabsLinearLayout.getChildAt(1);
            v2.setTextColor(getResources().getColor(android.R.color.white));

            TextView v3 = (TextView) this.mTabsLinearLayout.getChildAt(2);
            v3.setTextColor(getResources().getColor(android.R.color.white));

        } catch (Exception e) {

        }
    }



    public void setResultData(String path) {
        Intent intent = new Intent();
        intent.putExtra("stickerpath", path);
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * Cached sticker images are dropped from disk and memory when the picker closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imgLoader!=null){
            imgLoader.clearDiscCache();
            imgLoader.clearMemoryCache();
        }
    }
}

package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.sticker;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Makes one new sticker fragment per page; FragmentStatePagerAdapter may destroy and recreate them
 * as the user swipes.
 */
public class royal_ViewPagerAdapter extends FragmentStatePagerAdapter {
    Context mContext;
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

    ImageLoader imgLoader;
    /**
     * This constructor and the next leave mContext and imgLoader null, and those nulls are passed
     * on to every fragment.
     */
    public royal_ViewPagerAdapter(FragmentManager fm) {

        super(fm);
    }
    public royal_ViewPagerAdapter(FragmentManager fm,CharSequence[] mTitles, int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }
    public royal_ViewPagerAdapter(FragmentManager fm,
                                 CharSequence[] mTitles, int mNumbOfTabs, Context context, ImageLoader loader) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
        this.mContext = context;
        this.imgLoader = loader;
    }
    // This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        // Position 0 is smiley and every other position is birthday, so a NumbOfTabs above 2
        // repeats the birthday page.
        if (position==0){
            return new royal_SmileyStickerFragment(mContext,imgLoader);
        }else {
            return new royal_BirthDayStickerFragment(mContext,imgLoader);
        }
    }

    // This method return the titles for the Tabs in the Tab Strip
    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if position is outside Titles, which happens when Titles is shorter than
        // NumbOfTabs.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return NumbOfTabs;
    }



}

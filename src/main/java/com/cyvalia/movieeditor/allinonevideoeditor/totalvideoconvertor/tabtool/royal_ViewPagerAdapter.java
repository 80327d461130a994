/*
 * Supplies the tab fragments, with titles taken from the array by position.
 * FragmentStatePagerAdapter calls getItem when a page's fragment must be made, so each call builds
 * a new fragment.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

public class royal_ViewPagerAdapter extends FragmentStatePagerAdapter {

	CharSequence Titles[];
	int NumbOfTabs;
	Context mContext;
	ImageLoader imgLoader;
	
	public royal_ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public royal_ViewPagerAdapter(FragmentManager fm,  CharSequence mTitles[], int mNumbOfTabs) {
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabs;
	}

	public royal_ViewPagerAdapter(FragmentManager fm, CharSequence[] mTitles,
			int mNumbOfTabs, Context context, ImageLoader imageLoader) {
		
		super(fm);
		this.Titles = mTitles;
		this.NumbOfTabs = mNumbOfTabs;
		this.mContext = context;
		this.imgLoader=imageLoader;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position must be below the length of Titles.
		return Titles[position];
	}

	@Override
	public int getCount() {
		return NumbOfTabs;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 gives videos, 1 gives audio, and any other position gives images. getCount
		// bounds the range.
		if(position == 0)
		{
			return new royal_VideoFragment(mContext, imgLoader);
		}
		else if(position == 1)
		{
			// The audio list needs neither the context nor the loader.
			return new royal_AudioFragment();
		}
		else
		{
			return new royal_ImageFragment(mContext, imgLoader);
		}
	}

	
}

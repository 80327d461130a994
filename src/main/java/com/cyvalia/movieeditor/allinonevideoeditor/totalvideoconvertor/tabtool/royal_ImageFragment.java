package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_MyImageListAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Tab page showing jpg and gif files from the app folder and its subfolders, skipping names that
 * begin with "sticker".
 */
public class royal_ImageFragment extends Fragment {
	GridView gvVideoList;
	Context mContext;
	ArrayList fileList;
	ImageLoader imgLoader;
	
	/** The fragment that the system makes again after a restart; onCreateView takes the activity. */
	public royal_ImageFragment() {
		this(null, ImageLoader.getInstance());
	}

	public royal_ImageFragment(Context context, ImageLoader imageLoader) {
		this.mContext = context;
		this.imgLoader = imageLoader;
		fileList=new ArrayList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		mContext = getActivity();
		// A view made again lists the folder afresh.
		fileList.clear();
		View view = inflater.inflate(R.layout.royal_tab_page_item, container, false);
		FindByID(view);
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.royal_app_folder_name);
		File targetDir = new File(path);
		if(targetDir.exists())
		{
			listFile(path);
		}
		
		if(fileList.size()>0)
		{
			royal_MyImageListAdapter adapter = new royal_MyImageListAdapter(mContext, imgLoader, fileList);
			gvVideoList.setAdapter(adapter);
		}
		
		return view;
	}

	private void FindByID(View view)
	{
		gvVideoList=(GridView)view.findViewById(R.id.royal_gvVideoList);
	}

	/**
	 * Each call appends to fileList without clearing it, so results from recursive calls add up.
	 */
	public void listFile(String path)
	{
		File[] f1=new File(path).listFiles();
		for (int i = 0; i < f1.length; i++) {
			if(f1[i].isDirectory())
			{
				// Direct subfolders are scanned inline and deeper folders through recursion, so a
				// file is reached once by whichever path meets it first.
				File[] f2 = f1[i].listFiles();
				for (int j = 0; j < f2.length; j++) {
					if(f2[j].isDirectory())
					{
						listFile(f2[j].getAbsolutePath());
					}
					else{
						String path1=f2[j].getPath();
						String name1=f2[j].getName();
						// The suffix test ignores case and needs the dot, so "a.JPG" is listed, "a.jpeg"
						// is not, and neither is a name like "xjpg" with no dot.
						if((path1.toLowerCase().endsWith(".jpg")||path1.toLowerCase().endsWith(".gif"))
								&&!name1.startsWith("sticker")
								)
						{
							fileList.add(path1);
						}
					}
				}
				// Folders are never checked as image files themselves.
				continue;
			}
			String path1=f1[i].getPath();
			String name1=f1[i].getName();
			if((path1.toLowerCase().endsWith(".jpg")||path1.toLowerCase().endsWith(".gif"))
					&&!name1.startsWith("sticker")
					)
			{
				fileList.add(path1);
			}
		}
	}

	
	

}

/*
 * Shows in a grid the MediaStore videos whose file path contains the app folder name, most
 * recently taken first, through a cursor adapter. onCreateView runs the query on the calling
 * thread between showing and dismissing a progress dialog. onDestroyView swaps the adapter's
 * cursor for null, so the cursor opened for one view is released before the next view is made.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_MyVideoCursorAdapter;

public class royal_VideoFragment extends Fragment {
	GridView gvVideoList;
	Context mContext;
	ImageLoader imgLoader;
	
	/** The fragment that the system makes again after a restart; onCreateView takes the activity. */
	public royal_VideoFragment() {
		this(null, ImageLoader.getInstance());
	}

	/**
	 * The context stored here is replaced by the activity in onCreateView.
	 */
	public royal_VideoFragment(Context context, ImageLoader imageLoader) {
	this.mContext = context;
	this.imgLoader=imageLoader;
}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		mContext = getActivity();
		View view = inflater.inflate(R.layout.royal_tab_page_item, container, false);
		FindByID(view);

		// The % on both sides lets SQL LIKE match the folder name anywhere in the path, e.g.
		// ".../FolderName/clip.mp4".
		String name="%"+getResources().getString(R.string.royal_app_folder_name)+"%";
		// Shown and dismissed within the same call, so it is gone before the grid appears.
		ProgressDialog p=new ProgressDialog(mContext);
		p.setMessage("Loading Videos...");
		p.setCancelable(false);
		p.show();
		
		// Selects six columns, sorted by capture time in descending order.
		Cursor c=mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Video.Media._ID,MediaStore.Video.Media.DATA,MediaStore.Video.Media.DISPLAY_NAME,
		MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.DATE_ADDED},MediaStore.Video.Media.DATA +" like ? ", new String [] {name},"datetaken DESC");
		// On an empty result this returns false, and the adapter simply gets an empty cursor.
		c.moveToFirst();
		
		royal_MyVideoCursorAdapter adapter = new royal_MyVideoCursorAdapter(mContext, R.layout.royal_row_videolist_adapter, c, imgLoader);
		gvVideoList.setAdapter(adapter);
		
		if(p!=null&&p.isShowing())
			p.dismiss();
		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the cursor that the adapter holds.
		((CursorAdapter) gvVideoList.getAdapter()).changeCursor(null);
	}

	private void FindByID(View view)
	{
		gvVideoList=(GridView)view.findViewById(R.id.royal_gvVideoList);
	}
	
	
	
}

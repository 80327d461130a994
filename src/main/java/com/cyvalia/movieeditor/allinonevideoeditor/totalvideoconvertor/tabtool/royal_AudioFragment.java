/*
 * onCreateView builds the folder path from the external storage root and the folder-name string
 * resource. It lets listAudioFile append the matching paths to the shared field, then gives that
 * list to the adapter.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_MyAudioListAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Tab page listing files in the app folder whose names start with "AUDIO"; the list is filled anew
 * at each view creation.
 */
public class royal_AudioFragment extends Fragment {
	ListView lvAudioList;
	/**
	 * Raw list of path strings, filled by listAudioFile and read by onCreateView.
	 */
	ArrayList audioFileList;
	
	public royal_AudioFragment() {
		audioFileList = new ArrayList();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// A view made again lists the folder afresh.
		audioFileList.clear();
		View view = inflater.inflate(R.layout.royal_tab_pageaudio_item, container, false);
		FindByID(view);
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.royal_app_folder_name);
		File targetDir = new File(path);
		// A missing folder leaves the list empty.
		if(targetDir.exists())
		{
			listAudioFile(path);
		}
		
		// With no match, no adapter is set, so the list shows nothing.
		if(audioFileList.size()>0)
		{
			royal_MyAudioListAdapter adapter = new royal_MyAudioListAdapter(getActivity(), audioFileList);
			lvAudioList.setAdapter(adapter);
		}
		
		return view;
	}
	
	private void FindByID(View view)
	{
		lvAudioList=(ListView)view.findViewById(R.id.royal_lvAudioList);
	}
	/**
	 * Scans only the folder's top level. The prefix test is case-sensitive, so "audio1.mp3" is
	 * skipped. Appends without clearing.
	 */
	public void listAudioFile(String f)
	{
		File[] files=new File(f).listFiles();
		for (int i = 0; i < files.length; i++) {
			String name=files[i].getName();
			if(name.startsWith("AUDIO"))
			{
				// getPath joins the folder path and the name, e.g. ".../AUDIO_1.mp3".
				audioFileList.add(files[i].getPath());
			}
		}
	}
	
	
}

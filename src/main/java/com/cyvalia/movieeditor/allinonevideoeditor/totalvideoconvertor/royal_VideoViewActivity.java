/*
 * Plays one video whose path comes from the "videopath" extra and is also stored in
 * royal_Utils.outputVideoUrl. The screen has a play/pause button, a seek bar, elapsed and total
 * time labels, and a command grid from royal_CommandListAdapter. While the video plays, a Handler
 * reposts seekrunnable every 500 ms to move the bar and elapsed label, and every path that pauses
 * playback removes it. isPlay decides whether play restarts from the beginning or from the
 * position chosen by dragging. In onCreate, a JSON list stored under "apps" in preferences is
 * parsed, and one bitmap per entry is loaded into royal_DataBinder.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_CommandListAdapter;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool.royal_TabActionActivity;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import royal.first.jdd.royal_DataBinder;
import royal.first.jdd.royal_ImageLoader;

public class royal_VideoViewActivity extends Activity implements OnSeekBarChangeListener{
	
	private VideoView videoView;
	Button btnPlay, btnShare;
	TextView tvStartVideo,tvEndVideo;
	GridView gvCommandList;
	
	String fromactivity;
	SeekBar seekVideo;
	
	/**
	 * True after prepare or completion, false once playback starts or the bar is dragged.
	 */
	boolean isPlay = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.royal_video_view_layout);
		// The preferences field is declared at the end of the class and must be assigned here
		// before it is read.
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

	     	if (preferences.contains("apps")) 
			{
				
				Gson gson = new Gson();

				Type type = new TypeToken<ArrayList<HashMap<String, String>>>() 
				{
				}.getType();

				// The default string is never parsed, because the key's presence was checked
				// first. Each entry maps string keys to string values.
				ArrayList<HashMap<String, String>> applist = gson.fromJson(preferences.getString("apps", "Errormessage"),type);
				royal_DataBinder.setApps(applist);

				royal_ImageLoader downloader = new royal_ImageLoader(this);
				ArrayList<Bitmap> loadimage = new ArrayList<Bitmap>();
				// Loads one bitmap per entry, in list order, so index w of loadimage matches index
				// w of applist.
				for (int w = 0; w < applist.size(); w++) 
					{loadimage.add(downloader.getBitmap(applist.get(w).get("image")));}

				royal_DataBinder.setLoadimage(loadimage);
					
			}
		
		Intent intent = getIntent();
		royal_Utils.outputVideoUrl = intent.getStringExtra("videopath");
		fromactivity = intent.getStringExtra("fromactivity");
		
		FindByID();
		
		// fromactivity must be non-null, because equals is called on it. The share button is shown
		// only for "result".
		if(fromactivity.equals("result")){
			btnShare.setVisibility(View.VISIBLE);
		}
		
		// initialize video view
		initVideoView();
		
		royal_CommandListAdapter adapter = new royal_CommandListAdapter(royal_VideoViewActivity.this);
		gvCommandList.setAdapter(adapter);
	}
	
	Handler handler = new Handler();

	private void FindByID() {
		btnPlay = (Button) findViewById(R.id.royal_btnPlay);
		btnPlay.setOnClickListener(onclickPlay);
		
		videoView = (VideoView) findViewById(R.id.royal_videoview);
		
		btnShare = (Button) findViewById(R.id.royal_btnShare);
		btnShare.setOnClickListener(onclickbtnShare);
		
		gvCommandList = (GridView) findViewById(R.id.royal_gvCommandList);
		
		seekVideo = (SeekBar) findViewById(R.id.royal_sbVideo);
		seekVideo.setOnSeekBarChangeListener(this);
		
		tvStartVideo = (TextView) findViewById(R.id.royal_tvLeftSeek);
		tvEndVideo = (TextView) findViewById(R.id.royal_tvRightSeek);
	}

	/**
	 * Gives whole minutes and the seconds left over. For example, 125000 ms gives 2 minutes and
	 * 125 - 120 = 5 seconds, so "02:05". Hours are not split out, so 6000000 ms prints "100:00".
	 * The body throws no ParseException; callers catch it only because it is declared.
	 */
	public static String formatTimeUnit(long millis) throws ParseException {
	    return String.format("%02d:%02d",TimeUnit.MILLISECONDS.toMinutes(millis),TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
	}

	OnClickListener onclickPlay =new OnClickListener() {

		@Override
		public void onClick(View v) {
			if(videoView!=null && videoView.isPlaying())
			{
				videoView.pause();	
				
				handler.removeCallbacks(seekrunnable);
				btnPlay.setBackgroundResource(R.drawable.royal_play);
			}
			else
			{
				// isPlay is true after prepare or completion, until the bar is dragged, so playback
				// then restarts from position 0 instead of the 100 ms preview frame.
				if(isPlay)
				{
					videoView.seekTo(0);
				}
				isPlay = false;
				videoView.start();
				// The first bar update comes 500 ms after playback starts.
				handler.postDelayed(seekrunnable, 500);
				btnPlay.setBackgroundResource(R.drawable.royal_pause);
			}
		}
	};
	
	OnClickListener onclickbtnShare =new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			if(videoView!=null && videoView.isPlaying())
			{
				videoView.pause();
				
				handler.removeCallbacks(seekrunnable);
			}
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("video/*"); // sets the share intent data and type to video
			share.putExtra(Intent.EXTRA_STREAM,Uri.parse("file:///" + royal_Utils.outputVideoUrl)); // attach the video file to the intent
			startActivity(Intent.createChooser(share, "Share Video"));
		}
	};

	Runnable seekrunnable = new Runnable() {
	    @Override
	    public void run() {
	    	// Reposts itself only while the video is playing, so updates stop on their own after a
	    	// pause or completion.
	    	if(videoView == null){
	    		handler.removeCallbacks(seekrunnable);
	    	}else if(videoView.isPlaying()) {
	            int current = videoView.getCurrentPosition();
	            seekVideo.setProgress(current);
				try {
					tvStartVideo.setText(formatTimeUnit(current));
				} catch (ParseException e) {
					e.printStackTrace();
				}
	            handler.postDelayed(this, 500);
	        }else{
	        	handler.removeCallbacks(seekrunnable);
	        }
	    }
	};	
	
	private void initVideoView() {
		videoView.setVideoPath(royal_Utils.outputVideoUrl);
		videoView.setOnPreparedListener(new OnPreparedListener() {
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				tvStartVideo.setText("00:00");
				try {
					tvEndVideo.setText(formatTimeUnit(mp.getDuration()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// Shows the frame at 100 ms as a preview, while the bar and label stay at zero.
				videoView.seekTo(100);				
				
				seekVideo.setProgress(0);
				// The bar's maximum is the duration in milliseconds, so its progress uses the same
				// units as getCurrentPosition and seekTo.
				seekVideo.setMax(mp.getDuration());
				isPlay = true;
			}
		});
		
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				isPlay = true;
				// Resets to the 100 ms preview frame. isPlay makes the next play start from 0.
				videoView.seekTo(100);
				tvStartVideo.setText("00:00");
				seekVideo.setProgress(0);
				
				handler.removeCallbacks(seekrunnable);
				btnPlay.setBackgroundResource(R.drawable.royal_play);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		if(videoView!=null && videoView.isPlaying())
		{
			videoView.pause();
			
			handler.removeCallbacks(seekrunnable);
		}
		
		// "main" means the video list opened this screen, so finishing returns to it. Any other
		// origin reopens the tab activity with CLEAR_TOP.
		if(fromactivity.equals("main")){
			finish();				
		}else{
			Intent intent = new Intent(royal_VideoViewActivity.this,royal_TabActionActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(videoView!=null && videoView.isPlaying())
		{
			videoView.pause();
			
			handler.removeCallbacks(seekrunnable);
		}
		
	}
	
	/**
	 * Moving the thumb does nothing here. The position is applied only when the drag ends, in
	 * onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A drag pauses playback, so the user must press play again, and isPlay is cleared here
		// so playback resumes from the chosen position.
		if(videoView!=null && videoView.isPlaying())
		{
			videoView.pause();
			handler.removeCallbacks(seekrunnable);
			btnPlay.setBackgroundResource(R.drawable.royal_play);
		}
		// The progress is in milliseconds, because the bar's maximum is the video duration.
		int position = seekBar.getProgress();
		isPlay = false;
        videoView.seekTo(position);
        seekBar.setProgress(position);
        try {
			tvStartVideo.setText(formatTimeUnit(position));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Assigned in onCreate and read only there.
	 */
	SharedPreferences preferences;

}

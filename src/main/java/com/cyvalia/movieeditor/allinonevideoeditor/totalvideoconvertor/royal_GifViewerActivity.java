/*
 * Shows one media file, with the kind chosen by the "fromactivity" extra: GIFs in a WebView
 * through generated HTML, still images in an ImageView, and audio as a name row that opens an
 * outside player. onCreate reads the matching path extra and picks which views are visible.
 * onWindowFocusChanged loads the GIF page later, once the frame has a measured size. The share
 * button and the back key branch on the same extra, and resultPath and fromActivity, both set in
 * onCreate, are read by all of these handlers.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.tabtool.royal_TabActionActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import royal.first.jdd.royal_DataBinder;

public class royal_GifViewerActivity extends Activity {

	WebView webView;
	ImageView ivImage, ivVideoFrame;
	FrameLayout flViewer;
	LinearLayout llAudio;
	Button btnShare;
	TextView tvAudioName;

	String resultPath, fromActivity;
	InputStream fileInputStream = null;
	/**
	 * Makes the GIF page load on the first focus gain only; it is cleared after loading so later
	 * focus changes do not rebuild it.
	 */
	boolean isResume = true;

	/**
	 * find view by id method
	 */
	private void FindByID() {

		webView = (WebView) findViewById(R.id.royal_webView);
		ivImage = (ImageView) findViewById(R.id.royal_ivImage);
		ivVideoFrame =(ImageView)findViewById(R.id.royal_videoframe);
		flViewer = (FrameLayout) findViewById(R.id.royal_flViewer);
		tvAudioName = (TextView) findViewById(R.id.royal_tvAudioName);
		llAudio = (LinearLayout) findViewById(R.id.royal_llAudio);
		llAudio.setOnClickListener(onclickAudioPlay);
		btnShare = (Button) findViewById(R.id.royal_btnShare);
		btnShare.setOnClickListener(onclickbtnShare);
	}

	OnClickListener onclickAudioPlay = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			File file = new File(resultPath);
			intent.setDataAndType(Uri.fromFile(file), "audio/*");
			startActivity(intent);

		}
	};

	/**
	 * btn share click listener
	 */
	OnClickListener onclickbtnShare = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent_share = new Intent(Intent.ACTION_SEND);
			if (fromActivity.equals("gifviewer")) {
				intent_share.setType("image/gif");
				intent_share.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file:///" + resultPath));
				startActivity(Intent.createChooser(intent_share, "Share Image"));
			} else if (fromActivity.equals("listviewer")) {

				// This is a case-sensitive suffix test with no dot, so "clip.gif" gives image/gif
				// but "clip.GIF" gives image/jpeg.
				if (resultPath.endsWith("gif")) {
					intent_share.setType("image/gif");
				} else {
					intent_share.setType("image/jpeg");
				}

				intent_share.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file:///" + resultPath));
				startActivity(Intent.createChooser(intent_share, "Share Image"));
			} else if (fromActivity.equals("imgviewer")) {
				intent_share.setType("image/jpeg");
				intent_share.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file:///" + resultPath));
				startActivity(Intent.createChooser(intent_share, "Share Image"));
			} else if (fromActivity.equals("audioviewer")) {
				intent_share.setType("audio/*");
				intent_share.putExtra(Intent.EXTRA_STREAM,
						Uri.parse("file:///" + resultPath));
				startActivity(Intent.createChooser(intent_share, "Share Audio"));
			}

		}
	};

	/**
	 * hide view method
	 */
	private void HideView() {

		webView.setVisibility(View.GONE);
		ivImage.setVisibility(View.GONE);
		llAudio.setVisibility(View.GONE);
		ivVideoFrame.setVisibility(View.GONE);

	}

	/**
	 * init webview to show GIF
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {

		// These sizes are zero until the layout pass, which is why this runs from
		// onWindowFocusChanged; a 720x1080 frame gives an img styled "width:720px; height:1080px",
		// which stretches the GIF to the frame whatever its aspect ratio.
		int frameHeight = flViewer.getHeight();
		int frameWidth = flViewer.getWidth();
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// A fully transparent background, so the frame behind the page shows around the image.
		webView.setBackgroundColor(Color.parseColor("#00000000"));

		String html = "<html><head>"
				+ "<meta http-equiv=Content-Type content=text/html; charset=utf-8 />"
				+ "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width\" /></head> "
				+ "<body  style=\"margin: 0; padding: 0\">"
				+ "<img style=\"width:"
				+ frameWidth
				+ "px; height:"
				+ frameHeight
				+ "px;\" src=\"file://"
				+ resultPath
				+ "\" />" + "</body></html>";

		webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Both branches do the same thing: gifviewer, or any other source whose path ends with
		// "gif", gets the WebView page.
		if (isResume) {
			if (fromActivity.equals("gifviewer")) {
				initWebView();
				isResume = false;
			} else if (resultPath.endsWith("gif")) {
				initWebView();
				isResume = false;
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.royal_gifviewer_layout);

		royal_DataBinder.showInterstitial(royal_GifViewerActivity.this);

		FindByID();

		Intent intent = getIntent();
		fromActivity = intent.getStringExtra("fromactivity");

		// Each branch hides every view first and then shows its own; any value other than the
		// three named ones is treated as audio and read from "audiopath".
		if (fromActivity.equals("gifviewer")) {
			resultPath = intent.getStringExtra("gifpath");
			HideView();
			webView.setVisibility(View.VISIBLE);
			ivVideoFrame.setVisibility(View.VISIBLE);

		} else if (fromActivity.equals("imgviewer")) {

			resultPath = intent.getStringExtra("imgpath");
			Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
			HideView();
			ivImage.setVisibility(View.VISIBLE);
			ivImage.setImageBitmap(bitmap);
			ivVideoFrame.setVisibility(View.VISIBLE);

		} else if (fromActivity.equals("listviewer")) {
			resultPath = intent.getStringExtra("imgpath");

			if (resultPath.endsWith("gif")) {
				File filePath = new File(resultPath);

				try {
					fileInputStream = new FileInputStream(filePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				HideView();
				webView.setVisibility(View.VISIBLE);
				ivVideoFrame.setVisibility(View.VISIBLE);
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
				HideView();
				ivImage.setVisibility(View.VISIBLE);
				ivImage.setImageBitmap(bitmap);
			}

			ivVideoFrame.setVisibility(View.VISIBLE);

		} else {
			resultPath = intent.getStringExtra("audiopath");
			HideView();
			File f = new File(resultPath);
			tvAudioName.setText(f.getName());
			llAudio.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		
		// From the list, back just finishes this screen; otherwise the tab screen is started with
		// CLEAR_TOP, which drops the activities above it if it is already in the task.
		if(fromActivity.equals("listviewer")){
			finish();
		}else{
		Intent intent = new Intent(royal_GifViewerActivity.this,
				royal_TabActionActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		}
		
	}

}

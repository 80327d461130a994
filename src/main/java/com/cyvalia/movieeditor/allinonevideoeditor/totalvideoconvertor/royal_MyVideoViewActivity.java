/*
 * Plays one video from a path passed in the starting intent and, depending on the "fromactivity"
 * extra, offers splitting it into equal parts, snapping one frame, or sharing it. The VideoView,
 * seek bar and time labels are kept in step by seekrunnable, which re-posts itself on the
 * main-thread handler every 500 ms while playback runs. Create shows a blocking progress dialog
 * and runs processVideo, which calls ffmpeg off the UI thread and stores the output path in
 * resultUrl. Two seconds after the job returns, runnable dismisses the dialog and opens the next
 * screen with that path. Which ffmpeg job runs is chosen by the static cmdSelect, not by the
 * intent extra.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils.royal_MySpinner;
import com.video.editorandroid.FFmpegcmd;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import royal.first.jdd.royal_DataBinder;

import static com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils.cmdSelect;
import static com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils.outputVideoUrl;

/**
 * Acts as its own seek bar listener; only the release of a drag does any work.
 */
public class royal_MyVideoViewActivity extends Activity implements OnSeekBarChangeListener {
	private VideoView videoView;
    TextView tvStartVideo, tvEndVideo,tvHeader,tvSpin;
    SeekBar seekVideo;
    Button btnPlay, btnShare,btnCreate;
    royal_MySpinner spInput;
    LinearLayout llSpin;
    TextView tvSpinHeader1,tvSpinHeader2;
    Context mContext;
    /**
     * Created while the activity is built on the main thread, so both runnables posted here (the
     * 500 ms progress tick and the delayed hand-off) run on the UI thread and may touch views.
     */
    Handler handler = new Handler();
    String fromActivity;
    /**
     * Part count as text, parsed with Float.parseFloat when splitting; it starts at "2" and goes
     * back to "2" whenever the custom dialog is cancelled or given a bad value.
     */
    String spinResult;
    // The last split folder or snapshot, kept apart from outputVideoUrl so that a second Create
    // works on this screen's video again.
    String resultUrl;
    Boolean isPlay = true;

    OnClickListener onclickPlay = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pausing also drops the pending tick, so the bar stops where playback stopped.
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                handler.removeCallbacks(seekrunnable);
                btnPlay.setBackgroundResource(R.drawable.royal_play);
            } else {
                // isPlay is true right after prepare or completion, until the bar is dragged. In
                // those states the view sits at 100 ms, so playback restarts from the very start.
                if (isPlay)
                    videoView.seekTo(0);

                isPlay = false;
                videoView.start();
                // The first tick runs half a second later; after that seekrunnable keeps itself
                // going while the view plays.
                handler.postDelayed(seekrunnable, 500);
                btnPlay.setBackgroundResource(R.drawable.royal_pause);
            }
        }
    };

    OnClickListener onclickbtnCreate = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                handler.removeCallbacks(seekrunnable);
            }
            // cmdSelect comes from the utils class. Any value other than "vspilter" means a
            // snapshot, whatever mode this screen was opened in.
            if (cmdSelect.equals("vspilter")) {
                pd = new ProgressDialog(mContext);
                pd.setMessage("Spilting Video to " + spinResult + " Parts...");
                // The user cannot dismiss this dialog, so no second job can start until runnable
                // closes it.
                pd.setCancelable(false);
                pd.show();
            } else {
                // Integer division gives whole seconds for the message only: progress 12345 shows
                // "12". The frame itself is taken at the player's exact position in processVideo.
                String imgSecond = seekVideo.getProgress() / 1000 + "";
                pd = new ProgressDialog(mContext);
                pd.setMessage("Snaping image at " + imgSecond + " Sec... ");
                pd.setCancelable(false);
                pd.show();
            }
            new processVideo().execute();
        }
    };
    OnClickListener onclickbtnShare = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                handler.removeCallbacks(seekrunnable);
            }
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("video/*");
            // Shares the video this screen plays, which is outputVideoUrl, not a split or snapshot
            // result.
            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + outputVideoUrl));
            startActivity(Intent.createChooser(sharingIntent, "Share Video"));
        }
    };

    ProgressDialog pd = null;
    /**
     * Closes the progress dialog, then opens the split list for a folder or the image viewer for a
     * snapshot, passing resultUrl to either one.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (pd != null) {
                if (pd.isShowing())
                    pd.dismiss();
            }
            handler.removeCallbacks(runnable);

            Intent in;
            if (cmdSelect.equals("vspilter")) {
                in = new Intent(mContext, royal_VideoSpilterListActivity.class);
                in.putExtra("fromactivity", "editvideo");
                in.putExtra("projname", resultUrl);
                // CLEAR_TOP means that if the split list is already in the task, the screens above
                // it are closed and it is brought forward rather than stacked again.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                in = new Intent(mContext, royal_GifViewerActivity.class);
                in.putExtra("fromactivity", "imgviewer");
                in.putExtra("imgpath", resultUrl);
            }
            startActivity(in);
        }
    };


	@Override
	public void onBackPressed() {
		// Stops playback and the tick before closing, so no tick runs against a finishing screen.
		if (videoView != null && videoView.isPlaying())
        {
            videoView.pause();
            handler.removeCallbacks(seekrunnable);
        }
		finish();
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.royal_myvideo_view_layout);

        royal_DataBinder.showInterstitial(royal_MyVideoViewActivity.this);
        //Ads
        AdView mAdView = (AdView) findViewById(R.id.royal_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mContext = this;

        Intent inIntent = getIntent();
        fromActivity = inIntent.getStringExtra("fromactivity");
        // outputVideoUrl is a static field imported from the utils class. Setting it here changes
        // the path every user of that field sees; processVideo reads it as its input.
        outputVideoUrl = inIntent.getStringExtra("videopath");

        // Views must be bound before initVideoView, whose listeners use btnPlay, the seek bar and
        // the labels.
        FindByID();
        initVideoView();

        // fromActivity is used without a null check, so callers must pass "fromactivity".
        // "editactivity" shows the part spinner and Create, "editsanpactivity" shows only Create,
        // and any other value gives a preview with Share.
        if (fromActivity.equals("editactivity")) {

            btnCreate.setVisibility(View.VISIBLE);
            spInput.setVisibility(View.VISIBLE);

            tvSpinHeader1.setText("Spilt into");
            tvSpinHeader1.setVisibility(View.VISIBLE);

            tvSpinHeader2.setText(" Parts");
            tvSpinHeader2.setVisibility(View.VISIBLE);
            // Default count until the spinner reports a choice.
            spinResult = "2";
            spInput.setOnItemSelectedEvenIfUnchangedListener(new OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    spinResult = spInput.getItemAtPosition(position).toString();

                    // Choosing custom leaves spinResult as "custom" only until the dialog stores a
                    // number or resets it to "2".
                    if (spinResult.equalsIgnoreCase("custom")) {
                        openSpilterDialog(position);
                        llSpin.setVisibility(View.VISIBLE);
                    } else {
                        llSpin.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            tvHeader.setText("SPILT VIDEO");
        } else if (fromActivity.equals("editsanpactivity")) {
            tvHeader.setText(getResources().getString(R.string.royal_edit_videosnap));
            btnCreate.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.VISIBLE);
            tvHeader.setText("PREVIEW");
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null && videoView.isPlaying())
        {
            videoView.pause();
            handler.removeCallbacks(seekrunnable);
        }

    }

    /**
     * doInBackground returns true in both branches, and onPostExecute does not read it; it only
     * schedules runnable.
     */
    private class processVideo extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Both modes write under the app folder in external storage, and each creates it first,
            // since ffmpeg does not. The split mode nests a subfolder inside.
            String outputUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.royal_app_folder_name);
            if (cmdSelect.equals("vspilter")) {
                File dir = new File(outputUrl);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // Segment length in seconds: a 60000 ms video split into "4" gives 60 / 4 = 15.0,
                // passed as -segment_time.
                float splitBy = (videoView.getDuration()/1000.0F)/(Float.parseFloat(spinResult));

                String inputUrl = outputVideoUrl;
                // Splitting on every dot: for clip.v1.mp4, temp[0] is "clip", used in the folder
                // name, and the last piece "mp4" becomes the segment extension. A name with no dot
                // gives one piece, used for both.
                String[] temp = new File(outputVideoUrl).getName().split("\\.");

                // The millisecond timestamp keeps each run's folder separate, for example clip_
                // followed by the current time.
                dir = new File(outputUrl, temp[0]+"_"+System.currentTimeMillis());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                outputUrl = dir.getAbsolutePath();

                // Cut the video into segments of equal length without re-encoding
                FFmpegcmd.ffmpeg(new String[]{"ffmpeg", "-y", "-i", inputUrl,"-acodec", "copy","-f","segment" ,"-segment_time",""+splitBy,"-vcodec","copy","-reset_timestamps","1","-map","0","-preset", "ultrafast",  outputUrl +"/SPILTVIDEO%2d."+ temp[temp.length - 1]});

                // The runnable passes the folder of segments on as "projname".
                resultUrl = outputUrl;
            } else {
                // mkdirs returns false without error when the folder already exists, so no exists
                // check is needed here.
                new File(outputUrl).mkdirs();
                String inputUrl = outputVideoUrl;
                String[] temp = new File(outputVideoUrl).getName().split("\\.");

                // For clip.mp4 the image becomes SNAP_clip_ plus the current milliseconds plus
                // .jpg, directly in the app folder.
                outputUrl += "/SNAP_" + temp[0] + "_" + System.currentTimeMillis() + ".jpg";

                // Seeks to the player's current position in seconds (12345 ms becomes "12.345")
                // and writes one frame as an image.
                FFmpegcmd.ffmpeg(new String[]{"ffmpeg", "-y", "-i", inputUrl, "-ss", videoView.getCurrentPosition() / 1000.0F + "", "-f", "image2", "-vframes", "1", "-preset", "ultrafast", outputUrl});

                resultUrl = outputUrl;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread after the job; the two-second delay comes before runnable
            // dismisses the dialog.
            handler.postDelayed(runnable, 2000);
        }
    }


	/**
	 * Binds every view and wires the click and seek listeners. The custom count row forwards taps
	 * to the spinner so its list opens again.
	 */
	private void FindByID() {
        btnPlay = (Button) findViewById(R.id.royal_btnPlay);
        btnPlay.setOnClickListener(onclickPlay);
        videoView = (VideoView) findViewById(R.id.royal_videoview);

        btnShare = (Button) findViewById(R.id.royal_btnShare);
        btnShare.setOnClickListener(onclickbtnShare);

        btnCreate = (Button) findViewById(R.id.royal_btnCreate);
        btnCreate.setOnClickListener(onclickbtnCreate);

		spInput = (royal_MySpinner) findViewById(R.id.royal_spInput);

        llSpin = (LinearLayout) findViewById(R.id.royal_llSpin);
        llSpin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spInput.performClick();
            }
        });

        tvSpin = (TextView) findViewById(R.id.royal_tvSpin);
        tvSpinHeader1 = (TextView) findViewById(R.id.royal_tvSpinHeader);
        tvSpinHeader2 = (TextView) findViewById(R.id.royal_tvSpinHeader2);

        seekVideo = (SeekBar) findViewById(R.id.royal_sbVideo);
        seekVideo.setOnSeekBarChangeListener(this);

        tvStartVideo = (TextView) findViewById(R.id.royal_tvLeftSeek);
        tvEndVideo = (TextView) findViewById(R.id.royal_tvRightSeek);

        tvHeader = (TextView) findViewById(R.id.royal_tvHeader);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "milfcd.ttf");
        tvHeader.setTypeface(typeface,Typeface.BOLD);
    }

    /**
     * While the view plays, copies its position in ms to the bar, whose max is the duration in ms,
     * and re-posts itself every 500 ms. Once playback has stopped it ends the chain on its own, so
     * a pause by touch need not remove it.
     */
    Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {
            if (videoView == null) {
                handler.removeCallbacks(seekrunnable);
            } else if (videoView.isPlaying()) {
                int currentPosition = videoView.getCurrentPosition();
                seekVideo.setProgress(currentPosition);
                try {
                    tvStartVideo.setText(formatTimeUnit(currentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.postDelayed(seekrunnable, 500);
            } else {
                handler.removeCallbacks(seekrunnable);
            }
        }
    };


    /**
     * Formats as minutes:seconds with no hour field: 125000 ms gives "02:05" and 3725000 ms gives
     * "62:05". The declared ParseException is why callers wrap it in try/catch.
     */
    public static String formatTimeUnit(long timeInMilliseconds) throws ParseException
    {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds),
                TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
    }

    private void initVideoView()
    {
        videoView.setVideoPath(outputVideoUrl);
        // Any touch on the video pauses it and is consumed by returning true; the tick ends itself
        // on its next run.
        videoView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    btnPlay.setBackgroundResource(R.drawable.royal_play);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new OnPreparedListener()
        {
            public void onPrepared(MediaPlayer mp)
            {
                int totalDuration =  mp.getDuration();
                tvStartVideo.setText("00:00");
                try {
                    tvEndVideo.setText(formatTimeUnit(totalDuration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Leaves the view at 100 ms, the bar at 0 and isPlay set, so the next Play seeks
                // back to the start.
                videoView.seekTo(100);
                seekVideo.setProgress(0);
                // Max equals the duration in ms, so bar progress and seekTo positions share one
                // unit.
                seekVideo.setMax(totalDuration);
                isPlay = true;

                // The spinner is filled only here because its choices depend on the duration.
                if (fromActivity.equals("editactivity")) {
                    initSpinner(totalDuration);
                }
            }
        });
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                isPlay = true;
                tvStartVideo.setText("00:00");
                videoView.seekTo(100);
                seekVideo.setProgress(0);
                handler.removeCallbacks(seekrunnable);
            }
        });

    }

    /**
     * Builds counts from 2 upward, capped at maxParts and at half the length in whole seconds,
     * then adds 10 for videos of 20 s or more and always ends with custom. For example, 12500 ms
     * gives 12 s, a cap of 6 and the list 2,3,4,5,custom; 7 s gives 2,3,custom; 25 s gives
     * 2,3,4,5,10,custom.
     */
    void initSpinner(int totalDuration) {
        int videoLength = totalDuration / 1000;
        int maxParts = 5;

        int MaxLength = (videoLength / 2);


        int j = 2;
        List<String> spinList = new ArrayList<String>();
        // j only grows while it is at most maxParts; once j stops growing, the i bound ends the
        // loop.
        for  (int i = 0; j <= MaxLength && i <= maxParts; i++)
        {
            if (j <= maxParts) {
                spinList.add(j++ + "");
            }
        }

        if (videoLength >= 20)
            spinList.add("10");

        spinList.add("custom");

        // White bold text for both the closed spinner and its dropdown rows.
        ArrayAdapter<String> adp1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, spinList) {
            @SuppressLint("ResourceAsColor")
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTextColor(Color.WHITE);
                ((TextView) v).setTypeface(Typeface.DEFAULT_BOLD);

                return v;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTextColor(Color.WHITE);
                v.setTypeface(Typeface.DEFAULT_BOLD);
                return v;
            }
        };
        spInput.setAdapter(adp1);

    }

    /**
     * The video does not move while the bar is dragged; seeking happens only on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Pauses if playing, then moves the video to the released position and shows its time.
     * Playback stays paused until Play is pressed.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            handler.removeCallbacks(seekrunnable);
            btnPlay.setBackgroundResource(R.drawable.royal_play);
        }
        int position = seekBar.getProgress();
        // Play then resumes from the chosen position instead of restarting from zero.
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
     * Asks for a custom part count. On blank or out-of-range input the dialog stays open and
     * spinResult goes back to "2". A valid value closes it and shows the number in the custom row;
     * cancelling selects the first entry and hides that row.
     */
    void openSpilterDialog(final int position) {
        // Clears the count shown from any earlier custom choice.
        tvSpin.setText("");

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.royal_input_single_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final EditText edInput = dialog.findViewById(R.id.royal_edInput1);

        TextView tvHeader = dialog.findViewById(R.id.royal_tvDialogHeader);
        tvHeader.setText("Enter Spilt Number");
        edInput.requestFocus();

        Button btnOK = dialog.findViewById(R.id.royal_btnOk);
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input keeps the dialog open and falls back to two parts.
                if (edInput.getText().length() <= 0) {
                    if (!spInput.getItemAtPosition(position).toString().equalsIgnoreCase("custom")) {
                        llSpin.setVisibility(View.GONE);
                    }
                    spinResult = "2";
                    Toast.makeText(mContext, "It doesn't allow Blank!", Toast.LENGTH_SHORT).show();
                } else {
                    // The value must be at least 2 and at most the highest preset count.
                    int val = Integer.parseInt(edInput.getText().toString());

                    // The second-to-last entry is the highest preset count, which is the upper
                    // bound for custom input. For example, with 2,3,4,5,10,custom the limit is 10.
                    // A video under 4 s offers no preset count, so every value is refused.
                    int limit = spInput.getCount() < 2 ? 1 : Integer.parseInt(spInput.getItemAtPosition(spInput.getCount() - 2).toString());

                    if (val >= 2 && val <= limit)
                    {
                        spinResult = val + "";
                        tvSpin.setText(val + "");
                        llSpin.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    }
                    else
                    {
                        edInput.setText("");
                        Toast.makeText(mContext, "Degree Values Must Between 2 and " + limit, Toast.LENGTH_SHORT).show();
                        if (!spInput.getItemAtPosition(position).toString().equalsIgnoreCase("custom")) {
                            llSpin.setVisibility(View.GONE);
                        }
                        spinResult = "2";
                    }
                }
                // Hides the keyboard after every OK press, valid or not.
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(edInput.getWindowToken(), 0);
            }
        });

        dialog.show();
        // Back or an outside tap cancels; selection 0 returns the spinner to its first entry.
        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                spInput.setSelection(0);
                spinResult = "2";
                llSpin.setVisibility(View.GONE);
            }
        });
    }
}

/*
 * Plays a chosen video with a two-thumb range bar and lets the user set options for one editing
 * mode, chosen elsewhere through royal_Utils.cmdSelect. It then runs an ffmpeg command over that
 * range on a background task and opens a screen showing the result. onCreate stores the incoming
 * path in videoPlayerState and royal_Utils.outputVideoUrl, binds the views and prepares the
 * VideoView, and the first window focus runs init(), which shows only the widgets the mode needs.
 * Moving the thumbs writes start and stop into videoPlayerState, which the Create button reads to
 * build the argument array for the mode. Overlay modes first fetch a picture through
 * onActivityResult and place it on the preview, and its position in view pixels is scaled to video
 * pixels. After ffmpeg returns, processVideo scans the output, and a delayed runnable dismisses
 * the progress dialog and opens the viewer chosen for the mode.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils.royal_MySpinner;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils.royal_TouchClass;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils.royal_VideoPlayerState;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.extrautils.royal_VideoSliceSeekBar;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.sticker.royal_StickerTabActivity;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_BitmapCompression;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.utils.royal_Utils;
import com.video.editorandroid.FFmpegcmd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The fields hold views bound in FindByID and state shared among listeners. royal_Utils.cmdSelect
 * selects the branch in init, in the Create handler, in processVideo and in runnable, and
 * royal_Utils.outputVideoUrl carries the output path from the Create handler to processVideo and
 * runnable.
 */
public class royal_EditVideoActivity extends Activity {

    /**
     * Show the left and right thumb times, formatted with zero padding by getTimeForTrackFormat,
     * each time the range bar reports a change.
     */
    private TextView tvLeftSeek, tvRightSeek;
    royal_VideoSliceSeekBar videoSliceSeekBar;
    CropImageView croppedView;
    LinearLayout llInput, llWaterMark;
    FrameLayout flWaterSpin, flWaterMark;
    Button btnPlay, btnCreate, btnAddWaterMark;
    EditText edInput;
    /**
     * Created with the activity on the main thread, so the runnable posted here runs on the UI
     * thread, where it can dismiss the dialog and start the next activity.
     */
    Handler handler = new Handler();
    royal_MySpinner spinnerWatermark;
    TextView tvHeader, tvSpinHeader, tvWaterMark;
    /**
     * Stays false until init() runs, and onWindowFocusChanged calls init() only while it is false,
     * so the mode setup happens once, at the first focus. The result handlers set it true as well.
     */
    Boolean isResult = false;
    Context mContext;
    /**
     * Bitmap for the image and sticker overlay modes. onActivityResult sets it, and the Create
     * handler replaces it with a scaled copy. Null means no overlay was chosen, and Create then
     * stops with a toast.
     */
    Bitmap selectedImage;
    ImageView ivWaterMark;
    @SuppressLint("HandlerLeak")
    private class StateObserver extends Handler {
        /**
         * Set when startVideoProgressObserving queues a message and cleared when handleMessage
         * runs, so repeated calls before that message arrives queue only one.
         */
        private boolean alreadyStarted = false;

        /**
         * handleMessage schedules this with a delay. It reenters through
         * startVideoProgressObserving, so the flag is checked again before the next message is
         * sent.
         */
        private Runnable observerWork = new Runnable() {

            @Override
            public void run() {

                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                // Delivers the message to handleMessage on a later pass of the looper rather than
                // calling it directly.
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            alreadyStarted = false;

            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
            // For example, with the right thumb at 8000 ms, a position of 7990 schedules one more
            // check, while 8010 falls through to the stop branch. Playback can therefore run past
            // the right thumb by up to about one interval.
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                postDelayed(observerWork, 50);
            } else {
                // Only pauses if still playing. Reaching the right thumb also resets the play
                // button and playPushed so the next tap starts from the left thumb again.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    btnPlay.setVisibility(View.VISIBLE);
                    playPushed = false;
                }
                // Runs whether or not playback was still going, so a pause made elsewhere also
                // clears the progress thumb on the next check.
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
            }
        }
    }

    /**
     * Hides every mode-specific widget and detaches the spinner listener, so init() starts from a
     * blank panel and each mode branch shows only what it needs. flWaterSpin and llWaterMark are
     * not changed here.
     */
    private void hideView() {
        croppedView.setVisibility(View.GONE);
        spinnerWatermark.setOnItemSelectedEvenIfUnchangedListener(null);
        spinnerWatermark.setVisibility(View.GONE);
        llInput.setVisibility(View.GONE);
        btnAddWaterMark.setVisibility(View.GONE);
        flWaterMark.setVisibility(View.GONE);
        tvSpinHeader.setVisibility(View.GONE);
    }

    /**
     * Starts the picker for the current overlay mode. The request codes are 99 for a gallery
     * image, 98 for the text editor and 97 for the sticker screen, and onActivityResult matches
     * them. Any mode other than vwatermark and vtextmark goes to the sticker screen, and init
     * shows this button only in the three overlay modes.
     */
    View.OnClickListener onclickbtnAddWaterMark = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (royal_Utils.cmdSelect.equals("vwatermark")) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Pick Photo"), 99);
            } else if (royal_Utils.cmdSelect.equals("vtextmark")) {
                Intent i = new Intent(mContext, royal_WaterMarkTextEditorActivity.class);
                startActivityForResult(i, 98);
            } else {
                Intent i = new Intent(mContext, royal_StickerTabActivity.class);
                startActivityForResult(i, 97);
            }
        }
    };

    /**
     * Builds one ffmpeg argument array for the current mode from the range in videoPlayerState and
     * from the spinner or text input. It then shows a non-cancelable progress dialog, records the
     * output path and starts processVideo. Every branch seeks and cuts the input with -ss and -t
     * placed before -i.
     */
    View.OnClickListener onclickbtnCreate = new OnClickListener() {

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onClick(View v) {
            System.out.println(" ~~~~~~~~~~~~~~~No perfect in this method in Edit Video Activity Classs~~~~~~~~~~~");
            String cmd[] = null;
            String ss, to, Outfile;
            // A new dialog is made on each click. pd is the field that runnable later dismisses,
            // so it must be set before processVideo starts.
            pd = new ProgressDialog(mContext);
            String OutputFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + getResources().getString(R.string.royal_app_folder_name);
            // Creates the app folder under external storage if needed, since every output path
            // below lies in it or in a subfolder of it.
            File outFolder = new File(OutputFolder);
            if (!outFolder.exists())
                outFolder.mkdirs();
            // The input is this screen's video, not the last result that outputVideoUrl names.
            String sfile = videoPlayerState.getFilename();
            File f = new File(sfile);
            String exttemp = f.getName();
            // Takes the text after the last dot as the extension. For example, "clip.v1.mp4" gives
            // "mp4", and a name with no dot yields the whole name.
            String nameParts[] = exttemp.split("\\.");
            String ext = nameParts[nameParts.length - 1];
            // The default output keeps the input's extension and is named by the current time in
            // milliseconds. Several branches replace it with their own name or extension.
            Outfile = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/"
                    + getResources().getString(R.string.royal_app_folder_name) + "/VIDEO_" + System.currentTimeMillis()
                    + "." + ext;
            // The left thumb's position in milliseconds becomes seconds for -ss, so 12000 ms gives
            // "12".
            ss = videoPlayerState.getStart() / 1000 + "";
            // "to" is passed to -t, which ffmpeg reads as a length rather than an end time.
            to = videoPlayerState.getDuration() / 1000 + "";

            if (royal_Utils.cmdSelect.equals("v2mp3")) {
                pd.setMessage("Extracting Audio...");
                pd.setCancelable(false);
                pd.show();
                // The audio is copied unchanged into an .mp4 file, with -vn dropping the video.
                // onPostExecute then renames the file to .mp3.
                Outfile = OutputFolder + "/AUDIO_" + System.currentTimeMillis() + ".mp4";
                cmd = new String[]
                        {"ve", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vn", "-acodec", "copy", "-preset",
                                "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("vcuttor")) {
                pd.setMessage("Trimming Video...");
                pd.setCancelable(false);
                pd.show();
                cmd = new String[]
                        {"ve", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vcodec", "copy", "-acodec", "copy", "-preset",
                                "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("vconvertor")) {
                // The spinner lists only formats that differ from the input's extension, as built
                // in init.
                String value = spinnerWatermark.getSelectedItem() + "";
                // The new extension comes straight from the chosen format in lower case. Both
                // codecs are copied, so only the container changes, except for mpg and mpeg: an
                // MPEG program stream takes neither H.264 nor AAC, so those get MPEG-1 video and MP2.
                boolean mpeg = value.startsWith("mp");
                // For example, picking "avi" writes VIDEO_<time>.avi in the app folder.
                Outfile = OutputFolder + "/VIDEO_" + System.currentTimeMillis() + "."
                        + value.toLowerCase();
                pd.setMessage("Converting Video to " + value + " Format...");
                pd.setCancelable(false);
                pd.show();
                cmd = new String[]
                        {"ve", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vcodec", mpeg ? "mpeg1video" : "copy", "-acodec", mpeg ? "mp2" : "copy", "-preset",
                                "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("vcompress")) {
                pd.setMessage("Compressing Video...");
                pd.setCancelable(false);
                pd.show();
                // Maps the quality label to a video bitrate: "High" and any unmatched label keep
                // 500k, "Medium" gives 400k and "Low" 320k. The scale filter sets the height to
                // 360, and -1 lets ffmpeg derive the width from the aspect ratio. The video is
                // re-encoded with libx264.
                String value = spinnerWatermark.getSelectedItem() + "";
                String bitrate = "500k";
                if (value.equalsIgnoreCase("High")) {
                    bitrate = "500k";
                } else if (value.equalsIgnoreCase("Medium")) {
                    bitrate = "400k";
                } else if (value.equalsIgnoreCase("Low")) {
                    bitrate = "320k";
                }
                cmd = new String[]
                        {"ve", "-y", "-ss", ss, "-t", to, "-i", sfile, "-b:v", bitrate, "-vf", "scale=-1:360", "-b:a",
                                "96k", "-vcodec", "libx264", "-acodec", "copy", "-preset", "ultrafast",
                                Outfile};
            } else if (royal_Utils.cmdSelect.equals("vslowmotion")) {
                pd.setMessage("Processing Video...");
                pd.setCancelable(false);
                pd.show();

                // The label comes from the spinner built in init and ranges from "1/2" to "1/10".
                // -an leaves the output without audio, which setpts does not stretch.
                String seekspeed = spinnerWatermark.getSelectedItem() + "";
                String value = "2";
                if (seekspeed != null)
                    value = seekspeed.replace("1/", "");
                // -t before -i limits the input to the range, and setpts stretches it by the same
                // factor. For example, "1/3" gives value "3", so a 10 s range becomes 30 s with
                // setpts=3*PTS.
                cmd = new String[]
                        {"ve", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vf", "setpts=" +
                                value + "*PTS", "-an", "-preset", "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("vfastmotion")) {
                pd.setMessage("Processing Video...");
                pd.setCancelable(false);
                pd.show();

                // The labels run from "2" to "10", as built in init, and enter the filter as a
                // fraction, so larger numbers give shorter output. -an writes no audio track.
                String seekspeed = spinnerWatermark.getSelectedItem() + "";
                // -t before -i limits the input to the range, and setpts shrinks it. For example,
                // a 10 s range at speed "4" gives 2.5 seconds with setpts=1/4*PTS.
                cmd = new String[]
                        {"ve", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vf", "setpts=" +
                                "1/" + seekspeed + "*PTS", "-an", "-preset", "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("vwatermark")) {
                // Places the picked image over the video at the spot where the user dragged it on
                // the preview.
                pd.setMessage("Adding WaterMark...");
                pd.setCancelable(false);
                pd.show();

                String Watermark_filepath = null;
                int x, y, w, h;

                // Reads the source file's frame size in pixels; the preview view shows that frame
                // scaled to its own size.
                MediaMetadataRetriever mtr = new MediaMetadataRetriever();
                mtr.setDataSource(videoPlayerState.getFilename());
                String vheight = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String vwidth = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                float imageX = ivWaterMark.getX();
                float imageY = ivWaterMark.getY();
                // Maps view coordinates to video pixels by the ratio of frame size to view size.
                // For example, a 1280-pixel-wide video in a 640-pixel-wide view turns an image at
                // x=100 into x=200.
                float lw = Float.parseFloat(vwidth);
                float lh = Float.parseFloat(vheight);
                float vw = videoView.getWidth();
                float vh = videoView.getHeight();
                x = (int) (((lw * imageX) / vw));
                y = (int) (((lh * imageY) / vh));
                // imageX and imageY are reused to hold the overlay view's size, which goes through
                // the same scaling to give the PNG size. In that example, a 100-pixel-wide overlay
                // becomes 200 wide.
                imageX = ivWaterMark.getWidth();
                imageY = ivWaterMark.getHeight();

                w = (int) (((lw * imageX) / vw));
                h = (int) (((lh * imageY) / vh));

                // With no image chosen, no command runs: the dialog closes and the method returns
                // before outputVideoUrl changes.
                if (selectedImage == null) {
                    Toast.makeText(mContext, "Watermark Not Added... ", Toast.LENGTH_SHORT).show();
                    if (pd != null && pd.isShowing()) pd.dismiss();
                    return;
                }

                File tmp = new File(OutputFolder);
                if (!tmp.exists()) tmp.mkdirs();
                // All three overlay modes write the same tmp.png in the app folder and delete any
                // earlier one first. The movie filter then reads it by path.
                File watermarkFile = new File(tmp, "tmp.png");
                if (watermarkFile.exists()) watermarkFile.delete();
                FileOutputStream out = null;
                try {
                    if (selectedImage != null) {
                        out = new FileOutputStream(watermarkFile);
                        // The bitmap is rescaled to w by h+2 pixels and saved as a PNG. The
                        // overlay filter draws the picture at the size it is stored, so this sets
                        // its size in the output.
                        selectedImage = Bitmap.createScaledBitmap(selectedImage, w, h + 2, true);
                        selectedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        Watermark_filepath = OutputFolder + "/" + "tmp.png";
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Watermark Not Added... ", Toast.LENGTH_SHORT).show();
                    if (pd != null && pd.isShowing()) pd.dismiss();
                }

                // -ss and -t appear before -i, where they seek the input and cut the range. The
                // output's timestamps then start at 0, so they are not repeated for the output.
                cmd = new String[]{"ffmpeg", "-y", "-ss", ss, "-t", to,
                        "-i", sfile, "-vf", "movie=" + Watermark_filepath + " [watermark]; [in][watermark] " +
                        "overlay=" + x + ":" + y + " [out]",
                        "-c:a", "copy", "-strict", "experimental", "-preset", "ultrafast",
                        Outfile};

            } else if (royal_Utils.cmdSelect.equals("vcrop")) {
                // Crops the video to the rectangle drawn on the crop view, which init sized to
                // match the video view.
                pd.setMessage("Cropping Video...");
                pd.setCancelable(false);
                pd.show();

                MediaMetadataRetriever mtr = new MediaMetadataRetriever();
                mtr.setDataSource(videoPlayerState.getFilename());
                String vheight = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String vwidth = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                float lw = Float.parseFloat(vwidth);
                float lh = Float.parseFloat(vheight);
                float vw = videoView.getWidth();
                float vh = videoView.getHeight();
                // The static edge values are read as view pixels and scaled on each axis. For
                // example, a 1920 by 1080 video in a 960 by 540 view, with left 100 and right 500,
                // gives x=200 and w=800.
                int left = (int) (((lw * CropImageView.left) / vw));
                int right = (int) (((lw * CropImageView.right) / vw));
                int top = (int) (((lh * CropImageView.top) / vh));
                int bottom = (int) (((lh * CropImageView.bottom) / vh));
                int w = right - left;
                int h = bottom - top;
                cmd = new String[]{"ffmpeg", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vf", "crop=w=" + w + ":h=" + h + ":x=" + left + ":y=" + top, "-c:a", "copy",
                        "-strict", "experimental", "-preset", "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("vresizer")) {
                pd.setMessage("Resizing Video...");
                pd.setCancelable(false);
                pd.show();
                MediaMetadataRetriever mtr = new MediaMetadataRetriever();
                mtr.setDataSource(videoPlayerState.getFilename());
                String vheight = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String vwidth = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                int w = 0;
                int h = 0;
                // Removing "X" leaves "2", "3", "4" or a fraction such as "1/2". A fraction
                // becomes a float scale, so "1/2X" turns a 1280 by 720 video into 640 by 360. A
                // whole number multiplies the integer size, so "3X" turns it into 3840 by 2160.
                String operator = spinnerWatermark.getSelectedItem().toString().replace("X", "");
                String[] dim = operator.split("/");
                if (dim.length == 2) {
                    float sc = (Float.parseFloat(dim[0]) / Float.parseFloat(dim[1]));
                    w = (int) (Float.parseFloat(vwidth) * sc);
                    h = (int) (Float.parseFloat(vheight) * sc);
                } else {
                    w = Integer.parseInt(vwidth) * Integer.parseInt(operator);
                    h = Integer.parseInt(vheight) * Integer.parseInt(operator);
                }

                cmd = new String[]{"ffmpeg", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vf", "scale=" + w + ":" + h, "-c:a", "copy", "-strict", "experimental",
                        "-preset", "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("v2gif")) {
                // Writes a GIF at half the source width and height and 10 frames per second, under
                // a GIFVID_ name. For example, a 1280 by 720 source gives "640x360" for -s.
                pd.setMessage("Converting Video to GIF...");
                pd.setCancelable(false);
                pd.show();

                MediaMetadataRetriever mtr = new MediaMetadataRetriever();
                mtr.setDataSource(videoPlayerState.getFilename());
                String vheight = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String vwidth = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                Outfile = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/"
                        + getResources().getString(R.string.royal_app_folder_name) + "/GIFVID_" + System.currentTimeMillis()
                        + ".gif";
                int w = Integer.parseInt(vwidth) / 2;
                int h = Integer.parseInt(vheight) / 2;
                cmd = new String[]
                        {"ffmpeg", "-y", "-ss", ss, "-t", to, "-i", sfile, "-f", "gif", "-r", "10", "-s", w +
                                "x" + h, "-preset", "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("vtextmark")) {
                // Uses the same placement as the image overlay, but the picture is
                // royal_Utils.txtimage, which onActivityResult shows on the preview for result
                // code 100.
                pd.setMessage("Adding WaterMark...");
                pd.setCancelable(false);
                pd.show();

                String Watermark_filepath = null;
                int x, y, w, h;

                MediaMetadataRetriever mtr = new MediaMetadataRetriever();
                mtr.setDataSource(videoPlayerState.getFilename());
                String vheight = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String vwidth = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                float imageX = ivWaterMark.getX();
                float imageY = ivWaterMark.getY();
                float lw = Float.parseFloat(vwidth);
                float lh = Float.parseFloat(vheight);
                float vw = videoView.getWidth();
                float vh = videoView.getHeight();
                x = (int) (((lw * imageX) / vw));
                y = (int) (((lh * imageY) / vh));
                imageX = ivWaterMark.getWidth();
                imageY = ivWaterMark.getHeight();

                w = (int) (((lw * imageX) / vw));
                h = (int) (((lh * imageY) / vh));

                if (royal_Utils.txtimage == null) {
                    Toast.makeText(mContext, "Watermark Not Added... ", Toast.LENGTH_SHORT).show();
                    if (pd != null && pd.isShowing()) pd.dismiss();
                    return;
                }
                File tmp = new File(OutputFolder);
                if (!tmp.exists()) tmp.mkdirs();
                File watermarkFile = new File(tmp, "tmp.png");
                if (watermarkFile.exists()) watermarkFile.delete();
                FileOutputStream out = null;
                try {
                    if (royal_Utils.txtimage != null) {
                        out = new FileOutputStream(watermarkFile);
                        // The scaled copy replaces the shared royal_Utils.txtimage, so afterward
                        // the static field holds the size that was exported.
                        royal_Utils.txtimage = Bitmap.createScaledBitmap(royal_Utils.txtimage, w, h + 2, true);
                        royal_Utils.txtimage.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        Watermark_filepath = OutputFolder + "/" + "tmp.png";
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Watermark Not Added... ", Toast.LENGTH_SHORT).show();
                    if (pd != null && pd.isShowing()) pd.dismiss();
                }

                cmd = new String[]{"ffmpeg", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vf", "movie=" + Watermark_filepath + " [watermark]; [in][watermark] " +
                        "overlay=" + x + ":" + y + " [out]", "-c:a", "copy", "-strict", "experimental", "-preset", "ultrafast", Outfile};

            } else if (royal_Utils.cmdSelect.equals("vstickermark")) {
                // Uses the same placement as the image overlay, with selectedImage decoded from
                // the sticker path in onActivityResult.
                pd.setMessage("Adding WaterMark...");
                pd.setCancelable(false);
                pd.show();

                String Watermark_filepath = null;
                int x, y, w, h;

                MediaMetadataRetriever mtr = new MediaMetadataRetriever();
                mtr.setDataSource(videoPlayerState.getFilename());
                String vheight = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String vwidth = mtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                float imageX = ivWaterMark.getX();
                float imageY = ivWaterMark.getY();
                float lw = Float.parseFloat(vwidth);
                float lh = Float.parseFloat(vheight);
                float vw = videoView.getWidth();
                float vh = videoView.getHeight();
                x = (int) (((lw * imageX) / vw));
                y = (int) (((lh * imageY) / vh));
                imageX = ivWaterMark.getWidth();
                imageY = ivWaterMark.getHeight();

                w = (int) (((lw * imageX) / vw));
                h = (int) (((lh * imageY) / vh));

                if (selectedImage == null) {
                    Toast.makeText(mContext, "Watermark Not Added... ", Toast.LENGTH_SHORT).show();
                    if (pd != null && pd.isShowing()) pd.dismiss();
                    return;
                }

                File tmp = new File(OutputFolder);
                if (!tmp.exists()) tmp.mkdirs();
                File watermarkFile = new File(tmp, "tmp.png");
                if (watermarkFile.exists()) watermarkFile.delete();
                FileOutputStream out = null;
                try {
                    if (selectedImage != null) {
                        out = new FileOutputStream(watermarkFile);
                        selectedImage = Bitmap.createScaledBitmap(selectedImage, w, h + 2, true);
                        selectedImage.compress(Bitmap.CompressFormat.PNG, 90, out);
                        out.flush();
                        out.close();
                        Watermark_filepath = OutputFolder + "/" + "tmp.png";
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Watermark Not Added... ", Toast.LENGTH_SHORT).show();
                    if (pd != null && pd.isShowing()) pd.dismiss();
                }

                cmd = new String[]{"ffmpeg", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vf", "movie=" + Watermark_filepath + " [watermark]; [in][watermark] " +
                        "overlay=" + x + ":" + y + " [out]", "-c:a", "copy", "-strict", "experimental", "-preset", "ultrafast", Outfile};
            } else if (royal_Utils.cmdSelect.equals("vrotate")) {
                // spinResult holds degrees from the spinner or the custom dialog. The rotate
                // filter takes radians, so 90 becomes rotate=90*PI/180, about 1.571. By that
                // filter's defaults, the output frame keeps the input size.
                pd.setMessage("Rotate Video on " + spinResult + " Degree...");
                pd.setCancelable(false);
                pd.show();
                cmd = new String[]{"ffmpeg", "-y", "-ss", ss, "-t", to,
                        "-i", sfile, "-vf", "rotate=" + spinResult + "*PI/180", "-c:a", "copy", "-strict", "experimental", "-preset", "ultrafast", Outfile};

            } else if (royal_Utils.cmdSelect.equals("vsnapatinterval")) {
                // Checked before any dialog shows, so a blank interval only returns with a toast.
                if (edInput.getText().length() == 0) {
                    Toast.makeText(mContext, "It doesn't allow Blank!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each run gets its own folder, named from the text before the first dot plus the
                // time. For example, trip.mp4 gives "trip_<time>".
                String OutFolder = OutputFolder + "/"
                        + nameParts[0] + "_" + System.currentTimeMillis();
                File OutFolder_f = new File(OutFolder);
                if (!OutFolder_f.exists()) OutFolder_f.mkdirs();
                String duration = edInput.getText() + "";
                // Here the output is the folder itself. ffmpeg writes im1.jpg, im2.jpg and so on
                // into it, one frame every duration seconds, so a 20-second range with "5" gives
                // about four images.
                Outfile = OutFolder_f.getAbsolutePath();
                pd.setMessage("Snapping image at Every " + duration + " Sec...");
                pd.setCancelable(false);
                pd.show();
                cmd = new String[]
                        {"ffmpeg", "-y", "-ss", ss, "-t", to, "-i", sfile, "-vf", "fps=fps=1/" + duration,
                                "-preset", "ultrafast", Outfile + "/" + "im" + "%1d" + ".jpg"};
            }
            // Stored before the task starts so that onPostExecute and runnable read this run's
            // path. In snapshot mode it is the folder, which the list screen receives.
            royal_Utils.outputVideoUrl = Outfile;
            new processVideo(cmd).execute();
        }
    };

    /**
     * The Create handler creates it, and runnable or the early exits of the overlay branches
     * dismiss it.
     */
    ProgressDialog pd = null;
    /**
     * True while playback was started with the play button. A tap on the video, a second tap on
     * play or reaching the right thumb sets it back to false and shows the button.
     */
    Boolean playPushed = false;

    /**
     * Runs the ffmpeg call off the main thread. Back on the main thread, it renames the v2mp3
     * output, scans the result and schedules runnable.
     */
    private class processVideo extends AsyncTask<Void, Void, Boolean> {

        String[] command;

        public processVideo(String[] command) {
            this.command = command;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Blocks this worker thread until the command returns. onPostExecute does not check
            // the returned true.
            FFmpegcmd.ffmpeg(command);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Renames AUDIO_<time>.mp4 to AUDIO_<time>.mp3 in the app folder, using the text
            // before the first dot. After a successful rename the old file no longer exists, so
            // the delete acts only when the rename did not happen.
            if (royal_Utils.cmdSelect.equalsIgnoreCase("v2mp3")) {
                File f = new File(royal_Utils.outputVideoUrl);
                String param = Environment.getExternalStorageDirectory()
                        .getAbsolutePath()
                        + "/"
                        + getResources().getString(R.string.royal_app_folder_name);
                File folder = new File(param);
                File file = new File(folder, f.getName().split("\\.")[0]
                        + ".mp3");

                f.renameTo(file);
                if (f.exists())
                    f.delete();
                royal_Utils.outputVideoUrl = file.getAbsolutePath();
            }
            // These modes go straight to the 2-second delay with no media scan; the other modes
            // scan the output first.
            if (royal_Utils.cmdSelect.equalsIgnoreCase("v2gif") || royal_Utils.cmdSelect.equalsIgnoreCase("v2mp3") || royal_Utils.cmdSelect.equalsIgnoreCase("vsnapatinterval") || royal_Utils.cmdSelect.equalsIgnoreCase("vspilter")) {
                handler.postDelayed(runnable, 2000);
            } else {
                try {
                    // Adds the file to the media store. The scan callback and a thrown exception
                    // both post runnable after 2 seconds.
                    MediaScannerConnection.scanFile(mContext, new String[]{
                                    royal_Utils.outputVideoUrl},
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    handler.postDelayed(runnable, 2000);
                                }
                            });
                } catch (Exception ee) {
                    handler.postDelayed(runnable, 2000);
                }
            }
        }
    }

    /**
     * Closes the progress dialog and opens the result screen for the mode: the GIF viewer for
     * v2gif and for v2mp3 with different extras, the snapshot list for vsnapatinterval, and the
     * video viewer for every other mode.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (pd != null && pd.isShowing())
                pd.dismiss();
            // Drops any other pending post of this runnable so the result screen opens once.
            handler.removeCallbacks(runnable);
            Intent in;
            if (royal_Utils.cmdSelect.equalsIgnoreCase("v2gif")) {
                in = new Intent(mContext,
                        royal_GifViewerActivity.class);
                in.putExtra("fromactivity", "gifviewer");
                in.putExtra("gifpath", royal_Utils.outputVideoUrl);
            } else if (royal_Utils.cmdSelect.equalsIgnoreCase("vsnapatinterval")) {
                in = new Intent(mContext, royal_SnapImageListActivity.class);
                in.putExtra("projname", royal_Utils.outputVideoUrl);
            } else if (royal_Utils.cmdSelect.equalsIgnoreCase("v2mp3")) {
                in = new Intent(mContext,
                        royal_GifViewerActivity.class);
                in.putExtra("fromactivity", "audioviewer");
                in.putExtra("audiopath", royal_Utils.outputVideoUrl);
            } else {
                in = new Intent(mContext, royal_VideoViewActivity.class);
                in.putExtra("videopath", royal_Utils.outputVideoUrl);
                in.putExtra("fromactivity", "result");
            }
            // With CLEAR_TOP, if the target already runs in the task, the activities above it are
            // finished instead of another copy being stacked.
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
    };

    /**
     * Formats milliseconds as hours:minutes:seconds. Seconds are always zero-padded, hours and
     * minutes are padded only when display is true, and hours do not wrap at 24. For example,
     * 3725000 ms gives 1 hour, 62 total minutes shown as 2, and 5 seconds: "01:02:05", or "1:2:05"
     * with display false.
     */
    public static String getTimeForTrackFormat(int timeInMillis,
                                               boolean display) {
        int hours = timeInMillis / (1000 * 60 * 60);
        int minutes = timeInMillis / (1000 * 60);
        int seconds = (timeInMillis - minutes * 60 * 1000) / 1000;
        return ((display && hours < 10 ? "0" : "") + hours + ":" + (display && minutes % 60 < 10 ? "0" : "") + minutes % 60
                + ":" + (seconds < 10 ? "0" + seconds : seconds));
    }

    private VideoView videoView;

    /**
     * onCreate replaces this with the instance retained over a configuration change, so the file
     * name and range survive recreation.
     */
    private royal_VideoPlayerState videoPlayerState = new royal_VideoPlayerState();
    /**
     * Created with the activity, so its Handler base posts to the main looper.
     */
    private StateObserver videoStateObserver = new StateObserver();

    /**
     * Configures the panel for royal_Utils.cmdSelect. It sets the header, fills the spinner labels
     * that the Create handler later parses, and shows the crop view or text input where needed.
     * Modes with no options change only the header.
     */
    private void init() {
        isResult = true;
        hideView();
        ArrayList<String> value = null;
        Boolean spin_flag = false;
        if (royal_Utils.cmdSelect.equals("v2mp3")) {
            tvHeader.setText(getResources().getString(R.string.royal_edit_videotomp));
        } else if (royal_Utils.cmdSelect.equals("vcuttor")) {
            tvHeader.setText(getResources().getString(R.string.royal_edit_trim));
        } else if (royal_Utils.cmdSelect.equals("vconvertor")) {
            tvHeader.setText(getResources().getString(R.string.royal_edit_convert));
            tvSpinHeader.setText("Video Format : ");
            spin_flag = true;
            // The list leaves out the current file's own extension, compared case-sensitively. For
            // example, an .mkv input lists avi, flv, mov, wmv, mpg and mpeg.
            String formats[] = new String[]{"avi", "flv", "mkv", "mov", "wmv", "mpg", "mpeg"};
            value = new ArrayList<String>();
            int len = formats.length;
            File f = new File(royal_Utils.outputVideoUrl);
            String exttemp = f.getName();
            String nameParts[] = exttemp.split("\\.");
            String ext = nameParts[nameParts.length - 1];
            for (int i = 0; i < len; i++) {
                if (!formats[i].equals(ext))
                    value.add(formats[i]);
            }

        } else if (royal_Utils.cmdSelect.equals("vcompress")) {
            spin_flag = true;
            tvHeader.setText(getResources().getString(R.string.royal_edit_compress));
            tvSpinHeader.setText("Compress Quality : ");
            value = new ArrayList<String>();
            // Index 0 is "High", so High is the selected item once the adapter is set.
            value.add("High");
            value.add("Low");
            value.add("Medium");
        } else if (royal_Utils.cmdSelect.equals("vslowmotion")) {
            spin_flag = true;
            tvHeader.setText(getResources().getString(R.string.royal_edit_slowmotion));
            tvSpinHeader.setText("Track Speed : ");
            value = new ArrayList<String>();
            value.add("1/2");
            value.add("1/3");
            value.add("1/4");
            value.add("1/5");
            value.add("1/6");
            value.add("1/7");
            value.add("1/8");
            value.add("1/9");
            value.add("1/10");
        } else if (royal_Utils.cmdSelect.equals("vfastmotion")) {
            spin_flag = true;
            tvHeader.setText(getResources().getString(R.string.royal_edit_fastmotion));
            tvSpinHeader.setText("Track Speed : ");
            value = new ArrayList<String>();
            value.add("2");
            value.add("3");
            value.add("4");
            value.add("5");
            value.add("6");
            value.add("7");
            value.add("8");
            value.add("9");
            value.add("10");
        } else if (royal_Utils.cmdSelect.equals("vwatermark")) {
            spin_flag = true;
            tvHeader.setText(getResources().getString(R.string.royal_edit_watermark));
            value = new ArrayList<String>();

            // spitemSelectListener parses these labels as width X height in view pixels, and
            // "Custom" opens openDialog.
            value.add("100X100");
            value.add("200X200");
            value.add("Custom");

            // Each overlay mode installs its own size adapter and keeps the spinner disabled until
            // an image is chosen. The shared adapter below is skipped for these modes by the
            // condition after the mode branches.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getApplicationContext(),
                    android.R.layout.simple_spinner_dropdown_item, value);

            spinnerWatermark.setAdapter(dataAdapter);
            spinnerWatermark.setVisibility(View.VISIBLE);
            flWaterSpin.setVisibility(View.VISIBLE);
            spinnerWatermark.setEnabled(false);
            spinnerWatermark.setClickable(false);
            btnAddWaterMark.setVisibility(View.VISIBLE);
        } else if (royal_Utils.cmdSelect.equals("vcrop")) {
            tvHeader.setText(getResources().getString(R.string.royal_edit_cropvideo));
            croppedView.setVisibility(View.VISIBLE);
            // A blank bitmap the size of the video view, so the crop rectangle uses the same
            // pixels as the view that the Create handler scales from. createBitmap needs both
            // sides above zero, which holds only once the view is laid out.
            Bitmap icon = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_4444);
            croppedView.setImageBitmap(icon);
        } else if (royal_Utils.cmdSelect.equals("vresizer")) {
            spin_flag = true;
            tvHeader.setText(getResources().getString(R.string.royal_edit_resizevideo));
            tvSpinHeader.setText("Resize Video : ");
            value = new ArrayList<String>();
            // The Create handler removes the "X" and multiplies or divides the source size by
            // these values.
            value.add("2X");
            value.add("3X");
            value.add("4X");
            value.add("1/2X");
            value.add("1/3X");
            value.add("1/4X");
        } else if (royal_Utils.cmdSelect.equals("v2gif")) {
            tvHeader.setText(getResources().getString(R.string.royal_edit_videotogif));
        } else if (royal_Utils.cmdSelect.equals("vtextmark")) {
            spin_flag = true;
            tvHeader.setText(getResources().getString(R.string.royal_edit_textwatermark));
            value = new ArrayList<String>();

            value.add("100X100");
            value.add("200X200");
            value.add("Custom");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getApplicationContext(),
                    android.R.layout.simple_spinner_dropdown_item, value);

            spinnerWatermark.setAdapter(dataAdapter);
            spinnerWatermark.setVisibility(View.VISIBLE);
            flWaterSpin.setVisibility(View.VISIBLE);
            spinnerWatermark.setEnabled(false);
            spinnerWatermark.setClickable(false);
            btnAddWaterMark.setVisibility(View.VISIBLE);
        } else if (royal_Utils.cmdSelect.equals("vstickermark")) {
            spin_flag = true;
            tvHeader.setText(getResources().getString(R.string.royal_edit_stickerwatermark));
            value = new ArrayList<String>();

            value.add("100X100");
            value.add("200X200");
            value.add("Custom");

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getApplicationContext(),
                    android.R.layout.simple_spinner_dropdown_item, value);

            spinnerWatermark.setAdapter(dataAdapter);
            spinnerWatermark.setVisibility(View.VISIBLE);
            flWaterSpin.setVisibility(View.VISIBLE);
            spinnerWatermark.setEnabled(false);
            spinnerWatermark.setClickable(false);
            btnAddWaterMark.setVisibility(View.VISIBLE);
        } else if (royal_Utils.cmdSelect.equals("vrotate")) {
            spin_flag = true;
            tvHeader.setText(getResources().getString(R.string.royal_edit_rotatevideo));
            tvSpinHeader.setText("Rotation Degree : ");
            value = new ArrayList<String>();
            // The first item matches the default spinResult of "90" set below, and "Custom" opens
            // openRotateDialog.
            value.add("90");
            value.add("180");
            value.add("270");
            value.add("360");
            value.add("Custom");
        } else if (royal_Utils.cmdSelect.equals("vsnapatinterval")) {
            tvHeader.setText(getResources().getString(R.string.royal_edit_videotoimages));
            // Cleared each time so the interval is typed afresh; Create rejects an empty value.
            edInput.setText("");
            llInput.setVisibility(View.VISIBLE);
        }
        if (spin_flag) {
            // Shared adapter for the modes without an overlay. It draws both the selected item and
            // the drop-down rows in white bold text.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                    getApplicationContext(),
                    android.R.layout.simple_spinner_dropdown_item, value) {
                @SuppressLint("ResourceAsColor")
                public View getDropDownView(int position, View convertView,
                                            ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.WHITE);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    return view;
                }

                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setTextColor(Color.WHITE);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);
                    return view;
                }
            };
            // The overlay modes already installed their own adapter above, so this one stays
            // unused for them.
            if (!(royal_Utils.cmdSelect.equals("vwatermark") || royal_Utils.cmdSelect.equals("vtextmark") || royal_Utils.cmdSelect.equals("vstickermark"))) {

                spinnerWatermark.setVisibility(View.VISIBLE);
                flWaterSpin.setVisibility(View.VISIBLE);
                tvSpinHeader.setVisibility(View.VISIBLE);
                spinnerWatermark.setSelection(0);
                spinnerWatermark.setAdapter(dataAdapter);
                // Only rotation reads its spinner through the listener into spinResult. The other
                // modes read getSelectedItem when Create runs.
                if (royal_Utils.cmdSelect.equals("vrotate")) {
                    spinResult = "90";
                    spinnerWatermark.setOnItemSelectedEvenIfUnchangedListener(spitemSelectListener);
                }
            }

        }
    }

    /**
     * The views are laid out by the first focus, so the sizes init reads, such as the video view's
     * width and height for cropping, are set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isResult) init();
    }

    /**
     * spinResult holds the chosen overlay size as a label such as "200X200", or the rotation in
     * degrees. spinnerval holds the label last picked in the spinner.
     */
    String spinResult, spinnerval;
    /**
     * Acts only on calls whose parent argument is null; calls with a non-null parent do nothing.
     * For overlays, a size label resizes the image view and moves it to the top-left corner, and
     * "Custom" opens the size dialog. For rotation, a label sets spinResult and "Custom" opens the
     * degree dialog.
     */
    AdapterView.OnItemSelectedListener spitemSelectListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (parent == null) {
                if (!royal_Utils.cmdSelect.equals("vrotate")) {
                    spinnerval = spinnerWatermark.getItemAtPosition(pos).toString();
                    if (spinnerval.equalsIgnoreCase("Custom")) {
                        openDialog();
                        llWaterMark.setVisibility(View.VISIBLE);
                    } else {
                        llWaterMark.setVisibility(View.GONE);
                        spinResult = spinnerval;
                        String splitValue[] = spinnerval.split("X");
                        // For example, "200X200" splits into 200 and 200, and the overlay becomes
                        // 200 by 200 view pixels, while spinResult keeps the label.
                        FrameLayout.LayoutParams laparam = new FrameLayout.LayoutParams(Integer.parseInt(splitValue[0]), Integer.parseInt(splitValue[1]));
                        ivWaterMark.setLayoutParams(laparam);
                        ivWaterMark.setX(0);
                        ivWaterMark.setY(0);
                    }
                } else {
                    spinnerval = spinnerWatermark.getItemAtPosition(pos).toString();
                    if (spinnerval.equalsIgnoreCase("Custom")) {
                        openRotateDialog();
                        llWaterMark.setVisibility(View.VISIBLE);
                    } else {
                        spinResult = spinnerval;
                        llWaterMark.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Asks for a custom overlay width and height in view pixels. A size is accepted only if
     * neither side exceeds the video view, for example 300 by 200 in a 720 by 405 view. The
     * overlay is then resized, moved to the top-left and its size shown in tvWaterMark. Otherwise
     * the fields are cleared and a toast names the limits.
     */
    void openDialog() {
        tvWaterMark.setText("");
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.royal_input_dialog);

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        final EditText ed1 = (EditText) dialog.findViewById(R.id.royal_edInput1);
        ed1.requestFocus();
        final EditText ed2 = (EditText) dialog.findViewById(R.id.royal_edInput2);

        Button btnOK = (Button) dialog.findViewById(R.id.royal_btnOk);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ed1.getText().length() > 0 && ed2.getText().length() > 0) {
                    int x = videoView.getWidth();
                    int y = videoView.getHeight();
                    // The fields take at most 9 digits, so parseInt always has an int here. Only
                    // empty fields are checked above.
                    int v1 = Integer.parseInt(ed1.getText().toString());
                    int v2 = Integer.parseInt(ed2.getText().toString());
                    if (x >= v1 && y >= v2) {
                        FrameLayout.LayoutParams laparam = new FrameLayout.LayoutParams(v1, v2);
                        ivWaterMark.setLayoutParams(laparam);
                        ivWaterMark.setX(0);
                        ivWaterMark.setY(0);
                        spinResult = v1 + "X" + v2;

                        tvWaterMark.setText(spinResult);
                        llWaterMark.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    } else {
                        ed1.setText("");
                        ed2.setText("");
                        Toast.makeText(getApplicationContext(), "It allow only " + x + " Width and " + y + " Hieght", Toast.LENGTH_SHORT).show();
                        if (!spinnerval.equalsIgnoreCase("Custom"))
                            llWaterMark.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "It doesn't allow Blank!", Toast.LENGTH_SHORT).show();
                    if (!spinnerval.equalsIgnoreCase("Custom"))
                        llWaterMark.setVisibility(View.GONE);
                }
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(ed1.getWindowToken(), 0);
                InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.hideSoftInputFromWindow(ed2.getWindowToken(), 0);
            }
        });
        dialog.show();
        // Cancelling returns to the first spinner item and the 100 by 100 overlay size.
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                spinnerWatermark.setSelection(0);
                FrameLayout.LayoutParams laparam = new FrameLayout.LayoutParams(100, 100);
                spinResult = "100X100";
                ivWaterMark.setLayoutParams(laparam);
                ivWaterMark.setX(0);
                ivWaterMark.setY(0);
                llWaterMark.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for a custom rotation in whole degrees. A value from 0 to 360 inclusive is stored in
     * spinResult and shown in tvWaterMark; anything else clears the field with a toast. Cancelling
     * goes back to the first item and 90 degrees.
     */
    void openRotateDialog() {
        tvWaterMark.setText("");
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.royal_input_single_dialog);

        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        final EditText ed1 = (EditText) dialog.findViewById(R.id.royal_edInput1);
        TextView tv = (TextView) dialog.findViewById(R.id.royal_tvDialogHeader);
        tv.setText("Enter Rotation Degree");
        ed1.requestFocus();

        Button btnOK = (Button) dialog.findViewById(R.id.royal_btnOk);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ed1.getText().length() > 0) {
                    int v1 = Integer.parseInt(ed1.getText().toString());
                    if (v1 >= 0 && v1 <= 360) {
                        spinResult = v1 + "";
                        tvWaterMark.setText(spinResult);
                        llWaterMark.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                    } else {
                        ed1.setText("");
                        Toast.makeText(mContext, "Degree Values Must Between 0 and 360", Toast.LENGTH_SHORT).show();
                        if (!spinnerval.equalsIgnoreCase("Custom"))
                            llWaterMark.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(mContext, "It doesn't allow Blank!", Toast.LENGTH_SHORT).show();
                    if (!spinnerval.equalsIgnoreCase("Custom"))
                        llWaterMark.setVisibility(View.GONE);
                }
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(ed1.getWindowToken(), 0);
            }
        });
        dialog.show();
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                spinnerWatermark.setSelection(0);
                spinResult = "90";
                llWaterMark.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the layout's views and their listeners. The range bar receives the screen width in
     * pixels, and a tap on llWaterMark opens the spinner so the shown custom value can be changed.
     */
    private void FindByID() {
        tvLeftSeek = (TextView) findViewById(R.id.royal_tvLeftSeek);
        tvRightSeek = (TextView) findViewById(R.id.royal_tvRightSeek);
        videoSliceSeekBar = (royal_VideoSliceSeekBar) findViewById(R.id.royal_seekbarVideo);

        final DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        videoSliceSeekBar.setScreenSize(mDisplayMetrics.widthPixels);

        btnPlay = (Button) findViewById(R.id.royal_btnPlay);
        videoView = (VideoView) findViewById(R.id.royal_videoview);
        spinnerWatermark = (royal_MySpinner) findViewById(R.id.royal_spWaterInput);

        btnCreate = (Button) findViewById(R.id.royal_btnCreate);
        btnCreate.setOnClickListener(onclickbtnCreate);

        croppedView = (CropImageView) findViewById(R.id.royal_cropperView);

        edInput = (EditText) findViewById(R.id.royal_edInput);

        llInput = (LinearLayout) findViewById(R.id.royal_llInput);

        btnAddWaterMark = (Button) findViewById(R.id.royal_btnAddWaterMark);
        btnAddWaterMark.setOnClickListener(onclickbtnAddWaterMark);

        flWaterMark = (FrameLayout) findViewById(R.id.royal_flWaterMark);
        ivWaterMark = (ImageView) findViewById(R.id.royal_ivWaterMark);

        llWaterMark = (LinearLayout) findViewById(R.id.royal_llWaterMarkSpin);
        llWaterMark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerWatermark.performClick();
            }
        });
        flWaterSpin = (FrameLayout) findViewById(R.id.royal_flWaterInput);
        tvWaterMark = (TextView) findViewById(R.id.royal_tvWaterMark);
        tvSpinHeader = (TextView) findViewById(R.id.royal_tvSpinHeader);

        tvHeader = (TextView) findViewById(R.id.royal_tvHeader);
        Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "milfcd.ttf");
        tvHeader.setTypeface(custom_font2, Typeface.BOLD);
    }

    /**
     * Restores the retained player state after a configuration change. Otherwise it needs a
     * "videopath" extra in the starting intent and stores it both as the player's file and in
     * royal_Utils.outputVideoUrl. FindByID must run before initVideoView, which uses the bound
     * views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on while editing; onDestroy and onBackPressed clear the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.royal_edit_video_layout);
        mContext = this;


        AdView mAdView = (AdView) findViewById(R.id.royal_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        final Object data = getLastNonConfigurationInstance();
        if (data != null) {
            videoPlayerState = (royal_VideoPlayerState) data;
        } else {
            royal_Utils.outputVideoUrl = getIntent().getExtras().getString("videopath");
            videoPlayerState.setFilename(royal_Utils.outputVideoUrl);
        }
        FindByID();
        initVideoView();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Hands videoPlayerState to the next instance, where getLastNonConfigurationInstance returns
     * it in onCreate.
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return videoPlayerState;
    }

    /**
     * Pauses any playback and finishes the activity without calling the superclass method.
     */
    @Override
    public void onBackPressed() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        finish();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * Wires the preview. A tap pauses playback that the play button started and consumes the
     * event. Once the file is prepared, the range bar and the play button get their listeners.
     */
    private void initVideoView() {
        videoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (playPushed) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                    }
                    playPushed = false;
                    btnPlay.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });
        videoView.setVideoPath(videoPlayerState.getFilename());
        videoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        videoSliceSeekBar
                                .setSeekBarChangeListener(new royal_VideoSliceSeekBar.SeekBarChangeListener() {

                                    @Override
                                    public void SeekBarValueChanged(
                                            int leftThumb, int rightThumb) {
                                        // Only a moving left thumb seeks the preview, so the new
                                        // start frame shows. Both thumbs update the labels and the
                                        // range in videoPlayerState, which the Create handler
                                        // reads.
                                        if (videoSliceSeekBar.getSelectedThumb() == royal_VideoSliceSeekBar.SELECT_LEFT) {
                                            videoView.seekTo(videoSliceSeekBar
                                                    .getLeftProgress());
                                        }
                                        tvLeftSeek.setText(getTimeForTrackFormat(
                                                leftThumb, true));
                                        tvRightSeek
                                                .setText(getTimeForTrackFormat(
                                                        rightThumb, true));
                                        videoPlayerState.setStart(leftThumb);
                                        videoPlayerState.setStop(rightThumb);
                                    }
                                });
                        // The range starts as the whole video in milliseconds, and the seek to 100
                        // ms puts a frame on screen before playback.
                        videoSliceSeekBar.setMaxValue(mp.getDuration());
                        videoSliceSeekBar.setLeftProgress(0);
                        videoSliceSeekBar.setRightProgress(mp.getDuration());
                        videoView.seekTo(100);
                        // Toggles the button and playPushed, then performVideoViewClick pauses or
                        // starts playback.
                        btnPlay.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!playPushed) {
                                    btnPlay.setVisibility(View.GONE);
                                    playPushed = true;
                                } else {
                                    btnPlay.setVisibility(View.VISIBLE);
                                    playPushed = false;
                                }
                                performVideoViewClick();
                            }
                        });
                    }
                });
        // Runs right after setVideoPath, before the file is prepared. The range listener replaces
        // stop once a thumb moves.
        videoPlayerState.setStop(videoView.getDuration());
    }

    /**
     * If the video is playing, pauses it and unblocks the range bar. Otherwise it plays from the
     * left thumb and starts the observer, which stops playback at the right thumb.
     */
    private void performVideoViewClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        } else {

            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
            videoView.start();
            videoSliceSeekBar
                    .videoPlayingProgress(videoSliceSeekBar
                            .getLeftProgress());
            videoStateObserver.startVideoProgressObserving();
        }

    }

    /**
     * Handles the three overlay pickers. Each success shows the picture at 100 by 100 in the
     * top-left of the preview and attaches royal_TouchClass with the video view's size. It then
     * resets the spinner to its first item with spinResult "100X100" and enables the spinner with
     * the size listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("~~~~~~~~~~~~~~~~No Decode in This Method in EditVideo Activity Class~~~~~~~~~~~~~~~~");
        if (resultCode == RESULT_OK && requestCode == 99) {
            // Resolves the picked content URI to a file path through the DATA column, then decodes
            // that file.
            Uri selectedImageUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Get the cursor
            try {
                Cursor cursor = getContentResolver().query(selectedImageUri,
                        filePathColumn, null, null, null);
                // Move to first row
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imgDecodableString = cursor.getString(columnIndex);
                cursor.close();

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each side, so a 4000 by 3000 photo loads as about 1000
                // by 750.
                options.inSampleSize = 4;
                selectedImage = BitmapFactory.decodeFile(
                        imgDecodableString, options);
                // Redraws the bitmap through the matrix that royal_BitmapCompression returns for
                // this URI.
                Matrix matrix = royal_BitmapCompression
                        .adjustImageOrientationUri(mContext,
                                selectedImageUri);
                int width = selectedImage.getWidth();
                int height = selectedImage.getHeight();
                selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, width, height, matrix, false);

                flWaterMark.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams laparam = new FrameLayout.LayoutParams(100, 100);
                ivWaterMark.setLayoutParams(laparam);
                ivWaterMark.setX(0);
                ivWaterMark.setY(0);
                ivWaterMark.setImageBitmap(selectedImage);
                final int vw = videoView.getWidth();
                final int vh = videoView.getHeight();
                ivWaterMark.setOnTouchListener(new royal_TouchClass(mContext, vw, vh));
                spinnerWatermark.setSelection(0);
                spinResult = "100X100";
                spinnerWatermark.setVisibility(View.VISIBLE);
                spinnerWatermark.setEnabled(true);
                spinnerWatermark.setClickable(true);
                spinnerWatermark.setOnItemSelectedEvenIfUnchangedListener(spitemSelectListener);
                isResult = true;
            } catch (Exception e) {
                // A failure in the lookup or decoding only prints the stack trace, before the
                // overlay and spinner are changed.
                e.printStackTrace();
            }
        } else if (resultCode == 100 && requestCode == 98) {
            flWaterMark.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams laparam = new FrameLayout.LayoutParams(100, 100);
            ivWaterMark.setLayoutParams(laparam);
            ivWaterMark.setX(0);
            ivWaterMark.setY(0);
            ivWaterMark.setImageBitmap(royal_Utils.txtimage);
            final int vw = videoView.getWidth();
            final int vh = videoView.getHeight();
            ivWaterMark.setOnTouchListener(new royal_TouchClass(mContext, vw, vh));
            spinnerWatermark.setSelection(0);
            spinResult = "100X100";
            spinnerWatermark.setEnabled(true);
            spinnerWatermark.setClickable(true);
            spinnerWatermark.setVisibility(View.VISIBLE);
            spinnerWatermark.setOnItemSelectedEvenIfUnchangedListener(spitemSelectListener);
            isResult = true;
        } else if (resultCode == RESULT_OK && requestCode == 97) {
            try {
                selectedImage = BitmapFactory.decodeFile(data.getStringExtra("stickerpath"));
                flWaterMark.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams laparam = new FrameLayout.LayoutParams(100, 100);
                ivWaterMark.setLayoutParams(laparam);
                ivWaterMark.setX(0);
                ivWaterMark.setY(0);
                ivWaterMark.setImageBitmap(selectedImage);
                final int vw = videoView.getWidth();
                final int vh = videoView.getHeight();
                ivWaterMark.setOnTouchListener(new royal_TouchClass(mContext, vw, vh));
                spinnerWatermark.setSelection(0);
                spinResult = "100X100";
                spinnerWatermark.setEnabled(true);
                spinnerWatermark.setClickable(true);
                spinnerWatermark.setVisibility(View.VISIBLE);
                spinnerWatermark.setOnItemSelectedEvenIfUnchangedListener(spitemSelectListener);
                isResult = true;
            } catch (Exception e) {
            }
        }
    }
}

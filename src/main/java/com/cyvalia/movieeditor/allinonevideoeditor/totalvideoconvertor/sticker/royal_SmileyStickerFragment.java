/*
 * Shows the smiley stickers in a grid. The first time, it copies the images bundled under the
 * asset folder sticker/smiley to a folder on external storage, reads that folder back into a list
 * of file paths and shows them through royal_StickerListAdapter. mContext and path are set in
 * onCreateView, and loadFromAssets, listFile and the copy all read them, so these methods depend
 * on that call. Later views find the folder filled and only list it. The folder's .nomedia file is
 * left out of the list.
 */
package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.sticker;

import android.app.ProgressDialog;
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
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter.royal_StickerListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class royal_SmileyStickerFragment extends Fragment {
    Context mContext;
    GridView gvStickerList;
    /**
     * File paths passed to the adapter; it is created afresh before each listFile call, so the
     * same path is not added twice.
     */
    ArrayList fileList;
    ImageLoader imgLoader;
    /**
     * Folder on external storage that holds the copied smiley stickers; it is built in
     * onCreateView.
     */
    String path;

    private void FindByID(View view) {
        gvStickerList = (GridView) view.findViewById(R.id.royal_gvVideoList);
    }

    /** The fragment that the system makes again after a restart; onCreateView takes the activity. */
    public royal_SmileyStickerFragment() {
        this(null, ImageLoader.getInstance());
    }

    public royal_SmileyStickerFragment(Context context, ImageLoader imageLoader) {
        this.mContext = context;
        this.imgLoader = imageLoader;
    }

    /**
     * Skips any file already present at path/filename; a copy that fails midway is removed, so the
     * next run copies it again.
     */
    private void createFileFromInputStream(String filename, String path) {
        System.out.println(" NO Decode in this method in Smily Sticker Fragment In android");
        try (InputStream inputStream = mContext.getAssets().open("sticker/smiley/" + filename)) {
            if (!new File(path + "/" + filename).exists()) {
                try (FileOutputStream outputStream = new FileOutputStream(path + "/" + filename)) {
                    byte buffer[] = new byte[1024];
                    while (true) {
                        int databyte = inputStream.read(buffer);
                        // read returns -1 once the asset is exhausted; for example, a 1500-byte
                        // asset is written as 1024 and then 476 bytes before the loop ends.
                        if (databyte <= 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, databyte);
                    }
                } catch (IOException e) {
                    // A sticker written only in part is removed, so that the next run copies it again.
                    new File(path + "/" + filename).delete();
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Gets the asset names under sticker/smiley, creates the folder and its .nomedia marker if
     * needed, then hands each name to createFileFromInputStream.
     */
    private void loadFromAssets() {
        String list[] = null;

        try {
            list = mContext.getAssets().list("sticker/smiley");

        } catch (IOException e) {

            e.printStackTrace();
        }
        File file = new File(path);

        if (file.exists()) {
            // The .nomedia marker keeps the Android media scanner from listing these stickers in
            // the gallery; createNewFile does nothing if the marker is already there.
            File file1 = new File(file, ".nomedia");
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Only the last folder level is created here; onCreateView has already called mkdirs
            // when the folder was missing.
            file.mkdir();
            File file1 = new File(file, ".nomedia");
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        for (String filename : list)
            createFileFromInputStream(filename, path);
    }

    /**
     * Shows a dialog that cannot be cancelled while the copy runs on the same thread, then closes
     * it and fills the grid from the folder.
     */
    private void loadUiFromAsset() {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Preparing Sticker..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadFromAssets();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        fileList = new ArrayList();
        listFile();
        // When the folder holds no stickers, no adapter is set and the grid shows nothing.
        if (fileList.size() > 0) {
            royal_StickerListAdapter adapter = new royal_StickerListAdapter(mContext, imgLoader, fileList);
            gvStickerList.setAdapter(adapter);
        }

    }

    /**
     * Adds the path of each plain file in path to fileList except .nomedia, in the order listFiles
     * returns them; fileList must already exist.
     */
    public void listFile() {
        File f1 = new File(path);

        File[] files = f1.listFiles();
        for (File file : files) {
            if ((!file.isDirectory()) && !file.getName().equals(".nomedia")) {
                fileList.add(file.getPath());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.royal_stickertab_page_item, container, false);
        FindByID(view);
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.royal_app_folder_name) + "/Sticker/Smiley";
        File file = new File(path);
        if (file.exists()) {
            // The entry count includes .nomedia: the marker plus one sticker gives 2, which starts
            // the asset copy again, though existing stickers are not rewritten; with 3 or more
            // entries the folder is listed directly.
            if (file.list().length > 2) {
                fileList = new ArrayList();
                listFile();
                if (fileList.size() > 0) {
                    royal_StickerListAdapter adapter = new royal_StickerListAdapter(mContext, imgLoader, fileList);
                    gvStickerList.setAdapter(adapter);
                }
            } else {
                loadUiFromAsset();
            }
        } else {
            file.mkdirs();
            loadUiFromAsset();
        }

        return view;
    }

}

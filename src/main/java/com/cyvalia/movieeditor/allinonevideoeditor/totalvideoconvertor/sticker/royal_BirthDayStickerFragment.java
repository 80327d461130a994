/*
 * Shows the birthday stickers in a grid. On first view it copies the images bundled under the
 * asset folder sticker/birthday into a folder on external storage, then lists that folder and
 * gives the file paths to royal_StickerListAdapter. onCreateView sets mContext and path, and the
 * copy and listing methods read both fields, so those methods work only after it has run. The copy
 * runs on the main thread while a progress dialog is up.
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

public class royal_BirthDayStickerFragment extends Fragment {
    Context mContext;
    GridView gvStickerList;
    /**
     * Sticker folder on external storage, set in onCreateView; stays null until then.
     */
    String path;
    /**
     * Absolute paths of the sticker files; it is recreated before each listFile call, so a path is
     * never added twice.
     */
    ArrayList fileList;
    ImageLoader imgLoader;

    private void FindByID(View view) {
        gvStickerList = (GridView) view.findViewById(R.id.royal_gvVideoList);
    }

    /** The fragment that the system makes again after a restart; onCreateView takes the activity. */
    public royal_BirthDayStickerFragment() {
        this(null, ImageLoader.getInstance());
    }

    public royal_BirthDayStickerFragment(Context context, ImageLoader imageLoader) {
        this.mContext = context;
        this.imgLoader = imageLoader;
    }

    /**
     * Copies one asset to path/filename unless a file of that name already exists; if the asset
     * cannot be opened, the outer catch skips that file without any message.
     */
    private void createFileFromInputStream(String filename, String path) {
        System.out.println("~~~~~~~~~~~~~~~~~~~NO decode In This method in Birth Day sticker in android");
        try (InputStream inputStream = mContext.getAssets().open("sticker/birthday/" + filename)) {
            if (!new File(path + "/" + filename).exists()) {
                try (FileOutputStream outputStream = new FileOutputStream(path + "/" + filename)) {
                    byte buffer[] = new byte[1024];
                    while (true) {
                        int databyte = inputStream.read(buffer);
                        // read returns -1 at end of stream; for example, a 2500-byte asset is
                        // written as 1024, 1024 and 452 bytes before -1 stops the loop.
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
     * Lists the asset names, makes sure the folder and its .nomedia marker exist, then copies
     * every asset into the folder.
     */
    private void loadFromAssets() {
        String list[] = null;

        try {
            list = mContext.getAssets().list("sticker/birthday");

        } catch (IOException e) {

            e.printStackTrace();
        }
        File file = new File(path);

        if (file.exists()) {
            // The .nomedia file stops the Android media scanner from adding these stickers to the
            // gallery; createNewFile leaves an existing marker alone.
            File file1 = new File(file, ".nomedia");
            try {
                file1.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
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

    private void loadUiFromAsset() {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("Preparing Sticker..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadFromAssets();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The list is built only after the copy has finished, so it includes the files just
        // written.
        fileList = new ArrayList();
        listFile();
        // With no files the grid is left without an adapter and stays empty.
        if (fileList.size() > 0) {
            royal_StickerListAdapter adapter = new royal_StickerListAdapter(mContext, imgLoader, fileList);
            gvStickerList.setAdapter(adapter);
        }

    }

    /**
     * Adds each plain file in path to fileList, skipping folders and the .nomedia marker, in the
     * order listFiles returns them; the caller must create fileList first.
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
        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.royal_app_folder_name) + "/Sticker/BirthDay";
        File file = new File(path);
        if (file.exists()) {
            // The count includes .nomedia, so a folder holding the marker and one sticker (2
            // entries) goes through the asset copy again, where stickers already copied are
            // skipped; 3 or more entries are listed without touching the assets.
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

package com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.royal_SnapImageListActivity;

public class royal_ImageListAdapter extends BaseAdapter {
    /**
     * Rebuilt on every getView call rather than once per adapter.
     */
    DisplayImageOptions options;
    Context mContext;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * The context is kept for the click cast to royal_SnapImageListActivity, so passing any other
     * Context makes taps throw ClassCastException.
     */
    public royal_ImageListAdapter(Context context, ImageLoader imageLoader) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        mContext = context;

    }

    public int getCount() {

        // Read live from the activity's static list on each call.
        return royal_SnapImageListActivity.imgList.size();
    }

    @Override
    public Object getItem(int position) {

        return royal_SnapImageListActivity.imgList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Writes a fixed marker line to standard output every time a row is bound.
        System.out
                .println("~~~~~~~~~~~~~~~~~No perfect method in ImageListAdapter Class ~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        ViewHolder viewHolder;
        // A row is inflated only when no recycled view is given; otherwise the cached holder is
        // reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.royal_row_img_listadapter, null);

            viewHolder = new ViewHolder();
            viewHolder.ivImage = (ImageView) convertView
                    .findViewById(R.id.royal_ivVideoThumb);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A transparent colour serves as both placeholder and empty-URI image; results are cached
        // in memory and on disc, downsampled by powers of two, and loading waits 100 ms.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.color.trans).showImageForEmptyUri(R.color.trans).cacheInMemory()
                .cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        imageLoader.displayImage(Uri.parse("file://" + royal_SnapImageListActivity.imgList.get(position).toString()).toString(), viewHolder.ivImage, options);

        // Rebound on every call, so a recycled row shares the path for its current position.
        viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((royal_SnapImageListActivity) mContext)
                        .callShareIntent(royal_SnapImageListActivity.imgList.get(position).toString());
            }
        });

        return convertView;
    }

    /**
     * Holds the row's only ImageView between binds.
     */
    class ViewHolder {
        ImageView ivImage;
    }
}

/*
 * A RecyclerView adapter that shows a numbered list of app entries, each held as a map read
 * through royal_SplashActivity's KEY_appname, KEY_image and KEY_link. Each row shows a 1-based
 * index with the name, and an image that Glide loads, whose progress bar is hidden once the image
 * arrives. A click on a row finds the row's position through the RecyclerView passed to the
 * constructor and opens that entry's link with an ACTION_VIEW intent. So the adapter must be
 * attached to that same RecyclerView, or the position lookup will not match the list.
 */
package royal.first.jdd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.cyvalia.movieeditor.allinonevideoeditor.totalvideoconvertor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class royal_Adapter_More extends RecyclerView.Adapter<royal_Adapter_More.ContactViewHolder>{

    /**
     * The caller's list itself, since only the reference is stored, so any later change to it must
     * be followed by a notify call on this adapter.
     */
    private ArrayList<HashMap<String, String>> list;
    private Activity act;
    private RecyclerView recList;
    /**
     * Written only by the click handler, where it is read again straight away; no other method
     * uses it.
     */
    private int itemPosition;

    public royal_Adapter_More(Activity act, RecyclerView recList, ArrayList<HashMap<String, String>> apps) {

        this.act = act;
        this.recList = recList;
        this.list = apps;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.royal_more_row , viewGroup, false);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener is attached per created view, so the position is found at click
                // time instead of being captured at creation, which keeps it correct as views are
                // recycled.
                itemPosition = recList.getChildPosition(v);
                Intent yourappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(list.get(itemPosition).get(
                        royal_SplashActivity.KEY_link)));
                act.startActivity(yourappIntent);

            }
        });

        return new ContactViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder contactViewHolder, final int i) {
        // Position 0 with appname "Foo" is shown as "1. Foo".
        contactViewHolder.appname.setText((i+1) + ". " + list.get(i).get(
                royal_SplashActivity.KEY_appname));
        Glide.with(act)
                .load(list.get(i).get(
                        royal_SplashActivity.KEY_image))
                .into(new GlideDrawableImageViewTarget(contactViewHolder.img) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        // The image is shown and the progress bar hidden only when a resource is
                        // delivered; if the load fails, neither is changed here.
                        contactViewHolder.img.setVisibility(View.VISIBLE);
                        contactViewHolder.progress.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Looks up the row's three views once when the holder is created, so binding does not search
     * the layout again.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView appname;
        ProgressBar progress;

        public ContactViewHolder(View v) {
            super(v);
            img = (ImageView)v.findViewById(R.id.marsh_img_add);
            appname = (TextView)v.findViewById(R.id.marsh_tv_appname);
            progress = (ProgressBar)v.findViewById(R.id.marsh_progressbar);
        }


    }
}

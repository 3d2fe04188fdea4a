/*
 * Binds a list of videoContent items to cells whose image Glide loads from each item's video URI,
 * and sends taps on a cell to a videoActionListener with its position. A caller chooses the cell
 * to highlight through setDefaultSelected. That call clears the previous highlight and forces a
 * rebind, during which the matching cell's image gets the cl_sub background and is remembered in
 * videoTemp. Each holder also registers itself as the listener of its play button.
 */
package com.zalralin.tv.remote.magnavox.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.libMedia.mediaHolders.videoContent;
import com.zalralin.tv.remote.magnavox.R;

import java.util.ArrayList;

public class videoRecycleAdapter extends RecyclerView.Adapter<videoRecycleAdapter.videoViewHolder> {
    private Context videoActivity;
    private ArrayList<videoContent> videoList;
    private videoActionListener actionListener;
    /**
     * -1 means nothing is highlighted; any other value is the index to paint on bind.
     */
    int defaultSelected = -1;
    /**
     * Image view that carries the highlight now, kept so the next selection can reset its
     * background; null at first.
     */
    ImageView videoTemp = null;


    //calling interface
    public interface videoActionListener{
        void onVideoItemClicked(int pos, View view);
    }

    //initializing adapter
    public videoRecycleAdapter(Context videoActivity, ArrayList<videoContent> videoList, videoActionListener listener) {
        this.videoActivity = videoActivity;
        this.videoList = videoList;
        this.actionListener = listener;
    }

    /**
     * Order matters: the old highlight is cleared before notifyDataSetChanged, so after the rebind
     * only the cell at value shows the color.
     */
    public void setDefaultSelected(int value){
        this.defaultSelected = value;
        if(this.videoTemp != null) {
            this.videoTemp.setBackground(null);
        }
        notifyDataSetChanged();
    }
    //inflating view
    @NonNull
    @Override
    public videoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(videoActivity).inflate(R.layout.video_item, null, false);
        return new videoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull videoRecycleAdapter.videoViewHolder holder, int position) {
        holder.setPosition(position);

        // Example: if defaultSelected is 2, binding position 2 clears the background on the
        // previous videoTemp and paints this cell.
        if(this.defaultSelected != -1 && this.defaultSelected == position){
            if(this.videoTemp != null) {
                this.videoTemp.setBackground(null);
            }
            holder.video.setBackgroundResource(R.color.cl_sub);
            this.videoTemp = holder.video ;
        }

        videoContent vid = videoList.get(position);
        // The URI string is parsed and handed to Glide, which produces the cell's image, with
        // ph_video shown until it arrives.
        Glide.with(this.videoActivity)
                .load(Uri.parse(vid.getVideoUri()))
                .apply(new RequestOptions().placeholder(R.drawable.ph_video).centerCrop())
                .into(holder.video);
        //adding click listener on item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this cell was bound.
                actionListener.onVideoItemClicked(position, v);
            }
        });
    }

    //fetching number of items that needs to be shown
    @Override
    public int getItemCount() {
        return videoList.size();
    }

    //inner class containing items for view
    class videoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView video;
        ImageButton play;
        int position;

        videoViewHolder(View itemView) {
            super(itemView);
            this.video = itemView.findViewById(R.id.video);
            this.play = itemView.findViewById(R.id.play);
            // Registering the holder as the play button's listener makes the button handle its own
            // taps, so they reach onClick below instead of the row listener.
            this.play.setOnClickListener(this);
            // Holders are not recycled, so a cell's highlighted view and captured position never
            // move to another item.
            setIsRecyclable(false);
        }

        void setPosition(int pos){
            this.position = pos;
        }
        @Override
        public void onClick(View v) {

        }
    }

}

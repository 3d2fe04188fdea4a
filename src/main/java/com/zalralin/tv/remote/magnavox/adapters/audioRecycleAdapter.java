/*
 * Binds a list of audioContent items to rows that show cover art loaded by Glide and a title, and
 * passes taps on a row to a musicActionListerner along with the row's position. The caller picks a
 * row to highlight through setDefaultSelected, which stores the index and triggers a full rebind.
 * onBindViewHolder then paints that row's art background and keeps the painted view in musicTemp
 * so the next selection can clear it. Holders are marked non-recyclable, so each painted view
 * stays tied to its own row.
 */
package com.zalralin.tv.remote.magnavox.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.libMedia.mediaHolders.audioContent;
import com.zalralin.tv.remote.magnavox.R;

import java.util.ArrayList;

public class audioRecycleAdapter  extends RecyclerView.Adapter<audioRecycleAdapter.musicViewHolder>{
    private Context musicActivity;
    private ArrayList<audioContent> musiclist;

    private musicActionListerner actionListener;
    /**
     * -1 means no row is highlighted; any other value is the list index to paint on the next bind.
     */
    int defaultSelected = -1;
    /**
     * Art view that currently carries the highlight background, kept so a later selection can
     * remove it; null until a row is first highlighted.
     */
    ImageView musicTemp = null;

    //calling interface
    public interface musicActionListerner{
        void onMusicItemClicked(int pos, View view);
    }

    //initializing adapter
    public audioRecycleAdapter(Context musicActivity, ArrayList<audioContent> musiclist, musicActionListerner listener) {
        this.musicActivity = musicActivity;
        this.musiclist = musiclist;
        this.actionListener = listener;
    }
    /**
     * Clears the old highlight at once, then calls notifyDataSetChanged so every row rebinds and
     * the row whose position equals value is painted in onBindViewHolder; passing -1 leaves no row
     * painted.
     */
    public void setDefaultSelected(int value){
        this.defaultSelected = value;
        if(this.musicTemp != null) {
            this.musicTemp.setBackground(null);
        }
        notifyDataSetChanged();
    }
    //inflating view
    @NonNull
    @Override
    public musicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(musicActivity).inflate(R.layout.music_item, null, false);
        return new musicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull audioRecycleAdapter.musicViewHolder holder, int position) {
        holder.setItemPosition(position);

        // Example: after setDefaultSelected(3), only the bind of position 3 enters here; it strips
        // the background from the previously painted view and moves the highlight to this row's
        // art.
        if(this.defaultSelected != -1 && this.defaultSelected == position){
            if(this.musicTemp != null) {
                this.musicTemp.setBackground(null);
            }
            holder.art.setBackgroundResource(R.color.cl_sub);
            this.musicTemp = holder.art ;
        }

        audioContent audio = musiclist.get(position);
        Glide.with(this.musicActivity)
                .load(audio.getArt_uri())
                .apply(new RequestOptions().placeholder(R.drawable.ph_music).centerCrop())
                .into(holder.art);
        holder.title.setText(audio.getTitle());

        //adding click listener on item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was bound.
                actionListener.onMusicItemClicked(position, v);
            }
        });
    }

    //fetching number of items that needs to be shown
    @Override
    public int getItemCount() {
        return musiclist.size();
    }

    //inner class containing items for view
    class musicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView art;
        TextView title;
        int itemPosition;

        musicViewHolder(View itemView) {
            super(itemView);
            this.art = itemView.findViewById(R.id.art);
            this.title = itemView.findViewById(R.id.title);

            // With recycling off, this holder's views are never reused for another position, so
            // musicTemp and the captured click position stay with their row.
            setIsRecyclable(false);
        }

        void setItemPosition(int pos){
            this.itemPosition = pos;
        }
        @Override
        public void onClick(View v) {

        }
    }
}

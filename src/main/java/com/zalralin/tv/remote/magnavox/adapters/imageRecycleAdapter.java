/*
 * Binds a list of pictureContent items to grid cells whose image Glide loads from each item's
 * photo URI string, and reports taps to a pictureActionListrener with the cell's position.
 * setDefaultSelected records the index of the cell to highlight and asks for a full rebind. During
 * that rebind the matching cell gets the cl_sub background, and its view is kept in pictureTemp so
 * that the next selection can clear it first.
 */
package com.zalralin.tv.remote.magnavox.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.libMedia.mediaHolders.pictureContent;
import com.zalralin.tv.remote.magnavox.R;

import java.util.ArrayList;

public class imageRecycleAdapter extends RecyclerView.Adapter<imageRecycleAdapter.pictureViewHolder>{
    private Context pictureActivity;
    private ArrayList<pictureContent> pictureList;

    private pictureActionListrener actionListener;
    /**
     * -1 stands for no selection; otherwise this is the index painted with the highlight color
     * when rows are bound.
     */
    int defaultSelected = -1;
    /**
     * Picture view holding the current highlight, or null before any cell has been painted.
     */
    ImageView pictureTemp = null;

    //calling interface
    public interface pictureActionListrener{
        void onPictureItemClicked(int pos, View view);
    }

    //initializing adapter
    public imageRecycleAdapter(Context pictureActivity, ArrayList<pictureContent> pictureList, pictureActionListrener listener) {
        this.pictureActivity = pictureActivity;
        this.pictureList = pictureList;
        this.actionListener = listener;
    }

    /**
     * Removes the highlight from the last painted view right away; the rebind from
     * notifyDataSetChanged then paints the cell at the new index, if one matches.
     */
    public void setDefaultSelected(int value){
        this.defaultSelected = value;
        if(this.pictureTemp != null) {
            this.pictureTemp.setBackground(null);
        }
        notifyDataSetChanged();
    }
    //inflating view
    @NonNull
    @Override
    public pictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(pictureActivity).inflate(R.layout.picture_item, null, false);
        return new pictureViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull imageRecycleAdapter.pictureViewHolder holder, int position) {
        holder.setPosition(position);

        // Only the cell whose position equals defaultSelected is painted; e.g. with
        // defaultSelected 0, the first cell takes the highlight and any earlier painted view is
        // cleared.
        if(this.defaultSelected != -1 && this.defaultSelected == position){
            if(this.pictureTemp != null) {
                this.pictureTemp.setBackground(null);
            }
            holder.picture.setBackgroundResource(R.color.cl_sub);
            this.pictureTemp = holder.picture ;
        }
        //setting items to items
        pictureContent pic = pictureList.get(position);
        // The photo URI is stored as a string and parsed into a Uri before Glide loads it; the
        // ph_image placeholder shows until loading finishes.
        Glide.with(this.pictureActivity)
                .load(Uri.parse(pic.getPhotoUri()))
                .apply(new RequestOptions().placeholder(R.drawable.ph_image).centerCrop())
                .into(holder.picture);

        //adding click listener on item
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time together with the tapped view.
                actionListener.onPictureItemClicked(position, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    //inner class containing items for view
    class pictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView picture;
        int position;

        pictureViewHolder(View itemView) {
            super(itemView);
            this.picture = itemView.findViewById(R.id.picture);
            // Keeping holders out of the recycle pool stops a painted view from reappearing under
            // another position.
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

/*
 * Binds a list of Video objects to cards: each bind loads the thumbnail for the video's code with
 * Picasso and fills in the name and view-count text. The list passed in is the one kept and
 * returned by getList, and add appends to it in place.
 */
package com.belvatix.cgvideo.adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatix.cgvideo.R;
import com.belvatix.cgvideo.pojo.Video;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * A card for each video: thumbnail, name and view count. Load-more pages are appended with add.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Video> list;
    private AppCompatActivity activity;

    public VideoAdapter(ArrayList<Video> list, AppCompatActivity activity) {
        this.list = list;
        this.activity = activity;
    }

    public void add(ArrayList<Video> videos) {
        // Taken before addAll so the insert notice starts at the first new row: with 14 rows and
        // one new video this notifies position 14, count 1, and only that row is bound.
        int start = list.size();
        list.addAll(videos);
        notifyItemRangeInserted(start, videos.size());
    }

    public ArrayList<Video> getList() {
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the card is
        // inflated with attachToRoot false because RecyclerView attaches it itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View card = holder.itemView;
        Video video = list.get(position);
        Picasso.with(activity).load("https://img.youtube.com/vi/" + video.getYtCode() + "/0.jpg").into((ImageView) card.findViewById(R.id.video_thumb));
        ((TextView) card.findViewById(R.id.video_name)).setText(video.getName());
        ((TextView) card.findViewById(R.id.video_views)).setText(activity.getString(R.string.views, video.getView()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

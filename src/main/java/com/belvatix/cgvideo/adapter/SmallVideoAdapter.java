package com.belvatix.cgvideo.adapter;

import android.support.v7.app.AppCompatActivity;

import com.belvatix.cgvideo.pojo.Video;

import java.util.ArrayList;

/**
 * The recommended grid's adapter: the same video card, laid out two to a row by the grid.
 */
public class SmallVideoAdapter extends VideoAdapter {

    public SmallVideoAdapter(ArrayList<Video> list, AppCompatActivity activity) {
        super(list, activity);
    }
}

package com.belvatix.cgvideo.listener;

import android.view.View;

/**
 * Item callbacks from SuperRecyclerTouchListener. The position is the tapped item's index in the
 * list's adapter.
 */
public interface ClickListener {
    public void onClick(View view, int position);
    public void onLongClick(View view, int position);
}

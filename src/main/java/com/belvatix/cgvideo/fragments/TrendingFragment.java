/*
 * Shows a vertical, paged list of trending videos with pull-to-refresh and load-more.
 * setupRecyclerView fetches page 1 and installs a fresh VideoAdapter, and a refresh resets the
 * offset and calls it again. onMoreAsked advances the shared offset field and appends the next
 * page to that same adapter, so load-more needs setupRecyclerView's callback to have set the
 * adapter first. Taps read from the adapter's current list.
 */
package com.belvatix.cgvideo.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvatix.cgvideo.R;
import com.belvatix.cgvideo.activities.HomeActivity;
import com.belvatix.cgvideo.adapter.VideoAdapter;
import com.belvatix.cgvideo.listener.ClickListener;
import com.belvatix.cgvideo.listener.SuperRecyclerTouchListener;
import com.belvatix.cgvideo.others.Constants;
import com.belvatix.cgvideo.parser.VideoParser;
import com.belvatix.cgvideo.utils.ApiCall;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONException;

public class TrendingFragment extends Fragment {

    private SuperRecyclerView trendingList;
    private View root;
    private VideoAdapter adapter;
    private HomeActivity activity;
    /**
     * Page number sent as the offset parameter. It starts at 1 for the first page and after two
     * load-mores reaches 3.
     */
    private int offset = 1;
    private TextView empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_trending, container, false);
        activity = (HomeActivity) getActivity();
        trendingList = (SuperRecyclerView) root.findViewById(R.id.trending_list);
        empty = (TextView) root.findViewById(R.id.trending_empty);
        trendingList.setLayoutManager(new LinearLayoutManager(getActivity()));

        trendingList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                offset = 1;
                setupRecyclerView();
            }
        });

        setupRecyclerView();

        trendingList.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int i, int i1, int i2) {
                // The increment happens before the request, so the first load-more asks for
                // offset=2.
                offset++;
                ApiCall call = new ApiCall() {
                    @Override
                    public void getData(String  s) {
                        // The more-progress spinner stops before the body is checked, so it also
                        // stops when nothing gets appended.
                        trendingList.hideMoreProgress();
                        if (s.length() > 2) {
                            try {
                                // Appends to the adapter created by setupRecyclerView, so the rows
                                // already shown keep their positions and new ones follow.
                                adapter.add(VideoParser.getCategory(s));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };

                call.execute(Constants.API_URL + Constants.GET_TRENDING + "offset=" + offset);
            }
        });

        trendingList.addOnItemTouchListener(new SuperRecyclerTouchListener(activity, trendingList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Reads from the adapter's list, so items appended by load-more are clickable at
                // their list position.
                activity.setCurrent(adapter.getList().get(position));
                activity.showInterstitial(adapter.getList().get(position));
            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));

        return root;
    }

    /**
     * Reloads page 1 and replaces the adapter. An empty parsed list instead shows the empty text
     * and hides the list.
     */
    private void setupRecyclerView()
    {
        ApiCall call = new ApiCall() {
            @Override
            public void getData(String s) {
                if (s.length() > 2)
                {
                    try {
                        // The body is parsed once here for the size check and again for the
                        // adapter's list.
                        if (VideoParser.getCategory(s).size() > 0) {
                            adapter = new VideoAdapter(
                                    VideoParser.getCategory(s),
                                    (AppCompatActivity) getActivity()
                            );
                            trendingList.setAdapter(adapter);
                            trendingList.hideProgress();
                            empty.setVisibility(View.GONE);
                        } else {
                            empty.setVisibility(View.VISIBLE);
                            trendingList.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // Resets the offset inside the method too, so every call starts from page 1 whatever
        // called it.
        offset = 1;
        call.execute(Constants.API_URL + Constants.GET_TRENDING + "offset=" + offset);
    }
}

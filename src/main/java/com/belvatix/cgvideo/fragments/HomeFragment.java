/*
 * Builds the home screen from two independent asynchronous ApiCall requests: a featured video card
 * at the top and a two-column grid of recommended videos below. onCreateView inflates the layout
 * and looks up every view into fields before it starts either request, because both callbacks
 * write into those fields. Each way of picking a video (a grid tap, or the card's button, image or
 * container) passes that Video to the host activity's setCurrent and then showInterstitial. A
 * response body of two characters or fewer is ignored by both callbacks, which leaves that
 * section's loading view showing.
 */
package com.belvatix.cgvideo.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatix.cgvideo.R;
import com.belvatix.cgvideo.activities.HomeActivity;
import com.belvatix.cgvideo.adapter.SmallVideoAdapter;
import com.belvatix.cgvideo.listener.ClickListener;
import com.belvatix.cgvideo.listener.SuperRecyclerTouchListener;
import com.belvatix.cgvideo.others.Constants;
import com.belvatix.cgvideo.parser.VideoParser;
import com.belvatix.cgvideo.pojo.Video;
import com.belvatix.cgvideo.utils.ApiCall;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;

public class HomeFragment extends Fragment {
    private View root;

    private HomeActivity activity;
    private Button watchButton;

    private ImageView mainImage;
    private TextView viewText;
    private TextView nameText;
    private SuperRecyclerView recommendedList;
    private RelativeLayout recommendedEmpty;
    private RelativeLayout recommendedLoad;
    private LinearLayout mainLoad;

    /**
     * Click positions index recommendedVideos, while the adapter gets its own list parsed from the
     * same response body, so a tapped position lines up with the item the adapter shows there.
     */
    SmallVideoAdapter recommendedAdapter;
    ArrayList<Video> recommendedVideos;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_home, container, false);

        // Casts to HomeActivity because the click handlers call setCurrent and showInterstitial on
        // it. Hosting this fragment in another activity fails here.
        activity = (HomeActivity) getActivity();
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        mainImage = (ImageView) root.findViewById(R.id.top_image);
        viewText = (TextView) root.findViewById(R.id.fav_view);
        nameText = (TextView) root.findViewById(R.id.top_name);
        watchButton = (Button) root.findViewById(R.id.main_watch);
        recommendedList = (SuperRecyclerView) root.findViewById(R.id.recommended_list);
        recommendedEmpty = (RelativeLayout) root.findViewById(R.id.recommended_empty);
        recommendedLoad = (RelativeLayout) root.findViewById(R.id.recommended_load);
        mainLoad = (LinearLayout) root.findViewById(R.id.card_load);
        // Two columns, so six recommended videos fill three rows.
        recommendedList.setLayoutManager(new GridLayoutManager(activity, 2));

        makeTopVideo();
        setUpRecommendedList();

        // recommendedVideos is assigned in the same callback that installs the adapter, so taps
        // can only reach items once a response containing videos has arrived.
        recommendedList.addOnItemTouchListener(new SuperRecyclerTouchListener(activity, recommendedList, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                activity.setCurrent(recommendedVideos.get(position));
                activity.showInterstitial(recommendedVideos.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        return root;
    }

    /**
     * Requests the "for you" videos for Constants.USER_ID and, when the parsed list is non-empty,
     * installs a SmallVideoAdapter in the grid and hides its progress and empty views.
     */
    private void setUpRecommendedList()
    {
        ApiCall call = new ApiCall() {
            @Override
            public void getData(String s) {
                if (s.length() > 2)
                {
                    try {
                        // The loader is hidden before parsing. On a JSONException or an empty list
                        // the loader is therefore gone, but recommendedEmpty stays visible.
                        recommendedLoad.setVisibility(View.GONE);
                        recommendedVideos = VideoParser.getCategory(s);
                        // With an empty list no adapter is set, so the grid stays without items
                        // and the empty view remains.
                        if (recommendedVideos.size() > 0) {
                            recommendedAdapter = new SmallVideoAdapter(
                                    VideoParser.getCategory(s),
                                    (AppCompatActivity) getActivity()
                            );
                            recommendedList.setAdapter(recommendedAdapter);
                            recommendedList.hideProgress();
                            recommendedEmpty.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The request is only sent when USER_ID is non-null; Constants starts it as "1".
        if (Constants.USER_ID != null) {
            call.execute(Constants.API_URL + Constants.GET_VIDEOS_FOR_YOU + "userid=" + Constants.USER_ID);
        }
        // This log line runs whether or not the request was sent, so with no user id it prints a
        // URL ending in "userid=null".
        Log.d("api", Constants.API_URL + Constants.GET_VIDEOS_FOR_YOU + "userid=" + Constants.USER_ID);
    }

    /**
     * Requests the GET_EXIT_DIALOG endpoint and shows the first video of the parsed list as the
     * featured card: thumbnail, name, view text and click targets.
     */
    private void makeTopVideo()
    {
        ApiCall call = new ApiCall() {
            @Override
            public void getData(String  s) {
                if (s.length() > 2) {
                    try {
                        mainLoad.setVisibility(View.GONE);
                        final ArrayList<Video> list = VideoParser.getCategory(s);
                        // An empty list returns after the loader is already hidden, leaving the
                        // card with no image, text or click handlers.
                        if (list.isEmpty()) return;
                        // Builds the thumbnail address from the first video's YouTube code;
                        // Picasso loads it asynchronously into mainImage.
                        Picasso.with(activity).load("https://img.youtube.com/vi/" + list.get(0).getYtCode() + "/0.jpg").into(mainImage);
                        nameText.setText(list.get(0).getName());
                        viewText.setText(list.get(0).getView());
                        // The button, the image and the lin container all open the same first
                        // video. list is final so that these anonymous listeners can capture it.
                        watchButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.setCurrent(list.get(0));
                                activity.showInterstitial(list.get(0));
                            }
                        });
                        mainImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.setCurrent(list.get(0));
                                activity.showInterstitial(list.get(0));
                            }
                        });
                        LinearLayout lin = (LinearLayout) root.findViewById(R.id.lin);
                        lin.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.setCurrent(list.get(0));
                                activity.showInterstitial(list.get(0));
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        call.execute(Constants.API_URL + Constants.GET_EXIT_DIALOG);
    }
}

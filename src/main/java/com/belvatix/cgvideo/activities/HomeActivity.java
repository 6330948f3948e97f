/*
 * Hosts one screen at a time in R.id.container and starts the YouTube watch page for a video.
 * onCreate and the home and trending menu items each put a fresh fragment there. showInterstitial
 * is the way in to playback: with ads off it goes straight to play, otherwise it shows a dialog
 * and dismissing that dialog plays the video held in current.
 */
package com.belvatix.cgvideo.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.belvatix.cgvideo.R;
import com.belvatix.cgvideo.fragments.HomeFragment;
import com.belvatix.cgvideo.fragments.TrendingFragment;
import com.belvatix.cgvideo.others.Constants;
import com.belvatix.cgvideo.pojo.Video;

/**
 * The launcher: hosts the Home and Trending screens, switched from the options menu, and plays the
 * video they hand on, after the interstitial while ads are on.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Set only by setCurrent and read only when the ad dialog is dismissed, so with ads on the
     * video that plays is the one last stored here, not the one handed to showInterstitial.
     */
    private Video current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        show(new HomeFragment());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_home) {
            show(new HomeFragment());
            return true;
        } else if (item.getItemId() == R.id.action_trending) {
            show(new TrendingFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // replace drops whatever fragment held the container, so the home and trending screens
        // never stack; each menu pick builds a new instance rather than reusing the old one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void setCurrent(Video video) {
        current = video;
    }

    public void showInterstitial(Video video) {
        if (Constants.showAds) {
            // Stand-in for an ad network's interstitial: a plain dialog saying it is an ad.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.ad)
                    .setPositiveButton(R.string.close, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Runs however the dialog closes, by its Close button or by back, so
                            // closing the ad always leads to playback.
                            play(current);
                        }
                    })
                    .show();
        } else {
            play(video);
        }
    }

    private void play(Video video) {
        // The code is appended to the YouTube watch address, so code cg02 ends the URI with
        // v=cg02; ACTION_VIEW lets the system pick the app that opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + video.getYtCode())));
    }
}

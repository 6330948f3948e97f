/*
 * Robolectric tests that drive HomeActivity against the local stub API. setUp starts the stub
 * once, points the HTTP proxy at it and resets the static Constants. start, openTrending and
 * tapItem drive the UI, and drain must follow each action that starts an ApiCall so its result
 * reaches the screen before any assertion. requests collects the stub's logged request URIs so
 * tests can check which endpoints were called.
 */
package com.belvatix.cgvideo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.TextView;

import com.belvatix.cgvideo.activities.HomeActivity;
import com.belvatix.cgvideo.adapter.VideoAdapter;
import com.belvatix.cgvideo.others.Constants;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static int port;
    /**
     * Written by the stub's handler thread through its logger and read by the test thread, hence a
     * concurrent list.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    HomeActivity activity;

    @Before
    public void setUp() throws Exception {
        // port stays nonzero after the first test, so the server and the log handler are set up
        // once per JVM rather than once per test.
        if (port == 0) {
            port = ApiServer.start(0, Paths.get("stubs/videos.tsv")).getAddress().getPort();
            Logger.getLogger("stubs.ApiServer").addHandler(new StreamHandler() {
                public void publish(LogRecord record) { requests.add(record.getMessage()); }
            });
        }
        // The app's HTTP requests go through this proxy, so they reach the stub whatever host the
        // app's URLs name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        requests.clear();
        // Constants is static and a test may change it, so each test starts with ads off and user
        // 1.
        Constants.showAds = false;
        Constants.USER_ID = "1";
    }

    void start() throws Exception {
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        drain();
    }

    /** Lets the started ApiCalls finish, then runs what they post to the main thread. */
    void drain() throws Exception {
        // Each round waits for all AsyncTasks queued so far, since the serial executor runs the
        // latch task only after them, then runs the main-thread posts for 500 ms; three rounds let
        // a result that starts another call be followed through.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    SuperRecyclerView openTrending() throws Exception {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_trending);
        drain();
        return (SuperRecyclerView) find(R.id.trending_list);
    }

    View find(int id) {
        return activity.findViewById(id);
    }

    void tapItem(SuperRecyclerView list, int position) throws Exception {
        View item = list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        item.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp at the item's centre in window coordinates, so the
        // gesture detector sees a tap, not a long press.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + item.getWidth() / 2f, at[1] + item.getHeight() / 2f, 0));
        }
        drain();
    }

    void assertWatched(String ytCode) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/watch?v=" + ytCode, intent.getDataString());
    }

    @Test
    public void launcherStartsOnTheHomeScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belvatix.cgvideo");
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        start();
        assertTrue(find(R.id.top_image).isShown());
    }

    @Test
    public void featuredCardPlaysTheFirstExitDialogVideoAtOnceWithAdsOff() throws Exception {
        start();
        assertEquals(View.GONE, find(R.id.card_load).getVisibility());
        assertEquals("Folk song by the river", ((TextView) find(R.id.top_name)).getText());
        assertEquals("170781", ((TextView) find(R.id.fav_view)).getText());
        for (int id : new int[] {R.id.main_watch, R.id.top_image, R.id.lin}) {
            // With ads off each click starts the watch intent directly; getNextStartedActivity
            // consumes it, so each pass checks that view's own intent.
            find(id).performClick();
            assertWatched("cg01");
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recommendedGridShowsTheUsersVideosInTwoColumns() throws Exception {
        start();
        SuperRecyclerView grid = (SuperRecyclerView) find(R.id.recommended_list);
        assertEquals(2, ((GridLayoutManager) grid.getRecyclerView().getLayoutManager()).getSpanCount());
        // Expects five, the rows the stub returns for userid 1.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, find(R.id.recommended_load).getVisibility());
        assertEquals(View.GONE, find(R.id.recommended_empty).getVisibility());
        tapItem(grid, 1);
        assertWatched("cg04");
    }

    @Test
    public void noUserIdMakesNoRecommendationRequest() throws Exception {
        Constants.USER_ID = null;
        start();
        // The exit-dialog call still goes out; only the recommendation request is skipped, which
        // leaves its loader visible.
        assertTrue(requests.toString().contains("getExitDialog.php"));
        assertFalse(requests.toString().contains("getForYouVideos.php"));
        assertEquals(View.VISIBLE, find(R.id.recommended_load).getVisibility());
    }

    @Test
    public void serverDownKeepsTheLoadingViews() throws Exception {
        // Points the proxy at port 1 instead of the stub, so the calls get no data and the loaders
        // stay visible.
        System.setProperty("http.proxyPort", "1");
        start();
        assertEquals(View.VISIBLE, find(R.id.card_load).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.recommended_load).getVisibility());
    }

    @Test
    public void trendingListsMostViewedFirstAndPlaysTheTappedRow() throws Exception {
        SuperRecyclerView list = openTrending();
        assertEquals("cg02", ((VideoAdapter) list.getAdapter()).getList().get(0).getYtCode());
        tapItem(list, 1);
        assertWatched("cg08");
    }

    @Test
    public void loadMoreAppendsTheNextPagesAsTheListScrolls() throws Exception {
        SuperRecyclerView list = openTrending();
        // Fourteen is two stub pages of seven. Page three starts at 14 and holds the one remaining
        // video, so scrolling to 13 adds one row; page four is past the end, returns [] and the
        // more-progress view goes away.
        assertEquals(14, list.getAdapter().getItemCount());
        list.getRecyclerView().scrollToPosition(13);
        drain();
        assertEquals(15, list.getAdapter().getItemCount());
        list.getRecyclerView().scrollToPosition(14);
        drain();
        assertEquals(View.GONE, list.getMoreProgressView().getVisibility());
        tapItem(list, 14);
        assertWatched("cg15");
    }

    @Test
    public void pullToRefreshReloadsPageOneIntoANewAdapter() throws Exception {
        SuperRecyclerView list = openTrending();
        RecyclerView.Adapter before = list.getAdapter();
        // The pull's spinner calls this listener at the end of an animation Robolectric doesn't draw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getSwipeToRefresh())).onRefresh();
        drain();
        assertNotSame(before, list.getAdapter());
        assertEquals("cg02", ((VideoAdapter) list.getAdapter()).getList().get(0).getYtCode());
    }

    @Test
    public void adShowsFirstAndClosingItPlaysTheVideo() throws Exception {
        Constants.showAds = true;
        tapItem(openTrending(), 0);
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // While the ad shows, nothing has been started; playback waits for the dialog's dismissal.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The Close button has no listener of its own, so clicking it just dismisses the dialog,
        // which fires the dismiss listener that plays the video.
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        drain();
        assertWatched("cg02");
    }

    @Test
    public void menuSwitchesBetweenHomeAndTrending() throws Exception {
        openTrending();
        // Replacing the fragment removes the other screen's views, so their ids are no longer
        // found.
        assertNull(find(R.id.top_image));
        assertTrue(find(R.id.trending_list).isShown());
        shadowOf(activity).clickMenuItem(R.id.action_home);
        drain();
        assertNull(find(R.id.trending_list));
        assertTrue(find(R.id.top_image).isShown());
    }
}

/*
 * Checks the Top News flow end to end against FeedServer. serve writes the posts to a temporary
 * file, starts the server on a free port and points the HTTP proxy at it, so every feed request
 * lands there with its query recorded in order. Pages hold ten posts, so with 40 posts page 4 is
 * the last full page and page 5 comes back empty.
 */
package com.plugin.apps.cosmeticcaretipsindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.plugin.apps.cosmeticcaretipsindia.classes.RSSItem;

import feed.FeedServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopNewsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private FeedServer feed;

    @After
    public void stopFeed() {
        feed.stop();
    }

    /** Serves the posts, ten a page, on a feed stand-in that the app reaches as its proxy. */
    private void serve(List<String> posts) throws IOException {
        Path file = folder.newFile().toPath();
        Files.write(file, posts);
        // Port 0 lets the system pick a free port, which port() then reads back for the proxy
        // setting.
        feed = new FeedServer(0, file, 10);
        System.setProperty("http.proxyHost", "127.0.0.1");
        // These JVM-wide properties send the app's HttpURLConnection calls through FeedServer;
        // each call to serve overwrites them, and after stop they still point at the closed port.
        System.setProperty("http.proxyPort", String.valueOf(feed.port()));
    }

    private static List<String> posts(int count) {
        List<String> posts = new ArrayList<>();
        for (int id = 1; id <= count; id++) {
            // Post n has title Title n, date Date n and a url ending in /post/n, so row i shows
            // Title i+1.
            posts.add("{\"id\":" + id + ",\"title\":\"Title " + id + "\",\"url\":\"http://www.feed-source.example/post/" + id
                    + "\",\"pub_date\":\"Date " + id + "\",\"content\":\"Text\",\"image\":\"\"}");
        }
        return posts;
    }

    private static ListView list(MainActivity activity) {
        return activity.findViewById(R.id.rsslist);
    }

    private static boolean loaded(MainActivity activity) {
        return Launch.shown(activity) instanceof TopListFragment && !((TopListFragment) Launch.shown(activity)).bCanProcess;
    }

    /** Brings the row to the top of the list and waits for any page that this fetches. */
    private static void scroll(final MainActivity activity, final int position) {
        list(activity).setSelection(position);
        Launch.waitFor(() -> list(activity).getFirstVisiblePosition() == position && loaded(activity));
    }

    @Test
    public void startShowsPageOneThenTwoThenThreeWithTitleAndDate() throws IOException {
        serve(posts(40));
        ListView list = list(Launch.start());

        // Pages 1 and 2 from MainActivity plus page 3, which the list asks for, give 30 rows.
        assertEquals(30, list.getCount());
        for (int i = 0; i < 30; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Title " + (i + 1), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            assertEquals("Date " + (i + 1), ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }
        // Query index 2 is the third request, which is the fetch of page 3.
        assertEquals("projectid=151&pageno=3", feed.requests.get(2));

        // Turning the device keeps the list, which goes on with page 4.
        final ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        Launch.waitFor(() -> loaded(turned.get()));
        turned.recreate();
        Launch.waitFor(() -> loaded(turned.get()));
        // The second launch has no saved state, so it reloads pages 1 to 3 and brings the count to
        // 6 requests. recreate adds only page 4, making 7, and the 40 rows end with Title 40.
        assertEquals(7, feed.requests.size());
        assertEquals("Title 40", ((RSSItem) list(turned.get()).getItemAtPosition(39)).getTitle());
    }

    @Test
    public void scrollingAppendsPagesUntilOneComesBackEmptyOrMalformed() throws IOException {
        serve(posts(40));
        MainActivity activity = Launch.start();
        // Bringing row 14 to the top fetches page 4 as the fourth request, which gives 40 rows.
        scroll(activity, 14);
        assertEquals(40, list(activity).getCount());
        assertEquals("Title 40", ((RSSItem) list(activity).getItemAtPosition(39)).getTitle());
        scroll(activity, 24);
        // Row 24 fetched page 5, which is empty; scrolling to row 23 then asks for nothing more,
        // so there are five requests in all.
        scroll(activity, 23);
        assertEquals(5, feed.requests.size());
        assertEquals("projectid=151&pageno=5", feed.requests.get(4));
        feed.stop();

        List<String> posts = posts(30);
        // Page 4 now holds only this broken object, so it adds no row: the list stays at 30 and,
        // after one more scroll, no fifth request is made.
        posts.add("{\"id\":31,");
        serve(posts);
        activity = Launch.start();
        scroll(activity, 14);
        scroll(activity, 13);
        assertEquals(30, list(activity).getCount());
        assertEquals(4, feed.requests.size());
    }

    @Test
    public void tapSavesFirstVisibleRowAndShowsTheArticle() throws IOException {
        serve(posts(30));
        MainActivity activity = Launch.start();
        scroll(activity, 5);
        ListView list = list(activity);
        // With row 5 at the top, child 2 is row 7, the post whose url ends in /post/8.
        list.performItemClick(list.getChildAt(2), 7, 7);
        shadowOf(Looper.getMainLooper()).idle();

        // The saved position is the first visible row, 5, and not the tapped row 7.
        assertEquals(5, MyApp.getiRSSPosition());
        assertTrue(Launch.shown(activity) instanceof RSSWebFragment);
        WebView web = Launch.shown(activity).getView().findViewById(R.id.rssweb);
        assertEquals("http://www.feed-source.example/post/8", shadowOf(web).getLastLoadedUrl());

        // Returning shows a new list fragment, which goes on with page 4.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new TopListFragment()).commit();
        Launch.waitFor(() -> loaded(activity));
        // posts(30) leaves page 4 empty, so the new fragment's request for it adds no row.
        assertEquals(30, list(activity).getCount());
        assertEquals("projectid=151&pageno=4", feed.requests.get(3));
    }

    @Test
    public void unreachableFeedShowsToastAndErrorPage() throws IOException {
        serve(posts(30));
        // Stopping the server straight away leaves the proxy on a closed port, so both first-page
        // calls fail.
        feed.stop();
        final MainActivity activity = Launch.start();
        Launch.waitFor(() -> Launch.shown(activity) instanceof ErrorFragment);

        assertEquals("Bad Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineListIsNotBoundAndNoPageIsRequested() throws IOException {
        serve(posts(30));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active network that is not connected makes MyApp.getInternetState return false.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity activity = Launch.start();

        assertNull(list(activity).getAdapter());
        // MainActivity fetches pages 1 and 2 without checking the network, so two requests still
        // arrive, but the list neither binds nor asks for page 3.
        assertEquals(2, feed.requests.size());
    }

    @Test
    public void pullToRefreshEndsWithIndicatorOff() throws Exception {
        serve(posts(30));
        MainActivity activity = Launch.start();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.activity_main_swipe_refresh_layout);
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A 400-pixel downward drag from y 100 to 500, released at 500, is the pull that the
        // layout treats as a refresh.
        float[] ys = {100, 300, 500, 500};
        for (int i = 0; i < actions.length; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
        }
        assertTrue(swipe.isRefreshing());

        // Robolectric draws no frames, so the spinner's animation is ended as drawing would end it.
        View spinner = swipe.getChildAt(1);
        // SwipeRefreshLayout calls its refresh listener when this animation ends, so the assertion
        // checks what that listener does to the indicator.
        Method animationEnd = spinner.getClass().getMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void msgDialogOkSetsChoiceZeroAndCancelOne() throws IOException {
        serve(posts(30));
        MainActivity activity = Launch.start();
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE};
        // Index i is both the button and the expected choice: the positive button gives 0 and the
        // negative button gives 1.
        for (int i = 0; i < buttons.length; i++) {
            TopListFragment.ShowMsgDialog(activity, "Title", "Message");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(buttons[i]).performClick();
            // Idling lets the click's handler message run, so the listener has set choice before
            // it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, TopListFragment.choice);
        }
    }
}

/*
 * Drives the app under Robolectric the way its host would. start builds MainActivity from a
 * launcher intent, then waitFor runs the main looper in 20 ms steps until the fragment in
 * containerView has settled. TopNewsTest reuses start, shown and waitFor, and the launch test
 * prints the action bar title and each list row.
 */
package com.plugin.apps.cosmeticcaretipsindia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.plugin.apps.cosmeticcaretipsindia.classes.RSSItem;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the host's part: starts MainActivity as the launcher does, lets the main looper run until
 * the Top News list has loaded, and prints the action bar's title and each row. The README runs it
 * with the HTTP proxy pointed at the feed stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        MainActivity activity = start();
        System.out.println(activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.rsslist);
        // The list or its adapter is missing when an error page is shown or when the device is
        // offline, and then no row is printed.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getCount(); i++) {
            RSSItem item = (RSSItem) list.getItemAtPosition(i);
            System.out.println(item.getTitle() + " | " + item.getPubdate());
        }
    }

    /** Starts the app and returns once the first fragment is in place and no page is loading. */
    static MainActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Settled means any fragment except a TopListFragment whose bCanProcess is still true, so
        // an error page or an article page also ends the wait.
        waitFor(() -> shown(activity) != null
                && !(shown(activity) instanceof TopListFragment && ((TopListFragment) shown(activity)).bCanProcess));
        return activity;
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Runs the main looper, frames included, until the condition holds; fails after 20 seconds. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            // The fetches run outside the main looper, so each pass sleeps 10 ms of real time to
            // let them finish before idling the looper again.
            LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(10));
        }
    }
}

/*
 * Keeps app-wide state on the single Application object and reaches it through static accessors.
 * That state is the shared article list that MainActivity fills and the list screens read, the
 * next page held for TopListFragment, and the saved list position. Each accessor reads instance,
 * so onCreate must have run before any of them is called.
 */
package com.plugin.apps.cosmeticcaretipsindia;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.plugin.apps.cosmeticcaretipsindia.classes.RSSItem;

import java.util.ArrayList;

/**
 * Holds the article list that the screens share, the prefetched next page and the saved list
 * position.
 */
public class MyApp extends Application {
    private static MyApp instance;
    /**
     * The field is final, so the same list object is cleared and refilled but never replaced, and
     * it stays the list that any adapter built on it reads.
     */
    private final ArrayList<RSSItem> rssDb = new ArrayList<>();
    private ArrayList<RSSItem> rss_DbNext;
    private int iRSSPosition = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ArrayList<RSSItem> getRSSDb() {
        return instance.rssDb;
    }

    public static ArrayList<RSSItem> getRss_DbNext() {
        return instance.rss_DbNext;
    }

    public static void setRss_DbNext(ArrayList<RSSItem> rss_DbNext) {
        instance.rss_DbNext = rss_DbNext;
    }

    public static int getiRSSPosition() {
        return instance.iRSSPosition;
    }

    public static void setiRSSPosition(int iRSSPosition) {
        instance.iRSSPosition = iRSSPosition;
    }

    /**
     * True when the active network is connected.
     */
    public static boolean getInternetState() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active, and that case gives false here
        // rather than an exception.
        return info != null && info.isConnected();
    }
}

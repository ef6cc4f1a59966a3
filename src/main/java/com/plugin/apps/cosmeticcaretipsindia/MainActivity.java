/*
 * Starts the app. On a first launch, a background task fetches feed pages 1 and 2 through
 * WebRequest. Back on the main thread, it makes page 1 the shared list in MyApp, keeps page 2 as
 * MyApp's next page, sets TopListFragment.iCounter to 2 and puts a new TopListFragment in
 * containerView.
 */
package com.plugin.apps.cosmeticcaretipsindia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.plugin.apps.cosmeticcaretipsindia.classes.RSSItem;

import java.util.ArrayList;

/**
 * Loads the first two feed pages, then shows the Top News list in containerView.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its list fragment back from the fragment manager, on the shared
        // list; the first pages load again only when that list is empty.
        if (savedInstanceState == null || MyApp.getRSSDb().isEmpty()) {
            // doInBackground runs off the main thread and onPostExecute runs back on it, so the
            // shared list only changes on the main thread.
            new GetFirstPagesTask().execute();
        }
    }

    private class GetFirstPagesTask extends AsyncTask<Void, Void, Void> {
        ArrayList<RSSItem> firstPage;
        ArrayList<RSSItem> nextPage;

        @Override
        protected Void doInBackground(Void... arg0) {
            WebRequest webreq = new WebRequest();
            firstPage = TopListFragment.ParseJSONNextListItem(webreq.makeWebServiceCall(WebAggConstants.TOP_LIST_URL, 1));
            // Page 2 is requested after page 1, and even when page 1 failed; either result may be
            // null, as the check in onPostExecute allows.
            nextPage = TopListFragment.ParseJSONNextListItem(webreq.makeWebServiceCall(WebAggConstants.TOP_LIST_URL_NEXT1, 1));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Page 1 becomes the shared list; TopListFragment merges page 2 and asks for page 3.
            MyApp.getRSSDb().clear();
            if (firstPage != null) {
                MyApp.getRSSDb().addAll(firstPage);
            }
            MyApp.setRss_DbNext(nextPage);
            TopListFragment.iCounter = 2;
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new TopListFragment()).commit();
        }
    }
}

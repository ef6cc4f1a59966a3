/*
 * Shows a paged list of articles held in the shared MyApp list and appends further pages, fetched
 * as JSON from a page-numbered endpoint, as the user scrolls near the end. When online,
 * onCreateView first merges the pending items from MyApp.getRss_DbNext into MyApp.getRSSDb, binds
 * an RSSAdapter and starts the next fetch. Each fetch is a GetEmpTaskTopListNextListItem:
 * onPreExecute raises bCanProcess, doInBackground downloads and parses the page and stores it with
 * MyApp.setRss_DbNext, and onPostExecute appends it through LoadRemainingData, refreshes the list
 * and lowers bCanProcess. The scroll and thread paths start a fetch only while bCanProcess is
 * false and bExecuteUrl is true. Tapping a row opens RSSWebFragment with that row's position.
 */
package com.plugin.apps.cosmeticcaretipsindia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.plugin.apps.cosmeticcaretipsindia.adapter.RSSAdapter;
import com.plugin.apps.cosmeticcaretipsindia.classes.RSSItem;
import com.plugin.apps.cosmeticcaretipsindia.db.RssDAO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView rssListView;
    /**
     * True from a fetch's onPreExecute until the end of its onPostExecute, so the scroll and
     * thread paths don't start a second fetch while one is running.
     */
    boolean   bCanProcess=false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RSSAdapter rssListAdapter;
    RssDAO rssDAO;
    Activity activity;
    /**
     * Built on the UI thread just before each execute and read by doInBackground.
     */
    String sURlRssNext="";
    /**
     * Incremented before each request, so the first fetch from onCreateView asks for pageno=3, the
     * next for 4, and so on. Shared like the list it pages, so a list shown again goes on from the
     * last page; MainActivity sets it back to 2 when it reloads pages 1 and 2.
     */
    static int iCounter=2;
    String data="";
    /**
     * Starts at -1; ShowMsgDialog sets it to 0 for OK and 1 for Cancel.
     */
    static int choice=-1;
    int start=0;
    private   int pageCount = 0;
    private boolean loadingMore = false;
    /**
     * Cleared by doInBackground when a page fails to parse or has no posts, which stops all later
     * scroll and thread fetches from this instance.
     */
    private boolean bExecuteUrl = true;
    /**
     * Recomputed on every onScroll; true while the last row is on screen, and onPostExecute then
     * rebuilds the adapter instead of only notifying it.
     */
    private boolean bIsLastPage = false;
    /**
     * Set when onCreateView starts an online fetch; runThread starts its loop only while this is
     * false.
     */
    private boolean bIsRssLoaded = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.rss_list, container, false);
        findViewsById(vw);


            // Offline, no adapter is set here and no fetch starts.
            if (MyApp.getInternetState()) {
                bIsRssLoaded=true;
                // Merged before the adapter is built so the pending items appear in the first
                // bind.
                LoadRemainingData(MyApp.getRss_DbNext());
                Log.i("internet", "Failed");
                rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
                rssListView.setAdapter(rssListAdapter);
                iCounter++;
                sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
                // Started directly, without the bCanProcess check the scroll path uses.
                new TopListFragment.GetEmpTaskTopListNextListItem().execute();
            }



        rssListView.setFocusableInTouchMode(true);
        // Restores the first visible row that onItemClick saved before leaving the list.
        rssListView.setSelection(MyApp.getiRSSPosition());
        rssListView.requestFocus();
        rssDAO = new RssDAO(activity);


        rssListView.setOnItemClickListener(this);



        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                refreshContent();

            }
        });

        rssListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            int threshold = 1;
            int count = rssListView.getCount();

            if (scrollState == SCROLL_STATE_IDLE) {
                // Only logs; paging is triggered from onScroll.
                if (rssListView.getLastVisiblePosition() >= count - threshold && pageCount<2) {


                        Log.i("Loading ", "loading more data");


                }
            }
        }
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // For example, firstVisibleItem 10 with 5 rows visible gives 15; with 15 rows in total
            // the last row is on screen and bIsLastPage becomes true.
            int lastInScreen = firstVisibleItem + visibleItemCount;
            bIsLastPage=false;
            Log.i("Loading ", "loading 2 more data");



            if((lastInScreen == totalItemCount)){
                bIsLastPage=true;
                if(!(loadingMore))
                {
                    // Kept only while no load is marked as running.
                    start= lastInScreen - 1;
                }
            }

            // Fetch the next page once the list is scrolled close to its end
            int iListCount= rssListView.getCount() - 15;
                // Fires while the row 15 from the end is on screen: with 40 rows iListCount is 25,
                // so first visible 20 and last 28 qualify. With 15 rows or fewer iListCount is at
                // most 0, which is never above firstVisibleItem, so no fetch starts from here.
                if(iListCount > firstVisibleItem  && iListCount < lastInScreen )
                {
                    Log.i("Loading", String.valueOf(lastInScreen));
                    if (bCanProcess==false && bExecuteUrl==true) {
                        executeURLThread();
                    }
                }


        }
    });


        return vw;
    }

    @Override
    public void onResume() {

            super.onResume();
        }


    private void executeURLThread() {
        if (getActivity() != null) {
            // The Thread is used only as a Runnable, so its run executes on the UI thread, where
            // AsyncTask.execute has to be called.
            getActivity().runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                            // Checked again because a fetch may have started between posting and
                            // running.
                            if (bCanProcess == false && bExecuteUrl == true) {
                                iCounter++;
                                sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
                                    new GetEmpTaskTopListNextListItem().execute();

                            }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        }
    }

    private void findViewsById(View view) {
        rssListView = view.findViewById(R.id.rsslist);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
    }






    /**
     * Appends each item to the shared MyApp list, then clears the passed list; a null list only
     * logs.
     */
    private void LoadRemainingData(ArrayList<RSSItem> rssnew) {
        Log.i("Error","Test1");
        if (rssnew != null) {
            Log.i("Error", String.valueOf(rssnew.size()));
                if(rssnew.size() > 0 ) {
                    for (int i = 0; i < rssnew.size(); i++) {
                        Log.i("Error", rssnew.get(i).getTitle());
                        MyApp.getRSSDb().add(rssnew.get(i));
                    }
                }
            rssnew.clear();
        }
        else{
            Log.i("Error","Test2");
        }

    }

    /**
     * Only stops the refresh spinner; nothing is reloaded.
     */
    private void refreshContent() {

                mSwipeRefreshLayout.setRefreshing(false);
            }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {

        try {
            int iVisiblePosition = rssListView.getFirstVisiblePosition();
            // Saved so onCreateView can scroll back to this row when the list is shown again.
            MyApp.setiRSSPosition(iVisiblePosition);

            RSSItem itemAtPosition = (RSSItem) list.getItemAtPosition(position);
            Bundle args = new Bundle();
            args.putString("TABID", "LIST");
            // The position goes as a string under "POS", with "TABID" set to "LIST".
            args.putString("POS", String.valueOf(position));
            RSSWebFragment detail = new RSSWebFragment();
            detail.setArguments(args);
            FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
            mFragmentManager.beginTransaction().replace(R.id.containerView, detail).commit();
        }
        catch (Exception ex)
        {
            // Any failure while opening the detail replaces the view with ErrorFragment.
            GotoErrorPage();
        }

    }


    private void GotoErrorPage() {
        Bundle args = new Bundle();
        args.putString("POS", "2");
        ErrorFragment detail = new ErrorFragment();
        detail.setArguments(args);
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentManager.beginTransaction().replace(R.id.containerView, detail).commit();
    }



    /**
     * Publishes the button pressed through the static choice field, which changes only when the
     * user taps; show returns at once, so choice read straight after still holds its earlier
     * value.
     */
    public static void ShowMsgDialog(Context self,String title,String Msg)
    {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(self);
        dlgAlert.setTitle(title);
        dlgAlert.setMessage(Msg);
        dlgAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                TopListFragment.choice=0;
            }
        });


        dlgAlert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TopListFragment.choice=1;
            }
        });

        dlgAlert.show();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building RSSAdapter instances later, including in onPostExecute.
        activity = getActivity();
        rssDAO = new RssDAO(activity);
        setHasOptionsMenu(true);
    }


    /**
     * Expects an object with a "posts" array and maps each element to an RSSItem; a null input or
     * a JSONException returns null, and an empty array returns an empty list. An id that is
     * missing or not an integer makes parseInt throw NumberFormatException, which the
     * JSONException catch does not handle, so it reaches the caller.
     */
    static ArrayList<RSSItem> ParseJSONNextListItem(String json) {
        JSONArray posts;
        ArrayList<RSSItem> rssList = new ArrayList<>();
        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                posts = jsonObj.getJSONArray("posts");
                for (int i = 0; i < posts.length(); i++) {
                    JSONObject jsonChildNodeRss = posts.getJSONObject(i);
                    String id = jsonChildNodeRss.optString("id");
                    String title = jsonChildNodeRss.optString("title");
                    String url = jsonChildNodeRss.optString("url");
                    String pubdate = jsonChildNodeRss.optString("pub_date");
                    String rssdesc = jsonChildNodeRss.optString("content");
                    String imageurl = jsonChildNodeRss.optString("image");
                    RSSItem rssItem = new RSSItem();
                    rssItem.set_id(Integer.parseInt(id));
                    rssItem.setTitle(title);
                    rssItem.setDescription(rssdesc);
                    //Image is saved in imageurl variable
                    rssItem.set_imgurl(imageurl);
                    //Date
                    rssItem.setPubdate(pubdate);
                    //url is saved in link variable
                    rssItem.setLink(url);
                    rssList.add(rssItem);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                rssList = null;



            }
        } else {
            Log.e("ServiceHandler", "Couldn't get any data from the url");
            rssList = null;
        }
        return rssList;
    }

    /**
     * While bIsRssLoaded is false, a background thread posts up to 1000 fetch attempts to the UI
     * thread 300 ms apart, each gated by the same flags as the scroll path; when getActivity() is
     * null an iteration neither posts nor sleeps.
     */
    private void  runThread()
    {
        if(!bIsRssLoaded) {
            new Thread() {
                public void run() {
                    for (int i = 0; i < 1000; i++) {
                        try {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (bCanProcess == false && bExecuteUrl == true) {
                                            iCounter++;
                                            sURlRssNext = WebAggConstants.TOP_LIST_URL_NEXTX + iCounter;
                                            new GetEmpTaskTopListNextListItem().execute();

                                        }
                                    }
                                });
                                Thread.sleep(300);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }


    /**
     * Fetches one page from sURlRssNext off the UI thread and appends it to the shared list on
     * completion.
     */
    public class GetEmpTaskTopListNextListItem extends AsyncTask<Void, Void, ArrayList<RSSItem>> {
        ProgressDialog pDialog;
        ArrayList<RSSItem> rssList = null;
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread within execute, so the flag is up before the caller's next
            // check.
            bCanProcess = true;

            // A toast is shown only when the shared list is null.
            if(MyApp.getRSSDb()==null) {
                Toast.makeText(getContext(), WebAggConstants.MSG_CONTENT_LOADING, Toast.LENGTH_LONG).show();
            }
            super.onPreExecute();

        }



        @Override
        protected ArrayList<RSSItem> doInBackground(Void... arg0) {
            // Reset to null so the branch below runs on every execution.
            rssList = null;
            if (rssList == null) {

                WebRequest webreq = new WebRequest();
                String jsonStr = webreq.makeWebServiceCall(sURlRssNext, 1);
                Log.d("Response566: ", "> " + jsonStr);

                if (jsonStr != null) {
                    rssList = ParseJSONNextListItem(jsonStr);

                    // A null (failed parse) or empty page ends paging for this fragment.
                    if (rssList == null) {
                        bExecuteUrl = false;
                    }
                    else
                    {
                        if (rssList.size() == 0) {
                            bExecuteUrl = false;
                        }
                    }
                } else {
                    // Toast and fragment changes must run on the UI thread
                    Activity currentActivity = getActivity();
                    // Skipped when the fragment is no longer attached.
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getContext(), "Bad Internet Connection", Toast.LENGTH_LONG).show();
                                GotoErrorPage();
                            }
                        });
                    }
                }
                // Stores even a null result, replacing the previous pending list.
                MyApp.setRss_DbNext(rssList);
            }
            return rssList;
        }

        @Override
        protected void onPostExecute(ArrayList<RSSItem> result) {
            super.onPostExecute(result);
                LoadRemainingData(result);
            // At the end of the list the adapter is rebuilt and the view moved one row on, for
            // example first visible 30 reselects 31 at the top.
            if(bIsLastPage){
                int currentPosition = rssListView.getFirstVisiblePosition();
                rssListAdapter = new RSSAdapter(activity, MyApp.getRSSDb());
                rssListView.setAdapter(rssListAdapter);
                rssListAdapter.notifyDataSetChanged();
                rssListView.setSelectionFromTop(currentPosition + 1, 0);

            }
            else{
                rssListAdapter.notifyDataSetChanged();
            }
            // Lowered last so the next scroll can fetch only after this page is in the list.
            bCanProcess = false;




        }

    }

}

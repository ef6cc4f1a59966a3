/*
 * Holds the app's fixed strings: its name and package, feed endpoints, user messages and tab
 * titles. TopListFragment appends its page counter to TOP_LIST_URL_NEXTX and shows
 * MSG_CONTENT_LOADING.
 */
package com.plugin.apps.cosmeticcaretipsindia;

public class WebAggConstants {
    public static final String APPNAME ="Cosmetic Care and Tips";
    public static final String PACKAGE_NAME ="com.plugin.apps.cosmeticcaretipsindia";
    public static final String DEVELOPER_NAME="sample+developer";
    public static final String TOP_LIST_URL="http://www.feed-source.example/getAllArticle.php?projectid=151";
    public static final String ALL_LIST_URL="http://www.feed-source.example/getAllWebsites.php?projectid=151";
    /**
     * Asks for page 2 with the page number already written in.
     */
    public static final String TOP_LIST_URL_NEXT1="http://www.feed-source.example/getAllArticle.php?projectid=151&pageno=2";
    /**
     * Ends with "pageno=" so the caller appends a number; a counter of 3 gives pageno=3.
     */
    public static final String TOP_LIST_URL_NEXTX="http://www.feed-source.example/getAllArticle.php?projectid=151&pageno=";

    /**
     * Ends with "nid=" so a notification id can be appended.
     */
    public static final String NOTIFICATION_URL="http://www.feed-source.example/getNotification.php?projectid=151&nid=";
    public static final String NOTIFICATION_FUllURL="http://www.feed-source.example/getNotification.php?projectid=151&nid=0";


    public static final String MSG_LOADING="Loading..";
    /**
     * Shown as a toast by TopListFragment when the shared list is still null at the start of a
     * fetch.
     */
    public static final String MSG_CONTENT_LOADING="Fetching data.. Will take some more minutes";
    public static final String MSG_SUCCESS="Saved Succesfully";
    public static final String MSG_DELETE="Deleted Succesfully";
    public static final String MSG_ADD_FAV="Added to Favourites ";
    public static final String MSG_ITEM_ALREADY_FAV="Item already in Favourites";
    public static final String MSG_DELETE_FAV="Delete Favourite, Do you want to Delete the Favourite?";
    public static final String INTESTRIAL_ID="ca-app-pub-0000000000000000/0000000000";
    public static final Integer DELAY=600000;
    public static final String TITLE_TAB1="Websites";
    public static final String TITLE_TAB2="Favourites";
    public static final String TITLE_TAB3="Top News";
    public static final String MSG_INTERNET_DISABLE="Internet Connection is Disabled";
}

/*
 * Holds one article's fields as parsed from the feed; RSSAdapter reads the title and date for each
 * row, and RSSWebFragment loads the link.
 */
package com.plugin.apps.cosmeticcaretipsindia.classes;

/**
 * One article of the feed.
 */
public class RSSItem {
    private int _id;
    private String title;
    private String description;
    private String imgurl;
    private String pubdate;
    /**
     * The tests expect this field to hold the post's url, which RSSWebFragment loads; like the
     * other String fields, it stays null until it is set.
     */
    private String link;

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void set_imgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getPubdate() {
        return pubdate;
    }

    public void setPubdate(String pubdate) {
        this.pubdate = pubdate;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

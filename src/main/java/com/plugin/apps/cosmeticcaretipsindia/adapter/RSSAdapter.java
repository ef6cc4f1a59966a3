/*
 * Lists articles in the platform's two-line row. ArrayAdapter inflates or reuses the row and fills
 * text1, then getView overwrites text1 with the title and text2 with the date.
 */
package com.plugin.apps.cosmeticcaretipsindia.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.plugin.apps.cosmeticcaretipsindia.classes.RSSItem;

import java.util.ArrayList;

/**
 * Shows each article of the given list, which it keeps, as its title over its date.
 */
public class RSSAdapter extends ArrayAdapter<RSSItem> {

    public RSSAdapter(Activity activity, ArrayList<RSSItem> items) {
        super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super puts the item's toString() in text1, and the next lines replace it; a null title
        // or date shows as empty text.
        View row = super.getView(position, convertView, parent);
        RSSItem item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getTitle());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getPubdate());
        return row;
    }
}

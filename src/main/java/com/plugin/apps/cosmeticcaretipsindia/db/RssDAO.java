/*
 * Keeps the Context it is built with in a field.
 */
package com.plugin.apps.cosmeticcaretipsindia.db;

import android.content.Context;

/**
 * Access to the stored articles for the given context.
 */
public class RssDAO {
    private Context context;

    public RssDAO(Context context) {
        this.context = context;
    }
}

/*
 * Opens one article. It reads the row index from the string argument POS, looks up that row in
 * MyApp's shared list and loads the row's link in the rss_web WebView.
 */
package com.plugin.apps.cosmeticcaretipsindia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the article at position POS of MyApp.getRSSDb() in a WebView on its link.
 */
public class RSSWebFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.rss_web, container, false);
        WebView webView = vw.findViewById(R.id.rssweb);
        // Setting a WebViewClient keeps pages that the article links to inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        int position = Integer.parseInt(getArguments().getString("POS"));
        webView.loadUrl(MyApp.getRSSDb().get(position).getLink());
        return vw;
    }
}

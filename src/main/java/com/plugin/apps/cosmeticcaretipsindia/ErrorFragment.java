/*
 * Inflates the error_page layout and does nothing else; the tests expect it in containerView,
 * together with a Bad Internet Connection toast, when the feed cannot be reached.
 */
package com.plugin.apps.cosmeticcaretipsindia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The page shown in place of a list that could not be loaded.
 */
public class ErrorFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.error_page, container, false);
    }
}

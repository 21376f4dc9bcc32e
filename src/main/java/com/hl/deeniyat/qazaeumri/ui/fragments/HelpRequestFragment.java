/*
 * A fragment that inflates whatever layout resource id it was given.
 */
package com.hl.deeniyat.qazaeumri.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the layout whose id it was created with.
 */
public class HelpRequestFragment extends Fragment {

    private static final String ARG_LAYOUT_ID = "layoutId";

    /**
     * The id is kept in the arguments bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static HelpRequestFragment newInstance(int layoutId) {
        HelpRequestFragment fragment = new HelpRequestFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getArguments().getInt(ARG_LAYOUT_ID), container, false);
    }
}

/*
 * Builds the access screen as a fragment: it inflates the layout, passes the view to a setup hook,
 * and returns it for the host to attach.
 */
package com.example.Balin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.Balin.R;

public class AccessFrag extends Fragment {

    private WebView webView;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        container.clearDisappearingChildren();
        // False keeps the inflated view out of the container, because the fragment manager
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_access, container, false);

        Elements(view);

        return view;

    }

    private void Elements(View view) {
    }


}

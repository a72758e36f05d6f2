/*
 * Shows a document screen with two buttons. One starts AutomaticHealthInfoActivity and the other
 * starts ManualHealthInfoActivity. The layout is inflated without attaching it. Elements then
 * looks up both buttons and sets their click listeners before the view is returned to the host.
 */
package com.example.Balin.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.example.Balin.AutomaticHealthInfoActivity;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.ManualHealthInfoActivity;
import com.example.Balin.R;

public class DocumentFrag extends Fragment {
    private PrefManager manager;
    private AppCompatButton auto, manual;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        container.clearDisappearingChildren();
        View view = inflater.inflate(R.layout.fragment_document, container, false);
        manager = new PrefManager(getActivity());


        Elements(view);
        return view;


    }

    /**
     * Finds the two buttons in the freshly inflated view and gives each one a listener. Nothing
     * runs until a button is tapped.
     */
    private void Elements(View view) {
        manager = new PrefManager(getActivity());

        auto = view.findViewById(R.id.document_Auto);
        manual = view.findViewById(R.id.document_Manual);

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent is built from the application context. startActivity goes through the
                // fragment, which hands the launch to its host activity.
                startActivity(new Intent(getActivity().getApplicationContext(), ManualHealthInfoActivity.class));
            }
        });
        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), AutomaticHealthInfoActivity.class));
            }
        });

    }

}

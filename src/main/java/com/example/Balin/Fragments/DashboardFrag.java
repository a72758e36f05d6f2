package com.example.Balin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.R;

/**
 * Dashboard screen whose inner frame always starts out showing DeviceFrag.
 */
public class DashboardFrag extends Fragment {

    public static final String TAG = "main";
    private TextView deviceText, userText;
    private FragmentManager fmanager;
    private PrefManager manager;

    private CardView device, user;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        container.clearDisappearingChildren();
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // This runs on every onCreateView, so each time the view is recreated a fresh DeviceFrag
        // replaces whatever Dashboard_ModeFrame held.
        setDefaultFragment();
        Elements(view);
        return view;

    }

    private void Elements(View view) {
        // Built from the application context rather than the activity.
        manager = new PrefManager(getActivity().getApplicationContext());
        fmanager = getActivity().getSupportFragmentManager();
    }

    // Show the device view inside the dashboard frame
    private void setDefaultFragment() {
        Fragment deviceFrag = new DeviceFrag();
        // The child fragment manager is used, so the device list lives and goes with this
        // fragment's view, and commit() is asynchronous, so the replace runs only after this view
        // has been returned.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.Dashboard_ModeFrame, deviceFrag);
        fragmentTransaction.commit();
    }

}

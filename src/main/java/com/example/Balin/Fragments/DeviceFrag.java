/*
 * Inflates fragment_device and fills its RecyclerView with a fixed array of six measurement rows
 * in a vertical list. The rows are rebuilt each time the fragment's view is created; nothing is
 * loaded from storage or the network.
 */
package com.example.Balin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Data.DashboardListItem;
import com.example.Balin.Data.DashboardRecyclerAdapter;
import com.example.Balin.R;

/**
 * The dashboard's inner list: one row per measurement, in the ids DashboardRecyclerAdapter reads.
 */
public class DeviceFrag extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_device, container, false);
        // Ids run 1 to 6 in array order, and the adapter receives each id together with its label,
        // so reordering the entries changes both what is shown and the id each row carries.
        DashboardListItem[] items = new DashboardListItem[]{
                new DashboardListItem(1, "قند خون"),
                new DashboardListItem(2, "فشار خون"),
                new DashboardListItem(3, "ضربان قلب"),
                new DashboardListItem(4, "وزن"),
                new DashboardListItem(5, "اکسیژن خون"),
                new DashboardListItem(6, "شاخص توده بدنی")
        };
        RecyclerView recyclerView = view.findViewById(R.id.DeviceFrag_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list never changes after this, so the adapter is built once per view with the array
        // and the fragment's context.
        recyclerView.setAdapter(new DashboardRecyclerAdapter(items, getContext()));
        return view;
    }
}

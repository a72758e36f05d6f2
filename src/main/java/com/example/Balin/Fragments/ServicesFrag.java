/*
 * Builds the services menu. It inflates the layout and wires five buttons, each of which opens one
 * service activity. Medicines, counseling and the diabetes screen open directly. The experiment
 * screen first needs a live network. Prediction needs a network and then a non-empty first name
 * from PrefManager. When a condition fails, a short toast appears instead of the screen.
 * checkInternetConnection tests the network anew on each click, so nothing about connectivity is
 * cached in the fragment.
 */
package com.example.Balin.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.example.Balin.ChatAiActivity;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.DiabetActivity;
import com.example.Balin.ExperimentActivity;
import com.example.Balin.HealthPredictionActivity;
import com.example.Balin.MedicineActivity;
import com.example.Balin.R;

public class ServicesFrag extends Fragment {

    private AppCompatButton chat, medicines, experiment, counseling, diabet, prediction;
    private PrefManager manager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        container.clearDisappearingChildren();
        View view = inflater.inflate(R.layout.fragment_services, container, false);
        Elements(view);
        return view;

    }

    private void Elements(View view) {

        // Kept in a field because the prediction listener reads it later, at click time, not while
        // the view is being built.
        manager = new PrefManager(getActivity());

        medicines = view.findViewById(R.id.services_Medicines);
        experiment = view.findViewById(R.id.services_Experiment);
        prediction = view.findViewById(R.id.services_Prediction);
        counseling = view.findViewById(R.id.services_Counseling);
        diabet = view.findViewById(R.id.services_Diabet);

        medicines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), MedicineActivity.class));
            }
        });
        experiment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every click rather than once, so a connection gained or lost after
                // the screen opened is noticed.
                if (checkInternetConnection())
                    startActivity(new Intent(getActivity().getApplicationContext(), ExperimentActivity.class));
                else
                    Toast.makeText(getActivity().getApplicationContext(), "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
            }
        });
        prediction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is tested first, so with no connection only the network toast
                // appears and the name check is never reached.
                if (checkInternetConnection()) {
                    // The name is read at click time, so a name saved while this screen is open
                    // takes effect on the next tap. An empty name leads to the other toast.
                    if (!manager.GetFirstname().equals("") && manager.GetFirstname() != null)
                        startActivity(new Intent(getActivity().getApplicationContext(), HealthPredictionActivity.class));
                    else
                        Toast.makeText(getActivity().getApplicationContext(), "برای استفاده ار این بخش ابتدا حساب کاربری ساخته و سپس وارد حساب خود شوید.", Toast.LENGTH_SHORT).show();

                } else
                    Toast.makeText(getActivity().getApplicationContext(), "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();

            }
        });
        counseling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity().getApplicationContext(), ChatAiActivity.class));
            }
        });
        diabet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity().getApplicationContext(), DiabetActivity.class));
            }
        });

    }


    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected. With no active network, getActiveNetworkInfo returns null and the result is
     * false.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

}

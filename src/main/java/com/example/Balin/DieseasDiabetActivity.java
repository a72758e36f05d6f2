/*
 * Shows the static diabetes-diseases layout and adds no behaviour of its own.
 */
package com.example.Balin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class DieseasDiabetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dieseas_diabet);
    }
}

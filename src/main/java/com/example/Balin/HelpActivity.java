/*
 * Shows the Help screen. No state is kept, so recreating the activity just inflates the same
 * layout again.
 */
package com.example.Balin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Static page: only inflates its layout.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}

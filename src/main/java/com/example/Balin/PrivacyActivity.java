/*
 * Holds no state of its own; the content view is set first because the button lookup reads from
 * that layout.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy page; its one button opens the privacy preferences.
 */
public class PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.Balin.R.layout.activity_privacy);
        // Each tap calls startActivity with an explicit Intent naming PrivacyPreferencesActivity.
        findViewById(com.example.Balin.R.id.Privacy_Preferences).setOnClickListener(
                v -> startActivity(new Intent(this, PrivacyPreferencesActivity.class)));
    }
}

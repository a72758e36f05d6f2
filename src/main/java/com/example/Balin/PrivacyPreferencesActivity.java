/*
 * Shows four privacy switches, each paired with a text label reading On or Off. init looks up all
 * eight views and gives every switch its own click listener; each listener flips its label's text
 * and tints that switch's thumb and track with the matching on or off colours. The label text, not
 * the switch's checked state, decides which way each click goes, and nothing here stores the
 * choices beyond the views themselves.
 */
package com.example.Balin;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class PrivacyPreferencesActivity extends AppCompatActivity {

    /**
     * Switch n pairs with label swTextn by number; all four pairs get the same toggle logic.
     */
    private SwitchMaterial switch1, switch2, switch3, switch4;
    /**
     * These labels double as state: each click reads its label to choose the new text and colours.
     */
    private TextView swText1, swText2, swText3, swText4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.example.Balin.R.layout.activity_privacy_preferences);
        // init must follow setContentView because every lookup it makes reads from that layout.
        init();
    }

    private void init() {
        switch1 = findViewById(com.example.Balin.R.id.Privacy_Switch1);
        switch2 = findViewById(com.example.Balin.R.id.Privacy_Switch2);
        switch3 = findViewById(com.example.Balin.R.id.Privacy_Switch3);
        switch4 = findViewById(com.example.Balin.R.id.Privacy_Switch4);
        swText1 = findViewById(com.example.Balin.R.id.Privacy_SwitchText1);
        swText2 = findViewById(com.example.Balin.R.id.Privacy_SwitchText2);
        swText3 = findViewById(com.example.Balin.R.id.Privacy_SwitchText3);
        swText4 = findViewById(com.example.Balin.R.id.Privacy_SwitchText4);

        // The switch flips its own checked state on the click before this listener runs, and the
        // listener then flips the label separately. If the label's text from the layout is neither
        // On nor Off, for example empty, the first click still yields On, whatever the switch
        // shows.
        switch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.equals compares the characters of any CharSequence, so a styled label
                // reading On matches; a null label counts as not On.
                if (TextUtils.equals(swText1.getText(), "On")) {
                    swText1.setText("Off");
                    // Drawable.setTint exists only from API 21, so on older devices the label
                    // still flips but the colours stay unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Tinting the drawables the switch draws with changes its look at once;
                        // the colour ids are resolved through the application context.
                        switch1.getThumbDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOffThumb));
                        switch1.getTrackDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOffTrack));
                    }

                } else {
                    // Reached for any label that is not exactly On, including Off, blank or
                    // differently cased text.
                    swText1.setText("On");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        switch1.getThumbDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOnThumb));
                        switch1.getTrackDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOnTrack));
                    }

                }
            }
        });

        // Same toggle as switch 1, driven by swText2 and tinting switch2.
        switch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(swText2.getText(), "On")) {
                    swText2.setText("Off");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        switch2.getThumbDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOffThumb));
                        switch2.getTrackDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOffTrack));
                    }

                } else {
                    swText2.setText("On");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        switch2.getThumbDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOnThumb));
                        switch2.getTrackDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOnTrack));
                    }

                }
            }
        });

        // Same toggle as switch 1, driven by swText3 and tinting switch3.
        switch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(swText3.getText(), "On")) {
                    swText3.setText("Off");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        switch3.getThumbDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOffThumb));
                        switch3.getTrackDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOffTrack));
                    }

                } else {
                    swText3.setText("On");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        switch3.getThumbDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOnThumb));
                        switch3.getTrackDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOnTrack));
                    }
                }
            }
        });

        // Same toggle as switch 1, driven by swText4 and tinting switch4.
        switch4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(swText4.getText(), "On")) {
                    swText4.setText("Off");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        switch4.getThumbDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOffThumb));
                        switch4.getTrackDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOffTrack));
                    }

                } else {
                    swText4.setText("On");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        switch4.getThumbDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOnThumb));
                        switch4.getTrackDrawable().setTint(ContextCompat.getColor(getApplicationContext(),
                                com.example.Balin.R.color.SwitchOnTrack));
                    }
                }
            }
        });
    }

    /**
     * Hands the back press straight to the default handling, which leaves the labels as they were.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

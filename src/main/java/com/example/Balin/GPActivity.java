/*
 * Shows the GP screen, whose add button opens AddGpActivity and keeps this screen on the back
 * stack. init runs after setContentView, because the button lookup needs the inflated layout.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class GPActivity extends AppCompatActivity {
    private AppCompatButton addGp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpactivity);
        init();
    }

    private void init() {

        // The cast matches the button's type in activity_gpactivity; a different view type there
        // would fail here with a ClassCastException.
        addGp = (AppCompatButton) findViewById(R.id.GP_AddGp);

        addGp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(GPActivity.this,AddGpActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

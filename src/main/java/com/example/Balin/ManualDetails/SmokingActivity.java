/*
 * Shows the smoking screen. onCreate inflates the layout and calls init, which binds three buttons
 * that each open SmokingEndActivity. The buttons carry no data and store nothing, so which one was
 * tapped is not passed on, and every one leads to the same next screen.
 */
package com.example.Balin.ManualDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.Balin.R;

public class SmokingActivity extends AppCompatActivity {

    private AppCompatButton btn1, btn2, btn3, btn4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoking);

        init();
    }
    private void init()
    {
        btn1 = findViewById(R.id.SmokingBtn1);
        btn3 = findViewById(R.id.SmokingBtn3);
        btn4 = findViewById(R.id.SmokingBtn4);

        // The three listeners are identical; each one only starts SmokingEndActivity.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SmokingActivity.this, SmokingEndActivity.class));
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SmokingActivity.this, SmokingEndActivity.class));
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SmokingActivity.this, SmokingEndActivity.class));
            }
        });

    }
}

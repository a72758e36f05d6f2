/*
 * Chooser for an automatic health measurement. Blood pressure opens
 * AutomaticHealthInfoDeviceActivity, while SpO2 and ECG both open
 * AutomaticHealthInfoDeviceActivity2. init binds the three buttons and sets their handlers.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class AutomaticHealthInfoActivity extends AppCompatActivity {

    private AppCompatButton bloodPressure , spo , ecg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_health_info);

        init();


    }

    public void init()
    {
        bloodPressure = findViewById(R.id.AutoInfo_BloodPressure);
        spo = findViewById(R.id.AutoInfo_SPO);
        ecg = findViewById(R.id.AutoInfo_ECG);


        // Blood pressure is the only choice that leads to the first device screen.
        bloodPressure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(AutomaticHealthInfoActivity.this , AutomaticHealthInfoDeviceActivity.class));

            }
        });

        // SPO and ECG share one device screen, so both handlers start the same activity.
        spo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(AutomaticHealthInfoActivity.this , AutomaticHealthInfoDeviceActivity2.class));

            }
        });
        ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(AutomaticHealthInfoActivity.this , AutomaticHealthInfoDeviceActivity2.class));

            }
        });

    }
}

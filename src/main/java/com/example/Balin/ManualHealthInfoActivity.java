/*
 * Wires eight buttons, each to start its own entry activity. This menu is not finished when one of
 * them starts, so Back from an entry screen returns here.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.ManualDetails.AlcoholActivity;
import com.example.Balin.ManualDetails.BloodOxygenActivity;
import com.example.Balin.ManualDetails.BloodPressureActivity;
import com.example.Balin.ManualDetails.BloodSugarActivity;
import com.example.Balin.ManualDetails.BmiActivity;
import com.example.Balin.ManualDetails.HeartRateActivity;
import com.example.Balin.ManualDetails.SmokingActivity;
import com.example.Balin.ManualDetails.WeightActivity;

/**
 * Manual entry menu: one button per entry screen. Vijegi opens the height (BMI) screen.
 */
public class ManualHealthInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_health_info);
        open(R.id.BloodSugar, BloodSugarActivity.class);
        open(R.id.BloodPressure, BloodPressureActivity.class);
        open(R.id.HeartRate, HeartRateActivity.class);
        open(R.id.Weight, WeightActivity.class);
        open(R.id.BloodOxygen, BloodOxygenActivity.class);
        open(R.id.Vijegi, BmiActivity.class);
        open(R.id.Alcohol, AlcoholActivity.class);
        open(R.id.Smoking, SmokingActivity.class);
    }

    /**
     * Each id must exist in activity_manual_health_info, or setOnClickListener throws a
     * NullPointerException in onCreate. Inside the lambda, this still refers to the activity,
     * which is what the Intent needs.
     */
    private void open(int id, Class<?> screen) {
        findViewById(id).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}

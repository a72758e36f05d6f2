package com.example.Balin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AutomaticHealthInfoDeviceActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_health_info_device2);
    }
}

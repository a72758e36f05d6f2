package com.example.Balin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ManualHealthInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_health_info);
    }
}

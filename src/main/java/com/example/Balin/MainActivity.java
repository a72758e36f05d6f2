package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.Configs.PrefManager;

/**
 * Launcher splash: after a short delay it opens HomeActivity when an access token is stored,
 * else LoginActivity, and finishes.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PrefManager manager = new PrefManager(MainActivity.this);
                Class<?> next = manager.loginCheck() ? HomeActivity.class : LoginActivity.class;
                startActivity(new Intent(MainActivity.this, next));
                finish();
            }
        }, 1500);
    }
}

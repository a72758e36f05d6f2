/*
 * Offers two buttons, each of which starts one recorder screen: ECGMainActivityFirst or
 * ECGMainActivityFirstPet. This activity is not finished when either starts, so Back from a
 * recorder returns here.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.Balin.AutomaticDetails.ECGMainActivityFirst;
import com.example.Balin.AutomaticDetailsPet.ECGMainActivityFirstPet;

/**
 * Device choice screen for SPO and ECG: the human or the pet ECG recorder.
 */
public class AutomaticHealthInfoDeviceActivity2 extends AppCompatActivity {

    private AppCompatButton vivexa , pet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_health_info_device2);

        // Must come after setContentView, because findViewById looks the buttons up in the
        // inflated layout and would return null before it.
        init();
    }


    public void init()
    {
        vivexa = findViewById(R.id.AutoInfoDevice2_Vivexa);
        pet = findViewById(R.id.AutoInfoDevice2_Pet);

        vivexa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap starts a new instance; tapping twice quickly can stack two recorder
                // screens.
                startActivity(new Intent(AutomaticHealthInfoDeviceActivity2.this , ECGMainActivityFirst.class));

            }
        });

        pet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(AutomaticHealthInfoDeviceActivity2.this , ECGMainActivityFirstPet.class));

            }
        });

    }
}

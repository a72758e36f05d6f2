/*
 * Device picker for blood pressure readings, with one button each for omron, beurer and vivexa.
 * init binds the buttons, and every handler shows the same short "Connecting to BT..." toast. None
 * of the handlers does anything more than that.
 */
package com.example.Balin;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class AutomaticHealthInfoDeviceActivity extends AppCompatActivity {

    private AppCompatButton omron , beurer , vivexa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_automatic_health_info_device);

        init();
    }


    public void init()
    {
        omron = findViewById(R.id.AutoInfoDevice_Omron);
        beurer = findViewById(R.id.AutoInfoDevice_Beurer);
        vivexa = findViewById(R.id.AutoInfoDevice_Vivexa);



        // All three handlers show the same short toast; nothing in them depends on which button
        // was tapped.
        omron.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(AutomaticHealthInfoDeviceActivity.this, "Connecting to BT...", Toast.LENGTH_SHORT).show();

 }
        });

        beurer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(AutomaticHealthInfoDeviceActivity.this, "Connecting to BT...", Toast.LENGTH_SHORT).show();


            }
        });

        vivexa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(AutomaticHealthInfoDeviceActivity.this, "Connecting to BT...", Toast.LENGTH_SHORT).show();


             }
        });

    }

}

/*
 * Shows the agreement text, and the read button closes the screen through the normal back action.
 */
package com.example.Balin;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class AgreementActivity extends AppCompatActivity {

    AppCompatButton read;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        init();

        // Attached after init, which binds read. onBackPressed closes this screen the same way the
        // system back key does.
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

    }

    private void init() {

        read = findViewById(R.id.Agreement_Read);



    }
}

/*
 * Screen for adding a GP entry. Only the cancel button is wired; it opens GPActivity.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class AddGpActivity extends AppCompatActivity {

    private AppCompatButton save , cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gp);

        init();

    }

    private void init() {

        cancel = findViewById(R.id.AddGP_Cancel);

        // Cancel starts a new GPActivity instead of finishing, so this screen stays below it on
        // the back stack.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(AddGpActivity.this , GPActivity.class));

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }
}

/*
 * Shows the diabetes intro screen; its single confirm button opens DiabetCategoryActivity and
 * leaves this screen on the back stack.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class DiabetActivity extends AppCompatActivity {
    AppCompatButton confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diabet);

        // Looked up after setContentView, because the button lives in activity_diabet.
        confirm = findViewById(R.id.Diabet_confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DiabetActivity.this,DiabetCategoryActivity.class));
            }
        });
    }
}

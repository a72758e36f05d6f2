/*
 * Shows two rows that open TermsActivity and PrivacyActivity, and back press keeps the default
 * behaviour.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class LegalActivity extends AppCompatActivity {

    /**
     * Found in onCreate; each row starts a separate activity on top of this one.
     */
    private LinearLayout terms, privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);

        terms = findViewById(R.id.Legal_Terms);
        privacy = findViewById(R.id.Legal_Privacy);

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LegalActivity.this, TermsActivity.class));
            }
        });

        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LegalActivity.this, PrivacyActivity.class));
            }
        });

    }
    /**
     * Delegates to the default, which finishes this screen and returns to the one below.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}

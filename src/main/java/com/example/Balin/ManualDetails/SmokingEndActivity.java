/*
 * Ends the smoking flow: after onCreate inflates the layout, init binds the insights button so
 * that a tap starts HomeActivity, and no state is read or stored.
 */
package com.example.Balin.ManualDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.Balin.HomeActivity;
import com.example.Balin.R;

public class SmokingEndActivity extends AppCompatActivity {

    private AppCompatButton insights;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoking_end);

        init();
    }

    private void init()
    {
        insights = findViewById(R.id.SmokingEndSeeInsights);
        insights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here; HomeActivity is started on top of it.
                startActivity(new Intent(SmokingEndActivity.this, HomeActivity.class));
            }
        });
    }
}

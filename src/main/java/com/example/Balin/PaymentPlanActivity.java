/*
 * Shows the payment plan layout and adds no behaviour of its own; the back press override only
 * hands off to the default handling.
 */
package com.example.Balin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PaymentPlanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_plan);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

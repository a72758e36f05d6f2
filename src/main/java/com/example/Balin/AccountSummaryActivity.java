/*
 * Menu screen with two rows: membership opens MembershipActivity and payment opens
 * PaymentPlanActivity. init binds both rows and attaches the click handlers.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class AccountSummaryActivity extends AppCompatActivity {

    private LinearLayout membership , payment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_summary);

        init();

    }

    private void init() {

        membership  = findViewById(R.id.AccountSummary_Membership);
        payment  = findViewById(R.id.AccountSummary_Payment);

        // Each tap starts a new MembershipActivity; this screen stays on the back stack.
        membership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(AccountSummaryActivity.this , MembershipActivity.class));
            }
        });
        
        // Opens the payment plans the same way, leaving this screen below it.
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                startActivity(new Intent(AccountSummaryActivity.this , PaymentPlanActivity.class));
            }
        });
        
    }

    @Override
    public void onBackPressed() {
        // Default back behaviour closes the summary.
        super.onBackPressed();


    }
}

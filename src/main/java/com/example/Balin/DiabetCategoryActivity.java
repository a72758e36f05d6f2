/*
 * Shows six cards of diabetes-related categories and sends taps to their screens. The personal
 * card opens PersonalDiabetActivity, the diseases card opens DieseasDiabetActivity, and the
 * blood-test card opens ExperimentActivity. The card views are looked up right after
 * setContentView, so their ids must exist in activity_diabet_category.
 */
package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

public class DiabetCategoryActivity extends AppCompatActivity {
    CardView personal, dieseas, familyDieseas, drug, neroputy, bloodtest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diabet_category);

        personal = findViewById(R.id.DiabetCategory_Personal);
        dieseas = findViewById(R.id.DiabetCategory_Dieseas);
        familyDieseas = findViewById(R.id.DiabetCategory_FamilyDieseas);
        drug = findViewById(R.id.DiabetCategory_Drug);
        neroputy = findViewById(R.id.DiabetCategory_Neroputy);
        bloodtest = findViewById(R.id.DiabetCategory_Bloodtest);


        // Each target starts without finishing this activity, so Back returns to the category
        // list.
        personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DiabetCategoryActivity.this,PersonalDiabetActivity.class));
            }
        });

        dieseas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(DiabetCategoryActivity.this,DieseasDiabetActivity.class));
            }
        });

        familyDieseas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        neroputy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        bloodtest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The blood-test card leads to ExperimentActivity rather than a screen named after
                // blood tests.
                startActivity(new Intent(DiabetCategoryActivity.this,ExperimentActivity.class));
            }
        });
    }
}

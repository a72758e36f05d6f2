/*
 * Shows the alcohol screen and wires its four buttons. Tapping any of them opens
 * SmokingEndActivity in exactly the same way, so which button was chosen is neither passed on nor
 * stored. init runs after setContentView so that the id lookups find the inflated views.
 */
package com.example.Balin.ManualDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.Balin.R;

public class AlcoholActivity extends AppCompatActivity {
    private   AppCompatButton btn1 ;
    private   AppCompatButton btn2 ;
    private   AppCompatButton btn3 ;
    private   AppCompatButton btn4 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alcohol);
        init();
    }
    /**
     * Looks up the four buttons by id and gives each one its own listener. All four listeners
     * build the same Intent with no extras, so changing one button's target means editing only
     * that listener.
     */
    private void init(){
        btn1=findViewById(R.id.AlcoholBtn1);
        btn2=findViewById(R.id.AlcoholBtn2);
        btn3=findViewById(R.id.AlcoholBtn3);
        btn4=findViewById(R.id.AlcoholBtn4);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AlcoholActivity.this,SmokingEndActivity.class));
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AlcoholActivity.this,SmokingEndActivity.class));
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AlcoholActivity.this,SmokingEndActivity.class));
            }
        });
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(AlcoholActivity.this,SmokingEndActivity.class));
            }
        });


    }
}

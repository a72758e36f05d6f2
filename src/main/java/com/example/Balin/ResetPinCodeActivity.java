package com.example.Balin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.PinCodeModel;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Forgotten offline PIN: the recovery code that PinCodeActivity showed when the PIN was set clears
 * the PIN ("0000" means none) and opens PinCodeActivity to set a new one.
 */
public class ResetPinCodeActivity extends AppCompatActivity {

    private TextInputEditText recoveryCode;
    private AppCompatButton confirm;
    private PrefManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin_code);
        manager = new PrefManager(this);
        recoveryCode = findViewById(R.id.ResetPinCode_RecoveryCode);
        confirm = findViewById(R.id.ResetPinCode_Confirm);

        confirm.setOnClickListener(v -> {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
            TextView text = layout.findViewById(R.id.toast_text);
            Toast toast = new Toast(getApplicationContext());
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 0);

            // No recovery code is stored before a PIN is set, so an empty entry never matches.
            String stored = manager.GetResetPinCode();
            if (!stored.isEmpty() && stored.equals(recoveryCode.getText().toString().trim())) {
                manager.PUT_PinCode(new PinCodeModel("0000"));
                text.setText("پین حذف شد، پین جدید وارد کنید.");
                startActivity(new Intent(ResetPinCodeActivity.this, PinCodeActivity.class));
                finish();
            } else {
                text.setText("کد بازیابی صحیح نمیباشد.");
            }
            toast.setView(layout);
            toast.show();
        });
    }
}

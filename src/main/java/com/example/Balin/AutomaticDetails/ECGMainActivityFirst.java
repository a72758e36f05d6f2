/*
 * Entry menu for the ECG feature: taps open the settings screen, the standard recording screen,
 * the advanced setup screen or the saved-record list, and an "err" string extra on the launching
 * intent is shown as a short toast. The start and history paths show a wait dialog, open the next
 * screen and finish this one, whose onDestroy dismisses the dialog. The advanced path finishes
 * without a dialog, and the settings path keeps this screen on the back stack.
 */
package com.example.Balin.AutomaticDetails;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.R;

import java.io.File;
import java.util.ArrayList;

public class ECGMainActivityFirst extends AppCompatActivity {

    TextView textStart;
    TextView textStartAdvanced;
    TextView textSetting;
    TextView textHistory;
    File directoryDefault;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgfirst_activity);

        textStart = findViewById(R.id.textStart);
        textStartAdvanced = findViewById(R.id.textStartAdvanced);
        textSetting = findViewById(R.id.textConfig);

        // Opens without finishing, so going back from settings returns here.
        textSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ECGMainActivityFirst.this,ECGMainActivitySetting.class));
            }
        });

        // Only present when the launching intent carries it; otherwise nothing is shown.
        String err = getIntent().getStringExtra("err");
        if (err!=null)
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();

        textStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(ECGMainActivityFirst.this);
                // A failure to show the dialog is ignored so the next screen still opens; the
                // message is set after showing.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
                progressDialog.setMessage("لطفا منتظر باشید");
                startActivity(new Intent(ECGMainActivityFirst.this,ECGMainActivity.class));
                // Finishing removes this screen from the back stack and leads to onDestroy, which
                // dismisses the dialog.
                finish();
            }
        });

        textStartAdvanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ECGMainActivityFirst.this,ECGMainActivitySetting2.class));
                finish();
            }
        });

        textHistory = findViewById(R.id.textHistory);
        textHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog = new ProgressDialog(ECGMainActivityFirst.this);
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
                progressDialog.setMessage("لطفا منتظر باشید");
                startActivity(new Intent(ECGMainActivityFirst.this, ECGloadActivity.class));
                finish();
            }
        });
    }

    // The wait dialog shows while the next screen opens and goes with this one.
    @Override
    protected void onDestroy() {
        // Null until start or history is tapped, hence the check.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Collects the names of every entry in the app's external files directory, subdirectories
     * included, in listFiles order; when listFiles returns null or an empty array it shows a toast
     * and returns an empty list.
     */
    private ArrayList<String> fileNames() {
        ArrayList<String> result = new ArrayList<>();
        File directory = getExternalFilesDir(null);

        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                result.add(file.getName());
            }
        } else {
            // Directory is empty
            Toast.makeText(this, "0 file found", Toast.LENGTH_SHORT).show();
            return  new ArrayList<>();
        }
        return result;
    }
}

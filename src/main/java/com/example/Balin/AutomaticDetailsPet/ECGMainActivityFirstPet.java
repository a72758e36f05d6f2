/*
 * Entry menu for the pet ECG screens, where each text view starts a different activity. Start and
 * history show a wait dialog and finish this screen, and advanced finishes it without a dialog.
 * Settings opens on top of this screen, so back returns here. If an "err" string extra is present,
 * it is shown as a toast when the screen is created.
 */
package com.example.Balin.AutomaticDetailsPet;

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

public class ECGMainActivityFirstPet extends AppCompatActivity {
    TextView textStart,textHistory,textStartAdvanced,textSetting;
    File directoryDefault;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgpetfirst_activity);
        textStart = (TextView) findViewById(R.id.textStart);
        textStartAdvanced = (TextView) findViewById(R.id.textStartAdvanced);
        textSetting = (TextView) findViewById(R.id.textConfig);
        // There is no finish here, unlike the other three actions, so this menu stays on the back
        // stack under the settings screen.
        textSetting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent=new Intent(ECGMainActivityFirstPet.this,ECGMainActivitySettingPet.class);
                startActivity(intent);
            }
        });
        // A caller can pass a message under "err" to have it shown when this screen opens.
        String err=getIntent().getStringExtra("err");
        if(err!=null)
        {
            Toast.makeText(this,err,Toast.LENGTH_SHORT).show();
        }
        textStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                progressDialog = new ProgressDialog(ECGMainActivityFirstPet.this);
                // If showing the dialog fails, the error is ignored so the next screen still
                // starts.
                try {
                    progressDialog.show();
                }catch (Exception e)
                {
                }
                // The message is set after show, so it updates the dialog already on screen.
                progressDialog.setMessage("لطفا منتظر باشید");

                Intent intent=new Intent(ECGMainActivityFirstPet.this,ECGMainActivityPet.class);
                startActivity(intent);
                finish();
            }
        });
        // Opens the advanced settings screen directly, with no wait dialog.
        textStartAdvanced.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent=new Intent(ECGMainActivityFirstPet.this,ECGMainActivitySetting2Pet.class);
                startActivity(intent);
                finish();
            }
        });
        textHistory = (TextView) findViewById(R.id.textHistory);
        textHistory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                progressDialog = new ProgressDialog(ECGMainActivityFirstPet.this);
                try {
                    progressDialog.show();
                }catch (Exception e)
                {

                }
                progressDialog.setMessage("لطفا منتظر باشید");

                Intent intent=new Intent(ECGMainActivityFirstPet.this,ECGloadActivityPet.class);
                startActivity(intent);
                finish();
            }
        });
    }

    // The wait dialog shows while the next screen opens and goes with this one.
    @Override
    protected void onDestroy() {
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Returns the names of all entries in the external files directory. If there are none or
     * listing fails, it shows a "0 file found" toast and returns an empty list.
     */
    private ArrayList<String> fileNames() {
        ArrayList<String> res=new ArrayList<>();
        File directory = this.getExternalFilesDir(null);
        File[] files = directory.listFiles();
        if(files!=null && files.length>0) {
            for (File file : files)
                res.add(file.getName());
        }
        else
        {
            Toast.makeText(this,"0 file found",Toast.LENGTH_SHORT).show();
        }
        return res;
    }
}

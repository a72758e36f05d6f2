/*
 * Builds a one-channel configuration command from a check box and gain and mode spinners, and
 * passes it to ECGMainActivityPet as the "Channel" extra. onCreate finds the views and fills both
 * spinners, whose item order decides the digits in the command. Tapping the start text builds the
 * command, shows a wait dialog, starts the next screen and finishes this one; onDestroy then
 * dismisses the dialog. Back opens ECGMainActivityFirstPet instead.
 */
package com.example.Balin.AutomaticDetailsPet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.R;

import java.util.Vector;

public class ECGMainActivitySetting2Pet extends AppCompatActivity {

    CheckBox ch1Check;

    Spinner ch1Gain;
    Spinner ch1Mode;

    TextView textStartAdvanced;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgpetsetting2_activity);


        ch1Gain = findViewById(R.id.ch1Gain);
        ch1Mode = findViewById(R.id.ch1Mode);
        ch1Check = findViewById(R.id.ch1Check);



        fillGainSpinners();
        fillModeSpinners();


        textStartAdvanced = (TextView) findViewById(R.id.textStartAdvanced);
        //first channel

        // textStartAdvanced
        textStartAdvanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The command is built as "$CH", then the enabled flag (1 or 0), the gain digit,
                // the mode digit and "#". For example, checked with Gain 4 and RLD Measurement
                // gives "$CH142#", and unchecked with Gain 1 gives "$CH011#".
                String channelCommand = ch1Check.isChecked()?"$CH1":"$CH0";
                // The digit is the spinner position plus one, not the gain shown: Gain 6 at
                // position 4 sends 5 and Gain 12 at position 6 sends 7.
                channelCommand+=(ch1Gain.getSelectedItemPosition()+1);

                // A disabled channel always gets mode digit 1, whatever the mode spinner shows.
                if(!ch1Check.isChecked()){
                    channelCommand+=1;
                }
                else {
                    // Positions 0, 1, 6 and 7 keep their own number. Test Signal sends 5, RLD
                    // Measurement 2, Supply Measurement 3 and Temp Sensor 4. A position outside 0
                    // to 7 adds no mode digit.
                    switch (ch1Mode.getSelectedItemPosition()) {
                        case 0:
                            channelCommand += 0;
                            break;
                        case 1:
                            channelCommand += 1;
                            break;
                        case 2:
                            channelCommand += 5;
                            break;
                        case 3:
                            channelCommand += 2;
                            break;
                        case 4:
                            channelCommand += 3;
                            break;
                        case 5:
                            channelCommand += 4;
                            break;
                        case 6:
                            channelCommand += 6;
                            break;
                        case 7:
                            channelCommand += 7;
                            break;
                    }
                }
                channelCommand+="#";

                progressDialog = new ProgressDialog(ECGMainActivitySetting2Pet.this);
                // Any exception from show is swallowed, so the command is still sent and
                // navigation goes on.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }
                progressDialog.setMessage("لطفا منتظر باشید");


                Intent intent = new Intent(ECGMainActivitySetting2Pet.this, ECGMainActivityPet.class);
                intent.putExtra("Channel",channelCommand);
                startActivity(intent);
                finish();
            }
        });



    }

    // The wait dialog shows while the next screen opens and goes with this one.
    @Override
    protected void onDestroy() {
        // The dialog is created only when the start text is tapped, so it can still be null here.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * The list order sets the positions that the click handler turns into gain digits, so
     * reordering these seven items changes the commands sent.
     */
    private void fillGainSpinners(){
        Vector<String> gains =new Vector<>();
        gains.add("Gain 1");
        gains.add("Gain 2");
        gains.add("Gain 3");
        gains.add("Gain 4");
        gains.add("Gain 6");
        gains.add("Gain 8");
        gains.add("Gain 12");

        ArrayAdapter gainAdapter = new ArrayAdapter(this, R.layout.ecgpetrow_spn, gains);
        gainAdapter.setDropDownViewResource(R.layout.ecgpetrow_spn_dropdown);

        ch1Gain.setAdapter(gainAdapter);

    }

    /**
     * The order must match the position-to-digit switch in the click handler; inserting or moving
     * an item changes which mode each digit selects.
     */
    private void fillModeSpinners(){
        Vector<String> modes =new Vector<>();
        modes.add("Normal Mode");
        modes.add("Input Shorted");
        modes.add("Test Signal");
        modes.add("RLD Measurement");
        modes.add("Supply Measurement");
        modes.add("Temp Sensor");
        modes.add("RLD_DRP");
        modes.add("RLD_DRN");

        ArrayAdapter modeAdapter = new ArrayAdapter(this, R.layout.ecgpetrow_spn, modes);
        modeAdapter.setDropDownViewResource(R.layout.ecgpetrow_spn_dropdown);

        ch1Mode.setAdapter(modeAdapter);
    }





    @Override
    public void onBackPressed() {

        // Always opens ECGMainActivityFirstPet and closes this screen, instead of returning to the
        // previous screen.
        startActivity(new Intent(this,ECGMainActivityFirstPet.class));
        finish();

    }
}

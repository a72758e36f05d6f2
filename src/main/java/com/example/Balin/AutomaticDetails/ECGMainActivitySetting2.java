/*
 * Builds a one-channel acquisition command from a check box, a gain spinner and a mode spinner,
 * and passes it to ECGMainActivity as the "Channel" extra when the start text is tapped. onCreate
 * fills both spinners before the click listener can run, because the command is built from the
 * selected positions and not from the labels. The command has the form "$CH" + enable digit + gain
 * digit + mode digit + "#". Back goes to ECGMainActivityFirst instead of the previous screen.
 */
package com.example.Balin.AutomaticDetails;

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

public class ECGMainActivitySetting2 extends AppCompatActivity {
    Spinner ch1Gain,ch1Mode;
    CheckBox ch1Check;
    TextView textStartAdvanced;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgsetting2_activity);
        ch1Gain = (Spinner) findViewById(R.id.ch1Gain);
        ch1Mode = (Spinner) findViewById(R.id.ch1Mode);
        ch1Check = (CheckBox) findViewById(R.id.ch1Check);
        fillGainSpinners();
        fillModeSpinners();
        textStartAdvanced = (TextView)findViewById(R.id.textStartAdvanced);
        textStartAdvanced.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // The first digit is the channel-enable flag: 1 when the box is checked, 0
                // otherwise.
                String channelCommand=ch1Check.isChecked()?"$CH1":"$CH0";
                // The gain digit is the spinner position plus one, not the gain value: "Gain 6"
                // sits at position 4 and gives 5, and "Gain 12" at position 6 gives 7.
                channelCommand=channelCommand+(ch1Gain.getSelectedItemPosition()+1);
                // A disabled channel always gets mode digit 1, whatever the mode spinner shows, so
                // unchecked with Gain 1 yields "$CH011#".
                if(!ch1Check.isChecked())
                    channelCommand=channelCommand+"1";
                else
                {
                    // Positions map to digits out of order: Test Signal (2) sends 5, RLD
                    // Measurement (3) sends 2, Supply Measurement (4) sends 3 and Temp Sensor (5)
                    // sends 4. Checked, with Gain 6 and Test Signal, the result is "$CH155#".
                    switch (ch1Mode.getSelectedItemPosition())
                    {
                        case 0:channelCommand=channelCommand+"0";
                            break;
                        case 1:channelCommand=channelCommand+"1";
                            break;
                        case 2:channelCommand=channelCommand+"5";
                            break;
                        case 3:channelCommand=channelCommand+"2";
                            break;
                        case 4:channelCommand=channelCommand+"3";
                            break;
                        case 5:channelCommand=channelCommand+"4";
                            break;
                        case 6:channelCommand=channelCommand+"6";
                            break;
                        case 7:channelCommand=channelCommand+"7";
                            break;
                    }
                }
                channelCommand=channelCommand+"#";
                // If showing the dialog fails, the error is swallowed so the screen change still
                // happens.
                progressDialog = new ProgressDialog(ECGMainActivitySetting2.this);
                try {
                    progressDialog.show();
                }catch (Exception e)
                {
                }
                progressDialog.setMessage("لطفا منتظر باشید");
                Intent intent=new Intent(ECGMainActivitySetting2.this,ECGMainActivity.class);
                intent.putExtra("Channel",channelCommand);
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
     * The order of these labels fixes the gain digit that goes into the command, so reordering or
     * inserting entries changes the command sent.
     */
    private void fillGainSpinners()
    {
        Vector<String> gains=new Vector<>();
        gains.add("Gain 1");
        gains.add("Gain 2");
        gains.add("Gain 3");
        gains.add("Gain 4");
        gains.add("Gain 6");
        gains.add("Gain 8");
        gains.add("Gain 12");
        ArrayAdapter gainAdapter = new ArrayAdapter(this, R.layout.ecgrow_spn,gains);
        gainAdapter.setDropDownViewResource(R.layout.ecgrow_spn_dropdown);
        ch1Gain.setAdapter(gainAdapter);
    }
    /**
     * The label order fixes which mode digit each entry produces through the switch in the click
     * listener, so keep the two in step when editing either one.
     */
    private void fillModeSpinners()
    {
        Vector<String> modes=new Vector<>();
        modes.add("Normal Mode");
        modes.add("Input Shorted");
        modes.add("Test Signal");
        modes.add("RLD Measurement");
        modes.add("Supply Measurement");
        modes.add("Temp Sensor");
        modes.add("RLD_DRP");
        modes.add("RLD_DRN");
        ArrayAdapter modeAdapter = new ArrayAdapter(this, R.layout.ecgrow_spn,modes);
        modeAdapter.setDropDownViewResource(R.layout.ecgrow_spn_dropdown);
        ch1Mode.setAdapter(modeAdapter);
    }
    /**
     * Back opens ECGMainActivityFirst and closes this screen instead of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,ECGMainActivityFirst.class);
        startActivity(intent);
        finish();
    }
}

/*
 * Edits the ECG connection and acquisition settings kept in the private "setting" preferences.
 * onCreate reads five string values. It decodes the three-character command prefix into the
 * Bluetooth/USB checkboxes and a filter radio button, and turns the stored gain digit into a mode
 * radio button plus a spinner position. The save handler reverses that encoding, writes all five
 * values back with apply() and closes the screen. fillGainSpinner sets the spinner's contents, so
 * it must run before any setSelection, and it runs again whenever test mode is toggled.
 */
package com.example.Balin.AutomaticDetailsPet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.Balin.R;

import java.util.Vector;

public class ECGMainActivitySettingPet extends AppCompatActivity {

    CheckBox chkBT, chkUSB, chkAVOn, chkAllOff, chkMedianOn, chkHighPassOn;
    RadioButton rdTestMode, rdNormalMode;
    EditText txtScale, txtDelay, txtPrefix;
    Spinner spGain;
    TextView textSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgpetsetting_activity);

        textSave = findViewById(R.id.textSave);
        txtPrefix = findViewById(R.id.txtPrefix);
        txtScale = findViewById(R.id.txtScale);
        txtDelay = findViewById(R.id.txtDelay);
        rdNormalMode = findViewById(R.id.rdNormalMode);
        rdTestMode = findViewById(R.id.rdTestMode);
        chkUSB = findViewById(R.id.chkUSB);
        chkBT = findViewById(R.id.chkBT);
        spGain = findViewById(R.id.dpnGain);

        SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
        // Both substring calls below need this value to have at least three characters; the save
        // handler always writes exactly three.
        String commandPrefix = prefs.getString("commandPrefix", "202");
        String namePrefix = prefs.getString("namePrefix", "ECG");
        String scale = prefs.getString("scale", "10000");
        String delay = prefs.getString("delay", "300");
        // Each default applies on its own when its key is missing: prefix "202" decodes to
        // Bluetooth only with filter 2, and gain "6" to normal mode at spinner position 5 ("Gain
        // 12").
        String gain = prefs.getString("gain", "6");

        txtPrefix.setText(namePrefix);
        txtScale.setText(scale);
        txtDelay.setText(delay);

        // First digit of the command prefix: 2 = Bluetooth, 4 = USB, 6 = both
        switch (commandPrefix.substring(0, 1)) {
            // Any other first digit leaves both checkboxes as the layout set them.
            case "2":
                chkUSB.setChecked(false);
                chkBT.setChecked(true);
                break;
            case "4":
                chkUSB.setChecked(true);
                chkBT.setChecked(false);
                break;
            case "6":
                chkBT.setChecked(true);
                chkUSB.setChecked(true);
                break;
        }

        // Stored gain is the spinner position plus 1 in normal mode or plus 8 in test mode, so "3"
        // restores normal position 2 and "9" restores test position 1, while "0" shares position 0
        // with "1". Each case fills the spinner first because setSelection acts on the adapter
        // already set. A value outside "0" to "9" leaves the spinner with no adapter, so its
        // position stays -1 and the save handler refuses to save.
        switch (gain) {
            case "0":
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(0);
                break;
            case "1":
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(0);
                break;
            case "2":
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(1);
                break;
            case "3":
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(2);
                break;
            case "4":
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(3);
                break;
            case "5":
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(4);
                break;
            case "6":
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(5);
                break;
            case "7":
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(6);
                break;
            // Test mode has only two gain entries, so "8" and "9" map to its positions 0 and 1.
            case "8":
                fillGainSpinner(true);
                rdTestMode.setChecked(true);
                spGain.setSelection(0);
                break;
            case "9":
                fillGainSpinner(true);
                rdTestMode.setChecked(true);
                spGain.setSelection(1);
                break;
        }

        // Third digit of the command prefix selects the filter mode
        switch (commandPrefix.substring(2, 3)) {
            // An unrecognised third digit leaves all three filter buttons unchecked, and saving
            // then writes filter 2.
            case "0":
                ((RadioButton) findViewById(R.id.rdFilterOff)).setChecked(true);
                break;
            case "1":
                ((RadioButton) findViewById(R.id.rdMovingOn)).setChecked(true);
                break;
            case "2":
                ((RadioButton) findViewById(R.id.rdAllOn)).setChecked(true);
                break;
        }


        // Attached only after the saved state is restored, so the setChecked calls above do not
        // fire it. Setting a new adapter moves the selection to the first entry of the new list.
        rdTestMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fillGainSpinner(isChecked);
            }
        });

        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 is the spinner's position when it has no adapter or no items; once either
                // gain list is loaded it starts at 0.
                if (spGain.getSelectedItemPosition() == -1)
                    Toast.makeText(ECGMainActivitySettingPet.this, "Please Select Gain First...", Toast.LENGTH_SHORT).show();
                else {
                    String commandPrefix = "";
                    // First digit: 6 for both links, 2 for Bluetooth only, and 4 otherwise, which
                    // includes neither box being checked.
                    if (chkUSB.isChecked() && chkBT.isChecked())
                        commandPrefix = "6";
                    else {
                        if (chkBT.isChecked())
                            commandPrefix = "2";
                        else
                            commandPrefix = "4";
                    }
                    // The middle digit is always written as 0, and onCreate never reads it.
                    commandPrefix += "0";

                    // Third digit is the filter mode, falling back to 2 (the same as rdAllOn) when
                    // no filter button is checked; for example Bluetooth only with rdMovingOn
                    // gives "201".
                    if (((RadioButton) findViewById(R.id.rdFilterOff)).isChecked())
                        commandPrefix += "0";
                    else if (((RadioButton) findViewById(R.id.rdMovingOn)).isChecked())
                        commandPrefix += "1";
                    else if (((RadioButton) findViewById(R.id.rdAllOn)).isChecked())
                        commandPrefix += "2";
                    else
                        commandPrefix += "2";

                    // Stored exactly as typed; nothing checks that scale or delay hold numbers.
                    String namePrefix = txtPrefix.getText().toString();
                    String scale = txtScale.getText().toString();
                    String delay = txtDelay.getText().toString();
                    SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("commandPrefix", commandPrefix);
                    editor.putString("namePrefix", namePrefix);
                    editor.putString("scale", scale);
                    editor.putString("delay", delay);
                    // For example normal mode at position 4 stores "5" and test mode at position 1
                    // stores "9"; onCreate's gain switch decodes these back.
                    editor.putString("gain", (spGain.getSelectedItemPosition() + (rdTestMode.isChecked() ? 8 : 1)) + "");
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                    Toast.makeText(ECGMainActivitySettingPet.this, "تغییرات با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        });

    }

    /**
     * Builds a new adapter on each call: two entries in test mode, six in normal mode. Positions,
     * not these labels, are what the save handler stores, so reordering a list changes what
     * existing saved gains select.
     */
    private void fillGainSpinner(boolean test) {
        Vector<String> spnList = new Vector<>();
        if (test) {
            spnList.add("Gain 1");
            spnList.add("Gain 2");
        } else {
            spnList.add("Gain 1");
            spnList.add("Gain 2");
            spnList.add("Gain 3");
            spnList.add("Gain 4");
            spnList.add("Gain 8");
            spnList.add("Gain 12");
        }

        ArrayAdapter<String> spnAdapter = new ArrayAdapter<>(
                this,
                R.layout.ecgpetrow_spn, spnList);
        spnAdapter.setDropDownViewResource(R.layout.ecgpetrow_spn_dropdown);
        spGain.setAdapter(spnAdapter);
    }
}

/*
 * Edits connection, filter, gain, name prefix, scale and delay values stored as strings in the
 * SharedPreferences file "setting". onCreate reads them and decodes two codes into widgets. The
 * first and third characters of commandPrefix set the connection checkboxes and the filter radio
 * buttons. The gain code sets normal or test mode and a spinner position, with fillGainSpinner
 * supplying the list. A listener swaps the list when test mode changes. The save button encodes
 * the widgets back into the same strings, writes them and closes the screen.
 */
package com.example.Balin.AutomaticDetails;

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

public class ECGMainActivitySetting extends AppCompatActivity {
    TextView textSave;
    EditText txtPrefix, txtScale, txtDelay;
    CheckBox
            chkAVOn,
            chkHighPassOn,
            chkMedianOn,
            chkAllOff,
            chkBT,
            chkUSB;
    RadioButton
            rdNormalMode,
            rdTestMode;
    Spinner spGain;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecgsetting_activity);

        textSave = findViewById(R.id.textSave);
        txtPrefix = findViewById(R.id.txtPrefix);
        txtScale = findViewById(R.id.txtScale);
        txtDelay = findViewById(R.id.txtDelay);

        rdNormalMode = (RadioButton) findViewById(R.id.rdNormalMode);
        rdTestMode = (RadioButton) findViewById(R.id.rdTestMode);

        chkUSB = (CheckBox) findViewById(R.id.chkUSB);
        chkBT = (CheckBox) findViewById(R.id.chkBT);

        spGain = (Spinner) findViewById(R.id.dpnGain);

        // Defaults apply only to keys never saved: "202" decodes to Bluetooth only with all
        // filters on, and gain "6" to normal mode at position 5, Gain 12.
        SharedPreferences settings = getSharedPreferences("setting",MODE_PRIVATE);
        String commandPrefix = settings.getString("commandPrefix", "202");
        String namePrefix = settings.getString("namePrefix", "ECG");
        String scale = settings.getString("scale", "10000");
        String delay = settings.getString("delay", "300");
        String gain = settings.getString("gain", "6");

        txtPrefix.setText(namePrefix);
        txtScale.setText(scale);
        txtDelay.setText(delay);

        // The first character picks the connection; any value other than 2, 4 or 6 leaves both
        // checkboxes as the layout sets them. An empty stored string would make substring throw.
        switch (commandPrefix.substring(0, 1)) {
            case "2"://bt
                chkUSB.setChecked(false);
                chkBT.setChecked(true);
                break;
            case "4"://usb
                chkUSB.setChecked(true);
                chkBT.setChecked(false);
                break;
            case "6"://bt, usb
                chkBT.setChecked(true);
                chkUSB.setChecked(true);
                break;
        }

        // The list is filled before setSelection so the position applies to the new adapter. Codes
        // 0 and 1 both select the first normal entry. Any unlisted code leaves the spinner without
        // an adapter, and saving stops at the toast below until rdTestMode changes state.
        switch (gain) {
            case "0"://fill normal gain and select first gain
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(0);
                break;
            case "1"://fill normal gain and select first gain
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(0);
                break;
            case "2"://fill normal gain and select second gain
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(1);
                break;
            case "3"://fill normal gain and select third gain
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(2);
                break;
            case "4"://fill normal gain and select fourth gain
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(3);
                break;
            case "5"://fill normal gain and select fifth gain
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(4);
                break;
            case "6"://fill normal gain and select sixth gain
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(5);
                break;
            case "7"://fill normal gain and select seventh gain
                fillGainSpinner(false);
                rdNormalMode.setChecked(true);
                spGain.setSelection(6);
                break;
            case "8"://fill test gain and select first gain
                fillGainSpinner(true);
                rdTestMode.setChecked(true);
                spGain.setSelection(0);
                break;
            case "9"://fill test gain and select second gain
                fillGainSpinner(true);
                rdTestMode.setChecked(true);
                spGain.setSelection(1);
                break;
        }
        // Reads only the third character; the second is ignored here and always written as 0 on
        // save. The stored string needs at least three characters.
        switch (commandPrefix.substring(2, 3)) {
            case "0"://filter off
                ((RadioButton) findViewById(R.id.rdFilterOff)).setChecked(true);
                break;

            case "1"://moving filter on
                ((RadioButton) findViewById(R.id.rdMovingOn)).setChecked(true);
                break;

            case "2"://all filters on
                ((RadioButton) findViewById(R.id.rdAllOn)).setChecked(true);
                break;
        }

        // Attached after the setChecked calls above, so loading fills the list only once. Each
        // later change of the test button swaps between the two-item and six-item lists.
        rdTestMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fillGainSpinner(isChecked);
            }
        });

        textSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position -1 means nothing is selected, as when the spinner has no adapter.
                if (spGain.getSelectedItemPosition() == -1) {
                    Toast.makeText(ECGMainActivitySetting.this, "Please Select Gain First...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // first digit: the connection
                String connectionDigits = "";
                // Both boxes give 6, Bluetooth alone 2, and anything else 4, so saving with
                // neither box checked stores the USB code.
                if (chkUSB.isChecked() && chkBT.isChecked()) {
                    connectionDigits += "6";
                } else if (chkBT.isChecked()) {
                    connectionDigits += "2";
                } else {
                    connectionDigits += "4";
                }
                // The middle digit is always 0, which keeps the three-character layout that the
                // loader reads with substring(2, 3).
                connectionDigits += "0";
                //filter on off checked
                String filterDigit = "";
                if (((RadioButton) findViewById(R.id.rdFilterOff)).isChecked()) {
                    filterDigit = "0";
                } else if (((RadioButton) findViewById(R.id.rdMovingOn)).isChecked()) {
                    filterDigit = "1";
                } else if (((RadioButton) findViewById(R.id.rdAllOn)).isChecked()) {
                    filterDigit = "2";
                } else {
                    // With no filter button checked, code 2 (all filters) is stored, matching the
                    // default.
                    filterDigit = "2";
                }
                // Example: Bluetooth only with the moving filter gives "2" + "0" + "1" = "201".
                String commandPrefix = connectionDigits + filterDigit;

                String namePrefix = txtPrefix.getText().toString();
                String scale = txtScale.getText().toString();
                // Name prefix, scale and delay are stored as the raw text typed, with no numeric
                // check.
                String delay = txtDelay.getText().toString();

                SharedPreferences settings = getSharedPreferences("setting",MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("commandPrefix", commandPrefix);
                editor.putString("namePrefix", namePrefix);
                editor.putString("scale", scale);
                editor.putString("delay", delay);
                // Saved 1-based in normal mode ("Gain 4" is "4", reloading as index 3) and as "8"
                // or "9" in test mode.
                editor.putString("gain", "" + (spGain.getSelectedItemPosition() + (rdTestMode.isChecked() ? 8 : 1)));
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so screens that read "setting" later get the new values.
                editor.apply();

                Toast.makeText(ECGMainActivitySetting.this, "تغییرات با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Replaces the spinner's adapter with either the two test gains or the six normal gains. The
     * saved code comes from the position, not the label, so "Gain 8" at position 4 is saved as "5"
     * and "Gain 12" as "6".
     */
    private void fillGainSpinner(boolean test) {

        Vector<Object> elements = new Vector<>();
        //fill string of gain to elements

        if (test) {
            elements.add("Gain 1");
            elements.add("Gain 2");
        } else {
            elements.add("Gain 1");
            elements.add("Gain 2");
            elements.add("Gain 3");
            elements.add("Gain 4");
            elements.add("Gain 8");
            elements.add("Gain 12");
        }
        ArrayAdapter<Object> adapter = new ArrayAdapter<Object>(this, R.layout.ecgrow_spn, elements);
        adapter.setDropDownViewResource(R.layout.ecgrow_spn_dropdown);
        spGain.setAdapter(adapter);
    }

}

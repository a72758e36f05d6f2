/*
 * Collects four personal details (gender, job, education degree, marital status) from spinners
 * filled with fixed Persian labels. onCreate sets the layout, then init finds the views, registers
 * the activity as the selection listener for all four spinners and attaches one adapter per label
 * array. Every selection callback copies the current label of each spinner into the matching
 * String field. The confirm button only logs those four fields.
 */
package com.example.Balin;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

public class PersonalDiabetActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    AppCompatButton confirm;
    private Spinner genderSpinner, jobSpinner, degreeSpinner, marriageSpinner;
    /**
     * Hold each spinner's selected label text, not its position; each stays null until
     * onItemSelected first runs.
     */
    String gender, job, degree, marriage;
    /**
     * Item order in each array fixes the position each label takes in its spinner.
     */
    String[] genderSpinnerList = {"مذکر", "مونث"};
    String[] jobSpinnerList = {"دولتی", "دیپلم", "آزاد", "هردو", "بیکار",};
    String[] degreeSpinnerList = {"بی سواد", "زیر دیپلم", "دیپلم", "تحصیلات دانشگاهی"};
    String[] marriageSpinnerList = {"مجرد", "متاهل", "همسر فوت شده", "متارکه"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_diabet);
        // init must follow setContentView so the lookups find the views, and must come before the
        // listener below, which dereferences confirm.
        init();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads only the cached fields, so a value logs as null if no selection callback
                // has arrived yet.
                Log.d("spin", "onClick: " + gender);
                Log.d("spin", "onClick: " + job);
                Log.d("spin", "onClick: " + degree);
                Log.d("spin", "onClick: " + marriage);
            }
        });
    }

    public void init() {
        confirm = findViewById(R.id.PersonalDiabet_confirm);
        genderSpinner = findViewById(R.id.PersonalDiabet_GenderSpinner);
        genderSpinner.setOnItemSelectedListener(this);
        jobSpinner = findViewById(R.id.PersonalDiabet_JobSpinner);
        jobSpinner.setOnItemSelectedListener(this);
        degreeSpinner = findViewById(R.id.PersonalDiabet_DegreeSpinner);
        degreeSpinner.setOnItemSelectedListener(this);
        marriageSpinner = findViewById(R.id.PersonalDiabet_MarriageSpinner);
        marriageSpinner.setOnItemSelectedListener(this);

        // Each adapter draws the closed spinner with the platform's simple item layout and the
        // opened list with its dropdown layout.
        ArrayAdapter<String> genderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, genderSpinnerList);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderAdapter);
        ArrayAdapter<String> jobAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, jobSpinnerList);
        jobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        jobSpinner.setAdapter(jobAdapter);
        ArrayAdapter<String> degreeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, degreeSpinnerList);
        degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        degreeSpinner.setAdapter(degreeAdapter);
        ArrayAdapter<String> marriageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, marriageSpinnerList);
        marriageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        marriageSpinner.setAdapter(marriageAdapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves all four spinners, so instead of using parent and position it
        // rereads every spinner and keeps all four fields current whichever one changed.
        // getSelectedItem would return null on an empty adapter, but every array here holds at
        // least two labels.
        gender = genderSpinner.getSelectedItem().toString();
        job = jobSpinner.getSelectedItem().toString();
        degree = degreeSpinner.getSelectedItem().toString();
        marriage = marriageSpinner.getSelectedItem().toString();
    }

    /**
     * Left empty, so the fields keep their last values when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

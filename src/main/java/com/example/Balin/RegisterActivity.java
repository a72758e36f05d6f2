/*
 * Collects a new user's profile from a form, checks that the name and birth-date fields are filled
 * and the terms box is ticked, then POSTs the profile as JSON to the server with the stored access
 * token. onCreate wires the views through init and then fills arrayList through addEditText. That
 * order matters because the list needs the views that init looks up. The radio-button listeners
 * and the spinner callback keep gender and _centerName current as the user edits, and register
 * turns them into server values at submit time. On success the phone number from the launching
 * intent is forwarded to HomeActivity; on failure a custom toast shows the server's reply or an
 * offline message.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    private TextInputEditText email, firstname, lastname, password, rePassword, birthdateDay, birthdateMonth,
            birthdateYear, phoneNumber;
    /**
     * Fields that must be non-empty before submission; addEditText fills this list and
     * checkEmptyEditText scans it.
     */
    ArrayList<TextInputEditText> arrayList = new ArrayList<>();
    private CheckBox termsCheck;
    /**
     * Running tally of empty fields. checkEmptyEditText adds to it without clearing it, so the
     * click handler sets it back to 0 whenever a submission is refused, and each check starts from
     * zero.
     */
    int emptyCounter = 0;
    private AppCompatButton register;
    private TextView terms;
    private Spinner spinner;
    private RadioButton male, female;
    private PrefManager manager;
    private RequestQueue queue;
    /**
     * Stays 0, or keeps its last value, when _centerName matches none of the switch cases in register.
     */
    Integer _centerId = 0;
    String _centerName = "", _phone;
    /**
     * Spinner choices in display order. register maps them to center ids 1, 2 and 3 by matching
     * these exact strings, so changing a label here also needs the matching switch case changed.
     */
    String[] spinnerListName = {
            "مرکز یک",
            "مرکز دو",
            "سایر"
    };
    /**
     * gender holds the Persian label written by the radio listeners and stays null until one of
     * the buttons is checked.
     */
    String gender, birthdate = "", _phoneNumber;


    @Override
    public void onBackPressed() {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so back does not return to those earlier screens.
        super.onBackPressed();
        this.finishAffinity();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
        // addEditText runs after init so the list holds the looked-up views rather than nulls; a
        // RuntimeException there is only printed, and the activity keeps running.
        try {
            addEditText();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, AgreementActivity.class));
            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                // A fresh custom toast view is inflated on each click, so its text is set for this
                // attempt only.
                View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));

                TextView text = (TextView) layout.findViewById(R.id.toast_text);

                final Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);

                // Submission needs the five fields in arrayList to be non-empty and the terms box
                // to be ticked; only those five fields are counted.
                if (checkEmptyEditText(arrayList) == 0 && termsCheck.isChecked()) {
                    // Builds year-month-day with no zero padding: for example, year 1370, month 5
                    // and day 12 give 1370-5-12.
                    birthdate = birthdateYear.getText().toString().concat("-");
                    birthdate = birthdate.concat(birthdateMonth.getText().toString().concat("-"));
                    birthdate = birthdate.concat(birthdateDay.getText().toString());

                    register(firstname.getText().toString(), lastname.getText().toString(), birthdate, gender);

                } else {
                    text.setText("مقادیر را وارد کنید.");
                    toast.setView(layout);
                    toast.show();
                    emptyCounter = 0;
                }


            }
        });

    }

    private void init() {
        manager = new PrefManager(this);

        email = findViewById(R.id.registerEmail);
        firstname = findViewById(R.id.registerFirstname);
        lastname = findViewById(R.id.registerLastname);
        password = findViewById(R.id.registerPassword);
        rePassword = findViewById(R.id.registerConfirmPassword);
        birthdateDay = findViewById(R.id.registerBirthDateDay);
        birthdateMonth = findViewById(R.id.registerBirthDateMonth);
        birthdateYear = findViewById(R.id.registerBirthDateYear);
        male = findViewById(R.id.registerGenderMale);
        female = findViewById(R.id.registerGenderFemale);
        phoneNumber = findViewById(R.id.registerPhoneNumber);
        register = findViewById(R.id.registerConfirm);
        terms = findViewById(R.id.registerTerms);
        termsCheck = findViewById(R.id.registerTermsCheckBox);
        spinner = findViewById(R.id.registerSpinner);


        // Spinner selections arrive in onItemSelected, which updates _centerName.
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerListName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Only a check event writes gender. When the user switches, the other button's listener
        // overwrites the value, so unchecking needs no handling.
        male.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gender = "مذکر";
                }
            }
        });

        female.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gender = "مونث";
                }
            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the label, not the position, so register must match the exact text from
        // spinnerListName.
        _centerName = spinner.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Builds the body as a profile object holding gender, birthdate, first_name, last_name and
     * contracting_party_center_id, then queues one POST. The parameters are the values the click
     * handler read from the form.
     */
    private void register(String firstname, String lastname, String birthdate, String gender) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));

        TextView text = (TextView) layout.findViewById(R.id.toast_text);

        final Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);

        JSONObject jsonObject = new JSONObject();
        JSONObject profile = new JSONObject();

        try {

            // Turns the Persian labels written by the radio listeners into the server's words; any
            // other value, including null, passes through unchanged.
            if ("مذکر".equals(gender))
                gender = "male";
            else if ("مونث".equals(gender))
                gender = "female";

            // map the selected center name to its server id
            switch (_centerName) {
                case "مرکز یک":
                    _centerId = 1;
                    break;

                case "مرکز دو":
                    _centerId = 2;
                    break;

                case "سایر":
                    _centerId = 3;
                    break;
            }
            profile.put("gender", gender);
            profile.put("birthdate", birthdate);
            profile.put("first_name", firstname);
            profile.put("last_name", lastname);
            profile.put("contracting_party_center_id", _centerId);
            jsonObject.put("profile", profile);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("main", "regE: " + jsonObject);

        // One queue serves every submission.
        if (queue == null) queue = Volley.newRequestQueue(this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ServerConfig.url("/accounts/api/user-initial-data/"), jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        text.setText("ثبت نام موفقیت امیز بود.");
                        toast.setView(layout);
                        toast.show();

                        _phone = "";
                        // The phone number comes from the intent that started this screen, not
                        // from the phone field. With no extras it stays an empty string, and with
                        // extras but no phone key getString gives null.
                        final Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            _phone = extras.getString("phone");
                        }
                        _phoneNumber = _phone;

                        Intent intent = new Intent(RegisterActivity.this, HomeActivity.class);
                        intent.putExtra("phone", _phoneNumber);
                        startActivity(intent);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                //This code is executed if there is an error.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String body = new String(error.networkResponse.data, "UTF-8");
                        text.setText(body);
                        toast.setView(layout);
                        toast.show();

                        Log.d("regCent", "onErrorResponse: " + body);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // No answer at all, such as a timeout or no network.
                    text.setText("عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.");
                    toast.setView(layout);
                    toast.show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Accept-Language", "Fa");
                // Volley calls getHeaders when it builds the request, so the token is whatever
                // PrefManager holds at send time.
                map.put("Authorization", "Bearer " + manager.GetAccessToken());
                return map;
            }


        };
        // The timeout is 5000 ms with zero retries, so each tap sends the POST at most once. A
        // slow server yields the error toast rather than a repeated registration.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    private int checkEmptyEditText(ArrayList<TextInputEditText> editTexts) {
        // Counts the fields whose text has length 0; a field holding only spaces counts as filled.
        // For example, with the first name and day blank it adds 2 and returns the tally,
        // including any earlier value of emptyCounter.
        for (int j = 0; j < editTexts.size(); j++) {
            String str = editTexts.get(j).getText().toString();
            if (str.length() == 0)
                emptyCounter++;
        }
        return emptyCounter;
    }

    private void addEditText() {
        // The order does not affect the count, but each entry must already be a looked-up view, so
        // this runs after init.
        arrayList.add(firstname);
        arrayList.add(lastname);
        arrayList.add(birthdateMonth);
        arrayList.add(birthdateDay);
        arrayList.add(birthdateYear);
    }
}

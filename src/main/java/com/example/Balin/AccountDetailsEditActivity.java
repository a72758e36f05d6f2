/*
 * Edits the user's profile and sends it to the server with an authenticated PUT to
 * /accounts/api/profile/. init binds the fields and fills them from PrefManager. It then enables
 * them according to the stored edit flag, which AccountDetailsActivity sets to "1". Save checks
 * that gender, email, height and birth are filled and that birth starts with a year. It then works
 * out the age from the Persian year, builds the JSON body and queues a Volley request. The local
 * copy is stored only in the success callback. Cancel and the non-editing path of save both reset
 * the flag to "0" and disable the fields.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.AccountDetails;
import com.example.Balin.Models.EditStatus;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hbb20.CountryCodePicker;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailsEditActivity extends AppCompatActivity {


    /**
     * Holds the fields that must not be empty on save: gender, email, height and birth, added by
     * setEditTextArray.
     */
    ArrayList<EditText> editTextArrayList = new ArrayList<>();

    final Calendar myCalendar = Calendar.getInstance(TimeZone.getDefault());

    private BottomSheetDialog bottomSheetDialog  , bottomSheetDialogError;
    private FragmentManager fmanager;
    private AppCompatButton save , cancel;
    private EditText birth , age , height , gender , email , phone , city , zip , address ;
    private PrefManager manager;
    private LinearLayout info;
    private CountryCodePicker countryCodePicker;
    /**
     * Set by the country picker listener and only shown in its toast; neither value is put into
     * the request body.
     */
    private String countryName;
    private TextView name;
    private Integer countryCode;

    /**
     * Count of empty fields; emptyCheck recounts it from 0 on every save.
     */
    public int emptyCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details_edit);

        init();

    }

    private void init() {
        info = findViewById(R.id.AccountDetailsEdit_Info);
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialogError = new BottomSheetDialog(this);

        countryCodePicker = findViewById(R.id.AccountDetailsEdit_CountryPicker);

        cancel = findViewById(R.id.AccountDetailsEdit_Cancel);
        save = findViewById(R.id.AccountDetailsEdit_Save);


        fmanager = getSupportFragmentManager();

        manager = new PrefManager(this);
        age = findViewById(R.id.AccountDetailsEdit_Age);
        gender = findViewById(R.id.AccountDetailsEdit_Gender);
        height = findViewById(R.id.AccountDetailsEdit_Height);
        email = findViewById(R.id.AccountDetailsEdit_Email);
        birth = findViewById(R.id.AccountDetailsEdit_Birth);

        phone = findViewById(R.id.AccountDetailsEdit_Number);
        zip = findViewById(R.id.AccountDetailsEdit_ZipCode);
        address = findViewById(R.id.AccountDetailsEdit_Address);




        city = findViewById(R.id.AccountDetailsEdit_City);





        name =findViewById(R.id.ProfileEditDetail_Name);

        // Must come after the findViewById calls above, because the list keeps the field
        // references it is given; earlier it would hold nulls and emptyCheck would fail on them.
        setEditTextArray();

        // While editing, age stays disabled because save derives it from birth. Email can be
        // edited only when no email is stored yet, so an existing address cannot be replaced here.
        if (manager.GetEditStatus().equals("1"))
        {
            age.setEnabled(false);
            gender.setEnabled(true);

            if (manager.GetEmail().equals("")) {
                email.setEnabled(true);
            }else{
                email.setEnabled(false);
            }
            height.setEnabled(true);
            birth.setEnabled(true);
        }
        else
        {
            age.setEnabled(false);
            gender.setEnabled(false);
            email.setEnabled(false);
            height.setEnabled(false);
            birth.setEnabled(false);

        }

        name.setText(manager.GetFirstname() + " " + manager.GetLastname());

        email.setText(manager.GetEmail());

        // Age is shown only as a hint, so the age field's text stays empty; it is not in the
        // checked list, so this does not block saving.
        age.setHint(manager.GetAge());
        birth.setText(manager.GetBirth());
        gender.setText(manager.GetGender());
        email.setText(manager.GetEmail());
        height.setText(manager.GetHeight());



        // Each tap builds a new styled sheet; its close button dismisses that same local dialog.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(AccountDetailsEditActivity.this, R.style.bottomsheetstyle);

                View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet, null, false);
                (sheetView.findViewById(R.id.AccountDetailsEdit_BottomSheetClose)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                    }
                });

                bottomSheetDialog.setContentView(sheetView);
                bottomSheetDialog.show();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches do the same thing: the flag goes back to "0" and the fields are
                // locked before returning to the details screen.
                if (manager.GetEditStatus().equals("1"))
                {

                    EditStatus editStatus = new EditStatus("0");
                    manager.PUT_EditStatus(editStatus);

                    age.setEnabled(false);
                    gender.setEnabled(false);
                    email.setEnabled(false);
                    height.setEnabled(false);
                    birth.setEnabled(false);

                }
                else
                {

                    EditStatus editStatus = new EditStatus("0");
                    manager.PUT_EditStatus(editStatus);
                    age.setEnabled(false);
                    gender.setEnabled(false);
                    email.setEnabled(false);
                    height.setEnabled(false);
                    birth.setEnabled(false);

                }

                startActivity(new Intent(AccountDetailsEditActivity.this , AccountDetailsActivity.class));
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The toast view is built before the request so that both Volley callbacks can
                // reuse the same text and toast.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast,
                        (ViewGroup) findViewById(R.id.toast_root));
                TextView text = layout.findViewById(R.id.toast_text);

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);




                // Save only acts when the flag is "1". The flag is reset to "0" once the fields
                // pass the check, so after the error sheet a corrected save still goes through. A
                // failed request sets it back to "1".
                if (manager.GetEditStatus().equals("1"))
                {

                    // Only gender, email, height and birth are checked; phone, city, zip and
                    // address may be empty. Birth must also begin with a year and "-" or "/".
                    if (emptyCheck(editTextArrayList) == 0 && birth.getText().toString().replace('/', '-').matches("\\p{Nd}{1,9}-.*")){
                        EditStatus editStatus = new EditStatus("0");
                        manager.PUT_EditStatus(editStatus);

                        myCalendar.get(Calendar.YEAR);

                        // Birth begins with the year followed by "-" (as the profile stores it)
                        // or "/", as the check above ensures.
                        String year_input = birth.getText().toString();
                        int index_year = year_input.replace('/', '-').indexOf("-");
                        String yearStr = year_input.substring(0 , index_year);
                        int yearNum = Integer.parseInt(yearStr);
                        // Age is this Persian year minus the birth year, e.g. "1370/05/12" gives
                        // 1405 - 1370 = 35 in 1405.
                        int ageYears = new PersianCalendar().getPersianYear() - yearNum;
                        String ageText = String.valueOf(ageYears);



                        // Birth is sent exactly as typed, so a "/"-separated date goes to the
                        // server unchanged, while the age above is computed from its year.
                        String birthText = birth.getText().toString();
                        String genderText = gender.getText().toString();
                        String emailText = email.getText().toString();

                        String heightInput = height.getText().toString();
                        String heightText = "";

                        if (!heightInput.equals("") && heightInput != null){
                            heightText = height.getText().toString();
                        }else{

                            heightText = manager.GetHeight();
                        }
                        String phoneText =phone.getText().toString();


                        // Captured here but written to PrefManager only in onResponse, so a failed
                        // PUT leaves the stored profile as it was.
                        AccountDetails accountDetails = new AccountDetails(ageText,birthText,
                                genderText,
                                emailText,
                                heightText,phoneText);
                        // The local copy is written once the PUT succeeds.


                        JSONObject jsonObject = new JSONObject();
                        try {
                            String Zero = "0"; // leading zero prepended to the number

                            // e.g. phone "9123456789" is sent as "09123456789"; "09123456789"
                            // is sent as it is.
                            String formatted_number = phoneText.startsWith(Zero) ? phoneText : Zero.concat(phoneText);


                            // Names are not editable on this screen, so the stored first and last
                            // name are sent back unchanged.
                            jsonObject.put("first_name",manager.GetFirstname());
                            jsonObject.put("last_name",manager.GetLastname());
                            jsonObject.put("gender",genderText);
                            // An empty phone sends no key, so the stored number stays.
                            if (!phoneText.equals("")) {
                                jsonObject.put("phone_number",formatted_number);
                            }

                            // An empty city, like an empty zip or address, adds no key to the
                            // body, so the server keeps whatever it had.
                            if (!city.getText().toString().equals("") && city.getText().toString() != null){
                                jsonObject.put("city",city.getText().toString());
                            }else{
                                city.setText("");
                            }

                            if (!zip.getText().toString().equals("") && zip.getText().toString() != null){
                                // The zip is sent as a number; a ten-digit postal code fits a
                                // long. Non-digit text ends the body here, before the address and
                                // birthdate.
                                jsonObject.put("zip_code",Long.parseLong(zip.getText().toString()));
                            }else{
                                zip.setText("");
                            }

                            if (!address.getText().toString().equals("") && address.getText().toString() != null){
                                jsonObject.put("address_detail",address.getText().toString());
                            }else{
                                address.setText("");
                            }

                            jsonObject.put("birthdate",birthText);


                            Log.d("main", "onClick22: " + jsonObject);

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }





                        // A new queue is created on each save.
                        RequestQueue queue = Volley.newRequestQueue(AccountDetailsEditActivity.this);
                        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.PUT,
                                ServerConfig.url("/accounts/api/profile/"), jsonObject, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                Log.d("main", "onResponse: " + "Success");
                                manager.PUT_AccountDetails(accountDetails);
                                text.setText("اطلاعات شما ذخیره شد.");

                                toast.setView(layout);
                                toast.show();
                                startActivity(new Intent(AccountDetailsEditActivity.this , AccountDetailsActivity.class));
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("main", "onErrorResponse: " + error);
                                // Nothing is stored, and the fields stay open for another save.
                                manager.PUT_EditStatus(new EditStatus("1"));
                                text.setText("اطلاعات شما ذخیره نشد. دوباره تلاش کنید.");
                                toast.setView(layout);
                                toast.show();
                            }
                        }){

                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("Authorization", ("Bearer " + manager.GetAccessToken()));
                                return params;
                            }
                        };

                        // 5000 ms timeout with 0 retries: the PUT is tried once, and a timeout
                        // goes straight to onErrorResponse.
                        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                                5000,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        queue.add(objectRequest);
                    }
                    else
                    {

                        // Reached when any checked field is empty or birth lacks a leading year;
                        // the flag stays "1", so the user can correct the fields and save again.
                        BottomSheetDialog bottomSheetDialogError = new BottomSheetDialog(AccountDetailsEditActivity.this, R.style.bottomsheetstyle);

                        final View sheetView = getLayoutInflater().inflate(R.layout.bottomsheetediterror, null, false);
                        (sheetView.findViewById(R.id.Home_BottomSheetCloseEdit)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                bottomSheetDialogError.dismiss();
                            }
                        });

                        bottomSheetDialogError.setContentView(sheetView);
                        bottomSheetDialogError.show();
                    }

                }
                else
                {

                    // With the flag not "1", save sends nothing. It only locks the fields and
                    // resets the flag, and it stays on this screen.
                    EditStatus editStatus = new EditStatus("0");
                    manager.PUT_EditStatus(editStatus);
                    age.setEnabled(false);
                    gender.setEnabled(false);
                    email.setEnabled(false);
                    height.setEnabled(false);
                    birth.setEnabled(false);

                }


            }
        });


        // Each country change shows its name and numeric dialing code in the custom toast, for
        // example a country with code 98 shows its name followed by "98".
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {


                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast,
                        (ViewGroup) findViewById(R.id.toast_root));
                TextView text = layout.findViewById(R.id.toast_text);

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);

                countryName =  countryCodePicker.getSelectedCountryName();
                countryCode = countryCodePicker.getSelectedCountryCodeAsInt();




                text.setText(countryName +" " + String.valueOf(countryCode));

                toast.setView(layout);
                toast.show();
            }
        });


    }

    private void setEditTextArray() {
        editTextArrayList.add(gender);
        editTextArrayList.add(email);
        editTextArrayList.add(height);

        editTextArrayList.add(birth);

    }

    /**
     * Counts fields whose text has length 0. Whitespace counts as filled. For example, an empty
     * email and an empty height return 2. The counter is reset first, so repeated saves do not add
     * up, and the result is also left in emptyCounter.
     */
    public int emptyCheck(ArrayList<EditText> arrayList)
    {
        emptyCounter = 0;
        for (int i = 0; i < arrayList.size(); i++)
        {

            if (arrayList.get(i).getText().toString().length() == 0)
            {

                emptyCounter += 1;

            }

        }

        return emptyCounter;

    }

    @Override
    public void onBackPressed() {
        // Only the default back action runs; the edit flag is not reset here, unlike cancel.
        super.onBackPressed();


    }
}

/*
 * Computes a body mass index from a typed height and the most recent stored weight, saves both
 * through PrefManager, and posts them as two separate requests to the health-metrics endpoints.
 * onCreate inflates the layout and calls init, and init sets up the confirm button's click
 * handler, where all the work happens. The handler needs a stored weight, and sends the user to
 * WeightActivity when there is none. It also needs a live network, checked by
 * checkInternetConnection. The BMI reply replaces the in-memory BMI list, but the user is sent to
 * HomeActivity as soon as both requests are queued, before any reply arrives.
 */
package com.example.Balin.ManualDetails;

import com.example.Balin.Configs.ServerConfig;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.HomeActivity;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.HeightModel;
import com.example.Balin.Models.WeightModel;
import com.example.Balin.R;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmiActivity extends AppCompatActivity {

    private TextInputEditText date, height;
    private AppCompatButton confirm;
    private PrefManager manager;
    /**
     * BMI readings loaded from PrefManager; each confirm with a valid height appends one, and a
     * server reply replaces the contents.
     */
    private List<BMIModel> list;
    /**
     * Only the last element is read, as the weight for the formula; an empty list blocks confirm.
     */
    private List<WeightModel> wList;
    private String heightText;
    /**
     * Starts at the current time and is changed only by the date-set callback, whose result
     * updateDate formats.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Shared by the click handler and the BMI response listener; the listener overwrites it with
     * each value it parses, so after a reply it holds the last returned value, not the one
     * computed here.
     */
    Float tempBmi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bmi);

        init();
    }

    private void init() {
        height = findViewById(R.id.BmiInfo);
        confirm = findViewById(R.id.BmiConfirm);
        manager = new PrefManager(this);
        // Either list can come back null when nothing is stored, hence the empty-list fallbacks
        // below.
        list = manager.GetBmiList();
        wList = manager.GetWeightList();

        if(wList==null) wList = new ArrayList<>();
        if (list == null) list = new ArrayList<>();

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A BMI needs a weight, so with none stored the user is sent to WeightActivity and
                // nothing is saved or posted.
                if (wList.isEmpty() || wList.size()==0) {
                    Toast.makeText(BmiActivity.this, "\u0627\u0628\u062a\u062f\u0627 \u0648\u0632\u0646 \u062e\u0648\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u0648 \u0645\u062c\u062f\u062f\u0627 \u0642\u062f \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(BmiActivity.this, WeightActivity.class));
                    return;
                }
                // Nothing is parsed, stored or sent without a network; the else branch only shows
                // a toast.
                if (checkInternetConnection()){
                    // today's date as text
                    Calendar calendar = Calendar.getInstance();
                    Date now = calendar.getTime();
                    SimpleDateFormat formatter =
                            new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    // Locale.US keeps measured_at as year-month-day with Western digits whatever
                    // the device locale is.
                    String today = formatter.format(now);

                    // The height text is kept in heightText. It is both the height value posted
                    // later and the input to the BMI formula, and it is stored once the formula reads
                    // it.
                    heightText = height.getText().toString();
                    HeightModel heightModel = new HeightModel(heightText);


                    // The last element of the stored weight list is taken as the current weight.
                    Float weight = wList.get(wList.size()-1).getWeight();
                    try {
                        // The factor 10000 fits weight in kilograms and height in centimetres: 70
                        // and 175 give 70 / 30625 * 10000 ≈ 22.86. Empty or non-numeric height
                        // text throws NumberFormatException here, before anything is added or
                        // stored.
                        tempBmi = ((Float.parseFloat(String.valueOf(weight))/((Float.parseFloat(heightText) * Float.parseFloat(heightText)))))*10000;
                        BMIModel bmiModel = new BMIModel(tempBmi);
                        list.add(bmiModel);
                        // The BMI list and the height are persisted before any request is made, so
                        // they stay saved even if an upload fails.
                        manager.PUT_BmiList(list);
                        manager.PUT_Height(heightModel);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        // Returning here means neither the BMI nor the height request is sent for
                        // a height that does not parse.
                        Toast.makeText(BmiActivity.this, "لطفا قد خود را وارد کنید.", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    JSONArray bmiBody = new JSONArray();

                    try {
                        JSONObject reading = new JSONObject();

                        String bmiText = tempBmi.toString();
                        // The first four characters of the float text are sent, so the value is
                        // truncated rather than rounded: 22.857143 becomes "22.8". A shorter form
                        // such as "9.5" is sent whole.
                        String bmiPrefix = bmiText.substring(0, Math.min(4, bmiText.length()));
                        reading.put("measured_type", "gregorian");
                        reading.put("measured_at" , today);
                        // The shortened text is parsed back to a float so that the JSON value is a
                        // number, not a string.
                        reading.put("value" , Float.parseFloat(bmiPrefix));
                        bmiBody.put(reading);

                    } catch (
                            JSONException e) {
                        throw new RuntimeException(e);
                    }

                    RequestQueue queue = Volley.newRequestQueue(BmiActivity.this);
                    // The endpoint takes a JSON array of readings; here the array holds only the
                    // single reading built above.
                    JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST,ServerConfig.url("/checkups/api/health-metrics/bmi/"), bmiBody,
                            new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray response) {
                                    // The local list is replaced by what the server returns. With
                                    // an empty array the list is cleared in memory, but
                                    // PUT_BmiList is never called, so the stored list keeps its
                                    // old contents.
                                    list.clear();

                                    for (int i=0; i<response.length(); i++) {

                                        try {
                                            JSONObject record = response.getJSONObject(i);
                                            tempBmi = Float.parseFloat(record.getString("value"));
                                            BMIModel model = new BMIModel(tempBmi);
                                            list.add(model);
                                            // Storing inside the loop means the stored list grows
                                            // by one with each parsed record.
                                            manager.PUT_BmiList(list);

                                        } catch (
                                                JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                        // Failures are ignored: the BMI and height were already stored locally,
                        // and nothing is queued for a later retry.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                            }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            // The token is read when Volley builds the headers, so it is the value
                            // stored at send time.
                            String token = manager.GetAccessToken();
                            params.put("Authorization", "Bearer " + token);
                            return params;
                        }
                    };
                    // A 10-second timeout with zero retries means each request is tried only once.
                    request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(request);

                    /////////////////////////////////////////

                    JSONArray heightBody = new JSONArray();

                    try {
                        JSONObject reading = new JSONObject();

                        reading.put("measured_type", "gregorian");
                        reading.put("measured_at" , today);
                        // Unlike the BMI value, the height is sent as the raw entered text, that
                        // is, as a JSON string.
                        reading.put("value" , heightText);
                        heightBody.put(reading);

                    } catch (
                            JSONException e) {
                        throw new RuntimeException(e);
                    }

                    Log.d("hei2", "onClick: "+heightBody);
                    // A second RequestQueue is created, so the two posts are independent and
                    // neither waits for the other.
                    RequestQueue heightQueue = Volley.newRequestQueue(BmiActivity.this);
                    JsonArrayRequest heightRequest = new JsonArrayRequest(Request.Method.POST,ServerConfig.url("/checkups/api/health-metrics/height/"), heightBody,
                            new Response.Listener<JSONArray>() {
                                // The reply to the height post is not read.
                                @Override
                                public void onResponse(JSONArray response) {
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            String token = manager.GetAccessToken();
                            params.put("Authorization", "Bearer " + token);
                            return params;
                        }
                    };
                    heightRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    heightQueue.add(heightRequest);

                    // The toast and the navigation run straight after queuing, before either
                    // reply, so they do not show that the server accepted the data.
                    Toast.makeText(BmiActivity.this, "\u0630\u062e\u06cc\u0631\u0647 \u0634\u062f.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(BmiActivity.this , HomeActivity.class));
                }else {
                    Toast.makeText(BmiActivity.this, "\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Writes myCalendar into the date field as yyyy-MM-dd using Locale.US.
     */
    private void updateDate() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        date.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected; the active network info is fetched again for each test.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomeActivity is started explicitly.
        startActivity(new Intent(BmiActivity.this, HomeActivity.class));
    }
}

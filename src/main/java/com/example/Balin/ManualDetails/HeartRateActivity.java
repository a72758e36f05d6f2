/*
 * Records a heart-rate reading for a picked date, stores it through PrefManager, and posts it to
 * the heart-rate endpoint together with any readings left over from earlier failed posts. init,
 * run from onCreate, wires the date field to a DatePickerDialog whose callback, through
 * updateDate, fills the field and appends to the stored date list. init also wires confirm to the
 * send path. Confirm needs both fields filled and a live network; it moves queued readings into
 * the request body and empties the queue, and on failure the error listener turns the whole body
 * back into queued readings. A successful reply replaces the local value and date lists.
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
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.HeartRateModelDate;
import com.example.Balin.Models.HeartRateModelOtn;
import com.example.Balin.R;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeartRateActivity extends AppCompatActivity {

    private TextInputEditText date, heartRate;
    private AppCompatButton confirm;
    private PrefManager manager;
    private List<HeartRateModel> list;
    /**
     * Readings waiting to be resent, stored in PrefManager; each entry keeps its own
     * measured_type, measured_at and value.
     */
    private List<HeartRateModelOtn> offlineList;
    /**
     * Dates of readings: updateDate appends to it on each pick, and a server reply replaces it.
     */
    private List<HeartRateModelDate> dateList;
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Shared by the click handler and the response listener, which overwrites it with each value
     * it parses.
     */
    private Integer _heartRate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);

        init();
    }
    private void init()
    {
        date = findViewById(R.id.HeartRateDate);
        heartRate = findViewById(R.id.HeartRateInfo);
        confirm = findViewById(R.id.HeartRateConfirm);
        manager = new PrefManager(this);
        list = manager.GetHeartRateList();
        dateList = manager.GetHeartRateModelDateList();
        // Any of the three can be null when nothing is stored, so each one falls back to an empty
        // list.
        offlineList = manager.GetHeartRateListOtn();

        if (list == null) list = new ArrayList<>();
        if (dateList == null) dateList = new ArrayList<>();
        if (offlineList == null) offlineList = new ArrayList<>();


        //calender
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
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar's current value, so after a pick it reopens on
                // that date.
                new DatePickerDialog(HeartRateActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before the network is even checked.
                if(allFieldsFilled()) {
                    if(checkInternetConnection()) {
                        // The text is parsed as a float and cast to int, which truncates: 72.9
                        // becomes 72.
                        _heartRate = (int) Float.parseFloat(heartRate.getText().toString());
                        HeartRateModel model = new HeartRateModel(_heartRate);
                        list.add(model);
                        // The new reading is stored locally before sending, so it is kept even if
                        // the post fails.
                        manager.PUT_HeartRateList(list);


                        JSONArray body = new JSONArray();

                        // When queued readings exist, the body holds them first and then the
                        // reading just entered.
                        if (!offlineList.isEmpty()) {
                            for (int i = 0; i < offlineList.size(); i++) {

                                try {
                                    JSONObject queuedReading = new JSONObject();

                                    queuedReading.put("measured_type", offlineList.get(i).getMeasured_type());
                                    queuedReading.put("measured_at", offlineList.get(i).getMeasured_at());
                                    queuedReading.put("value", offlineList.get(i).getValue());
                                    body.put(queuedReading);
                                    Log.d("main", "arrBeforeDel: " + body);
                                } catch (
                                        JSONException e) {
                                    throw new RuntimeException(e);
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The queue is emptied and stored empty before the request goes out;
                            // from here on its readings exist only in body until the error
                            // listener puts them back.
                            offlineList.clear();
                            offlineList = new ArrayList<>();
                            manager.PUT_HeartRateListOtn(offlineList);

                        }

                        try {
                            JSONObject reading = new JSONObject();

                            reading.put("measured_type", "gregorian");
                            // measured_at is the picked date text, not today's date.
                            reading.put("measured_at", date.getText().toString());
                            reading.put("value", _heartRate);
                            body.put(reading);

                        } catch (
                                JSONException e) {
                            throw new RuntimeException(e);
                        }



                        RequestQueue queue = Volley.newRequestQueue(HeartRateActivity.this);
                        // Example: two queued readings plus the new one make a body of three
                        // entries.
                        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/heart-rate/"), body,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        // Both local lists are rebuilt from the reply. With an
                                        // empty array they are cleared in memory, but nothing is
                                        // stored, so PrefManager keeps the old lists.
                                        list.clear();
                                        dateList.clear();

                                        for (int i = 0; i < response.length(); i++) {

                                            try {
                                                JSONObject record = response.getJSONObject(i);
                                                // Returned values are truncated to int the same way
                                                // as the typed reading.
                                                _heartRate = (int)Float.parseFloat(record.getString("value"));
                                                HeartRateModel model = new HeartRateModel(_heartRate);
                                                list.add(model);
                                                manager.PUT_HeartRateList(list);


                                                String measuredAt = record.getString("measured_at");
                                                HeartRateModelDate dateModel = new HeartRateModelDate(measuredAt);
                                                dateList.add(dateModel);
                                                // Both lists are stored after every record, not once
                                                // at the end.
                                                manager.PUT_HeartRateDateList(dateList);


                                            } catch (
                                                    JSONException e) {
                                                throw new RuntimeException(e);
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // On any failure every entry of the sent body becomes a queued
                                // reading, and the queue is stored in PrefManager.
                                for (int i = 0; i < body.length(); i++) {

                                    try {
                                        // getString turns a numeric value into its text and
                                        // parseFloat reads it back, so both the int reading and
                                        // the queued values convert. Because offlineList was
                                        // emptied before sending, nothing is duplicated: with two
                                        // queued and one new, the queue ends up with exactly those
                                        // three.
                                        HeartRateModelOtn model = new HeartRateModelOtn(body.getJSONObject(i).getString("measured_type"),body.getJSONObject(i).getString("measured_at"),Float.parseFloat(body.getJSONObject(i).getString("value")));
                                        offlineList.add(model);

                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                                // The queue is stored once, after all entries have been added.
                                manager.PUT_HeartRateListOtn(offlineList);
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> params = new HashMap<String, String>();
                                // The token is read when Volley builds the headers, so it is the
                                // value stored at send time.
                                String token = manager.GetAccessToken();
                                params.put("Authorization", "Bearer " + token);
                                return params;
                            }
                        };
                        // A 10-second timeout with zero retries means the post is tried once; a
                        // timeout reaches the error listener and requeues the body.
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(request);

                        // The toast and the navigation run before the reply arrives, so a later
                        // failure only shows up as queued readings.
                        Toast.makeText(HeartRateActivity.this, "\u0630\u062e\u06cc\u0631\u0647 \u0634\u062f.", Toast.LENGTH_SHORT).show();
                        HeartRateActivity.this.startActivity(new Intent(HeartRateActivity.this, HomeActivity.class));
                    }else{
                        Toast.makeText(HeartRateActivity.this, "\u0639\u062f\u0645 \u062f\u0633\u062a\u0631\u0633\u06cc \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(HeartRateActivity.this, "\u0644\u0637\u0641\u0627 \u0647\u0631 \u062f\u0648 \u0645\u0642\u062f\u0627\u0631 \u0636\u0631\u0628\u0627\u0646 \u0642\u0644\u0628 \u0648 \u062a\u0627\u0631\u06cc\u062e \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void updateDate() {
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        date.setText(sdf.format(myCalendar.getTime()));
        // Besides filling the field, each pick appends the date to dateList and stores it, so
        // picking twice adds two entries.
        HeartRateModelDate model = new HeartRateModelDate(date.getText().toString());
        dateList.add(model);
        manager.PUT_HeartRateDateList(dateList);
    }

    /**
     * Returns true only when an active network exists and reports itself both available and
     * connected.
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
        startActivity(new Intent(HeartRateActivity.this, HomeActivity.class));
    }

    /**
     * True only when both the date and the heart-rate fields hold text; whitespace alone counts as
     * filled.
     */
    public boolean allFieldsFilled()
    {
        return !date.getText().toString().isEmpty() && !heartRate.getText().toString().isEmpty();
    }
}

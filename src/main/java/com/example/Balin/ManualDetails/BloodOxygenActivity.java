/*
 * Records one blood oxygen reading with a date and posts it to the server, together with any
 * readings queued from earlier failed sends, keeping local copies through PrefManager. init loads
 * three stored lists (readings, dates and the offline queue), then wires the date field to a date
 * picker and the confirm button to the send path. On confirm, the request body holds the queued
 * entries first and the new entry last, and the queue is emptied and saved before the request
 * runs. A successful response rebuilds the stored reading and date lists from the server's array,
 * while a failed one puts every body entry back into the queue.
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
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodOxygenModelDate;
import com.example.Balin.Models.BloodOxygenModelOtn;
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

public class BloodOxygenActivity extends AppCompatActivity {
    private PrefManager manager;
    private TextInputEditText oxygen, date;
    private AppCompatButton confirm;
    /**
     * Stored reading values. onResponse refills it in step with dateList, but updateDate also adds
     * to dateList, so the two lists' lengths can differ.
     */
    private List<BloodOxygenModel> list;
    private List<BloodOxygenModelDate> dateList;
    /**
     * Holds the picked date. It starts at the current time and is reused to open the picker on the
     * last date chosen.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Last parsed reading. The confirm path and the response listener both overwrite it.
     */
    private Integer _oxygen = 0;
    /**
     * Readings the server has not accepted yet, saved through PrefManager and sent ahead of the
     * next new reading.
     */
    private List<BloodOxygenModelOtn> offlineList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_oxygen);
        init();
    }

    private void init() {
        date = findViewById(R.id.BloodOxygenDate);
        oxygen = findViewById(R.id.BloodOxygenInfo);
        manager = new PrefManager(this);

        confirm = findViewById(R.id.BloodOxygenConfirm);

        // Any of these may be null when nothing has been stored yet, so each null is replaced with
        // an empty list before use.
        list = manager.GetBloodOxygenList();
        dateList = manager.GetBloodOxygenDateList();
        offlineList = manager.GetBloodOxygenListOtn();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (dateList == null) {
            dateList = new ArrayList<>();
        }
        if (offlineList == null) {
            offlineList = new ArrayList<>();
        }

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picker's month is zero based, like Calendar.MONTH, so it is set without
                // adjustment.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }
        };

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens on the calendar's current fields, so the first open shows today and later
                // opens show the last picked date.
                new DatePickerDialog(BloodOxygenActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty. allFieldsFilled does not check the format of the
                // oxygen text.
                if (allFieldsFilled() == true) {
                    // When offline, nothing is saved or queued, and the entries stay on screen for
                    // another try.
                    if (checkInternetConnection()) {
                        // Text that is not a whole number, such as "97.5", is cut to its whole
                        // part.
                        _oxygen = (int) Float.parseFloat(oxygen.getText().toString());

                        BloodOxygenModel model = new BloodOxygenModel(_oxygen);
                        // The new value is added to the stored list at once, before the server
                        // answers.
                        list.add(model);
                        manager.PUT_BloodOxygenList(list);
                        JSONArray body = new JSONArray();
                        // When queued readings exist, they are sent first and then the value just
                        // entered.
                        if (offlineList.isEmpty() == false) {
                            for (int x = 0; x < offlineList.size(); x++) {
                                try {
                                    JSONObject obj = new JSONObject();

                                    // Each queued entry keeps its own measured_type, while the new
                                    // entry below always uses "gregorian".
                                    obj.put("measured_type", offlineList.get(x).getMeasured_type());
                                    obj.put("measured_at", offlineList.get(x).getMeasured_at());
                                    obj.put("value", offlineList.get(x).getValue());
                                    // add the object to the array
                                    body.put(obj);
                                    Log.d("main", "arrBeforeDel: " + body);
                                } catch (JSONException e) {
                                    // A JSON failure is rethrown unchecked, which ends the click
                                    // handler before any request is sent.
                                    throw new RuntimeException(e);
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }

                            }
                            // The queue is emptied before the response arrives. On failure, the
                            // error listener refills it from body.
                            offlineList.clear();
                            offlineList = new ArrayList<>();
                            manager.PUT_BloodOxygenListOtn(offlineList);
                        }
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("measured_type", "gregorian");
                            // The field text is sent as shown. The picker writes it as a four
                            // digit year, then a two digit month and day.
                            obj.put("measured_at", date.getText().toString());
                            obj.put("value", _oxygen);
                            // add the object to the array
                            body.put(obj);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        // A new request queue is created on every confirm click.
                        RequestQueue queue = Volley.newRequestQueue(BloodOxygenActivity.this);
                        // Posts the array body and expects a JSON array back. The two listeners
                        // below decide whether the entries end up stored or queued.
                        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/blood-oxygen/"), body,
                                new Response.Listener<JSONArray>() {
                                    @Override
                                    public void onResponse(JSONArray response) {
                                        // Both lists are rebuilt only from the response, so local
                                        // entries missing from it are dropped. Because they are
                                        // saved on each pass, an exception partway through leaves
                                        // only the entries read so far. For example, a value of
                                        // "96.0" is parsed as a float and cut to 96.
                                        list.clear();
                                        dateList.clear();
                                        for (int x = 0; x < response.length(); x++) {
                                            try {
                                                JSONObject obj = response.getJSONObject(x);

                                                _oxygen = (int) Float.parseFloat(obj.getString("value"));
                                                BloodOxygenModel model = new BloodOxygenModel(_oxygen);
                                                list.add(model);
                                                manager.PUT_BloodOxygenList(list);
                                                String measuredAt = obj.getString("measured_at");
                                                BloodOxygenModelDate dateModel = new BloodOxygenModelDate(measuredAt);
                                                dateList.add(dateModel);
                                                manager.PUT_BloodOxygenDateList(dateList);

                                                Log.d("main", "addedResponse: " + String.valueOf(body));
                                            } catch (JSONException e) {
                                                throw new RuntimeException(e);
                                            }


                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Each body entry is rebuilt as a queued model, with its value
                                // read as a double and narrowed to float. Since the queue was
                                // cleared before sending, this restores the old queued entries
                                // plus the new one, appended to whatever offlineList holds at that
                                // moment.
                                for (int x = 0; x < body.length(); x++) {
                                    try {
                                        BloodOxygenModelOtn queuedModel = new BloodOxygenModelOtn(body.getJSONObject(x).
                                                getString("measured_type"), body.getJSONObject(x).
                                                getString("measured_at"), (float) body.getJSONObject(x).getDouble("value"));
                                        offlineList.add(queuedModel);

                                    } catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                                manager.PUT_BloodOxygenListOtn(offlineList);
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<>();
                                // The token is read from PrefManager when Volley builds the
                                // headers, not when the click happened.
                                String auth = "Bearer " + manager.GetAccessToken();
                                headers.put("Authorization", auth);
                                return headers;
                            }
                        };
                        // A 10 second timeout with zero retries, so a single timeout or error goes
                        // straight to the error listener.
                        request.setRetryPolicy(new DefaultRetryPolicy(
                                10000,
                                0,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(request);

                        // The toast and the move to HomeActivity happen right after queuing,
                        // before the server answers. The listeners still update this activity's
                        // lists and PrefManager when the response arrives.
                        Toast.makeText(BloodOxygenActivity.this, "ذخیره شد.", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(BloodOxygenActivity.this, HomeActivity.class));
                    } else {
                        Toast.makeText(BloodOxygenActivity.this, "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BloodOxygenActivity.this, "لطفا هر دو مقدار اکسیژن خون و تاریخ را وارد کنید.", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Formats with Locale.US, writes the result into the date field, and appends it to the stored
     * date list, so each pick adds one entry even if the same date is picked again.
     */
    private void updateDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date.setText(sdf.format(myCalendar.getTime()));
        BloodOxygenModelDate model = new BloodOxygenModelDate(date.getText().toString());
        dateList.add(model);
        manager.PUT_BloodOxygenDateList(dateList);
    }

    /**
     * Returns true only when an active network exists and reports both available and connected.
     * The active network is looked up again for each check.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * After the default back handling, HomeActivity is started as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * Checks only for empty text, so a field holding just spaces counts as filled.
     */
    public boolean allFieldsFilled() {
        if (!date.getText().toString().isEmpty() && !oxygen.getText().toString().isEmpty())
            return true;
        else
            return false;
    }

}

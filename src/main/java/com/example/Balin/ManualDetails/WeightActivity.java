/*
 * Records a weight reading for a picked date, stores it in preferences through PrefManager, and
 * posts it to the server's weight endpoint along with any readings queued from earlier failed
 * posts. init wires the date field to a picker whose callback, updateDate, writes the day as
 * yyyy-MM-dd. It also wires the confirm button, which checks both fields and the connection before
 * sending. A successful reply replaces the stored weight and date lists with the server's records,
 * while a failed post puts every reading of that request back into the offline queue. When a
 * height is stored, a BMI is also computed from the newest stored weight and posted to a separate
 * endpoint.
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
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.HomeActivity;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.WeightModel;
import com.example.Balin.Models.WeightModelDate;
import com.example.Balin.Models.WeightModelOtn;
import com.example.Balin.R;
import com.google.android.material.textfield.TextInputEditText;

import java.text.DecimalFormat;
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

/**
 * The lists are kept as fields so the click handler and the Volley listeners, which run later,
 * read and change the same objects that are written back to preferences.
 */
public class WeightActivity extends AppCompatActivity {
    private TextInputEditText date, weight;
    private AppCompatButton confirm;
    /**
     * Carries the picked day from the picker callback to updateDate, and seeds the dialog, so it
     * reopens on the last picked day or, before any pick, on today.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private PrefManager manager;
    /**
     * Weights in stored order: confirm appends the new entry, and a successful weight reply
     * replaces the whole list with the server's records.
     */
    private List<WeightModel> list;
    /**
     * Each pick in updateDate appends a date here, and a successful weight reply replaces the list
     * with the measured_at values the server returns.
     */
    private List<WeightModelDate> dateList;
    private String heightText;
    /**
     * Readings still to be sent: they go first in the next request body, and a failed post refills
     * the list from that body.
     */
    private List<WeightModelOtn> offlineList;
    /**
     * Holds the parsed entry, but each success listener overwrites it with every returned record
     * in turn, so after a reply it holds the last record's weight.
     */
    private Float _weight;
    /**
     * Set by the BMI calculation and read when the BMI body is built; the BMI reply overwrites it
     * with each returned value.
     */
    Float tempBmi;
    private List<BMIModel> bmilist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        init();
    }

    /**
     * Loads the four stored lists and turns any null into an empty list, so the later add, clear
     * and size calls need no null checks, then attaches the two click listeners.
     */
    private void init() {
        date = findViewById(R.id.WeightDate);
        weight = findViewById(R.id.WeightInfo);
        confirm = findViewById(R.id.WeightConfirm);
        manager = new PrefManager(this);
        list = manager.GetWeightList();
        dateList = manager.GetWeightDateList();
        offlineList = manager.GetWeightListOtn();
        bmilist = manager.GetBmiList();
        if (bmilist == null) bmilist = new ArrayList<>();
        if (list == null) list = new ArrayList<>();
        if (dateList == null)
            dateList = new ArrayList<>();
        if(offlineList==null)
            offlineList=new ArrayList<>();
        // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged
        // and updateDate formats the right month.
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
                new DatePickerDialog(WeightActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: both fields, then connectivity. Only when both pass is
                // anything parsed, stored or sent.
                if (allFieldsFilled()) {
                    if (checkInternetConnection()) {
                        Log.d("ht2", "onClick: "+manager.GetHeight().toString());
                        // An empty stored height selects the branch that posts the weight alone;
                        // any other value also computes and posts a BMI, which needs the height to
                        // parse as a number.
                        if(manager.GetHeight().isEmpty()){
                            _weight = Float.parseFloat(weight.getText().toString());
                            WeightModel model= new WeightModel(_weight);
                            // The new weight is appended and persisted before posting, so the
                            // local list holds it even if the post fails.
                            list.add(model);
                            manager.PUT_WeightList(list);
                            JSONArray body = new JSONArray();
                            // Queued readings are placed ahead of the new one. For example, two
                            // queued entries plus the new reading give a three-element body.
                            if(!offlineList.isEmpty()){

                                for (int i = 0; i < offlineList.size(); i++) {
                                    try {
                                        JSONObject reading = new JSONObject();
                                        reading.put("measured_type", offlineList.get(i).getMeasured_type());
                                        reading.put("measured_at", offlineList.get(i).getMeasured_at());
                                        reading.put("value", offlineList.get(i).getValue());
                                        body.put(reading);
                                    }
                                    catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                    catch (IndexOutOfBoundsException e){
                                        e.printStackTrace();
                                    }
                                }
                                // Clearing before any reply arrives keeps entries when a post
                                // fails, because the error listener rebuilds the queue from
                                // body.
                                offlineList.clear();
                                offlineList=new ArrayList<>();
                                manager.PUT_WeightListOtn(offlineList);
                            }
                            try {
                                JSONObject reading = new JSONObject();

                                // measured_type is always "gregorian" here, and measured_at is the
                                // field text, which updateDate writes as yyyy-MM-dd.
                                reading.put("measured_type", "gregorian");
                                reading.put("measured_at", date.getText().toString());

                                // Sent at full float precision, as in the branch with a height.
                                reading.put("value", _weight);

                                body.put(reading);

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            // A fresh request queue is created on every confirm rather than
                            // shared.
                            RequestQueue queue = Volley.newRequestQueue(WeightActivity.this);

                            // The body is a JSON array of readings, and the reply is read as an
                            // array of records, each with value and measured_at.
                            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/weight/"), body, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray res) {
                                    // Both lists are cleared first, so the server's records
                                    // replace the local history instead of being added to it.
                                    list.clear();
                                    dateList.clear();
                                    for (int i = 0; i < res.length(); i++) {
                                        try {
                                            JSONObject record = res.getJSONObject(i);
                                            // getString also accepts a numeric value by converting
                                            // it to text, so the record parses whether the server
                                            // sends the value as a number or as a string.
                                            _weight = Float.parseFloat(record.getString("value"));
                                            WeightModel model=new WeightModel(_weight);
                                            list.add(model);
                                            // The lists are written back after every record, so a
                                            // JSONException partway through leaves the records
                                            // read so far in storage.
                                            manager.PUT_WeightList(list);
                                            String measuredAt= record.getString("measured_at");
                                            WeightModelDate dateModel=new WeightModelDate(measuredAt);
                                            dateList.add(dateModel);
                                            manager.PUT_WeightDateList(dateList);
                                        }catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }

                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // keep the unsent entries for a later attempt
                                    for (int i=0;i<body.length();i++) {
                                        try {
                                            // Each body element is turned back into a queued
                                            // entry, so the new reading and every previously
                                            // queued one all return to the queue; the value is
                                            // read as a double and narrowed to float.
                                            WeightModelOtn queuedModel=new WeightModelOtn(body.getJSONObject(i).getString("measured_type"),body.getJSONObject(i).getString("measured_at"),(float)body.getJSONObject(i).getDouble("value"));
                                            offlineList.add(queuedModel);
                                        } catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                    // Persisting here lets the queue survive the activity, and the
                                    // next successful confirm sends it first.
                                    manager.PUT_WeightListOtn(offlineList);
                                }
                            }
                            ) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("Authorization", "Bearer " + manager.GetAccessToken());
                                    return params;
                                }

                            };

                            int socketTimeout = 10000;//10 seconds, no retries
                            // With zero retries a single 10-second timeout goes straight to the
                            // error listener, which requeues the body.
                            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                            request.setRetryPolicy(policy);
                            queue.add(request);
                            // The toast and the move to the home screen happen right after
                            // queuing, without waiting for the reply; the listeners update the
                            // stored lists whenever it arrives.
                            Toast.makeText(WeightActivity.this,"ذخیره شد.",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(WeightActivity.this, HomeActivity.class));
                        }
                        else {
                            Log.d("ht2", "else: " + manager.GetHeight());
                            // This branch repeats the weight flow above, then adds the BMI
                            // calculation and its own post.
                            _weight = Float.parseFloat(weight.getText().toString());
                            WeightModel model=new WeightModel(_weight);
                            list.add(model);
                            manager.PUT_WeightList(list);
                            JSONArray body = new JSONArray();
                            if(!offlineList.isEmpty()){

                                for (int i = 0; i < offlineList.size(); i++) {
                                    try {
                                        JSONObject reading = new JSONObject();
                                        reading.put("measured_type", offlineList.get(i).getMeasured_type());
                                        reading.put("measured_at", offlineList.get(i).getMeasured_at());
                                        reading.put("value", offlineList.get(i).getValue());
                                        body.put(reading);
                                    }
                                    catch (JSONException e) {
                                        throw new RuntimeException(e);
                                    }
                                    catch (IndexOutOfBoundsException e){
                                        e.printStackTrace();
                                    }
                                }
                                // Clearing before any reply arrives keeps entries when a post
                                // fails, because the error listener rebuilds the queue from
                                // body.
                                offlineList.clear();
                                offlineList=new ArrayList<>();
                                manager.PUT_WeightListOtn(offlineList);
                            }
                            try {
                                JSONObject reading = new JSONObject();

                                // format shapes only the debug log below and does not affect the
                                // value sent.
                                DecimalFormat format = new DecimalFormat("0.00");
                                // The weight is sent whole, so 105.5 and 9.5 keep their fraction.
                                String weightText=_weight.toString();

                                reading.put("measured_type", "gregorian");
                                reading.put("measured_at", date.getText().toString());
                                // Parsing the float's own string gives back the same float, so the
                                // value sent equals the parsed entry.
                                reading.put("value", Float.parseFloat(weightText));

                                Log.d("main", "onClick: " + format.format(_weight));

                                body.put(reading);

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            // The reply handling and requeue on failure below match the branch
                            // without a height.
                            RequestQueue queue = Volley.newRequestQueue(WeightActivity.this);

                            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/weight/"), body, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray res) {
                                    list.clear();
                                    dateList.clear();
                                    for (int i = 0; i < res.length(); i++) {
                                        try {
                                            JSONObject record = res.getJSONObject(i);
                                            _weight = Float.parseFloat(record.getString("value"));
                                            WeightModel model=new WeightModel(_weight);
                                            list.add(model);
                                            manager.PUT_WeightList(list);
                                            String measuredAt= record.getString("measured_at");
                                            WeightModelDate dateModel=new WeightModelDate(measuredAt);
                                            dateList.add(dateModel);
                                            manager.PUT_WeightDateList(dateList);
                                        }catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                    Log.d("ht2", "res: " + res);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // keep the unsent entries for a later attempt
                                    for (int i=0;i<body.length();i++) {
                                        try {
                                            WeightModelOtn queuedModel=new WeightModelOtn(body.getJSONObject(i).getString("measured_type"),body.getJSONObject(i).getString("measured_at"),(float)body.getJSONObject(i).getDouble("value"));
                                            offlineList.add(queuedModel);
                                        } catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                    manager.PUT_WeightListOtn(offlineList);
                                }
                            }
                            ) {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();
                                    params.put("Authorization", "Bearer " + manager.GetAccessToken());
                                    return params;
                                }

                            };

                            int socketTimeout = 10000;//10 seconds, no retries
                            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                            request.setRetryPolicy(policy);
                            // The BMI work below runs right after queuing and does not wait for
                            // the weight post to finish.
                            queue.add(request);
                            //bmi calculation
                            heightText=manager.GetHeight();
                            // Volley delivers replies on the main thread by default, so the weight
                            // reply cannot have replaced the list yet, and the last stored entry
                            // is the weight just appended.
                            Float lastWeight=manager.GetWeightList().get(manager.GetWeightList().size()-1).getWeight();
                            Log.d("ht2", "we: "+lastWeight);
                            try {
                                // The height is squared and the factor of 10000 fits a height in
                                // centimetres. For example, 70 and 175 give 70 / 30625 * 10000,
                                // about 22.857143.
                                tempBmi= Float.parseFloat(String.valueOf(lastWeight))/((Float.parseFloat(heightText)*Float.parseFloat(heightText)))*10000;
                                BMIModel bmiModel= new BMIModel(tempBmi);
                                bmilist.add(bmiModel);
                                manager.PUT_BmiList(bmilist);
                                Log.d("ht2", "bmi: "+tempBmi);

                            }
                            catch (NumberFormatException nfe)
                            {
                                // A height that fails to parse adds nothing to bmilist and leaves
                                // tempBmi as it was.
                                nfe.printStackTrace();
                            }
                            JSONArray bmiBody= new JSONArray();
                            try {
                                JSONObject bmiReading= new JSONObject();
                                // The BMI is cut to its first four characters, not rounded, so
                                // 22.857143 is sent as 22.8. A value under 10, such as 9.87654,
                                // keeps two decimals as 9.87, and a shorter form such as "9.5" is
                                // sent whole.
                                String bmiText=tempBmi.toString();
                                // Math.min keeps substring in range when the text is shorter than
                                // four characters.
                                bmiText=bmiText.substring(0, Math.min(4, bmiText.length()));
                                bmiReading.put("measured_type", "gregorian");
                                bmiReading.put("measured_at", date.getText().toString());
                                bmiReading.put("value", Float.parseFloat(bmiText));
                                bmiBody.put(bmiReading);
                            }
                            catch (JSONException e)
                            {
                                throw new RuntimeException(e);
                            }
                            RequestQueue bmiQueue= Volley.newRequestQueue(WeightActivity.this);
                            // The BMI reading uses the same date as the weight and is posted to
                            // its own endpoint on a separate queue.
                            JsonArrayRequest bmiRequest=new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/bmi/"), bmiBody, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray bmiResponse) {
                                    // As with the weights, the server's returned BMI records
                                    // replace the local list, which is saved after each record.
                                    bmilist.clear();
                                    for (int i=0;i<bmiResponse.length();i++)
                                    {
                                        try {
                                            JSONObject record=bmiResponse.getJSONObject(i);
                                            tempBmi= Float.parseFloat(record.getString("value"));
                                            BMIModel bmiModel=new BMIModel(tempBmi);
                                            bmilist.add(bmiModel);
                                            manager.PUT_BmiList(bmilist);

                                        }
                                        catch (JSONException e)
                                        {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                    Log.d("ht2", "res2: " + bmiResponse);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    // A failed BMI post is only logged; unlike the weights, the
                                    // BMI reading is not queued for a later attempt.
                                    Log.d("ht2", "resErr: " + volleyError.getMessage());
                                }
                            })
                            {
                                @Override
                                public Map<String, String> getHeaders() throws AuthFailureError {
                                    Map<String ,String> params=new HashMap<>();
                                    params.put("Authorization","Bearer "+manager.GetAccessToken());
                                    return params;
                                }
                            };
                            // The same single-attempt, 10-second policy as the weight post.
                            bmiRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            bmiQueue.add(bmiRequest);
                            Toast.makeText(WeightActivity.this,"ذخیره شد.",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(WeightActivity.this, HomeActivity.class));


                        }

                    }
                    else {
                        // Without a connection nothing is parsed, stored or queued, and the
                        // entered values stay on screen for another try.
                        Toast.makeText(WeightActivity.this, "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }
                }

                else {
                    // Shown when either field is empty.
                    Toast.makeText(WeightActivity.this, "لطفا هر دو مقدار وزن و تاریخ را وارد کنید.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Locale.US keeps the date in ASCII digits whatever the device locale, so the server receives
     * yyyy-MM-dd; for example, a pick of 5 March 2024 gives 2024-03-05.
     */
    private void updateDate() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        date.setText(sdf.format(myCalendar.getTime()));
        // Every pick appends a date and saves the list, so picking twice before confirming adds
        // two entries.
        WeightModelDate model = new WeightModelDate(date.getText().toString());
        dateList.add(model);
        manager.PUT_WeightDateList(dateList);


    }

    /**
     * The null check comes first, so the device having no active network returns false instead of
     * throwing; the network info is looked up again for each of the three tests.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * After the default back handling, the home screen is started explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(WeightActivity.this, HomeActivity.class));

    }

    /**
     * True only when both texts are non-empty; text of spaces counts as filled, and the weight is
     * not checked to be a number here.
     */
    public boolean allFieldsFilled() {
        boolean filled = true;
        if (date.getText().toString().isEmpty() ||
                weight.getText().toString().isEmpty())
            filled = false;

        return filled;
    }
}

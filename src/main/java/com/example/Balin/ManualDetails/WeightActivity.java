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
 * Screen for entering a weight and its date. It posts the entries to the server and, when a height
 * is stored, also posts a BMI derived from them. Local weight, date and BMI lists are kept in
 * PrefManager.
 */
public class WeightActivity extends AppCompatActivity {
    private TextInputEditText date, weight;
    private AppCompatButton confirm;
    /**
     * Holds the picked date and starts at the current time. It is shared by the dialog and
     * updateDate.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private PrefManager manager;
    private List<WeightModel> list;
    private List<WeightModelDate> dateList;
    private String _bmi;
    private List<WeightModelOtn> offlineList;
    private Float _weight;
    Float tempBmi;
    private List<BMIModel> bmilist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight);
        init();
    }

    private void init() {
        date = findViewById(R.id.WeightDate);
        weight = findViewById(R.id.WeightInfo);
        confirm = findViewById(R.id.WeightConfirm);
        manager = new PrefManager(this);
        list = manager.GetWeightList();
        dateList = manager.GetWeightDateList();
        offlineList = manager.GetWeightListOtn();
        bmilist = manager.GetBmiList();
        // PrefManager may return null when nothing is stored yet. Empty lists let later add and
        // clear calls run.
        if (bmilist == null) bmilist = new ArrayList<>();
        if (list == null) list = new ArrayList<>();
        if (dateList == null)
            dateList = new ArrayList<>();
        if(offlineList==null)
            offlineList=new ArrayList<>();
        DatePickerDialog.OnDateSetListener _date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based like Calendar.MONTH, so they are passed through
                // unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };

        date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens at the last picked date, or at today before any pick.
                new DatePickerDialog(WeightActivity.this, _date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emCheck()) {
                    if (checkInternetConnection()) {
                        Log.d("ht2", "onClick: "+manager.GetHeight().toString());
                        // With no stored height a BMI can't be computed, so this branch posts only
                        // the weight.
                        if(manager.GetHeight().isEmpty()){
                            _weight = Float.parseFloat(weight.getText().toString());
                            WeightModel model= new WeightModel(_weight);
                            list.add(model);
                            manager.PUT_WeightList(list);
                            JSONArray userArray = new JSONArray();
                            // Entries kept from earlier failed posts are sent in their stored
                            // order.
                            if(!offlineList.isEmpty()){

                                for (int i = 0; i < offlineList.size(); i++) {
                                    try {
                                        JSONObject user = new JSONObject();
                                        DecimalFormat format = new DecimalFormat("0.00");
                                        user.put("measured_type", offlineList.get(i).getMeasured_type());
                                        user.put("measured_at", offlineList.get(i).getMeasured_at());
                                        user.put("value", offlineList.get(i).getValue());
                                        userArray.put(user);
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
                                // userArray.
                                offlineList.clear();
                                offlineList=new ArrayList<>();
                                manager.PUT_WeightListOtn(offlineList);
                            }
                            try {
                                JSONObject user = new JSONObject();

                                DecimalFormat format = new DecimalFormat("0.00");

                                user.put("measured_type", "gregorian");
                                user.put("measured_at", date.getText().toString());

                                // Sent at full float precision, as in the branch with a height.
                                user.put("value", _weight);

                                userArray.put(user);

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            // A new request queue is created on each confirm.
                            RequestQueue queue = Volley.newRequestQueue(WeightActivity.this);

                            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/weight/"), userArray, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray res) {
                                    // The local lists are rebuilt from the reply alone. An empty
                                    // reply leaves them empty in memory, while the stored copies
                                    // keep their old contents, because PUT runs only inside the
                                    // loop.
                                    list.clear();
                                    dateList.clear();
                                    for (int i = 0; i < res.length(); i++) {
                                        try {
                                            JSONObject object = res.getJSONObject(i);
                                            _weight = Float.parseFloat(object.getString("value"));
                                            WeightModel model=new WeightModel(_weight);
                                            list.add(model);
                                            manager.PUT_WeightList(list);
                                            String _date= object.getString("measured_at");
                                            WeightModelDate model1=new WeightModelDate(_date);
                                            dateList.add(model1);
                                            manager.PUT_WeightDateList(dateList);
                                        }catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }

                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError res) {
                                    // keep the unsent entries for a later attempt
                                    for (int i=0;i<userArray.length();i++) {
                                        try {
                                            // JSON numbers are read back as double and narrowed to
                                            // float to match WeightModelOtn.
                                            WeightModelOtn model1=new WeightModelOtn(userArray.getJSONObject(i).getString("measured_type"),userArray.getJSONObject(i).getString("measured_at"),(float)userArray.getJSONObject(i).getDouble("value"));
                                            offlineList.add(model1);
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
                                    // The token is read when the request is sent, so the header
                                    // carries the current value.
                                    params.put("Authorization", "Bearer " + manager.GetAccessToken());
                                    return params;
                                }

                            };

                            // With zero retries, a POST that reached a slow server is never sent a
                            // second time by Volley. After 10 seconds, the error listener queues
                            // the entries instead.
                            int socketTimeout = 10000;//10 seconds, no retries
                            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                            request.setRetryPolicy(policy);
                            queue.add(request);
                            // This runs right after enqueueing, before any reply. The callbacks
                            // may fire after HomeActivity has been opened.
                            Toast.makeText(WeightActivity.this,"ذخیره شد.",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(WeightActivity.this, HomeActivity.class));
                        }
                        else {
                            Log.d("ht2", "else: " + manager.GetHeight());
                            _weight = Float.parseFloat(weight.getText().toString());
                            WeightModel model=new WeightModel(_weight);
                            list.add(model);
                            manager.PUT_WeightList(list);
                            JSONArray userArray = new JSONArray();
                            // Entries kept from earlier failed posts are sent in their stored
                            // order.
                            if(!offlineList.isEmpty()){

                                for (int i = 0; i < offlineList.size(); i++) {
                                    try {
                                        JSONObject user = new JSONObject();
                                        DecimalFormat format = new DecimalFormat("0.00");
                                        user.put("measured_type", offlineList.get(i).getMeasured_type());
                                        user.put("measured_at", offlineList.get(i).getMeasured_at());
                                        user.put("value", offlineList.get(i).getValue());
                                        userArray.put(user);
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
                                // userArray.
                                offlineList.clear();
                                offlineList=new ArrayList<>();
                                manager.PUT_WeightListOtn(offlineList);
                            }
                            try {
                                JSONObject user = new JSONObject();

                                DecimalFormat format = new DecimalFormat("0.00");
                                // The weight is sent whole, so 105.5 and 9.5 keep their fraction.
                                String weightOne=_weight.toString();

                                user.put("measured_type", "gregorian");
                                user.put("measured_at", date.getText().toString());
                                user.put("value", Float.parseFloat(weightOne));

                                Log.d("main", "onClick: " + format.format(_weight));

                                userArray.put(user);

                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            RequestQueue queue = Volley.newRequestQueue(WeightActivity.this);

                            JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/weight/"), userArray, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray res) {
                                    // The local lists are rebuilt from the reply alone. An empty
                                    // reply leaves them empty in memory, while the stored copies
                                    // keep their old contents, because PUT runs only inside the
                                    // loop.
                                    list.clear();
                                    dateList.clear();
                                    for (int i = 0; i < res.length(); i++) {
                                        try {
                                            JSONObject object = res.getJSONObject(i);
                                            _weight = Float.parseFloat(object.getString("value"));
                                            WeightModel model=new WeightModel(_weight);
                                            list.add(model);
                                            manager.PUT_WeightList(list);
                                            String _date= object.getString("measured_at");
                                            WeightModelDate model1=new WeightModelDate(_date);
                                            dateList.add(model1);
                                            manager.PUT_WeightDateList(dateList);
                                        }catch (JSONException e) {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                    Log.d("ht2", "res: " + res);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError res) {
                                    // keep the unsent entries for a later attempt
                                    for (int i=0;i<userArray.length();i++) {
                                        try {
                                            WeightModelOtn model1=new WeightModelOtn(userArray.getJSONObject(i).getString("measured_type"),userArray.getJSONObject(i).getString("measured_at"),(float)userArray.getJSONObject(i).getDouble("value"));
                                            offlineList.add(model1);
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

                            // With zero retries, a POST that reached a slow server is never sent a
                            // second time by Volley. After 10 seconds, the error listener queues
                            // the entries instead.
                            int socketTimeout = 10000;//10 seconds, no retries
                            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                            request.setRetryPolicy(policy);
                            queue.add(request);
                            //bmi calculation
                            _bmi=manager.GetHeight();
                            // This reads back the saved list and takes its last entry. It relies
                            // on the new weight having been stored with PUT_WeightList above, so
                            // that entry is the one just typed.
                            Float we=manager.GetWeightList().get(manager.GetWeightList().size()-1).getWeight();
                            Log.d("ht2", "we: "+we);
                            try {
                                // The factor 10000 turns cm² into m², so this holds when height is
                                // stored in centimetres. For example, 70 and 175 give 70 / 30625 *
                                // 10000 ≈ 22.857.
                                tempBmi= Float.parseFloat(String.valueOf(we))/((Float.parseFloat(_bmi)*Float.parseFloat(_bmi)))*10000;
                                BMIModel model1= new BMIModel(tempBmi);
                                bmilist.add(model1);
                                manager.PUT_BmiList(bmilist);
                                Log.d("ht2", "bmi: "+tempBmi);

                            }
                            catch (NumberFormatException n)
                            {
                                n.printStackTrace();
                            }
                            // The BMI body always holds a single entry for the chosen date. Its
                            // failures are only logged and never queued.
                            JSONArray bmi= new JSONArray();
                            try {
                                JSONObject jsonObject= new JSONObject();
                                DecimalFormat decimalFormat=new DecimalFormat("0.00");
                                // The BMI is cut to its first four characters, not rounded, so
                                // 22.857143 is sent as 22.8. A value under 10, such as 9.87654,
                                // keeps two decimals as 9.87, and a shorter form such as "9.5" is
                                // sent whole.
                                String bmi_send=tempBmi.toString();
                                bmi_send=bmi_send.substring(0, Math.min(4, bmi_send.length()));
                                jsonObject.put("measured_type", "gregorian");
                                jsonObject.put("measured_at", date.getText().toString());
                                jsonObject.put("value", Float.parseFloat(bmi_send));
                                bmi.put(jsonObject);
                            }
                            catch (JSONException e)
                            {
                                throw new RuntimeException(e);
                            }
                            RequestQueue RequestQueue2= Volley.newRequestQueue(WeightActivity.this);
                            JsonArrayRequest arrayRequest2=new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/bmi/"), bmi, new Response.Listener<JSONArray>() {
                                @Override
                                public void onResponse(JSONArray res2) {
                                    // The BMI list is replaced by the reply. With an empty reply,
                                    // the stored copy is not overwritten.
                                    bmilist.clear();
                                    for (int i=0;i<res2.length();i++)
                                    {
                                        try {
                                            JSONObject jsonObject=res2.getJSONObject(i);
                                            tempBmi= Float.parseFloat(jsonObject.getString("value"));
                                            BMIModel model1=new BMIModel(tempBmi);
                                            bmilist.add(model1);
                                            manager.PUT_BmiList(bmilist);

                                        }
                                        catch (JSONException e)
                                        {
                                            throw new RuntimeException(e);
                                        }
                                    }
                                    Log.d("ht2", "res2: " + res2);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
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
                            arrayRequest2.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            RequestQueue2.add(arrayRequest2);
                            // This runs right after enqueueing, before any reply. The callbacks
                            // may fire after HomeActivity has been opened.
                            Toast.makeText(WeightActivity.this,"ذخیره شد.",Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(WeightActivity.this, HomeActivity.class));


                        }

                    }
                    else {
                        Toast.makeText(WeightActivity.this, "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }
                }

                else {
                    Toast.makeText(WeightActivity.this, "لطفا هر دو مقدار وزن و تاریخ را وارد کنید.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void updateDate() {

        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device language, so the server receives
        // yyyy-MM-dd, e.g. 2000-01-31.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        date.setText(sdf.format(myCalendar.getTime()));
        // Every pick appends and saves a new date, so choosing a date twice adds two entries.
        WeightModelDate model = new WeightModelDate(date.getText().toString());
        dateList.add(model);
        manager.PUT_WeightDateList(dateList);


    }

    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, so the null test must come
        // first.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this screen, and HomeActivity is then started explicitly.
        startActivity(new Intent(WeightActivity.this, HomeActivity.class));

    }

    /**
     * Returns true only when both the date and weight fields are non-empty. Their content is not
     * checked here.
     */
    public boolean emCheck() {
        boolean color = true;
        if (date.getText().toString().isEmpty() ||
                weight.getText().toString().isEmpty())
            color = false;

        return color;
    }
}

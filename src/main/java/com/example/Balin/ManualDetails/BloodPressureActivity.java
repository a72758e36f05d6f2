/*
 * Records a manual blood pressure reading with a date, saves it in the lists kept by PrefManager,
 * and posts it to the server together with any readings queued from earlier failed uploads. The
 * date picker fills the date and time fields and appends the chosen date to the stored date list.
 * The confirm button checks the fields and connectivity, then builds one JSON array of queued
 * readings followed by the new one and sends it in a single POST. A successful response replaces
 * the local value and date lists with the server's entries, while an error puts the whole array
 * back into the offline queue. The three lists are loaded once in init and shared by every
 * callback.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.HomeActivity;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodPressureModelDate;
import com.example.Balin.Models.BloodPressureModelOtn;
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

public class BloodPressureActivity extends AppCompatActivity {
    private TextInputEditText date , time , systolic ,diastolic;
    private AppCompatButton confirm;
    /**
     * Holds the date chosen in the dialog. It starts at the moment the activity is created, so the
     * picker opens on today and the time field shows that creation time.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private PrefManager manager;
    private List<BloodPressureModel> list;
    private List<BloodPressureModelDate> dateList;
    private List<BloodPressureModelOtn> offlineList;
    /**
     * Last parsed values. The response loop reuses them and overwrites them with each server entry
     * in turn.
     */
    private Integer _systolic=0,_diastolic=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure);
        // init must run after setContentView, because findViewById only finds views once the
        // layout is inflated.
        init();
    }



    private void init() {
        date = findViewById(R.id.BloodPressureDate);
        time = findViewById(R.id.BloodPressureTime);
        systolic = findViewById(R.id.BloodPressureInfoSystolic);
        diastolic = findViewById(R.id.BloodPressureInfoDiastolic);
        confirm = findViewById(R.id.BloodPressureConfirm);

        manager = new PrefManager(BloodPressureActivity.this);
        // A list can come back null when nothing has been stored yet. The checks below swap null
        // for an empty list, so the later add and clear calls always have a list to work on.
        list = manager.GetBloodPressureList();
        dateList = manager.GetBloodPressureDateList();
        offlineList = manager.GetBloodPressureListOtn();
        //check Null
        if (list==null){
            list = new ArrayList<>();
        }
        if (dateList==null){
            dateList = new ArrayList<>();
        }
        if (offlineList==null){
            offlineList = new ArrayList<>();
        }
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is. Hour,
                // minute and second keep what myCalendar already held.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the last chosen date, or on today before any choice.
                new DatePickerDialog(BloodPressureActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allFieldsFilled()) {
                    if (checkInternetConnection()) {
                        // A fractional value such as "120.5" is cut to its whole part, as the
                        // server's values are below.
                        _systolic = (int) Float.parseFloat(systolic.getText().toString());
                        _diastolic = (int) Float.parseFloat(diastolic.getText().toString());
                        BloodPressureModel bloodPressureModel = new BloodPressureModel(_systolic , _diastolic);
                        list.add(bloodPressureModel);
                        // The new value is saved locally before the request is built, so it stays
                        // in the list until a successful response replaces the list.
                        manager.PUT_BloodPressureList(list);

                        // queued offline readings are sent first, then the new one
                        JSONArray body = new JSONArray();
                        if (!offlineList.isEmpty()) {
                            for (int x=0;x<offlineList.size() ; x++){
                                try {
                                    JSONObject obj = new JSONObject();
                                    Log.d("main", "size: " + offlineList.size());
                                    // Each queued entry keeps its own measured_type and
                                    // measured_at, so older readings go out with their original
                                    // dates.
                                    obj.put("measured_type", offlineList.get(x).getMeasured_type());
                                    obj.put("measured_at", offlineList.get(x).getMeasured_at());
                                    obj.put("systolic", offlineList.get(x).getSystolic());
                                    obj.put("diastolic", offlineList.get(x).getDiastolic());
                                    body.put(obj);
                                    Log.d("main", "arrBeforeDel: " + body);
                                } catch (JSONException ex) {
                                    throw new RuntimeException(ex);
                                }catch (IndexOutOfBoundsException e){
                                    e.printStackTrace();
                                }
                            }
                            // The queue is emptied before the result is known. If this upload
                            // fails, the error callback re-adds every object that was in body.
                            offlineList.clear();
                            offlineList = new ArrayList<>();
                            manager.PUT_BloodPressureListOtn(offlineList);
                        }
                        try {
                            JSONObject obj = new JSONObject();
                            // The new reading is always tagged gregorian and carries the
                            // yyyy-MM-dd text from the date field. The time field is not part of
                            // the body.
                            obj.put("measured_type","gregorian");
                            obj.put("measured_at",date.getText().toString());
                            obj.put("systolic",_systolic);
                            obj.put("diastolic",_diastolic);
                            body.put(obj);
                        }catch (JSONException ex){
                            throw new RuntimeException(ex);
                        }
                        RequestQueue queue = Volley.newRequestQueue(BloodPressureActivity.this);
                        // JsonArrayRequest sends body as the request's JSON payload and expects a
                        // JSON array in reply. ServerConfig turns the path into the full URL.
                        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/blood-pressure/"), body, new com.android.volley.Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // The reply is taken as the full set of readings. Both lists are
                                // emptied and refilled from it, so a reply of three entries leaves
                                // three values and three dates, whatever was stored before.
                                list.clear();
                                dateList.clear();
                                for (int i=0 ; i<response.length() ; i++){
                                    try {
                                        JSONObject obj = response.getJSONObject(i);
                                        // Reading the value as a string and parsing it as a float
                                        // accepts both numeric and quoted JSON values. For
                                        // example, "118.00" becomes 118.
                                        _systolic = (int) Float.parseFloat(obj.getString("systolic"));
                                        _diastolic = (int) Float.parseFloat(obj.getString("diastolic"));
                                        BloodPressureModel bloodPressureModel = new BloodPressureModel(_systolic , _diastolic);
                                        list.add(bloodPressureModel);
                                        // Both lists are saved after every entry, so if a
                                        // JSONException stops the loop, the entries parsed so far
                                        // are already stored.
                                        manager.PUT_BloodPressureList(list);
                                        String measuredAt = obj.getString("measured_at");
                                        BloodPressureModelDate model = new BloodPressureModelDate(measuredAt);
                                        dateList.add(model);
                                        manager.PUT_BloodPressureDateList(dateList);
                                    }catch (JSONException ex){
                                        throw new RuntimeException(ex);
                                    }
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // keep the readings for a later retry
                                for (int i=0 ; i<body.length() ; i++){
                                    try {
                                        // getDouble reads both the plain ints of the new reading
                                        // and whatever numeric type the queued getters put in.
                                        // Each value is cast back to int.
                                        BloodPressureModelOtn model = new BloodPressureModelOtn(
                                                body.getJSONObject(i).getString("measured_type"),
                                                body.getJSONObject(i).getString("measured_at"),
                                                (int) body.getJSONObject(i).getDouble("systolic"),
                                                (int) body.getJSONObject(i).getDouble("diastolic"));
                                        offlineList.add(model);
                                    }catch (JSONException ex){
                                        throw new RuntimeException(ex);
                                    }
                                }
                                // The queue is written once, after every object in body has been
                                // added back.
                                manager.PUT_BloodPressureListOtn(offlineList);
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                // Volley calls this when it sends the request, so the token is
                                // read at that moment.
                                params.put("Authorization", "Bearer " + manager.GetAccessToken());
                                return params;
                            }
                        };
                        // A 10000 ms timeout with 0 retries means one attempt only. A timeout goes
                        // straight to the error listener, which queues the readings.
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(request);
                        // The toast and the move to HomeActivity happen as soon as the request is
                        // queued, before the server answers. The callbacks still run later against
                        // this activity's lists and manager.
                        Toast.makeText(BloodPressureActivity.this, "ذخیره شد.", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(BloodPressureActivity.this, HomeActivity.class));
                    } else {
                        // Without a connection nothing is stored or queued, and the reading stays
                        // only in the form.
                        Toast.makeText(BloodPressureActivity.this, "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(BloodPressureActivity.this, "لطفا هر سه مقدار سیستولیک و دیاستولیک و تاریخ را وارد کنید.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Called only from the date picker. Each pick appends another entry to the stored date list,
     * so picking twice adds two entries.
     */
    private void updateDate() {
        String myFormat = "yyyy-MM-dd";
        String myFormat2 = "HH:mm:ss";
        // Locale.US keeps the digits ASCII whatever the device language, so the server receives
        // text such as yyyy-MM-dd in Western numerals.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat , Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2 , Locale.US);
        date.setText(sdf.format(myCalendar.getTime()));
        time.setText(sdf2.format(myCalendar.getTime()));
        BloodPressureModelDate model = new BloodPressureModelDate(date.getText().toString());
        dateList.add(model);
        manager.PUT_BloodPressureDateList(dateList);
    }

    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network. Otherwise the network must be both
        // available and connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity, and HomeActivity is then started explicitly.
        startActivity(new Intent(BloodPressureActivity.this, HomeActivity.class));
    }

    public boolean allFieldsFilled(){
        // Requires the date and both pressure values. The time field is not checked, because the
        // picker fills it along with the date.
        return !date.getText().toString().isEmpty() &&
                !systolic.getText().toString().isEmpty() &&
                !diastolic.getText().toString().isEmpty();

    }
}

/*
 * Records a manual blood sugar reading with a date, saves it in PrefManager's lists, and uploads
 * it together with any readings left in the offline queue by earlier failed uploads. Picking a
 * date writes it to the date field and appends it to the stored date list. Confirm checks the
 * fields and connectivity, then builds one JSON array of queued readings followed by the new one
 * and POSTs it in one request. On success the value and date lists are rebuilt from the server's
 * reply. On error every object in the array goes back into the offline queue. init loads the three
 * lists once, and every listener works on those same instances.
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
import com.example.Balin.Models.BloodSugarModel;
import com.example.Balin.Models.BloodSugarModelDate;
import com.example.Balin.Models.BloodSugarModelOtn;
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

public class BloodSugarActivity extends AppCompatActivity {
    private TextInputEditText date,bloodSugar;
    private AppCompatButton confirm;
    /**
     * Holds the picked date. It starts at the moment the activity is created, so the picker first
     * opens on today.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private PrefManager manager;
    private List<BloodSugarModel> list;
    private List<BloodSugarModelDate> dateList;
    private List<BloodSugarModelOtn> offlineList;
    /**
     * Reused by the response loop, which overwrites it with each server value in turn.
     */
    private Integer _bloodSugar=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar);
        // init needs the inflated layout from setContentView before it can look up the views.
        init();
    }

    private void init() {
        date = findViewById(R.id.BloodSugarDate);
        bloodSugar = findViewById(R.id.BloodSugarInfo);
        confirm = findViewById(R.id.BloodSugarConfirm);
        manager = new PrefManager(BloodSugarActivity.this);
        // Any list still missing from storage can come back null. The checks below turn null into
        // an empty list, so add, clear and isEmpty below always have a list.
        list = manager.GetBloodSugerList();
        dateList = manager.GetBloodSugerDateList();
        offlineList = manager.GetBloodSugerListOtn();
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
                // monthOfYear is zero-based, as Calendar.MONTH is, so no offset is applied.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the last chosen date, or on today if none was chosen yet.
                new DatePickerDialog(BloodSugarActivity.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allFieldsFilled()) {
                    if (checkInternetConnection()){
                        // A fractional value such as "5.5" is cut to its whole part, as the
                        // server's values are below.
                        _bloodSugar = (int) Float.parseFloat(bloodSugar.getText().toString());
                        BloodSugarModel bloodSugarModel = new BloodSugarModel(_bloodSugar);
                        list.add(bloodSugarModel);
                        // The new value is saved locally first, and it stays there until a
                        // successful reply rebuilds the list.
                        manager.PUT_BloodSugerList(list);
                        // queued offline readings are sent first, then the new one
                        JSONArray body = new JSONArray();
                        if (!offlineList.isEmpty()) {
                            for (int x=0;x<offlineList.size() ; x++){
                                try {
                                    JSONObject obj = new JSONObject();
                                    // Queued entries keep their own type and date, so a reading
                                    // saved on an earlier day goes out with that day.
                                    obj.put("measured_type", offlineList.get(x).getMeasured_type());
                                    obj.put("measured_at", offlineList.get(x).getMeasured_at());
                                    obj.put("value", offlineList.get(x).getValue());
                                    body.put(obj);
                                    Log.d("main", "arrBeforeDel: " + body);

                                } catch (JSONException ex) {
                                    throw new RuntimeException(ex);
                                }catch (IndexOutOfBoundsException e){
                                    e.printStackTrace();
                                }
                            }
                            // The queue is cleared before the result is known. A failed upload
                            // re-adds every object in body.
                            offlineList.clear();
                            offlineList = new ArrayList<>();
                            manager.PUT_BloodSugerListOtn(offlineList);
                        }
                        try {
                            JSONObject obj = new JSONObject();
                            // The new reading is always tagged gregorian and uses the yyyy-MM-dd
                            // text from the date field.
                            obj.put("measured_type","gregorian");
                            obj.put("measured_at",date.getText().toString());
                            obj.put("value",_bloodSugar);
                            body.put(obj);
                        }catch (JSONException ex){
                            throw new RuntimeException(ex);
                        }
                        Log.d("tst2", "obj: " + body);
                        RequestQueue queue = Volley.newRequestQueue(BloodSugarActivity.this);
                        // The whole array goes out in one POST, and the reply is expected to be a
                        // JSON array.
                        JsonArrayRequest request = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/blood-sugar/"), body, new com.android.volley.Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                // The reply replaces both lists entirely. For example, two
                                // returned entries leave exactly two values and two dates stored.
                                list.clear();
                                dateList.clear();
                                for (int i=0 ; i<response.length() ; i++){
                                    try {
                                        JSONObject obj = response.getJSONObject(i);
                                        // Parsing the value from its string form accepts both
                                        // numbers and quoted numbers, so "95.0" becomes 95.
                                        _bloodSugar = (int) Float.parseFloat(obj.getString("value"));
                                        BloodSugarModel bloodSugarModel = new BloodSugarModel(_bloodSugar);
                                        list.add(bloodSugarModel);
                                        // Saving inside the loop stores the list after each entry,
                                        // so a JSONException partway through still leaves the
                                        // earlier entries saved.
                                        manager.PUT_BloodSugerList(list);
                                        String measuredAt = obj.getString("measured_at");
                                        BloodSugarModelDate model = new BloodSugarModelDate(measuredAt);
                                        dateList.add(model);
                                        manager.PUT_BloodSugarDateList(dateList);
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
                                        // The value is read with getDouble and kept as a float, so
                                        // a queued reading keeps any fraction until it is sent
                                        // again.
                                        BloodSugarModelOtn model = new BloodSugarModelOtn(
                                                body.getJSONObject(i).getString("measured_type"),
                                                body.getJSONObject(i).getString("measured_at"),
                                                (float) body.getJSONObject(i).getDouble("value"));
                                        offlineList.add(model);
                                    }catch (JSONException ex){
                                        throw new RuntimeException(ex);
                                    }
                                }
                                // The queue is saved once, after every object in body has been
                                // restored.
                                manager.PUT_BloodSugerListOtn(offlineList);
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                // Volley asks for headers when it sends the request, so the token
                                // is read at that time.
                                params.put("Authorization", "Bearer " + manager.GetAccessToken());
                                return params;
                            }
                        };
                        // A 10000 ms timeout with 0 retries gives a single attempt. Any failure
                        // goes to the error listener above.
                        request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        queue.add(request);
                        // The toast and the move to HomeActivity come right after queueing the
                        // request, before any reply. The callbacks still run later on this
                        // activity's lists.
                        Toast.makeText(BloodSugarActivity.this, "ذخیره شد.", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(BloodSugarActivity.this, HomeActivity.class));
                    }else {
                        // Nothing is saved or queued on this path, so the entered reading is kept
                        // only in the form.
                        Toast.makeText(BloodSugarActivity.this, "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BloodSugarActivity.this, "لطفا هر دو مقدار قند خون و تاریخ را وارد کنید.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only the date picker calls this. Each pick appends one more entry to the stored date list,
     * even when the same date is picked again.
     */
    private void updateDate() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat , Locale.US);
        date.setText(sdf.format(myCalendar.getTime()));
        BloodSugarModelDate model = new BloodSugarModelDate(date.getText().toString());
        dateList.add(model);
        manager.PUT_BloodSugarDateList(dateList);
    }

    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false if there is no active network. Otherwise the network must be both
        // available and connected.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The parent call finishes this activity, and HomeActivity is then opened explicitly.
        startActivity(new Intent(BloodSugarActivity.this, HomeActivity.class));
    }

    public boolean allFieldsFilled(){
        // Both the date and the blood sugar value must be non-empty text.
        return !date.getText().toString().isEmpty() &&
                !bloodSugar.getText().toString().isEmpty();
    }
}

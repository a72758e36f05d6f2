/*
 * Shows the user's profile screen: the name and a gender picture from stored preferences, a set of
 * entries that each open another activity, and a logout button that waits on a dialog before
 * clearing the session. When the view is created while a network is up, it also syncs health
 * readings with the server. Queued offline blood oxygen readings are posted, and blood pressure,
 * blood sugar, BMI, heart rate and weight are fetched, with any entries past the locally stored
 * count appended to the lists kept through PrefManager. Elements must run before syncReadings,
 * because it fills the list fields that the sync callbacks compare against and extend. The Volley
 * callbacks and the delayed logout task all share the PrefManager instance and those list fields.
 */
package com.example.Balin.Fragments;

import com.example.Balin.Configs.ServerConfig;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.AboutActivity;
import com.example.Balin.AccountDetailsActivity;
import com.example.Balin.AccountSummaryActivity;
import com.example.Balin.ChangePassActivity;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.GPActivity;
import com.example.Balin.HelpActivity;
import com.example.Balin.LegalActivity;
import com.example.Balin.LoginActivity;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodOxygenModelDate;
import com.example.Balin.Models.BloodOxygenModelOtn;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodPressureModelDate;
import com.example.Balin.Models.BloodSugarModel;
import com.example.Balin.Models.BloodSugarModelDate;
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.HeartRateModelDate;
import com.example.Balin.Models.WeightModel;
import com.example.Balin.Models.WeightModelDate;
import com.example.Balin.NotificationsActivity;
import com.example.Balin.PinCodeActivity;
import com.example.Balin.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewFrag extends Fragment {
    private ImageView genderLogo;
    private CardView notifications;
    private LinearLayout accountDetails,gp,accountSummary,legal,pinCode,help
            ,changePass,about, symptomCheckerHistory,
            privacyPreferences,securitySettings;
    private AppCompatButton logout;
    private TextView name;
    private PrefManager manager;
    /**
     * Each value list that has a Date partner grows in step with it: the sync callbacks add one
     * reading and then its date for each new server entry, so index i of both lists refers to the
     * same reading. BMI has values only.
     */
    private List<HeartRateModel> hrList;
    private List<HeartRateModelDate> hrListDate;
    private List<BloodOxygenModel> boList;
    /**
     * Blood oxygen readings stored while offline and waiting to be posted. syncReadings replaces
     * this field with an empty list and saves it once the upload succeeds.
     */
    private List<BloodOxygenModelOtn> boOfflineList;
    private List<BloodOxygenModelDate> boListDate;
    private List<BloodSugarModel> bsList;
    private List<BloodSugarModelDate> bsListDate;
    private List<BloodPressureModel> bpList;
    private List<BloodPressureModelDate> bpListDate;
    private List<BMIModel> bmiList;
    private List<WeightModel> wList;
    private List<WeightModelDate> wListDate;
    // The logout's waiting dialog and the handler of its delayed task, both dropped with the view.
    private Dialog logoutDialog;
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes views in the container that are still animating out after removal, so an earlier
        // fragment's exit animation does not linger under this view.
        container.clearDisappearingChildren();

        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        manager=new PrefManager(getActivity());
        Elements(view);
        // The sync runs only when a network is up at view creation, and this fragment does not
        // retry it later. Elements has to come first, because the callbacks read and extend the
        // lists it loads.
        if (checkInternetConnection()) syncReadings();

        return view;
    }

    /**
     * Binds the views, loads each stored reading list into its field with an empty fallback, and
     * shows the name and gender picture. It also wires each profile entry to its activity and the
     * logout button to the delayed logout. It assigns its own PrefManager, which the later sync
     * and logout code use.
     */
    private void Elements(View view){
        manager=new PrefManager(getActivity());

        about=view.findViewById(R.id.Profile_About);

        genderLogo=view.findViewById(R.id.Profile_GenderLogo);
        // The getters may return null when nothing has been stored yet. Each list is replaced with
        // an empty one so the later size() comparisons in syncReadings work from zero.
        boList= manager.GetBloodOxygenList();
        boListDate= manager.GetBloodOxygenDateList();
        boOfflineList = manager.GetBloodOxygenListOtn();
        if(boOfflineList == null){
            boOfflineList = new ArrayList<>();
        }
        if(boList==null){
            boList=new ArrayList<>();
        }

        if (boListDate == null){
            boListDate = new ArrayList<>();
        }
        bpList = manager.GetBloodPressureList();
        bpListDate = manager.GetBloodPressureDateList();
        if(bpList==null){
            bpList=new ArrayList<>();
        }
        if (bpListDate == null){
            bpListDate = new ArrayList<>();
        }
        bsList = manager.GetBloodSugerList();
        bsListDate = manager.GetBloodSugerDateList();
        if(bsList==null){
            bsList=new ArrayList<>();
        }
        if (bsListDate == null){
            bsListDate = new ArrayList<>();
        }
        bmiList = manager.GetBmiList();
        if(bmiList==null){
            bmiList=new ArrayList<>();
        }

        hrList = manager.GetHeartRateList();
        hrListDate = manager.GetHeartRateModelDateList();
        if(hrList==null){
            hrList=new ArrayList<>();
        }
        if (hrListDate == null){
            hrListDate = new ArrayList<>();
        }
        wList = manager.GetWeightList();
        wListDate = manager.GetWeightDateList();
        if(wList==null){
            wList=new ArrayList<>();
        }
        if (wListDate == null){
            wListDate = new ArrayList<>();
        }
        name=view.findViewById(R.id.Profile_Name);
        // Any stored gender other than exactly "male", with case, shows the female picture.
        if (manager.GetGender().equals("male"))
            genderLogo.setImageResource(R.drawable.malelogo);
        else
            genderLogo.setImageResource(R.drawable.femalelogo);
        notifications= view.findViewById(R.id.Profile_Notifications);
        accountDetails=view.findViewById(R.id.Profile_AccountDetails);
        gp=view.findViewById(R.id.Profile_GP);
        accountSummary=view.findViewById(R.id.Profile_AccountSummary);
        legal=view.findViewById(R.id.Profile_Legal);
        pinCode=view.findViewById(R.id.Profile_PinCode);
        help=view.findViewById(R.id.Profile_Help);
        changePass=view.findViewById(R.id.Profile_ChangePass);
        logout=view.findViewById(R.id.Profile_Logout);
        // First and last name are joined by one space; string concatenation prints a null part as
        // "null".
        name.setText(manager.GetFirstname()+" "+manager.GetLastname());

        // Each entry below only starts its activity, with no extras and no result expected back.
        about.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        });

        changePass.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ChangePassActivity.class));

        });

        notifications.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), NotificationsActivity.class));

        });
        accountDetails.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AccountDetailsActivity.class));

        });
        gp.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), GPActivity.class));

        });
        accountSummary.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AccountSummaryActivity.class));

        });
        legal.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), LegalActivity.class));

        });
        pinCode.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PinCodeActivity.class));

        });
        help.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), HelpActivity.class));

        });
        logout.setOnClickListener(v -> {
            // Logout is offered only while online. Offline, it shows a toast and the user stays
            // signed in.
            if (checkInternetConnection()) {
                // requireContext throws if the fragment is no longer attached. The dialog window
                // is then stretched to full width, with its height fitted to the layout, and given
                // the dialogAnimation style.
                logoutDialog = new Dialog(requireContext());
                logoutDialog.setContentView(LayoutInflater.from(requireContext())
                        .inflate(R.layout.logout_dialog, null));
                logoutDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                logoutDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
                // Not cancelable, so back or an outside tap cannot close the dialog while the
                // delayed task is pending.
                logoutDialog.setCancelable(false);
                logoutDialog.show();
                // The Handler is bound to the looper of the thread that made this fragment, the
                // main thread. The 3000 ms delay keeps the dialog visible before the preferences
                // are cleared and the login screen opens. onDestroyView drops the task with the
                // dialog, so it only runs while the fragment is attached.
                handler.postDelayed(() -> {
                    // The stored info is cleared first, so it is gone before LoginActivity starts.
                    // This task sends no request to the server; the logout is local only.
                    manager.clearInfo();
                    Toast.makeText(getContext(), "شما از حساب خود خارج شدید.", Toast.LENGTH_LONG).show();
                    // Started from the application context. The host activity is not finished
                    // here, so it stays beneath LoginActivity.
                    startActivity(new Intent(getActivity().getApplicationContext(), LoginActivity.class));
                    logoutDialog.dismiss();
                }, 3000);
            }else{
                Toast.makeText(getContext(), "مشکل اتصال به اینترنت.", Toast.LENGTH_LONG).show();

            }
        });
    }

    // Uploads offline blood oxygen readings, then appends only the server entries beyond the locally stored count.
    private void syncReadings(){if(!(boOfflineList.isEmpty()))
    {
        // Each queued reading becomes one object: measured_type is fixed to gregorian, measured_at
        // is sent as stored, and value is a two-decimal string. The whole queue goes out in one
        // POST body.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < boOfflineList.size(); i++) {
            JSONObject object = new JSONObject();
            // The pattern gives at least one integer digit and exactly two fraction digits, using
            // the default locale's symbols. For example, 97.5 becomes "97.50" and 0.456 becomes
            // "0.46".
            DecimalFormat twoDecimals = new DecimalFormat("0.00");
            try {
                object.put("measured_type", "gregorian");
                object.put("measured_at", boOfflineList.get(i).getMeasured_at());
                object.put("value", twoDecimals.format(boOfflineList.get(i).getValue()));
            } catch (JSONException e) {
                // A JSONException is rethrown unchecked. That ends syncReadings before the upload
                // or any fetch below is queued.
                throw new RuntimeException(e);
            }
            jsonArray.put(object);
        }

        // Each request in this method gets its own new queue from Volley.newRequestQueue. So the
        // upload and the fetches run independently and finish in no set order; only the weight
        // fetch waits, for heart rate. Blood oxygen is uploaded here but not fetched.
        RequestQueue uploadQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        // The response body is ignored. On success the stored queue is emptied, so it is sent once.
        JsonArrayRequest uploadRequest = new JsonArrayRequest(Request.Method.POST, ServerConfig.url("/checkups/api/health-metrics/blood-oxygen/"), jsonArray, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // A new empty list replaces the field and is saved, so the next sync finds nothing
                // to post.
                boOfflineList = new ArrayList<>();
                manager.PUT_BloodOxygenListOtn(boOfflineList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the stored queue is left as it was, so the same readings are posted
                // again on the next sync that finds a network.
                Log.d("main", "rr: " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                return headers;
            }
        };
        // A 5000 ms timeout and a retry count of 0 give a single attempt. With no retries, the
        // backoff multiplier has no effect.
        uploadRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        uploadQueue.add(uploadRequest);
    }



        // A GET with no body. The response is read as a JSON array of readings in the same order
        // as the ones stored locally.
        RequestQueue pressureQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        JsonArrayRequest pressureRequest = new JsonArrayRequest(Request.Method.GET, ServerConfig.url("/checkups/api/health-metrics/blood-pressure/"), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("main", "onResponse: " + response);
                // Matching is by count alone: the first bpList.size() server entries are taken as
                // already stored, and only the rest are added. A server list no longer than the
                // local one adds nothing.
                if (response.length() > bpList.size()) {
                    // size is fixed before the loop because bpList grows inside it. With 3 stored
                    // and 5 returned, the loop runs 2 times. Each pass reads index bpList.size(),
                    // so it reads index 3, then index 4.
                    int size = bpList.size();
                    for (int i = 0; i < response.length() - size; i++)
                    {
                        Integer sys =0, dis = 0;
                        BloodPressureModel reading = null;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = response.getJSONObject(bpList.size());
                            try {
                                sys = jsonObject.getInt("systolic");
                                dis = jsonObject.getInt("diastolic");
                            } catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                            reading = new BloodPressureModel(sys, dis);
                            bpList.add(reading);
                            // The whole list is saved after every added reading, so an exception
                            // on a later entry leaves the earlier additions stored.
                            manager.PUT_BloodPressureList(bpList);
                            // Only the first ten characters of measured_at are kept as the date. A
                            // shorter string makes substring throw
                            // StringIndexOutOfBoundsException, which the JSONException catch does
                            // not handle.
                            String date = jsonObject.getString("measured_at").substring(0,10);
                            BloodPressureModelDate dateModel = new BloodPressureModelDate(date);
                            bpListDate.add(dateModel);
                            manager.PUT_BloodPressureDateList(bpListDate);

                        } catch (JSONException e) {
                            // A missing entry or field is rethrown unchecked from inside the
                            // Volley response callback, so it is not reported through the error
                            // listener.
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("main", "rr: " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                return headers;
            }
        };
        pressureRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        pressureQueue.add(pressureRequest);

        // Blood sugar uses the same count-based append as blood pressure, with one integer value
        // and one date per reading.
        RequestQueue sugarQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        JsonArrayRequest sugarRequest = new JsonArrayRequest(Request.Method.GET, ServerConfig.url("/checkups/api/health-metrics/blood-sugar/"), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("main", "onResponse: " + response);
                if (response.length() > bsList.size()) {
                    int size = bsList.size();
                    for (int i = 0; i < response.length() - size; i++)
                    {
                        Integer value = 0;
                        BloodSugarModel reading = null;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = response.getJSONObject(bsList.size());
                            try {
                                // getInt also accepts a double or a numeric string and truncates
                                // it; for example, 5.8 becomes 5.
                                value = jsonObject.getInt("value");
                            } catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                            reading = new BloodSugarModel(value);
                            bsList.add(reading);
                            manager.PUT_BloodSugerList(bsList);
                            String date = jsonObject.getString("measured_at").substring(0,10);
                            BloodSugarModelDate dateModel = new BloodSugarModelDate(date);
                            bsListDate.add(dateModel);
                            manager.PUT_BloodSugarDateList(bsListDate);

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("main", "rr: " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                return headers;
            }
        };
        sugarRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sugarQueue.add(sugarRequest);

        // BMI keeps values only, so each new server entry extends bmiList and no date list.
        RequestQueue bmiQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        JsonArrayRequest bmiRequest = new JsonArrayRequest(Request.Method.GET, ServerConfig.url("/checkups/api/health-metrics/bmi/"), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("main", "onResponse: " + response);
                if (response.length() > bmiList.size()) {
                    int size = bmiList.size();
                    for (int i = 0; i < response.length() - size; i++)
                    {
                        Float bmi = 0f;
                        BMIModel reading = null;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = response.getJSONObject(bmiList.size());
                            try {
                                // getDouble is narrowed to float, which keeps about seven
                                // significant digits; for example, 22.857142857 is stored as
                                // roughly 22.857143.
                                bmi = (float) jsonObject.getDouble("value");
                            } catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                            reading = new BMIModel(bmi);
                            bmiList.add(reading);
                            manager.PUT_BmiList(bmiList);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("main", "rr: " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                return headers;
            }
        };
        bmiRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        bmiQueue.add(bmiRequest);

        // The weight fetch starts from this request's success callback, so weight is fetched only
        // after heart rate answers successfully.
        RequestQueue heartRateQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        JsonArrayRequest heartRateRequest = new JsonArrayRequest(Request.Method.GET, ServerConfig.url("/checkups/api/health-metrics/heart-rate/"), null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("main", "onResponse: " + response);
                if (response.length() > hrList.size()) {
                    int size = hrList.size();
                    for (int i = 0; i < response.length() - size; i++)
                    {
                        Integer hr = 0;
                        HeartRateModel reading = null;
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = response.getJSONObject(hrList.size());
                            try {
                                // Truncated like blood sugar, so 72.9 is stored as 72.
                                hr = jsonObject.getInt("value");
                            } catch (NumberFormatException e){
                                e.printStackTrace();
                            }
                            reading = new HeartRateModel(hr);
                            hrList.add(reading);
                            manager.PUT_HeartRateList(hrList);
                            String date = jsonObject.getString("measured_at").substring(0,10);
                            HeartRateModelDate dateModel = new HeartRateModelDate(date);
                            hrListDate.add(dateModel);
                            manager.PUT_HeartRateDateList(hrListDate);

                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                // This runs on every heart rate success, even when no heart rate entries were
                // added. The callback runs where Volley delivers responses, and getActivity must
                // still return the host here.
                RequestQueue weightQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
                JsonArrayRequest weightRequest = new JsonArrayRequest(Request.Method.GET, ServerConfig.url("/checkups/api/health-metrics/weight/"), null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("main", "onResponse: " + response);
                        // Weight uses the same count-based append, with a float value and a date
                        // per reading.
                        if (response.length() > wList.size()) {
                            int size = wList.size();
                            for (int i = 0; i < response.length() - size; i++)
                            {
                                Float value = 0f;
                                WeightModel reading = null;
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = response.getJSONObject(wList.size());
                                    try {
                                        // Narrowed to float, as for BMI.
                                        value = (float) jsonObject.getDouble("value");
                                    } catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                    reading = new WeightModel(value);
                                    wList.add(reading);
                                    manager.PUT_WeightList(wList);
                                    String date = jsonObject.getString("measured_at").substring(0,10);
                                    WeightModelDate dateModel = new WeightModelDate(date);
                                    wListDate.add(dateModel);
                                    manager.PUT_WeightDateList(wListDate);

                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("main", "rr: " + error);
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                        return headers;
                    }
                };
                weightRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                weightQueue.add(weightRequest);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A heart rate failure also skips the weight fetch, so weight stays unsynced until
                // the next sync.
                Log.d("main", "rr: " + error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                return headers;
            }
        };
        heartRateRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        heartRateQueue.add(heartRateRequest);
    }

    /**
     * A logout still waiting when the view goes (the screen turned, say) is dropped with its
     * dialog; the user stays logged in and can tap logout again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message on this handler. The delayed
        // logout task is the only thing this fragment posts to it.
        handler.removeCallbacksAndMessages(null);
        if (logoutDialog != null) logoutDialog.dismiss();
    }

    /**
     * True only when there is an active network that is both available and connected. With no
     * active network, getActiveNetworkInfo returns null and the result is false. It needs the
     * fragment attached, because getActivity supplies the system service.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager;
        connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}

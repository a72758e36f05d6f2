/*
 * Collects a person's cardiac risk inputs from a form, turns them into one JSON body and posts it
 * to a server prediction endpoint. When the server returns a result, the activity opens the result
 * screen and passes along the prediction and explanation objects. onCreate calls init to bind the
 * views and the education spinner, and onItemSelected keeps the chosen label in education. The
 * confirm handler then runs in a fixed order: it maps the education level, computes BMI, reads the
 * radio groups into fields, builds the JSON from the stored profile plus the form, and queues a
 * single Volley request. A parse failure at any step stops the handler before anything is sent.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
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

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the spinner's selection listener, and init registers this instance on the spinner, so
 * education is updated here rather than read at click time.
 */
public class HealthPredictionActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * weight and height only feed the BMI calculation, and BMI is written by the click handler as
     * output rather than read as input.
     */
    private EditText age, cigs, chol, sysBP,diaBP,BMI,heartRate,glucose,weight,height;
    private RadioButton sexMale,sexFemale,smokerYes,smokerNo,bpmedsYes,bpmedsNo,strokeYes,strokeNo,hypYes,hypNo,diabetYes,diabetNo;
    private AppCompatButton confirm;
    private PrefManager manager;
    /**
     * Answers are held as 0/1 and persist between clicks, so a group with neither button checked
     * keeps the previous submit's value, or 0 on the first one.
     */
    private Integer smoker=0,bpmeds=0,stroke=0,hyp=0,diabet=0;
    public String education="";
    /**
     * Holds 1 to 4, mapped from the spinner label when confirm is pressed.
     */
    public Integer educationLevel =0;

    /**
     * Raw BMI from the last successful calculation, before any rounding.
     */
    public Float tempBmi=0.0F;

    /**
     * false is sent as female and stays false unless the male button is checked.
     */
    private Boolean sex=false;

    private Spinner spinner;
    /**
     * Order and exact text must match the switch cases in the click handler, which turn position
     * 0..3 into level 1..4.
     */
    String[] educationLabels=new String[]{"زیر دیپلم", "دیپلم", "کاردانی/فنی حرفه ای", "کارشناسی و بالاتر"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_prediction);
        init();

        // Choosing No fills the cigarette count with "0", so the later integer parse of that field
        // succeeds without a manual entry.
        smokerNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    cigs.setText("0");
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cases must match the educationLabels exactly; an empty or unmatched education
                // leaves educationLevel at its previous value, 0 before any match.
                switch (education){
                    case "زیر دیپلم": educationLevel = 1;
                        break;
                    case "دیپلم":educationLevel = 2;
                        break;
                    case "کاردانی/فنی حرفه ای":educationLevel = 3;
                        break;
                    case "کارشناسی و بالاتر": educationLevel = 4;
                        break;
                }

                // BMI from weight and height given in centimetres
                try {
                    // Height is squared in cm² and the result is multiplied by 10000 to convert to
                    // kg/m². Parsing happens before any JSON is built, so bad text here ends the
                    // click early.
                    tempBmi=(Float.parseFloat(weight.getText().toString())/(Float.parseFloat(height.getText().toString())*Float.parseFloat(height.getText().toString())))*10000;
                } catch (NumberFormatException e) {
                    Toast.makeText(HealthPredictionActivity.this, "مقادیر را وارد کنید.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // For 70 kg and 175 cm, tempBmi is 70 / 30625 × 10000 ≈ 22.857, shown as "22.86"
                // in the device locale's number format. A blank or non-numeric weight or height
                // asks for the values above, before anything is sent.
                DecimalFormat bmiFormat = new DecimalFormat("0.00");
                // Round-trips through text, so bmi holds the same value as tempBmi.
                Float bmi = Float.parseFloat(tempBmi.toString());
                BMI.setText(bmiFormat.format(bmi));

                // The radio pairs are read only here, at submit time, and an unchecked pair leaves
                // its field unchanged.
                if (sexMale.isChecked()){
                    sex=true;
                }else if (sexFemale.isChecked()){
                    sex=false;
                }

                if (smokerYes.isChecked()){
                    smoker=1;
                }else if (smokerNo.isChecked()){
                    smoker=0;
                }

                if (hypYes.isChecked()){
                    hyp=1;
                }else if (hypNo.isChecked()){
                    hyp=0;
                }

                if (strokeYes.isChecked()){
                    stroke=1;
                }else if (strokeNo.isChecked()){
                    stroke=0;
                }

                if (bpmedsYes.isChecked()){
                    bpmeds=1;
                }else if (bpmedsNo.isChecked()){
                    bpmeds=0;
                }

                if (diabetYes.isChecked()){
                    diabet=1;
                }else if (diabetNo.isChecked()){
                    diabet=0;
                }

                // Keys must match what the prediction endpoint expects, and the result screen
                // reads its explanation values back under the same names.
                JSONObject userObject = new JSONObject();
                try {
                    // Flags become "0"/"1" strings and are compared with "1" below to make JSON
                    // booleans, while is_male is sent as the string "true" or "false".
                    String chd_sex = String.valueOf(sex);
                    String chd_smoker = String.valueOf(smoker);
                    String chd_bps = String.valueOf(bpmeds);
                    String chd_stroke = String.valueOf(stroke);
                    String chd_hyp = String.valueOf(hyp);
                    String chd_diabet = String.valueOf(diabet);
                    String chd_phone = manager.GetPhoneNumber();

                    userObject.put("first_name", manager.GetFirstname().toString());
                    userObject.put("last_name", manager.GetLastname().toString());

                    // The email key is left out entirely when the stored email's text is "null".
                    if (!manager.GetEmail().toString().equals("null")){
                        userObject.put("email", manager.GetEmail().toString());
                    }

                    userObject.put("mobile_number", chd_phone);
                    userObject.put("is_male", chd_sex);
                    // Integer.parseInt rejects blanks and decimals such as "45.5"; the
                    // NumberFormatException is caught below, shows the toast and sends nothing.
                    userObject.put("age", Integer.parseInt(age.getText().toString()));
                    userObject.put("education", educationLevel);
                    userObject.put("is_smoking", Boolean.valueOf(chd_smoker.equals("1")));
                    userObject.put("cigarettes_per_day", Integer.parseInt(cigs.getText().toString()));
                    userObject.put("is_use_anti_hypertensive_medication", Boolean.valueOf(chd_bps.equals("1")));
                    userObject.put("is_had_stroke", Boolean.valueOf(chd_stroke.equals("1")));
                    userObject.put("is_hypertensive", Boolean.valueOf(chd_hyp.equals("1")));
                    userObject.put("is_diabetic", Boolean.valueOf(chd_diabet.equals("1")));
                    // Decimal inputs such as cholesterol and blood pressure accept fractions; an
                    // empty field aborts the same way as age.
                    userObject.put("total_cholesterol", Float.parseFloat(chol.getText().toString()));
                    userObject.put("systolic_blood_pressure", Float.parseFloat(sysBP.getText().toString()));
                    userObject.put("diastolic_blood_pressure", Float.parseFloat(diaBP.getText().toString()));

                    // Locale.US forces a dot separator, so the text always parses back. For
                    // example, 22.857 becomes "22.86" and then 22.86f, even on devices whose
                    // locale writes a comma.
                    String formattedNumber = String.format(Locale.US, "%.2f", bmi);
                    Float formattedFloat = Float.parseFloat(formattedNumber);

                    try {
                        userObject.put("body_mass_index", formattedFloat);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    userObject.put("heart_rate", Float.parseFloat(heartRate.getText().toString()));
                    userObject.put("blood_glucose_level", Float.parseFloat(glucose.getText().toString()));
                    // Always sent as 0; the server's answer carries the actual risk.
                    userObject.put("risk_of_chd", 0);
                } catch (JSONException e) {
                    // Only printed, and execution still reaches the send step with whatever fields
                    // were added up to that point.
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    Toast.makeText(HealthPredictionActivity.this, "مقادیر را وارد کنید.", Toast.LENGTH_SHORT).show();
                    return;
                }

                 // A new queue is created for every click.
                 RequestQueue queue = Volley.newRequestQueue(HealthPredictionActivity.this);
                 JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ServerConfig.url("/heart-predictions/api/chd_algorithm/"),
                            userObject, new Response.Listener<JSONObject>() {
                     @Override
                     public void onResponse(JSONObject response) {
                         Log.d("chd","Sent: "+ String.valueOf(userObject));
                         try {
                             // Both "prediction" and "shap_values" must be objects in the
                             // response; if either is missing, the exception is only printed and
                             // no screen opens.
                             JSONObject chd_pred = response.getJSONObject("prediction");
                             JSONObject chd_shap = response.getJSONObject("shap_values");

                             // The objects travel as JSON text in the extras, and the result
                             // activity parses them back with new JSONObject.
                             Intent intent = new Intent(HealthPredictionActivity.this,HeartPredictionResultActivity.class);
                             intent.putExtra("pred_result",chd_pred.toString());
                             intent.putExtra("shap_result",chd_shap.toString());

                             startActivity(intent);

                         } catch (JSONException e) {
                             e.printStackTrace();
                         }


                     }
                 }, new Response.ErrorListener() {
                     @Override
                     public void onErrorResponse(VolleyError error) {
                         Log.d("chd","Sent: "+ String.valueOf(userObject));

                         // The custom toast is built here but shown only when the error carries a
                         // response body, so a timeout or a lost connection displays nothing.
                         LayoutInflater inflater = getLayoutInflater();
                         View layout = inflater.inflate(R.layout.toast,
                                 findViewById(R.id.toast_root));

                         TextView errorText = layout.findViewById(R.id.toast_text);

                         Toast toast = new Toast(getApplicationContext());
                         toast.setDuration(Toast.LENGTH_LONG);
                         toast.setGravity(Gravity.BOTTOM, 0 , 0);


                         if (error.networkResponse != null && error.networkResponse.data != null) {
                             try {
                                 // The server's error body is decoded as UTF-8 and shown verbatim
                                 // in the toast.
                                 String body = new String(error.networkResponse.data,"UTF-8");
                                         errorText.setText(body);
                                          toast.setView(layout);
                                          toast.show();

                                          Log.d("chd","onErrorResponse: " + body);

                             } catch (UnsupportedEncodingException e) {
                                 e.printStackTrace();
                             }
                         }
                     }
                 }){
                     @Override
                     public Map<String, String> getHeaders() throws AuthFailureError {
                         Map<String, String> params = new HashMap<>();
                         params.put("Accept-Language", "fa");
                         return params;
                     }
                 };

                // A 5000 ms timeout with 0 retries means exactly one attempt before
                // onErrorResponse runs.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                // Queuing is asynchronous; onClick returns at once, and Volley later calls one of
                // the two listeners on the main thread.
                queue.add(jsonObjectRequest);
            }
        });
    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    public void init(){
        age = findViewById(R.id.Prediction_Age);
        cigs = findViewById(R.id.Prediction_Cigarette);
        chol = findViewById(R.id.Prediction_Chol);
        sysBP = findViewById(R.id.Prediction_Sys);
        diaBP = findViewById(R.id.Prediction_Dias);
        BMI = findViewById(R.id.Prediction_BMI);
        heartRate = findViewById(R.id.Prediction_HeartRate);
        glucose = findViewById(R.id.Prediction_Glucose);
        weight = findViewById(R.id.Prediction_Weight);
        height = findViewById(R.id.Prediction_Height);

        sexMale = findViewById(R.id.Prediction_SexMale);
        sexFemale = findViewById(R.id.Prediction_SexFemale);
        smokerYes = findViewById(R.id.Prediction_SmokerYes);
        smokerNo = findViewById(R.id.Prediction_SmokerNo);
        bpmedsYes = findViewById(R.id.Prediction_BPMedsYes);
        bpmedsNo = findViewById(R.id.Prediction_BPMedsNo);
        strokeYes = findViewById(R.id.Prediction_StrokeYes);
        strokeNo = findViewById(R.id.Prediction_StrokeNo);
        hypYes = findViewById(R.id.Prediction_HypYes);
        hypNo = findViewById(R.id.Prediction_HypNo);
        diabetYes = findViewById(R.id.Prediction_DiabetYes);
        diabetNo = findViewById(R.id.Prediction_DiabetNo);

        confirm = findViewById(R.id.Prediction_Confirm);
        manager = new PrefManager(this);

        spinner=findViewById(R.id.Prediction_Spinner);
        // The listener is attached before the adapter, so the spinner's first reported selection
        // also reaches onItemSelected.
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter adapter =new ArrayAdapter(this, android.R.layout.simple_spinner_item,educationLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // education stays empty until a selection is reported.
        education = spinner.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

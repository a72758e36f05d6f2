/*
 * Collects 23 numeric blood-test values from a form, saves them through PrefManager, posts them to
 * a server and colours each value's card against fixed reference bands. On create the activity
 * looks up every field and card, builds two parallel lists in which index i pairs field i with
 * card i, and shows a dialog that only its close image can dismiss. Each confirm tap runs
 * saveDetail and then checkStats. saveDetail either rejects the tap through checkEmpty or fills
 * the shared enteries list via getData, stores it, sends it and reloads the fields. checkStats
 * reads that same list, and the models take indexes 0 to 10 and 11 to 22.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.Balin.Models.BiochemistryModel;
import com.example.Balin.Models.HematologyModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentActivity extends AppCompatActivity {

    private AppCompatButton confirm;

    /**
     * The index order of these fields in setEditTextArray and getData is what everything else
     * depends on: cbc is 0, esr is 10, fbs is 11 and bilirubin is 22. The model constructors, the
     * JSON keys and the checkStats branches all use those positions.
     */
    private EditText cbc, wbc, rbc, hgb, hct, mcv, mch, mchc, platelets, rdwcv,
            esr, fbs, cholesterol, triglycerides, bun, creatinine, uricacid, hdlcholesterol,
            ldlhdlratio, vldl, ldlcholesterol, cholesterolhdlratio, bilirubin;
    /**
     * cardN frames the field at list index N-1, so card1 pairs with cbc and card23 with bilirubin;
     * checkEmpty and checkStats colour cards through that pairing.
     */
    private LinearLayout card1, card2,card3, card4, card5, card6, card7, card8,
            card9, card10, card11,card12, card13, card14, card15, card16, card17,
            card18, card19, card20, card21, card22, card23;

    /**
     * Because this count is a field rather than a local, it keeps its value between taps.
     * saveDetail sets it back to 0 after a rejected tap, and on an accepted tap it is already 0.
     */
    int emptyCounter = 0;
    /**
     * Parsed values from the last accepted confirm, in field order. The list stays empty until the
     * first accepted tap, and a rejected tap leaves it holding the previous values.
     */
    ArrayList<Float> enteries = new ArrayList<>();
    /**
     * Filled once in init; checkEmpty walks this list and cardArrayList by the same index.
     */
    ArrayList<EditText> editTextArrayList = new ArrayList<>();
    ArrayList<LinearLayout> cardArrayList = new ArrayList<>();

    /**
     * Stores both models, supplies the values setData writes back, and gives the access token for
     * the request header.
     */
    private PrefManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experiment);
        // init must run after setContentView, because every findViewById in it searches the
        // activity_experiment layout.
        init();
    }

    private void init() {
        confirm = findViewById(R.id.Experiment_Confirm);

        cbc = findViewById(R.id.Experiment_CBC);
        wbc = findViewById(R.id.Experiment_WBC);
        rbc = findViewById(R.id.Experiment_RBC);
        hgb = findViewById(R.id.Experiment_HGB);
        hct = findViewById(R.id.Experiment_HCT);
        mcv = findViewById(R.id.Experiment_MCV);
        mch = findViewById(R.id.Experiment_MCH);
        mchc = findViewById(R.id.Experiment_MCHC);
        platelets = findViewById(R.id.Experiment_Platelets);
        rdwcv = findViewById(R.id.Experiment_RDWCV);
        esr = findViewById(R.id.Experiment_ESR);
        fbs = findViewById(R.id.Experiment_FBS);
        cholesterol = findViewById(R.id.Experiment_Cholesterol);
        triglycerides = findViewById(R.id.Experiment_Triglycerides);
        bun = findViewById(R.id.Experiment_BUN);
        creatinine = findViewById(R.id.Experiment_Creatinine);
        uricacid = findViewById(R.id.Experiment_UricAcid);
        hdlcholesterol = findViewById(R.id.Experiment_HDLCholesterol);
        ldlhdlratio = findViewById(R.id.Experiment_LDLHDLRatio);
        vldl = findViewById(R.id.Experiment_VLDL);
        ldlcholesterol = findViewById(R.id.Experiment_LDLCholesterol);
        cholesterolhdlratio = findViewById(R.id.Experiment_CholesterolHDLRatio);
        bilirubin = findViewById(R.id.Experiment_Bilirubin);

        card1 = findViewById(R.id.Experiment_Card1);
        card2 = findViewById(R.id.Experiment_Card2);
        card3 = findViewById(R.id.Experiment_Card3);
        card4 = findViewById(R.id.Experiment_Card4);
        card5 = findViewById(R.id.Experiment_Card5);
        card6 = findViewById(R.id.Experiment_Card6);
        card7 = findViewById(R.id.Experiment_Card7);
        card8 = findViewById(R.id.Experiment_Card8);
        card9 = findViewById(R.id.Experiment_Card9);
        card10 = findViewById(R.id.Experiment_Card10);
        card11 = findViewById(R.id.Experiment_Card11);
        card12 = findViewById(R.id.Experiment_Card12);
        card13 = findViewById(R.id.Experiment_Card13);
        card14 = findViewById(R.id.Experiment_Card14);
        card15 = findViewById(R.id.Experiment_Card15);
        card16 = findViewById(R.id.Experiment_Card16);
        card17 = findViewById(R.id.Experiment_Card17);
        card18 = findViewById(R.id.Experiment_Card18);
        card19 = findViewById(R.id.Experiment_Card19);
        card20 = findViewById(R.id.Experiment_Card20);
        card21 = findViewById(R.id.Experiment_Card21);
        card22 = findViewById(R.id.Experiment_Card22);
        card23 = findViewById(R.id.Experiment_Card23);

        // Both lists are built from the fields assigned just above, so these calls must stay after
        // the lookups; run earlier, they would store nulls that checkEmpty would then dereference.
        setEditTextArray();
        setCardArray();

        // The dialog is built and shown on each activity creation. Its width fills the screen, its
        // height wraps the content, and the dialog style supplies its window animation.
        final Dialog dialog = new Dialog(ExperimentActivity.this);
        View dialogView = LayoutInflater.from(ExperimentActivity.this).inflate(R.layout.experiment_dialog, null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
        // With cancelable off, neither a back press nor an outside touch closes the dialog; the
        // close image listener below is its only dismiss call here.
        dialog.setCancelable(false);
        ImageView close = dialogView.findViewById(R.id.experiment_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        // The manager is created before the confirm listener is attached, so any tap that reaches
        // saveDetail finds it non-null.
        manager = new PrefManager(this);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only when all fields are filled does saveDetail clear the stored info, write new
                // models and reload the fields from storage, so a failed confirm keeps what was
                // typed and saved. checkStats colours from the entries list, not from the text.
                saveDetail();
                checkStats();
            }
        });

    }

    /**
     * Thin wrapper over PrefManager.clearExperimentInfo; saveDetail is its only caller in this
     * class, and it calls it only after validation passes.
     */
    private void clearPref() {
        manager.clearExperimentInfo();

    }

    /**
     * Validates the fields, then parses, stores and posts the values and reloads the fields. When
     * any field is empty, nothing is cleared, stored, sent or reloaded, and a toast asks for input.
     */
    private void saveDetail() {

        // The custom toast is built before validation so that both the rejection branch and the
        // later error callback can show it. The callback captures layout, toastText and toast,
        // which is why they are effectively final locals.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, findViewById(R.id.toast_root));

        TextView toastText = layout.findViewById(R.id.toast_text);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);

        // The count is 0 only when every field holds a number. Empty cards have already been turned
        // red by this call.
        if (checkEmpty(editTextArrayList, cardArrayList) == 0) {

            clearPref();
            // Each field's text goes through Float.parseFloat, which checkEmpty has already tried.
            getData();

            // Takes 11 floats, indexes 0 to 10 from cbc to esr. Any change to the field order has
            // to be mirrored here and in the JSON keys below.
            HematologyModel modelHematology = new HematologyModel(enteries.get(0), enteries.get(1), enteries.get(2), enteries.get(3),
                    enteries.get(4), enteries.get(5), enteries.get(6), enteries.get(7),
                    enteries.get(8), enteries.get(9), enteries.get(10));
            manager.PUT_Hematology(modelHematology);

            // Takes the remaining 12 floats, indexes 11 to 22 from fbs to bilirubin.
            BiochemistryModel modelBiochemistry = new BiochemistryModel(enteries.get(11), enteries.get(12), enteries.get(13), enteries.get(14),
                    enteries.get(15), enteries.get(16), enteries.get(17), enteries.get(18),
                    enteries.get(19), enteries.get(20), enteries.get(21), enteries.get(22));
            manager.PUT_Biochemistry(modelBiochemistry);


            // The body gets 22 keys covering indexes 1 to 22. Index 0, the cbc value, goes into
            // the hematology model but is not sent. Android's JSONObject rejects NaN and infinite
            // numbers with JSONException, and the catch below only prints it, so the request still
            // goes out with the keys added before the failing one.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("wbc", enteries.get(1));
                jsonObject.put("rbc", enteries.get(2));
                jsonObject.put("hgb", enteries.get(3));
                jsonObject.put("hct", enteries.get(4));
                jsonObject.put("mcv", enteries.get(5));
                jsonObject.put("mch", enteries.get(6));
                jsonObject.put("mchc", enteries.get(7));
                jsonObject.put("platelets", enteries.get(8));
                jsonObject.put("rdw_cv", enteries.get(9));
                jsonObject.put("est_1st_h", enteries.get(10));

                jsonObject.put("fbs", enteries.get(11));
                jsonObject.put("cholesterol", enteries.get(12));
                jsonObject.put("triglycerides", enteries.get(13));
                jsonObject.put("bun", enteries.get(14));
                jsonObject.put("creatinine", enteries.get(15));
                jsonObject.put("uric_acid", enteries.get(16));
                jsonObject.put("hdl_cholesterol", enteries.get(17));
                jsonObject.put("ldl_hdl_ratio", enteries.get(18));
                jsonObject.put("vldl", enteries.get(19));
                jsonObject.put("ldl_cholesterol", enteries.get(20));
                jsonObject.put("cholesterol_hdl_ratio", enteries.get(21));
                jsonObject.put("total_bilirubin", enteries.get(22));


            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new Volley queue is created on every accepted tap. The request runs off the main
            // thread, and Volley delivers both listeners back on the main thread.
            RequestQueue requestQueue = Volley.newRequestQueue(ExperimentActivity.this);

            // POSTs to the blood-test path built by ServerConfig.url. Volley routes a timeout, a
            // network failure or a status outside 2xx to the error listener; a successful reply
            // goes to the response listener.
            JsonObjectRequest jsObjRequest = new JsonObjectRequest
                    (Request.Method.POST, ServerConfig.url("/checkups/api/blood-test/"), jsonObject, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            // On success only the debug log under the tag main receives the reply,
                            // and the UI does not change.
                            Log.d("main", "onResponse: " + response);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // This runs after saveDetail has returned and setData has already
                            // refilled the fields, so the error toast is the only sign that the
                            // send failed.
                            toastText.setText("خطا.");
                            toast.setView(layout);
                            toast.show();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                    return headers;
                }
            };

            // Sets a 5000 ms timeout with 0 retries, so a single slow or failed attempt goes
            // straight to the error listener.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    5000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(jsObjRequest);
            // setData runs right after queueing, without waiting for the reply, so the fields show
            // the stored values whatever the server answers.
            setData();

        } else {
            // On a rejected tap, the red colour that checkEmpty gave to empty cards stays. The
            // counter is reset so the next call starts counting from 0.
            toastText.setText("مقادیر را وارد کنید.");
            toast.setView(layout);
            toast.show();
            emptyCounter = 0;
        }

    }

    /**
     * Returns the number of empty or non-numeric fields, added to emptyCounter. Each such field's
     * card at the same index turns red. Cards of filled fields are left as they are. Both lists
     * must have the same length and order.
     */
    private int checkEmpty(ArrayList<EditText> arrayListArrayList, ArrayList<LinearLayout> cardArray) {

        // Float.parseFloat throws NumberFormatException on empty text and on text such as a lone
        // dot, and that is what marks a field as empty. Text it accepts, such as 1e3 or NaN,
        // counts as filled. It also trims surrounding spaces first.
        for (int i = 0; i < arrayListArrayList.size(); i++) {

            try {
                Float.parseFloat(arrayListArrayList.get(i).getText().toString());
            } catch (NumberFormatException e) {
                // The same red that checkStats uses for out-of-range values.
                cardArray.get(i).setBackgroundColor(Color.parseColor("#B3FF7373"));
                emptyCounter++;
            }

        }

        // For example, 3 blank fields with the counter at 0 give 3. saveDetail's reset keeps the
        // next call from starting at 3.
        return emptyCounter;
    }


    /**
     * The order here defines each field's index and must match getData, the model constructors,
     * the JSON keys and the checkStats branches.
     */
    private void setEditTextArray() {
        editTextArrayList.add(cbc);
        editTextArrayList.add(wbc);
        editTextArrayList.add(rbc);
        editTextArrayList.add(hgb);
        editTextArrayList.add(hct);
        editTextArrayList.add(mcv);
        editTextArrayList.add(mch);
        editTextArrayList.add(mchc);
        editTextArrayList.add(platelets);
        editTextArrayList.add(rdwcv);
        editTextArrayList.add(esr);
        editTextArrayList.add(fbs);
        editTextArrayList.add(cholesterol);
        editTextArrayList.add(triglycerides);
        editTextArrayList.add(bun);
        editTextArrayList.add(creatinine);
        editTextArrayList.add(uricacid);
        editTextArrayList.add(hdlcholesterol);
        editTextArrayList.add(ldlhdlratio);
        editTextArrayList.add(vldl);
        editTextArrayList.add(ldlcholesterol);
        editTextArrayList.add(cholesterolhdlratio);
        editTextArrayList.add(bilirubin);

    }

    /**
     * Adds card1 to card23 in order, so card k+1 sits at index k beside field k.
     */
    private void setCardArray() {
        cardArrayList.add(card1);
        cardArrayList.add(card2);
        cardArrayList.add(card3);
        cardArrayList.add(card4);
        cardArrayList.add(card5);
        cardArrayList.add(card6);
        cardArrayList.add(card7);
        cardArrayList.add(card8);
        cardArrayList.add(card9);
        cardArrayList.add(card10);
        cardArrayList.add(card11);
        cardArrayList.add(card12);
        cardArrayList.add(card13);
        cardArrayList.add(card14);
        cardArrayList.add(card15);
        cardArrayList.add(card16);
        cardArrayList.add(card17);
        cardArrayList.add(card18);
        cardArrayList.add(card19);
        cardArrayList.add(card20);
        cardArrayList.add(card21);
        cardArrayList.add(card22);
        cardArrayList.add(card23);
    }


    /**
     * Rebuilds enteries from scratch in setEditTextArray order. Clearing first keeps it at exactly
     * 23 items, so the fixed indexes in saveDetail and checkStats stay valid. Unparsable text
     * would throw NumberFormatException here, which is why saveDetail calls it only after
     * checkEmpty returns 0.
     */
    private void getData() {

        enteries.clear();
        enteries.add(Float.parseFloat(cbc.getText().toString()));
        enteries.add(Float.parseFloat(wbc.getText().toString()));
        enteries.add(Float.parseFloat(rbc.getText().toString()));
        enteries.add(Float.parseFloat(hgb.getText().toString()));
        enteries.add(Float.parseFloat(hct.getText().toString()));
        enteries.add(Float.parseFloat(mcv.getText().toString()));
        enteries.add(Float.parseFloat(mch.getText().toString()));
        enteries.add(Float.parseFloat(mchc.getText().toString()));
        enteries.add(Float.parseFloat(platelets.getText().toString()));
        enteries.add(Float.parseFloat(rdwcv.getText().toString()));
        enteries.add(Float.parseFloat(esr.getText().toString()));
        enteries.add(Float.parseFloat(fbs.getText().toString()));
        enteries.add(Float.parseFloat(cholesterol.getText().toString()));
        enteries.add(Float.parseFloat(triglycerides.getText().toString()));
        enteries.add(Float.parseFloat(bun.getText().toString()));
        enteries.add(Float.parseFloat(creatinine.getText().toString()));
        enteries.add(Float.parseFloat(uricacid.getText().toString()));
        enteries.add(Float.parseFloat(hdlcholesterol.getText().toString()));
        enteries.add(Float.parseFloat(ldlhdlratio.getText().toString()));
        enteries.add(Float.parseFloat(vldl.getText().toString()));
        enteries.add(Float.parseFloat(ldlcholesterol.getText().toString()));
        enteries.add(Float.parseFloat(cholesterolhdlratio.getText().toString()));
        enteries.add(Float.parseFloat(bilirubin.getText().toString()));

    }


    /**
     * Each field's text becomes String.valueOf of the matching PrefManager getter. What the user
     * sees after an accepted tap is therefore the stored form of each value, not the text that was
     * typed.
     */
    private void setData() {

        cbc.setText(String.valueOf(manager.GetCbc()));
        wbc.setText(String.valueOf(manager.GetWbc()));
        rbc.setText(String.valueOf(manager.GetRbc()));
        hgb.setText(String.valueOf(manager.GetHgb()));
        hct.setText(String.valueOf(manager.GetHct()));
        mcv.setText(String.valueOf(manager.GetMcv()));
        mch.setText(String.valueOf(manager.GetMch()));
        mchc.setText(String.valueOf(manager.GetMchc()));
        platelets.setText(String.valueOf(manager.GetPlatelets()));
        rdwcv.setText(String.valueOf(manager.GetRdwcv()));
        esr.setText(String.valueOf(manager.GetEsr()));
        fbs.setText(String.valueOf(manager.GetFbs()));
        cholesterol.setText(String.valueOf(manager.GetCholesterol()));
        triglycerides.setText(String.valueOf(manager.GetTriglycerides()));
        bun.setText(String.valueOf(manager.GetBun()));
        creatinine.setText(String.valueOf(manager.GetCreatinine()));
        uricacid.setText(String.valueOf(manager.GetUricacid()));
        hdlcholesterol.setText(String.valueOf(manager.GetHdlcholesterol()));
        ldlhdlratio.setText(String.valueOf(manager.GetLdlhdlratio()));
        vldl.setText(String.valueOf(manager.GetVldl()));
        ldlcholesterol.setText(String.valueOf(manager.GetLdlcholesterol()));
        cholesterolhdlratio.setText(String.valueOf(manager.GetCholesterolhdlratio()));
        bilirubin.setText(String.valueOf(manager.GetBilirubin()));

    }

    // Colors each card by its value: green in range, orange borderline, red out of range.
    private void checkStats() {

        // The bound runs one past the last index, but when i equals size no branch matches and
        // nothing is read. When enteries is empty, only i == 0 runs, so card1 turns green without
        // any get call.
        for (int i = 0; i <= enteries.size(); i++) {

            if (i == 0) {
                // The cbc value is never compared, so its card turns green whenever this method
                // runs.
                card1.setBackgroundColor(Color.parseColor("#B28EFF9D"));
            } else if (i == 1) {
                // Each Float is unboxed, and it widens to double when compared with a double
                // literal. A typed 4.4 is stored as 4.4f, which widens to slightly above the
                // double 4.4, so it still passes; 11.0 is green and 11.1 is red.
                if (enteries.get(i) >= 4.4 && enteries.get(i) <= 11.0) {
                    card2.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 4.4 || enteries.get(i) > 11.0) {
                    card2.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }

            } else if (i == 2) {
                if (enteries.get(i) >= 4.5 && enteries.get(i) <= 5.1) {
                    card3.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 4.5 || enteries.get(i) > 5.1) {
                    card3.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 3) {
                // Here 15.3f is a float literal while 12.3 is a double. A typed 15.3 parses to
                // exactly 15.3f, so it compares equal and stays green.
                if (enteries.get(i) >= 12.3 && enteries.get(i) <= 15.3f) {
                    card4.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 12.3 || enteries.get(i) > 15.3f) {
                    card4.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 4) {
                if (enteries.get(i) >= 35.9 && enteries.get(i) <= 44.6) {
                    card5.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 35.9 || enteries.get(i) > 44.6) {
                    card5.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 5) {
                if (enteries.get(i) >= 80.0f && enteries.get(i) <= 96.0) {
                    card6.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 80.0f || enteries.get(i) > 96.0) {
                    card6.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 6) {
                if (enteries.get(i) >= 27.5 && enteries.get(i) <= 33.2f) {
                    card7.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 27.5 || enteries.get(i) > 33.2f) {
                    card7.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 7) {
                if (enteries.get(i) >= 33.4 && enteries.get(i) <= 35.5) {
                    card8.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 33.4 || enteries.get(i) > 35.5) {
                    card8.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 8) {
                if (enteries.get(i) >= 150 && enteries.get(i) <= 450) {
                    card9.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 150 || enteries.get(i) > 450) {
                    card9.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 9) {
                if (enteries.get(i) >= 10.6 && enteries.get(i) <= 15.7) {
                    card10.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 10.6 || enteries.get(i) >15.7) {
                    card10.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 10) {
                // Up to 20 is green and above 20 is red.
                if (enteries.get(i) <= 20.0f) {
                    card11.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) > 20.0f) {
                    card11.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 11) {
                if (enteries.get(i) >= 70.0f && enteries.get(i) <= 100.0f) {
                    card12.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 70.0f || enteries.get(i) > 100.0f) {
                    card12.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 12) {
                // Three bands: 0 to 200 is green, above 240 is red and everything else is orange.
                // So 220 is orange, and a negative value also falls into the orange branch.
                if (enteries.get(i) >= 0 && enteries.get(i) <= 200) {
                    card13.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) > 240) {
                    card13.setBackgroundColor(Color.parseColor("#B3FF7373"));
                } else {
                    card13.setBackgroundColor(Color.parseColor("#B3FFA06F"));
                }
            } else if (i == 13) {
                // The green band's upper bound is exclusive: 149.9 is green, 150 to 199 is orange
                // and 199.5 is red.
                if (enteries.get(i) >= 0 && enteries.get(i) < 150) {
                    card14.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) > 199) {
                    card14.setBackgroundColor(Color.parseColor("#B3FF7373"));
                } else {
                    card14.setBackgroundColor(Color.parseColor("#B3FFA06F"));
                }
            } else if (i == 14) {
                if (enteries.get(i) >= 8.0f && enteries.get(i) <= 23.0) {
                    card15.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 8.0f || enteries.get(i) > 23.0) {
                    card15.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 15) {
                // A typed 1.4 becomes 1.4f, which widens to slightly below the double 1.40, so it
                // is green; 1.5 is red.
                if (enteries.get(i) >= 0.70f && enteries.get(i) <= 1.40) {
                    card16.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 0.70f || enteries.get(i) > 1.40) {
                    card16.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 16) {
                if (enteries.get(i) >= 3.6f && enteries.get(i) <= 7.7) {
                    card17.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 3.6f || enteries.get(i) > 7.7) {
                    card17.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 17) {
                // Unlike the other cards, the low band here is red: below 35 is red, above 60 is
                // red and 35 to 60 is green. A negative value falls through to the else and turns
                // green.
                if (enteries.get(i) >= 0 && enteries.get(i) < 35) {
                    card18.setBackgroundColor(Color.parseColor("#B3FF7373"));
                } else if (enteries.get(i) > 60) {
                    card18.setBackgroundColor(Color.parseColor("#B3FF7373"));
                } else {
                    card18.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                }
            } else if (i == 18) {
                // 0 up to but not including 3 is green, 3 to 6 is orange and above 6 is red, so
                // exactly 3.0 is orange.
                if (enteries.get(i) >= 0.0f && enteries.get(i) < 3.00f) {
                    card19.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) > 6.00f) {
                    card19.setBackgroundColor(Color.parseColor("#B3FF7373"));
                } else {
                    card19.setBackgroundColor(Color.parseColor("#B3FFA06F"));
                }
            } else if (i == 19) {
                // Below 40 is green and 40 or more is red. A negative value matches neither branch
                // and leaves the card as it was.
                if (enteries.get(i) >= 0 && enteries.get(i) < 40) {
                    card20.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) >= 40) {
                    card20.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 20) {
                // 0 to 100 is green, above 100 and below 160 is orange and 160 or more is red, so
                // 130 is orange. A negative value or NaN matches no branch.
                if (enteries.get(i) >= 0 && enteries.get(i) <= 100) {
                    card21.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 160 && enteries.get(i) > 100) {
                    card21.setBackgroundColor(Color.parseColor("#B3FFA06F"));
                } else if (enteries.get(i) >= 160) {
                    card21.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }

            } else if (i == 21) {
                // There is no lower bound: anything below 5 is green, and exactly 5.00 is red.
                if (enteries.get(i) < 5.00) {
                    card22.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) >= 5.00) {
                    card22.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }
            } else if (i == 22) {
                // Both bounds are inclusive and mix a double (0.1) with a float (1.2f), so 0.1 and
                // 1.2 are green while 0.05 and 1.3 are red.
                if (enteries.get(i) >= 0.1 && enteries.get(i) <= 1.2f) {
                    card23.setBackgroundColor(Color.parseColor("#B28EFF9D"));
                } else if (enteries.get(i) < 0.1 || enteries.get(i) > 1.2f) {
                    card23.setBackgroundColor(Color.parseColor("#B3FF7373"));
                }

            }
        }
    }
}

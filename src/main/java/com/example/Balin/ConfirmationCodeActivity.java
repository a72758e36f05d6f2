/*
 * Handles the one-time-code step of sign-up. The user enters the code sent to their phone, it is
 * posted to the server for checking, and on success the returned tokens and hub id are saved
 * before RegisterActivity opens. A resend link posts the phone and username again, then disables
 * itself for a 30-second countdown. Both requests read phone and username again from the launching
 * Intent's extras, prefix the phone with +98 and ask for Persian responses. Server error bodies
 * are shown as-is in a custom toast at the bottom of the screen.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.HubIdModel;
import com.example.Balin.Models.LoginModel;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmationCodeActivity extends AppCompatActivity {
    private TextInputEditText code ;
    private PrefManager manager;
    /**
     * Filled from a successful verify response just before being stored through PrefManager.
     */
    String hubId, access, refresh;
    JSONObject tokens;
    private AppCompatButton confirm ;
    private TextView resend;
    /**
     * These stay empty when the Intent carries no extras; the phone is then sent as just "+98".
     */
    String _phone = "", _username = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_code);
        // Must run before the listeners below are set, since it looks up the confirm and resend
        // views they attach to.
        init();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = getLayoutInflater();

                // The custom toast view is inflated again on each tap; this one is shown only when
                // the field is empty.
                View layout = inflater.inflate(R.layout.toast,(ViewGroup)findViewById(R.id.toast_root));

                TextView txtView = layout.findViewById(R.id.toast_text);

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);

                // Only empty input is blocked here; any non-empty code, whatever its length, goes
                // to the server.
                if (code.getText().toString().length() == 0){
                    txtView.setText("مقادیر را وارد کنید.");
                    toast.setView(layout);
                    toast.show();
                }
                else {
                    confirm(code.getText().toString());
                }
            }
        });

        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = getLayoutInflater();

                View layout = inflater.inflate(R.layout.toast,(ViewGroup)findViewById(R.id.toast_root));

                TextView txtView = layout.findViewById(R.id.toast_text);

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);


                // Read at each tap, so the request always uses the current Intent's phone and
                // username.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    _phone = extras.getString("phone");
                    _username = extras.getString("username");
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // +98 is prepended, so the phone extra is expected without its country code.
                    jsonObject.put("email_or_phone","+98"+_phone);
                    jsonObject.put("username",_username);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RequestQueue queue = Volley.newRequestQueue(ConfirmationCodeActivity.this);
                // Posts to the user-exists endpoint; the success body is not read and only serves
                // as the signal to start the countdown.
                JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ServerConfig.url("/accounts/api/user-exists/"),
                        jsonObject, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        txtView.setText("کد با موفقیت ارسال شد.");
                        toast.setView(layout);
                        toast.show();

                        // A zero delay still posts the timer start to the main thread's queue, so
                        // it begins after this callback returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 30000 ms with a tick every 1000 ms. The label shows the
                                // remaining whole seconds, e.g. 29, 28, and so on, while the link
                                // stays gray and unclickable. onFinish restores the colour, the
                                // Persian resend label and clickability.
                                new CountDownTimer(30000, 1000) { // adjust the milli seconds here
                                    public void onTick(long millisUntilFinished) {
                                        resend.setText("" + millisUntilFinished / 1000);
                                        resend.setClickable(false);
                                        resend.setTextColor(ContextCompat.getColor(ConfirmationCodeActivity.this, R.color.gray));
                                    }

                                    public void onFinish() {
                                        resend.setTextColor(ContextCompat.getColor(ConfirmationCodeActivity.this, R.color.textTitle));
                                        resend.setText("ارسال مجدد");
                                        resend.setClickable(true);
                                    }
                                }.start();
                            }
                        },0);

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only errors that carry a response body are shown; timeouts or lost
                        // connections produce no toast.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                // The raw body is decoded as UTF-8 and displayed verbatim, with no
                                // JSON parsing.
                                String body = new String(error.networkResponse.data, "UTF-8");

                                txtView.setText(body);
                                toast.setView(layout);
                                toast.show();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }) {
                    /** Passing some request headers* */
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        // Asks the server for Persian-language messages, which the error toast
                        // then shows unchanged.
                        headers.put("Accept-Language", "fa");
                        return headers;
                    }
                };
                // 5000 ms timeout with no retries, so each tap sends one request.
                objectRequest.setRetryPolicy(new DefaultRetryPolicy
                        (5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(objectRequest);
            }
        });
    }

    private void init() {
        manager = new PrefManager(this);

        code = (TextInputEditText) findViewById(R.id.Confirmation_Code);
        confirm = (AppCompatButton) findViewById(R.id.Confirmation_Confirm);
        resend = (TextView) findViewById(R.id.Confirmation_ResendCode);
    }

    /**
     * Sends the phone, username and entered code to the verify-otp endpoint with token_type
     * "register". On success it stores the tokens and hub id, then opens RegisterActivity.
     */
    private void confirm(String codeText) {
        LayoutInflater inflater = getLayoutInflater();
        // Used only by the error listener below; the success path builds its own toast views.
        View layout = inflater.inflate(R.layout.toast,(ViewGroup)findViewById(R.id.toast_root));
        TextView txtView = layout.findViewById(R.id.toast_text);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _phone = extras.getString("phone");
            _username = extras.getString("username");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email_or_phone","+98"+_phone);
            jsonObject.put("username",_username);
            jsonObject.put("code",codeText);
            jsonObject.put("token_type","register");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestQueue queue = Volley.newRequestQueue(ConfirmationCodeActivity.this);
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, ServerConfig.url("/accounts/api/user/verify-otp/"),
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LayoutInflater inflater1 = getLayoutInflater();
                View layout1 = inflater1.inflate(R.layout.toast,(ViewGroup)findViewById(R.id.toast_root));
                TextView txtView1 = layout1.findViewById(R.id.toast_text);
                Toast toast1 = new Toast(getApplicationContext());
                toast1.setDuration(Toast.LENGTH_LONG);
                toast1.setGravity(Gravity.BOTTOM, 0, 0);

                try {
                    // All four values are read before anything is stored. If hub_id, tokens,
                    // access or refresh is missing, a RuntimeException ends the callback with
                    // nothing saved and no navigation.
                    hubId = response.getString("hub_id");
                    tokens = response.getJSONObject("tokens");
                    access = tokens.getString("access");
                    refresh = tokens.getString("refresh");
                    // LoginModel takes refresh first, then access.
                    LoginModel loginModel = new LoginModel(refresh,access);
                    manager.PUT_LoginModel(loginModel);

                    HubIdModel hubIdModel = new HubIdModel(hubId);
                    manager.PUT_HubId(hubIdModel);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }

                // Only the phone is read again here; the username keeps the value read at the
                // start of confirm.
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    _phone = extras.getString("phone");
                }

                // RegisterActivity receives the phone already prefixed with +98.
                String prefixedPhone  = "+98"+_phone;
                Intent intent = new Intent(ConfirmationCodeActivity.this, RegisterActivity.class);
                intent.putExtra("phone", prefixedPhone);
                intent.putExtra("username", _username);
                // finish is not called, so this screen stays on the back stack beneath
                // RegisterActivity.
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String body = new String(error.networkResponse.data, "UTF-8");
                        txtView.setText(body);
                        toast.setView(layout);
                        toast.show();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }) {
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Language", "fa");
                return headers;
            }
        };
        objectRequest.setRetryPolicy(new DefaultRetryPolicy
                (5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(objectRequest);
    }
}

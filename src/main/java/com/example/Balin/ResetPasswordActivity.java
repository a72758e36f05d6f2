/*
 * Starts a password reset. The user enters a 10-character national code, which is POSTed as the
 * username to the forget-password endpoint with an otp header. On success the code is saved
 * through PrefManager as a TempEmail, and it is passed together with the typed phone number to
 * ResetPasswordConfirmActivity. Any failure shows one generic toast. The Volley queue is created
 * on the first valid tap and reused by later taps.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.Balin.Models.TempEmail;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

    /**
     * nationalCode is the field behind the ResetPassword_Email id; its text is sent as the
     * username.
     */
    private TextInputEditText nationalCode, phone;
    private AppCompatButton confirm;
    private PrefManager manager;
    private RequestQueue queue;
    String _phoneNumber, _username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        init();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));

                TextView text = (TextView) layout.findViewById(R.id.toast_text);

                final Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);

                // Only text of exactly 10 characters goes on; 9 or 11 characters both show the
                // toast and send nothing.
                if (nationalCode.getText().toString().length() != 10) {
                    text.setText("نام کاربری کمتر از حد مجاز است.");
                    toast.setView(layout);
                    toast.show();
                }else {
                    JSONObject jsonObject = new JSONObject();

                    try {
                        // The username is the national code.
                        jsonObject.put("username", nationalCode.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (queue == null) queue = Volley.newRequestQueue(ResetPasswordActivity.this);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                            ServerConfig.url("/accounts/api/forget-password/"), jsonObject,

                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    // The fields are read again when the response arrives, so any
                                    // edits made while waiting are what get saved and passed on.
                                    TempEmail tempEmail = new TempEmail(nationalCode.getText().toString());
                                    manager.PUT_TempEmail(tempEmail);

                                    // The phone field is not checked, so an empty string can reach
                                    // the next screen.
                                    _phoneNumber = phone.getText().toString();
                                    _username = nationalCode.getText().toString();

                                    Intent intent = new Intent(ResetPasswordActivity.this, ResetPasswordConfirmActivity.class);
                                    intent.putExtra("phone", _phoneNumber);
                                    intent.putExtra("username", _username);
                                    startActivity(intent);
                                }
                            }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Timeouts, network loss and server errors all land here with the same
                            // message, and no error details are shown.
                            text.setText("خطا.");
                            toast.setView(layout);
                            toast.show();
                        }
                    }) {
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> map = new HashMap<>();
                            // This request carries no Authorization header, only these two.
                            map.put("otp", "true");
                            map.put("Accept-Language", "Fa");
                            return map;
                        }

                    };
                    // The timeout is 5000 ms with no retries, so each valid tap issues exactly one
                    // request.
                    jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(jsonObjectRequest);
                }
            }
        });

    }

    private void init() {
        nationalCode = findViewById(R.id.ResetPassword_Email);
        phone = findViewById(R.id.ResetPassword_Phone);
        confirm = findViewById(R.id.ResetPassword_Confirm);
        manager = new PrefManager(this);
    }
}

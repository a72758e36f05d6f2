/*
 * Checks with the server whether an account already exists before registration continues. A tap on
 * confirm builds a custom toast view, puts the entered username and phone into a JSON body and
 * posts it through a Volley queue to the user-exists endpoint. A true is_user_exists shows a toast
 * and opens the login screen; a false one opens the confirmation code screen with the phone and
 * username as extras. Failed requests show either the server's error body or a no-internet message
 * in the same toast.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreRegisterActivity extends AppCompatActivity {

    /**
     * nationalCode is bound to the view PreRegister_Email; its text goes out as username in the
     * body and in the intent extra.
     */
    private TextInputEditText nationalCode, phone;
    private AppCompatButton confirm;
    private PrefManager manager;
    /**
     * Created lazily on the first tap and reused by every later tap, so all requests share one
     * Volley queue.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_register);
        nationalCode = findViewById(R.id.PreRegister_Email);
        phone = findViewById(R.id.PreRegister_Phone);
        manager = new PrefManager(PreRegisterActivity.this);
        confirm = findViewById(com.example.Balin.R.id.PreRegister_Confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast view is built on each tap before the request, so both the success and
                // error callbacks can set its text and show it.
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast,
                        (ViewGroup) findViewById(R.id.toast_root));

                TextView toastTextView = layout.findViewById(R.id.toast_text);

                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);
                // The phone gets a +98 prefix in the body only, so typing 9123456789 sends
                // +989123456789.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("username", nationalCode.getText().toString());
                    jsonObject.put("email_or_phone", "+98" + phone.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (queue == null) queue = Volley.newRequestQueue(PreRegisterActivity.this);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ServerConfig.url("/accounts/api/user-exists/"), jsonObject, new Response.Listener<JSONObject>() {
                    // Boxed field of the anonymous listener, set anew from each response before it
                    // is tested.
                    Boolean isExist;

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // If the reply lacks is_user_exists or holds a value that is not a
                            // boolean, getBoolean throws and the rethrow leaves the callback
                            // unchecked rather than reaching the error listener below.
                            isExist = response.getBoolean("is_user_exists");
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        }
                        if (isExist) {
                            toastTextView.setText("حساب کاربری با این کد ملی موجود میباشد.");
                            toast.setView(layout);
                            toast.show();
                            // This activity is not finished, so pressing back from the login
                            // screen returns here.
                            startActivity(new Intent(PreRegisterActivity.this, LoginActivity.class));

                        } else {
                            // The extras are read again from the fields when the response arrives
                            // and carry the raw phone text, without the +98 prefix the body used.
                            String phoneNumber = phone.getText().toString();
                            String username = nationalCode.getText().toString();
                            Intent intent = new Intent(PreRegisterActivity.this, ConfirmationCodeActivity.class);
                            intent.putExtra("phone", phoneNumber);
                            intent.putExtra("username", username);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String body;
                        // Errors that carry a response body show it. Timeouts and connection
                        // failures show the no-internet message.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            try {
                                // The raw bytes are shown verbatim as the toast text; Java always
                                // supports UTF-8, so the catch below does not trigger.
                                body = new String(error.networkResponse.data, "UTF-8");
                                toastTextView.setText(body);
                                toast.setView(layout);
                                toast.show();
                                Log.d("final", "onErrorResponse: " + body);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            toastTextView.setText("عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.");
                            toast.setView(layout);
                            toast.show();
                        }
                    }

                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Replaces the default headers with a single Accept-Language of Fa;
                        // JsonObjectRequest sets the JSON content type separately, not through
                        // this map.
                        Map<String, String> params = new HashMap<>();
                        params.put("Accept-Language", "Fa");
                        return params;
                    }
                };

                // Uses a 5000 ms timeout, zero retries and the default backoff multiplier. The POST
                // is sent once and fails after 5 s without a reply.
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding to the queue sends the request asynchronously; the click handler returns
                // at once and one of the listeners above runs later.
                queue.add(request);

            }
        });
    }
}

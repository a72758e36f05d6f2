/*
 * Signs the user in. The login button first checks that the national code is exactly 10 characters
 * long, then POSTs username and password as JSON to the login endpoint. On success the refresh and
 * access tokens are stored through PrefManager and HomeActivity starts. On failure the server's
 * body or a fixed no-connection message appears in a custom toast. Other controls open the
 * PIN-code, pre-registration and reset-password screens, and back closes the whole task.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.LoginModel;
import com.google.android.material.textfield.TextInputEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private Button login, offlineMode;
    private TextInputEditText nationalCode, password;
    private TextView register, resetPassword;
    private PrefManager manager;
    /**
     * Created on the first login attempt and reused by later ones.
     */
    private RequestQueue queue;

    /**
     * Filled with the two input fields by addEditText and read by checkEmptyEditText.
     */
    ArrayList<TextInputEditText> arrayList = new ArrayList<>();
    int emptyCounter = 0;

    public String _id = "";
    public String _email = "";
    public String _firstname = "";
    public String _lastname = "";
    public String _height = "";
    JSONObject center;
    String s = "";
    String _age = "";
    String _birth = "";
    String _gender = "";
    String __phone = "";
    String _center = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // init runs before the listeners are set because each listener dereferences views found
        // there.
        init();

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
                TextView tv = layout.findViewById(R.id.toast_text);
                Toast toast = new Toast(getApplicationContext());
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 0);

                // Only the length is checked. For example, a 9-character code shows the toast and
                // sends no request, while an empty password is still sent with a 10-character
                // code.
                if (nationalCode.getText().toString().length() != 10) {
                    tv.setText("نام کاربری صحیح نمیباشد.");
                    toast.setView(layout);
                    toast.show();
                } else {
                    login(nationalCode.getText().toString(), password.getText().toString());
                }

            }
        });

        offlineMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (manager.GetPinCode().equals("0000")) {
                    startActivity(new Intent(LoginActivity.this, PinCodeActivity.class));
                } else {
                    startActivity(new Intent(LoginActivity.this, PinCodeActivity.class));
                }

            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, PreRegisterActivity.class));
            }
        });

        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ResetPasswordActivity.class));
            }
        });

    }

    /**
     * addEditText must run after both input fields are found, or it would add null entries to
     * arrayList.
     */
    private void init() {
        login = findViewById(R.id.loginConfirm);
        offlineMode = findViewById(R.id.loginOfflineMode);
        nationalCode = findViewById(R.id.loginEmail);
        password = findViewById(R.id.loginPassword);
        register = findViewById(R.id.LoginRegisterTextView);
        resetPassword = findViewById(R.id.LoginResetPasswordTextView);
        addEditText();
        manager = new PrefManager(LoginActivity.this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes this activity, and finishAffinity then closes the remaining activities of
        // the task that share its affinity, so back leaves the app.
        finishAffinity();
        finish();
    }

    /**
     * Builds the toast, puts username and password into a JSON body and queues a POST. No
     * Authorization header is sent, because no token exists yet at this point.
     */
    private void login(String username, String password) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        TextView tv = layout.findViewById(R.id.toast_text);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One queue serves every attempt.
        if (queue == null) queue = Volley.newRequestQueue(LoginActivity.this);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                ServerConfig.url("/accounts/api/login/"),
                jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response without refresh or access is not stored; the user is told and may try
                // again.
                String refresh = "";
                String access = "";
                try {
                    refresh = response.getString("refresh");
                    access = response.getString("access");
                } catch (JSONException e) {
                    e.printStackTrace();
                    tv.setText("پاسخ سرور نامعتبر است. دوباره تلاش کنید.");
                    toast.setView(layout);
                    toast.show();
                    login.setEnabled(true);
                    return;
                }
                // The tokens are stored before HomeActivity starts, since HomeActivity's requests
                // read the access token from PrefManager. LoginActivity is not finished and stays
                // below.
                LoginModel loginModel = new LoginModel(refresh, access);
                manager.PUT_LoginModel(loginModel);
                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // A response body is shown as-is. With no network response, as after the
                    // single 5 s attempt times out, the fixed no-connection message is shown
                    // instead.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        String s = new String(error.networkResponse.data, "UTF-8");
                        tv.setText(s);
                        toast.setView(layout);
                        toast.show();
                    } else {
                        tv.setText("عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.");
                        toast.setView(layout);
                        toast.show();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Runs on every error path, including the UnsupportedEncodingException case, so
                // the button always works again after a failure.
                login.setEnabled(true);
            }
        }) {
            // Only the language header is added; JsonObjectRequest itself supplies the JSON
            // content type for the body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Accept-Language", "Fa");
                return params;
            }
        };
        // A 5000 ms timeout with 0 retries means one attempt per tap.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjectRequest);
    }

    /**
     * Adds one to emptyCounter for each field whose text is empty and returns the counter.
     */
    private int checkEmptyEditText(ArrayList<TextInputEditText> arrayList) {

        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getText().toString().length() == 0) {
                emptyCounter++;
            }
        }

        return emptyCounter;

    }

    /**
     * The order is nationalCode, then password.
     */
    private void addEditText() {
        arrayList.add(nationalCode);
        arrayList.add(password);
    }

}

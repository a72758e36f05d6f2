/*
 * Checks the three fields when Confirm is tapped, then posts old_password and new_password as JSON
 * to the change-password endpoint through a fresh Volley queue. The bearer header is built when
 * Volley asks for headers, so it uses the token PrefManager holds at send time. On success a
 * message is shown and the screen closes. On failure the server's raw body, or a generic error, is
 * shown and the screen stays open for another try.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.google.android.material.textfield.TextInputEditText;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password: the current one and the new one twice, posted with the
 * stored access token. The answer is shown in the custom toast.
 */
public class ChangePassActivity extends AppCompatActivity {

    private TextInputEditText oldPassword, newPassword, confirmPassword;
    private AppCompatButton confirm;
    private PrefManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        manager = new PrefManager(this);
        oldPassword = findViewById(R.id.ChangePassword_OldPassword);
        newPassword = findViewById(R.id.ChangePassword_NewPassword);
        confirmPassword = findViewById(R.id.ChangePassword_ConfirmPassword);
        confirm = findViewById(R.id.ChangePassword_Confirm);

        // Checks run in order: an empty old or new field first, then a mismatch. An empty confirm
        // field is caught by the equality test whenever the new one is filled.
        confirm.setOnClickListener(v -> {
            String pass = newPassword.getText().toString();
            if (oldPassword.getText().toString().length() == 0 || pass.length() == 0) {
                showToast("مقادیر را وارد کنید.");
            } else if (!pass.equals(confirmPassword.getText().toString())) {
                showToast("رمز عبور جدید و تکرار آن یکسان نیستند.");
            } else {
                // Neither password is trimmed, so leading or trailing spaces are sent exactly as
                // typed.
                changePassword(oldPassword.getText().toString(), pass);
            }
        });
    }

    private void changePassword(String oldPass, String newPass) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("old_password", oldPass);
            jsonObject.put("new_password", newPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                ServerConfig.url("/accounts/api/change-password/"), jsonObject,
                response -> {
                    showToast("رمز عبور با موفقیت تغییر یافت.");
                    // Volley delivers responses on the main thread, so finishing the activity here
                    // is allowed.
                    finish();
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    // The body is shown as received, for example the raw JSON text, and is not
                    // parsed into a message.
                    showToast(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                } else {
                    showToast("خطا.");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Accept-Language", "Fa");
                map.put("Authorization", "Bearer " + manager.GetAccessToken());
                return map;
            }
        };
        // A 5-second timeout with zero retries sends the POST once. A timeout shows the generic
        // error even though the server may still apply the change.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    /**
     * Called from both the click handler and the Volley callbacks, which all run on the main
     * thread, so every message uses the same custom toast view.
     */
    private void showToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        ((TextView) layout.findViewById(R.id.toast_text)).setText(message);
        // The toast gets the inflated view through setView, stays for LENGTH_LONG and sits at the
        // bottom center.
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setView(layout);
        toast.show();
    }
}

/*
 * Finishes a forgotten-password reset by posting the one-time code and the new password to the
 * backend. The username and phone arrive as intent extras and are kept in two fields used by both
 * buttons. Confirm validates locally, then sends everything to verify-otp; on success it opens
 * login and finishes. The resend text posts the username to forget-password with the otp header.
 * send gives every request the same timeout and error toast, and showToast renders all feedback
 * through a custom layout.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second step of the password reset: the one-time code sent to the user's phone and the new
 * password twice. Confirm verifies the code with token_type "forget_password", which sets the
 * password, then opens login; the resend text asks for a new code.
 */
public class ResetPasswordConfirmActivity extends AppCompatActivity {

    private TextInputEditText code, password, confirmPassword;
    private AppCompatButton confirm;
    private TextView resend;
    /**
     * They default to empty, so a launch without extras still builds requests instead of failing
     * on null.
     */
    String _phone = "", _username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_confirm);
        code = findViewById(R.id.ResetPasswordConfirm_ConfirmationCode);
        password = findViewById(R.id.ResetPasswordConfirm_Password);
        confirmPassword = findViewById(R.id.ResetPasswordConfirm_ConfirmPassword);
        confirm = findViewById(R.id.ResetPasswordConfirm_Confirm);
        resend = findViewById(R.id.ResetPassConfirmation_ResendCode);

        // ResetPasswordActivity passes the username and the phone as typed, without "+98".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            _phone = extras.getString("phone", "");
            _username = extras.getString("username", "");
        }

        confirm.setOnClickListener(v -> {
            String pass = password.getText().toString();
            // Only the code and the first password are checked for emptiness; an empty
            // confirmation is then caught by the equality test below.
            if (code.getText().toString().length() == 0 || pass.length() == 0) {
                showToast("مقادیر را وارد کنید.");
            } else if (!pass.equals(confirmPassword.getText().toString())) {
                showToast("رمز عبور و تکرار آن یکسان نیستند.");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The prefix is added here because the extra holds the bare number:
                    // "9121234567" is sent as "+989121234567".
                    jsonObject.put("email_or_phone", "+98" + _phone);
                    jsonObject.put("username", _username);
                    jsonObject.put("code", code.getText().toString());
                    jsonObject.put("token_type", "forget_password");
                    jsonObject.put("password", pass);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This listener runs only on a successful reply. Failures go to send's error
                // listener, and the user stays on this form to retry.
                send("/accounts/api/user/verify-otp/", jsonObject, false, response -> {
                    showToast("رمز عبور با موفقیت تغییر یافت.");
                    startActivity(new Intent(ResetPasswordConfirmActivity.this, LoginActivity.class));
                    // finish removes this form from the back stack, so Back from login cannot
                    // return to it after the password has changed.
                    finish();
                });
            }
        });

        resend.setOnClickListener(v -> {
            JSONObject jsonObject = new JSONObject();
            try {
                // Resend posts only the username, without the phone.
                jsonObject.put("username", _username);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The otp flag adds the "otp" header, marking this as a code request; verify-otp is
            // sent without it.
            send("/accounts/api/forget-password/", jsonObject, true, response -> showToast("کد با موفقیت ارسال شد."));
        });
    }

    /** Posts once, as the first step does (otp header on a code request); errors show the server's body. */
    private void send(String path, JSONObject body, boolean otp, Response.Listener<JSONObject> listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ServerConfig.url(path), body, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With a server reply, its raw body is shown as UTF-8 text. With none
                        // (timeout, no network), a generic message shows instead.
                        if (error.networkResponse != null && error.networkResponse.data != null) {
                            showToast(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                        } else {
                            showToast("خطا.");
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                if (otp) map.put("otp", "true");
                // Asks the server for Persian messages, which the error toast displays as they
                // arrive.
                map.put("Accept-Language", "Fa");
                return map;
            }
        };
        // Five-second timeout with no retry, so a slow server gets the POST once instead of
        // receiving the code or reset twice.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(request);
    }

    private void showToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        // The shared toast layout is inflated afresh on every call, so each toast gets its own
        // view and text.
        View layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        ((TextView) layout.findViewById(R.id.toast_text)).setText(message);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setView(layout);
        toast.show();
    }
}

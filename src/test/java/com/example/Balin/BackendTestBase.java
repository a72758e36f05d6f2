package com.example.Balin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.LoginModel;
import com.example.backend.BackendStub;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Runs the backend stand-in on 127.0.0.1 for each test and points the app at it. */
public abstract class BackendTestBase {
    protected BackendStub backend;

    @Before
    public void startBackend() {
        backend = BackendStub.start();
        System.setProperty("balin.server", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("balin.server");
    }

    /** Points the app at a local port that nothing listens on; backend.url() points it back. */
    protected static void serverUnreachable() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("balin.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
    }

    /** Runs the main looper until done holds: Volley answers from its own threads. */
    protected static void waitFor(BooleanSupplier done) {
        boolean met = false;
        for (int i = 0; i < 400 && !(met = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", met);
    }

    /** Sends one request to the stand-in, as the operator or a test would, and returns its JSON. */
    protected JsonObject call(String method, String path, String body, String token) throws Exception {
        return send(method, path, body, token).getAsJsonObject();
    }

    /** The same for an answer of any JSON shape (a list, say). */
    protected JsonElement send(String method, String path, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * Registers a user on the stand-in with its one-time code, gives it the password through a
     * password reset (sign-up sends none) and stores the tokens as the app does.
     */
    protected String signUp(String username, String phone, String password) throws Exception {
        call("POST", "/accounts/api/user-exists/", "{\"username\":\"" + username + "\",\"email_or_phone\":\"" + phone + "\"}", null);
        String user = "{\"username\":\"" + username + "\",\"email_or_phone\":\"" + phone + "\",\"code\":\"";
        call("POST", "/accounts/api/user/verify-otp/", user + backend.lastCode(phone) + "\",\"token_type\":\"register\"}", null);
        call("POST", "/accounts/api/forget-password/", "{\"username\":\"" + username + "\"}", null);
        JsonObject tokens = call("POST", "/accounts/api/user/verify-otp/", user + backend.lastCode(phone)
                + "\",\"token_type\":\"forget_password\",\"password\":\"" + password + "\"}", null).getAsJsonObject("tokens");
        new PrefManager(RuntimeEnvironment.getApplication()).PUT_LoginModel(
                new LoginModel(tokens.get("refresh").getAsString(), tokens.get("access").getAsString()));
        return tokens.get("access").getAsString();
    }
}

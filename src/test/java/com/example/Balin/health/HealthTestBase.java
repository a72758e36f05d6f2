package com.example.Balin.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.example.Balin.BackendTestBase;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.UserModel;
import com.google.gson.JsonArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/** Screen helpers for the health tests: a signed-up user with a profile, clicks, typing, the date picker. */
public abstract class HealthTestBase extends BackendTestBase {
    protected String token;
    protected PrefManager manager;

    /** Registers sara with a profile on the stand-in and stores her tokens and name as the app does. */
    protected void login() throws Exception {
        token = signUp("sara", "+989121234567", "secret12");
        call("POST", "/accounts/api/user-initial-data/", "{\"profile\":{\"first_name\":\"سارا\",\"last_name\":\"احمدی\","
                + "\"birthdate\":\"1370-01-01\",\"gender\":\"female\",\"contracting_party_center_id\":1}}", token);
        manager = new PrefManager(RuntimeEnvironment.getApplication());
        manager.PUT_UserModel(new UserModel("null", "سارا", "احمدی", "1"));
        manager.PUT_WelcomeDisable("1");
    }

    /** One metric list on the stand-in: GET, or POST of the given readings. */
    protected JsonArray metric(String name, String postBody) throws Exception {
        return array("/checkups/api/health-metrics/" + name + "/", postBody);
    }

    /** A list the stand-in answers for sara: GET, or POST of the given body. */
    protected JsonArray array(String path, String postBody) throws Exception {
        return send(postBody == null ? "GET" : "POST", path, postBody, token).getAsJsonArray();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The class name of the next screen the activity started, or null. */
    protected static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Taps the date field and picks the day in the dialog it opens. */
    protected static void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        idle();
    }
}

/*
 * Robolectric tests that drive the account screens against a local backend set up by
 * BackendTestBase. They cover sign-up, code resend, login checks, forgotten password, home
 * loading, account editing and password change. Each test types into real views, clicks, and then
 * polls with waitFor, because Volley replies arrive off the main thread. started drains the app's
 * started-activity queue to find the next screen, which the test then builds itself from that
 * intent. Outages come from serverUnreachable and are undone by pointing the "balin.server" system
 * property back at backend.url().
 */
package com.example.Balin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.Balin.Configs.PrefManager;
import com.google.gson.JsonObject;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;

/** The account jobs that talk to the backend stand-in, driven through their screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTestBase {
    /**
     * FULL_PHONE is "+98" followed by PHONE. Screens get the bare PHONE, while backend codes are
     * looked up under the full form.
     */
    static final String USER = "0012345678", PHONE = "9121234567", FULL_PHONE = "+989121234567";
    /** The age of someone born in 1370, counted in this Persian year. */
    static final String AGE = String.valueOf(new PersianCalendar().getPersianYear() - 1370);

    /**
     * A new PrefManager on each call, so every read sees what the app has just stored.
     */
    PrefManager prefs() { return new PrefManager(RuntimeEnvironment.getApplication()); }

    /** Waits until the app starts the given screen; other starts on the way are passed over. */
    static Intent started(Class<?> screen) {
        // A one-slot array, because the lambda can only write through an effectively final
        // reference.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            // Drains the whole queue on each poll and discards intents for other screens. The last
            // match wins, so a skipped screen cannot be found by a later call.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
                if (i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    /** Text of the latest custom toast (R.layout.toast). */
    static String toast() {
        // Null when no toast has been shown since the last ShadowToast.reset. Otherwise the text
        // is read from the custom view, since these toasts carry no plain message.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Uses contains rather than equals, because server errors are shown as the raw response body,
     * which wraps the message.
     */
    static void waitToast(String text) { waitFor(() -> toast() != null && toast().contains(text)); }

    static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    static void click(Activity a, int id) {
        // Idling the main looper runs the click handler and anything it posts before the test
        // continues; network replies still need waitFor.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers the way the app does: user-exists then verify-otp "register", with no password. */
    void registerWithoutPassword() throws Exception {
        // user-exists makes the backend issue a code for the phone, which the next call reads back
        // with lastCode.
        call("POST", "/accounts/api/user-exists/", "{\"username\":\"" + USER + "\",\"email_or_phone\":\"" + FULL_PHONE + "\"}", null);
        call("POST", "/accounts/api/user/verify-otp/", "{\"username\":\"" + USER + "\",\"email_or_phone\":\"" + FULL_PHONE
                + "\",\"code\":\"" + backend.lastCode(FULL_PHONE) + "\",\"token_type\":\"register\"}", null);
    }

    void addProfile(String token) throws Exception {
        // Later assertions expect center id 2 to appear in prefs as "مرکز دو" and the birth date
        // to come back as "1370-5-9".
        call("POST", "/accounts/api/user-initial-data/", "{\"profile\":{\"gender\":\"male\",\"birthdate\":\"1370-5-9\","
                + "\"first_name\":\"علی\",\"last_name\":\"رضایی\",\"contracting_party_center_id\":2}}", token);
    }

    /** Logs in from LoginActivity; true when it opened HomeActivity. */
    boolean login(String username, String password) {
        // Clears the last toast and stored tokens first, so the wait below can only end on this
        // attempt's toast or token.
        ShadowToast.reset();
        prefs().Logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginEmail, username);
        type(login, R.id.loginPassword, password);
        click(login, R.id.loginConfirm);
        // Either outcome ends the wait: an error toast, or an access token written by a successful
        // login.
        waitFor(() -> toast() != null || !prefs().GetAccessToken().isEmpty());
        // Success needs both the stored login flag and a start of HomeActivity.
        return prefs().loginCheck() && started(HomeActivity.class) != null;
    }

    @Test
    public void signUpFromPreRegisterToHomeShowsTheName() throws Exception {
        PreRegisterActivity pre = Robolectric.buildActivity(PreRegisterActivity.class).setup().get();
        type(pre, R.id.PreRegister_Email, USER);
        type(pre, R.id.PreRegister_Phone, PHONE);
        // The first confirm goes to an unreachable server; the screen must show the no-internet
        // toast and stay put.
        serverUnreachable();
        click(pre, R.id.PreRegister_Confirm);
        waitFor(() -> "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.".equals(toast()));
        // Points the app back at the running backend before the second confirm.
        System.setProperty("balin.server", backend.url());
        click(pre, R.id.PreRegister_Confirm);
        // The next screen is built from the intent the app started, so its extras are exactly what
        // the app passed.
        ConfirmationCodeActivity confirm = Robolectric.buildActivity(ConfirmationCodeActivity.class,
                started(ConfirmationCodeActivity.class)).setup().get();
        type(confirm, R.id.Confirmation_Code, backend.lastCode(FULL_PHONE));
        click(confirm, R.id.Confirmation_Confirm);
        Intent toRegister = started(RegisterActivity.class);
        // RegisterActivity must receive the full phone, and confirming the code must already have
        // stored an access token.
        assertEquals(FULL_PHONE, toRegister.getStringExtra("phone"));
        assertFalse(prefs().GetAccessToken().isEmpty());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(register, R.id.registerFirstname, "علی");
        type(register, R.id.registerLastname, "رضایی");
        type(register, R.id.registerBirthDateYear, "1370");
        type(register, R.id.registerBirthDateMonth, "5");
        click(register, R.id.registerGenderMale);
        click(register, R.id.registerTermsCheckBox);
        click(register, R.id.registerConfirm);               // the day is missing
        assertEquals("مقادیر را وارد کنید.", toast());
        type(register, R.id.registerBirthDateDay, "9");
        ((Spinner) register.findViewById(R.id.registerSpinner)).setSelection(1);
        // Registration also gets one refused attempt before it succeeds, checking that the form
        // survives a failed request.
        serverUnreachable();
        click(register, R.id.registerConfirm);
        waitFor(() -> "عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.".equals(toast()));
        System.setProperty("balin.server", backend.url());
        click(register, R.id.registerConfirm);
        Intent toHome = started(HomeActivity.class);

        // The first HomeActivity loads the profile into prefs. A second one is built once the name
        // is stored, so the profile tab reads the saved values.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        waitFor(() -> prefs().GetFirstname().equals("علی"));
        home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        click(home, R.id.bottomnav_profile);
        assertEquals("علی رضایی", ((TextView) home.findViewById(R.id.Profile_Name)).getText().toString());
        assertEquals("مرکز دو", prefs().GetCenter());
        assertEquals(FULL_PHONE, prefs().GetPhoneNumber());
    }

    @Test
    public void resendIssuesAWorkingCodeAndCountsDown() throws Exception {
        // Issues the first code directly, so that a later resend can be told apart from it.
        call("POST", "/accounts/api/user-exists/", "{\"username\":\"" + USER + "\",\"email_or_phone\":\"" + FULL_PHONE + "\"}", null);
        String first = backend.lastCode(FULL_PHONE);
        // The extras carry the bare phone, as the pre-registration screen passes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmationCodeActivity.class)
                .putExtra("phone", PHONE).putExtra("username", USER);
        ConfirmationCodeActivity confirm = Robolectric.buildActivity(ConfirmationCodeActivity.class, intent).setup().get();
        TextView resend = confirm.findViewById(R.id.Confirmation_ResendCode);
        click(confirm, R.id.Confirmation_ResendCode);
        waitToast("کد با موفقیت ارسال شد.");
        // 1.5 s after the resend, the countdown shows a number from 20 to 29 and the text is not
        // clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(resend.getText().toString().matches("2[0-9]"));
        assertFalse(resend.isClickable());
        // After another 30 s the countdown has ended, and the resend label and its clickability
        // are back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("ارسال مجدد", resend.getText().toString());
        assertTrue(resend.isClickable());

        String code = backend.lastCode(FULL_PHONE);
        if (!code.equals(first)) {                          // the first code was replaced
            type(confirm, R.id.Confirmation_Code, first);
            click(confirm, R.id.Confirmation_Confirm);
            waitToast("کد تایید نامعتبر است.");
        }
        // The latest code must pass and open registration.
        type(confirm, R.id.Confirmation_Code, code);
        click(confirm, R.id.Confirmation_Confirm);
        started(RegisterActivity.class);
    }

    @Test
    public void loginChecksTheUsernameLengthAndThePassword() throws Exception {
        // signUp creates a user with this password, so later logins have something to match.
        signUp(USER, FULL_PHONE, "secret1");
        // A nine-digit username, one digit short of USER, is refused with the username message.
        assertFalse(login("001234567", "secret1"));
        assertEquals("نام کاربری صحیح نمیباشد.", toast());
        assertFalse(login(USER, "wrong"));
        assertTrue(toast().contains("نام کاربری یا رمز عبور اشتباه است."));
        // With the server unreachable, correct credentials still fail with the no-internet toast.
        serverUnreachable();
        assertFalse(login(USER, "secret1"));
        assertEquals("عدم دسترسی به اینترنت لطفا دوباره تلاش کنید.", toast());
        // Port 0 lets the system pick a free port, which is read back below to set the server
        // property.
        HttpServer tokenless = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tokenless.createContext("/", x -> {                  // answers 200 with no tokens
            // The length 2 matches the two bytes of "{}".
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("{}".getBytes());
            x.close();
        });
        tokenless.start();
        System.setProperty("balin.server", "http://127.0.0.1:" + tokenless.getAddress().getPort());
        try {
            assertFalse(login(USER, "secret1"));
            assertEquals("پاسخ سرور نامعتبر است. دوباره تلاش کنید.", toast());
        } finally {
            tokenless.stop(0);
            System.setProperty("balin.server", backend.url());
        }
        assertTrue(login(USER, "secret1"));
    }

    @Test
    public void forgotPasswordGivesANewUserAPasswordToLogInWith() throws Exception {
        // A user registered without a password cannot log in yet, which the next line confirms.
        registerWithoutPassword();
        assertFalse(login(USER, "newpass"));

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(reset, R.id.ResetPassword_Email, USER);
        type(reset, R.id.ResetPassword_Phone, PHONE);
        click(reset, R.id.ResetPassword_Confirm);
        ResetPasswordConfirmActivity confirm = Robolectric.buildActivity(ResetPasswordConfirmActivity.class,
                started(ResetPasswordConfirmActivity.class)).setup().get();
        String first = backend.lastCode(FULL_PHONE);
        // Resend may replace the first code; the branch below checks that a replaced code is
        // refused.
        click(confirm, R.id.ResetPassConfirmation_ResendCode);
        waitToast("کد با موفقیت ارسال شد.");
        type(confirm, R.id.ResetPasswordConfirm_Password, "newpass");
        // Differs by one letter, so the mismatch check fires before any request is sent.
        type(confirm, R.id.ResetPasswordConfirm_ConfirmPassword, "newpas");
        type(confirm, R.id.ResetPasswordConfirm_ConfirmationCode, backend.lastCode(FULL_PHONE));
        click(confirm, R.id.ResetPasswordConfirm_Confirm);
        assertEquals("رمز عبور و تکرار آن یکسان نیستند.", toast());
        type(confirm, R.id.ResetPasswordConfirm_ConfirmPassword, "newpass");
        if (!first.equals(backend.lastCode(FULL_PHONE))) {
            type(confirm, R.id.ResetPasswordConfirm_ConfirmationCode, first);
            click(confirm, R.id.ResetPasswordConfirm_Confirm);
            waitToast("کد تایید نامعتبر است.");
            type(confirm, R.id.ResetPasswordConfirm_ConfirmationCode, backend.lastCode(FULL_PHONE));
        }
        // Submits with the matching password and the latest code; this must succeed and open
        // LoginActivity.
        click(confirm, R.id.ResetPasswordConfirm_Confirm);
        started(LoginActivity.class);
        assertTrue(login(USER, "newpass"));
    }

    @Test
    public void homeLoadsAccountAndProfileOrSendsToRegister() throws Exception {
        String token = signUp(USER, FULL_PHONE, "secret1");
        // Home is given the full phone, which it must hand on to RegisterActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("phone", FULL_PHONE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertEquals(FULL_PHONE, started(RegisterActivity.class).getStringExtra("phone"));
        assertFalse(home.isFinishing());                    // no restart without a profile

        addProfile(token);
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Waits for the stored center, the last of the profile values to land.
        waitFor(() -> prefs().GetCenter().equals("مرکز دو"));
        assertTrue(home.isFinishing());                     // it restarts once the profile is in
        started(HomeActivity.class);
        JsonObject account = call("GET", "/accounts/api/user/", null, token);
        // Both id getters must hold the account's hub_id.
        assertEquals(account.get("hub_id").getAsString(), prefs().GetUserID());
        assertEquals(account.get("hub_id").getAsString(), prefs().GetUserId());
        assertEquals("علی", prefs().GetFirstname());
        assertEquals("رضایی", prefs().GetLastname());
        assertEquals("1370-5-9", prefs().GetBirth());
        // The age is derived from the 1370 birth year, matching AGE.
        assertEquals(AGE, prefs().GetAge());
        assertEquals("male", prefs().GetGender());
        // No email was given at sign-up, so the stored email is empty.
        assertEquals("", prefs().GetEmail());
    }

    @Test
    public void accountDetailsShowAndEditSavesAfterARefusedSave() throws Exception {
        String token = signUp(USER, FULL_PHONE, "secret1");
        addProfile(token);
        // Home loads the profile into prefs, which the details screen then reads.
        Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor(() -> prefs().GetAge().equals(AGE));

        AccountDetailsActivity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        assertEquals("علی رضایی", ((TextView) details.findViewById(R.id.ProfileEdit_Name)).getText().toString());
        assertEquals("1370-5-9", ((TextView) details.findViewById(R.id.AccountDetails_Birth)).getText().toString());
        // The stored gender "male" is shown as its Persian label.
        assertEquals("مذکر", ((TextView) details.findViewById(R.id.AccountDetails_Gender)).getText().toString());
        assertEquals("مرکز دو", ((TextView) details.findViewById(R.id.AccountDetails_Center)).getText().toString());
        click(details, R.id.AccountDetails_Edit);

        AccountDetailsEditActivity edit = Robolectric.buildActivity(AccountDetailsEditActivity.class,
                started(AccountDetailsEditActivity.class)).setup().get();
        // The birth field must be editable on the edit screen.
        assertTrue(edit.findViewById(R.id.AccountDetailsEdit_Birth).isEnabled());
        click(edit, R.id.AccountDetailsEdit_Save);           // email and height are empty
        // A refused save opens the bottom-sheet dialog and starts no other screen.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.Home_BottomSheetCloseEdit).isShown());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(edit, R.id.AccountDetailsEdit_Email, "ali@example.com");
        type(edit, R.id.AccountDetailsEdit_Height, "175");
        type(edit, R.id.AccountDetailsEdit_Number, "09127654321");
        type(edit, R.id.AccountDetailsEdit_City, "تهران");
        type(edit, R.id.AccountDetailsEdit_ZipCode, "9876543210");
        type(edit, R.id.AccountDetailsEdit_Birth, "1370");
        click(edit, R.id.AccountDetailsEdit_Save);           // a birth date without month and day
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.Home_BottomSheetCloseEdit).isShown());
        // A slashed date is accepted; the profile stores it with dashes, as asserted below.
        type(edit, R.id.AccountDetailsEdit_Birth, "1370/5/9");

        serverUnreachable();
        click(edit, R.id.AccountDetailsEdit_Save);
        waitFor(() -> "اطلاعات شما ذخیره نشد. دوباره تلاش کنید.".equals(toast()));
        // The failed save must leave the stored height untouched, still empty.
        assertEquals("", prefs().GetHeight());
        System.setProperty("balin.server", backend.url());
        click(edit, R.id.AccountDetailsEdit_Save);
        waitFor(() -> "اطلاعات شما ذخیره شد.".equals(toast()));
        started(AccountDetailsActivity.class);
        assertEquals("175", prefs().GetHeight());
        assertEquals(AGE, prefs().GetAge());
        assertEquals("0", prefs().GetEditStatus());
        JsonObject profile = call("GET", "/accounts/api/profile/", null, token);
        assertEquals("تهران", profile.get("city").getAsString());
        assertEquals("09127654321", profile.get("phone_number").getAsString());
        // zip_code comes back as a JSON number, not as a string.
        assertEquals(9876543210L, profile.get("zip_code").getAsLong());
        assertEquals("1370-5-9", profile.get("birthdate").getAsString());

        click(details, R.id.AccountDetails_Edit);            // an empty phone leaves the number as it is
        edit = Robolectric.buildActivity(AccountDetailsEditActivity.class, started(AccountDetailsEditActivity.class)).setup().get();
        type(edit, R.id.AccountDetailsEdit_City, "شیراز");
        // Reset so the wait cannot match the success toast of the previous save.
        ShadowToast.reset();
        click(edit, R.id.AccountDetailsEdit_Save);
        waitFor(() -> "اطلاعات شما ذخیره شد.".equals(toast()));
        profile = call("GET", "/accounts/api/profile/", null, token);
        assertEquals("شیراز", profile.get("city").getAsString());
        // The number saved earlier survives a save that left the phone field empty.
        assertEquals("09127654321", profile.get("phone_number").getAsString());
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        signUp(USER, FULL_PHONE, "secret1");
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        type(change, R.id.ChangePassword_OldPassword, "wrong");
        type(change, R.id.ChangePassword_NewPassword, "secret2");
        type(change, R.id.ChangePassword_ConfirmPassword, "secret3");
        click(change, R.id.ChangePassword_Confirm);
        // The mismatch is reported first, even though the old password is also wrong.
        assertEquals("رمز عبور جدید و تکرار آن یکسان نیستند.", toast());
        type(change, R.id.ChangePassword_ConfirmPassword, "secret2");
        click(change, R.id.ChangePassword_Confirm);
        // With matching new passwords, the server refuses the wrong old password.
        waitToast("رمز عبور فعلی اشتباه است.");
        type(change, R.id.ChangePassword_OldPassword, "secret1");
        click(change, R.id.ChangePassword_Confirm);
        waitToast("رمز عبور با موفقیت تغییر یافت.");
        // After the change, the old password fails and the new one logs in.
        assertFalse(login(USER, "secret1"));
        assertTrue(login(USER, "secret2"));
    }
}

/*
 * Drives the account screens under Robolectric: setting and checking the PIN with its recovery
 * code, logout from the profile page, deleting the offline account, and the pages reached from the
 * profile. Screens are built with Robolectric.buildActivity and tapped through click. The started
 * activity is read back with next, which pops one intent from the application's queue. Tests drain
 * that queue with while (next() != null) before an assertion, so that no earlier intent can
 * satisfy it. Stored state is read through a fresh PrefManager, and profile() signs up a user on
 * the local backend before building HomeActivity.
 */
package com.example.Balin;

import static com.example.Balin.AccountJobsTest.click;
import static com.example.Balin.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account screens that work offline: the PIN, logout, deleting the offline account and the static pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends BackendTestBase {
    /**
     * Button ids indexed by digit, so DIGITS[c - '0'] turns a character of a PIN string into its
     * key; only 0 to 5 are present, so a '6' in a PIN would throw ArrayIndexOutOfBoundsException.
     */
    static final int[] DIGITS = {R.id.PinCode_Zero, R.id.PinCode_One, R.id.PinCode_Two, R.id.PinCode_Three,
            R.id.PinCode_Four, R.id.PinCode_Five};

    /**
     * Set by profile() and kept so that a test can recreate the same HomeActivity, as the
     * turned-screen logout test does.
     */
    ActivityController<HomeActivity> controller;

    /**
     * A new PrefManager on each call reads what the screens have just stored, without sharing an
     * instance with them.
     */
    PrefManager prefs() { return new PrefManager(RuntimeEnvironment.getApplication()); }

    /**
     * Returns the class name of the next started activity, or null when none is queued; each call
     * consumes one intent, so checking an intent also removes it.
     */
    static String next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /**
     * Types each digit and then taps Save, adding to any digits the screen already holds; pin(a,
     * "34") clicks DIGITS[3], DIGITS[4] and then Save.
     */
    static void pin(Activity a, String digits) {
        for (char c : digits.toCharArray()) click(a, DIGITS[c - '0']);
        click(a, R.id.PinCode_Save);
    }

    /** HomeActivity of a signed-up user with a profile, showing the profile page once the profile is loaded. */
    HomeActivity profile() throws Exception {
        // Sign-up comes first because its access token authorises the profile upload; the profile
        // names center 1, which HomeActivity later resolves to the center name awaited below.
        call("POST", "/accounts/api/user-initial-data/", "{\"profile\":{\"gender\":\"female\",\"birthdate\":\"1375-1-2\","
                + "\"first_name\":\"سارا\",\"last_name\":\"احمدی\",\"contracting_party_center_id\":1}}",
                signUp("0098765432", "+989350000000", "secret1"));
        // The profile page shows the user's name from this stored model, so it is written before
        // the activity is built.
        prefs().PUT_UserModel(new UserModel("", "سارا", "احمدی", "1"));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The center arrives on Volley's threads, so the main looper is pumped until the stored
        // center name appears.
        waitFor(() -> prefs().GetCenter().equals("مرکز یک"));
        // Opening the profile tab may queue other screens; the loop after it drains them so that
        // callers start from an empty queue.
        click(home, R.id.bottomnav_profile);
        while (next() != null) ;
        return home;
    }

    @Test
    public void pinIsSetWithARecoveryCodeThenChecked() {
        // No PIN is stored yet, so Save on this screen stores a PIN rather than checking one.
        PinCodeActivity set = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
        pin(set, "0000");                                     // the value that stands for no PIN
        assertEquals("پین ۰۰۰۰ قابل انتخاب نیست.", toast());
        // A refused PIN stores no recovery code.
        assertEquals("", prefs().GetResetPinCode());
        // Four clears remove every typed digit, so the next attempt starts empty.
        for (int i = 0; i < 4; i++) click(set, R.id.PinCode_Clear);
        pin(set, "123");
        assertEquals("پین وارد شده باید ۴ کاراکتر باشد.", toast());
        // One clear removes only the third digit, so its indicator is unchecked while the first
        // two digits stay.
        click(set, R.id.PinCode_Clear);
        assertFalse(((RadioButton) set.findViewById(R.id.PinCode_Radio3)).isChecked());
        pin(set, "34");                                       // "12" kept after clearing the third digit
        assertEquals("1234", prefs().GetPinCode());
        // A valid PIN opens a sheet that shows a six-character recovery code, the same value that
        // is stored.
        Dialog sheet = ShadowDialog.getLatestDialog();
        String recovery = ((TextView) sheet.findViewById(R.id.ResetPinCodeShow)).getText().toString();
        assertTrue(recovery.matches("[0-9A-Za-z]{6}"));
        assertEquals(recovery, prefs().GetResetPinCode());
        sheet.findViewById(R.id.ResetPinCode_BottomSheetClose).performClick();
        // Closing the sheet moves on to HomeActivity.
        assertEquals(HomeActivity.class.getName(), next());

        // With 1234 now stored, a new PinCodeActivity checks entries instead of setting them.
        PinCodeActivity check = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
        pin(check, "1235");
        assertEquals("پین وارد شده صحیح نمیباشد.", toast());
        // After a wrong PIN the first indicator is unchecked and no screen is started.
        assertFalse(((RadioButton) check.findViewById(R.id.PinCode_Radio1)).isChecked());
        assertEquals(null, next());
        pin(check, "1234");
        assertEquals("ورود شما با موفقیت بود.", toast());
        assertEquals(HomeActivity.class.getName(), next());
    }

    @Test
    public void recoveryCodeClearsThePinForANewOne() {
        PinCodeActivity set = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
        pin(set, "4321");
        // The reset link is tapped, and the loop after it drains the intents queued so far.
        click(set, R.id.PinCode_ResetPin);
        while (next() != null) ;

        // The typed text is compared with the stored recovery code, and a mismatch leaves the PIN
        // at 4321.
        ResetPinCodeActivity reset = Robolectric.buildActivity(ResetPinCodeActivity.class).setup().get();
        ((TextView) reset.findViewById(R.id.ResetPinCode_RecoveryCode)).setText("wrong1");
        click(reset, R.id.ResetPinCode_Confirm);
        assertEquals("کد بازیابی صحیح نمیباشد.", toast());
        assertEquals("4321", prefs().GetPinCode());
        ((TextView) reset.findViewById(R.id.ResetPinCode_RecoveryCode)).setText(prefs().GetResetPinCode());
        click(reset, R.id.ResetPinCode_Confirm);
        // The right code sets the PIN back to 0000, the value for no PIN, and reopens
        // PinCodeActivity.
        assertEquals("0000", prefs().GetPinCode());
        assertEquals(PinCodeActivity.class.getName(), next());
        // Because no PIN is stored again, the new screen asks for one and Save stores 5555 instead
        // of checking it.
        PinCodeActivity again = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
        assertEquals("برای نسخه ی افلاین خود پین وارد کنید.", toast());
        pin(again, "5555");
        assertEquals("5555", prefs().GetPinCode());
    }

    @Test
    public void logoutClearsTheDataAndOpensLogin() throws Exception {
        HomeActivity home = profile();
        assertEquals("سارا احمدی", ((TextView) home.findViewById(R.id.Profile_Name)).getText().toString());
        click(home, R.id.Profile_Logout);
        // Logout completes after a delay, so the main looper's clock is moved on three seconds
        // before the toast and LoginActivity are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("شما از حساب خود خارج شدید.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next());
        assertFalse(prefs().loginCheck());
        assertEquals("", prefs().GetFirstname());
    }

    @Test
    public void logoutCutShortByATurnedScreenIsDroppedWithItsDialog() throws Exception {
        // Logout shows a waiting dialog; the activity is recreated before the three seconds pass.
        click(profile(), R.id.Profile_Logout);
        Dialog waiting = ShadowDialog.getLatestDialog();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the delay the old dialog is hidden and the user is still logged in, so the pending
        // logout went with the destroyed activity.
        assertFalse(waiting.isShowing());
        assertTrue(prefs().loginCheck());
    }

    @Test
    public void deletingTheOfflineAccountStartsTheAppAgain() {
        // Only local preferences are set, since deleting the offline account needs no backend
        // call.
        prefs().PUT_UserModel(new UserModel("", "سارا", "احمدی", "1"));
        AccountDetailsActivity details = Robolectric.buildActivity(AccountDetailsActivity.class).setup().get();
        click(details, R.id.AccountDetails_DeleteAccount);
        assertEquals("حساب نسخه ی افلاین شما با موفقیت حذف شد.", ShadowToast.getTextOfLatestToast());
        // The app starts again from MainActivity, and the stored name is emptied.
        assertEquals(MainActivity.class.getName(), next());
        assertEquals("", prefs().GetFirstname());
    }

    /** Clicks the view and returns the screen it opened, set up. */
    static Activity open(Activity from, int id) {
        // Consumes the intent the click started and builds its activity with that same intent, so
        // any extras reach the new screen; assertNotNull fails the test if the click started
        // nothing.
        click(from, id);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(i);
        return Robolectric.buildActivity(classOf(i), i).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent i) {
        try {
            // The intent names its target only by class name, so the class is loaded by
            // reflection; the cast is unchecked, and a class that cannot be found becomes a
            // RuntimeException.
            return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void profilePagesOpenTheirScreens() throws Exception {
        HomeActivity home = profile();
        // Each tap through open consumes exactly one intent, so the queue stays in step with the
        // taps.
        assertTrue(open(home, R.id.Profile_About) instanceof AboutActivity);
        assertTrue(open(home, R.id.Profile_Help) instanceof HelpActivity);
        assertTrue(open(home, R.id.Profile_ChangePass) instanceof ChangePassActivity);
        assertTrue(open(home, R.id.Profile_AccountDetails) instanceof AccountDetailsActivity);
        assertTrue(open(home, R.id.Profile_PinCode) instanceof PinCodeActivity);

        // Legal leads to the terms and privacy pages, and privacy leads to a preferences page
        // whose second switch flips its label between Off and On.
        Activity legal = open(home, R.id.Profile_Legal);
        assertTrue(open(legal, R.id.Legal_Terms) instanceof TermsActivity);
        Activity privacy = open(legal, R.id.Legal_Privacy);
        Activity prefs = open(privacy, R.id.Privacy_Preferences);
        TextView label = prefs.findViewById(R.id.Privacy_SwitchText2);
        assertEquals("Off", label.getText().toString());
        click(prefs, R.id.Privacy_Switch2);
        assertEquals("On", label.getText().toString());
        click(prefs, R.id.Privacy_Switch2);
        assertEquals("Off", label.getText().toString());

        Activity summary = open(home, R.id.Profile_AccountSummary);
        assertTrue(open(summary, R.id.AccountSummary_Membership) instanceof MembershipActivity);
        assertTrue(open(summary, R.id.AccountSummary_Payment) instanceof PaymentPlanActivity);
        // The add-GP screen is reached through the GP page, and its cancel button leads back to
        // GPActivity.
        Activity addGp = open(open(home, R.id.Profile_GP), R.id.GP_AddGp);
        assertTrue(open(addGp, R.id.AddGP_Cancel) instanceof GPActivity);

        // The terms link on RegisterActivity opens an agreement screen that finishes itself once
        // it is marked as read.
        Activity agreement = open(Robolectric.buildActivity(RegisterActivity.class).setup().get(), R.id.registerTerms);
        click(agreement, R.id.Agreement_Read);
        assertTrue(agreement.isFinishing());
    }
}

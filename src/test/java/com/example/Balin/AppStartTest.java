/*
 * Checks where the app's launch entry leads. MainActivity waits and then routes to LoginActivity
 * when no tokens are stored, or to HomeActivity when a login model is stored. launchAndRoute
 * resolves the package's launch intent, runs the splash screen, and returns the intent that the
 * splash started.
 */
package com.example.Balin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Fragments.DashboardFrag;
import com.example.Balin.Models.LoginModel;
import com.example.Balin.Models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Intent launchAndRoute() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.example.Balin");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity splash = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The splash routes only after a delay, so the looper clock is moved on three seconds
        // before checking that it finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutTokenTheLauncherLeadsToLogin() {
        assertEquals(LoginActivity.class.getName(), launchAndRoute().getComponent().getClassName());
    }

    @Test
    public void withTokenTheLauncherLeadsToHomeAndItsDashboard() {
        PrefManager manager = new PrefManager(RuntimeEnvironment.getApplication());
        // The stored tokens are what make the splash choose HomeActivity.
        manager.PUT_LoginModel(new LoginModel("refresh", "access"));
        manager.PUT_UserModel(new UserModel("a@b.c", "سارا", "احمدی", "1"));
        Intent next = launchAndRoute();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // One idle lets the dashboard fragment attach to mainFrame, and its device list is then
        // expected to hold six rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.mainFrame) instanceof DashboardFrag);
        RecyclerView rows = home.findViewById(R.id.DeviceFrag_RecyclerView);
        assertEquals(6, rows.getAdapter().getItemCount());
    }
}

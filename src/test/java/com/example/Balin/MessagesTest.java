/*
 * Registers a user through the backend test base and posts two messages to that user. It then
 * follows the app from the home bell to the message list, into one message and back out. Before
 * each check, waitFor polls until the asynchronous network replies have reached the UI.
 */
package com.example.Balin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends BackendTestBase {

    @Test
    public void theBellListsMessagesAndATappedOneOpensRendered() throws Exception {
        // The token returned by sign-up authorizes the profile call; the two message posts send no
        // token.
        String token = signUp("sara", "+989121234567", "secret12");
        call("POST", "/accounts/api/user-initial-data/", "{\"profile\":{\"first_name\":\"سارا\",\"last_name\":\"احمدی\","
                + "\"birthdate\":\"1370-01-01\",\"gender\":\"female\",\"contracting_party_center_id\":1}}", token);
        call("POST", "/communications/api/user-messages/", "{\"username\":\"sara\",\"subject\":\"خوش آمدید\","
                + "\"body\":\"<p>نتیجه <b>آزمایش</b> آماده است</p>\"}", null);
        call("POST", "/communications/api/user-messages/", "{\"username\":\"sara\",\"subject\":\"یادآوری\",\"body\":\"نوبت فردا\"}", null);
        // The screens read the current user from PrefManager, so the test stores it there
        // directly.
        new PrefManager(RuntimeEnvironment.getApplication()).PUT_UserModel(new UserModel("", "سارا", "احمدی", "1"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.Home_Bell).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), open.getComponent().getClassName());

        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, open).setup().get();
        RecyclerView list = messages.findViewById(R.id.MessageRecycler_View);
        // The adapter is set only once the message list arrives, so while it is null the load is
        // still running.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080 × 1920 makes the RecyclerView create its rows; without
        // this, getChildAt would find none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        // The row shows subject and body on separate lines, with the HTML tags dropped.
        assertEquals("خوش آمدید\nنتیجه آزمایش آماده است",
                ((TextView) row.findViewById(R.id.MessageRecycler_Text)).getText().toString().trim());

        // The tap loads the message and opens it; its PATCH (marking it read) can't leave the JVM
        // under Robolectric, and the message opens all the same.
        row.performClick();
        // peek waits without consuming the intent, so the next line can still take it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageShowActivity.class.getName(), open.getComponent().getClassName());
        // The raw HTML body is passed on unrendered.
        assertEquals("<p>نتیجه <b>آزمایش</b> آماده است</p>", open.getStringExtra("body"));
        // Each Volley RequestQueue starts its own NetworkDispatcher threads, so an unchanged count
        // after the second tap shows that no new queue was made.
        long dispatchers = dispatchers();
        row.performClick();                 // a second tap reuses the list's request queue
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertEquals(dispatchers, dispatchers());

        MessageShowActivity show = Robolectric.buildActivity(MessageShowActivity.class, open).setup().get();
        // The detail screen renders the HTML to plain text.
        assertEquals("نتیجه آزمایش آماده است",
                ((TextView) show.findViewById(R.id.MessageRead_Details)).getText().toString().trim());
        show.findViewById(R.id.MessageRead_Read).performClick();
        assertTrue(show.isFinishing());
    }

    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}

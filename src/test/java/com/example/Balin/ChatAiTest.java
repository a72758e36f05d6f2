/*
 * Exercises the AI chat screen against the local backend. It covers opening the chat from home,
 * asking questions within one topic, reopening a topic from history, the daily question limit with
 * its countdown to midnight, the page that starts after nine exchanges, and a question the server
 * refuses. Answers arrive on Volley's threads, so the helpers pump the main looper: ask waits for
 * the waiting view to hide, opened waits for a queued activity, and row lays the list out so that
 * its children exist. The daily count is kept in PrefManager as a date and a count, and each test
 * signs up a user so that its requests carry a token.
 */
package com.example.Balin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.ChatLimitModel;
import com.example.Balin.Models.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChatAiTest extends BackendTestBase {

    /**
     * Reads and writes the same preferences that the screens use.
     */
    private final PrefManager manager = new PrefManager(RuntimeEnvironment.getApplication());

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * True only for VISIBLE, so both GONE and INVISIBLE count as hidden.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The list's row i, once the list is laid out as on a screen. */
    private static View row(RecyclerView list, int i) {
        // A RecyclerView creates its children only during layout, so without measure and layout,
        // getChildAt would find nothing; a 1080 by 1920 frame leaves room for the first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    /** Waits for the screen that a request's answer opens. */
    private static Intent opened() {
        // peekNextStartedActivity does not consume the intent, so next can still pop it
        // afterwards.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    private static Intent next() {
        // The looper is idled first so that work posted by a click has run before the queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Types the question, taps Send and waits until the answer is shown or the request failed. */
    private static void ask(ChatAiActivity chat, String question) {
        ((TextView) chat.findViewById(R.id.ChatAi_Message)).setText(question);
        chat.findViewById(R.id.ChatAi_Send).performClick();
        // The waiting view hides both when an answer arrives and when the request fails, so
        // callers check the outcome themselves.
        waitFor(() -> !shown(chat, R.id.ChatAi_Waiting));
    }

    private static String today() {
        // Locale.US keeps the digits ASCII whatever the default locale is, so the string can be
        // compared with the stored chat date.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * Builds the chat the way history opens it, with a topic id and matching lists; for 3
     * exchanges the lists are q1, q2, q3 and a1, a2, a3.
     */
    private ChatAiActivity chatFromHistory(int id, int exchanges) {
        ArrayList<String> qs = new ArrayList<>(), ans = new ArrayList<>();
        for (int i = 1; i <= exchanges; i++) {
            qs.add("q" + i);
            ans.add("a" + i);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAiActivity.class)
                .putExtra("empty", "false").putExtra("title", "t").putExtra("id", id)
                .putStringArrayListExtra("chatQs", qs).putStringArrayListExtra("chatAns", ans);
        return Robolectric.buildActivity(ChatAiActivity.class, intent).setup().get();
    }

    @Test
    public void chatOpensFromHomeAndServicesAndAnswersQuestionsInOneTopic() throws Exception {
        String token = signUp("sara", "+989121234567", "secret12");
        call("POST", "/accounts/api/user-initial-data/", "{\"profile\":{\"first_name\":\"سارا\",\"last_name\":\"احمدی\","
                + "\"birthdate\":\"1370-01-01\",\"gender\":\"female\",\"contracting_party_center_id\":1}}", token);
        manager.PUT_UserModel(new UserModel("", "سارا", "احمدی", "1"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Both the Counseling tile on the services tab and the notifications item of the bottom
        // bar start ChatAiActivity.
        home.findViewById(R.id.bottomnav_services).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.services_Counseling).performClick();
        assertEquals(ChatAiActivity.class.getName(), next().getComponent().getClassName());
        home.findViewById(R.id.bottomnav_notifications).performClick();
        Intent open = next();
        assertEquals(ChatAiActivity.class.getName(), open.getComponent().getClassName());

        ChatAiActivity chat = Robolectric.buildActivity(ChatAiActivity.class, open).setup().get();
        assertEquals("سارا احمدی", text(chat, R.id.ChatAi_MemberName));
        // No questions have been counted today, so all nine remain.
        assertEquals("9 / 9", text(chat, R.id.ChatAi_ChatCount));
        // Sending empty text only shows a toast and never shows the waiting view.
        chat.findViewById(R.id.ChatAi_Send).performClick();
        assertEquals("لطفا پرسش خود را بنویسید.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(chat, R.id.ChatAi_Waiting));

        ((TextView) chat.findViewById(R.id.ChatAi_Message)).setText("فشار خون من چطور است؟");
        chat.findViewById(R.id.ChatAi_Send).performClick();
        // The waiting view appears at once and hides when the answer fills the first box; the
        // input is cleared and one question is taken off the count.
        assertTrue(shown(chat, R.id.ChatAi_Waiting));
        waitFor(() -> shown(chat, R.id.ChatAi_Box1));
        assertFalse(shown(chat, R.id.ChatAi_Waiting));
        assertEquals("فشار خون من چطور است؟", text(chat, R.id.ChatAi_Question1));
        assertTrue(text(chat, R.id.ChatAi_Answer1).contains("هنوز فشار خون خود را ثبت نکرده‌اید"));
        assertEquals("", text(chat, R.id.ChatAi_Message));
        assertEquals("8 / 9", text(chat, R.id.ChatAi_ChatCount));

        ask(chat, "وزن من؟");
        assertEquals("وزن من؟", text(chat, R.id.ChatAi_Question2));
        assertFalse(shown(chat, R.id.ChatAi_Box3));
        assertEquals(2, manager.GetChatLimit());
        // Both questions went to the one topic the first opened, titled with it.
        chat.findViewById(R.id.ChatAi_History).performClick();
        // The history screen loads its topics over the network, so the test waits until its
        // adapter is set.
        ChatAiHistoryActivity history = Robolectric.buildActivity(ChatAiHistoryActivity.class, next()).setup().get();
        RecyclerView list = history.findViewById(R.id.ChatAiHistory_Recycler);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // Each row shows the topic id, a space and the title, which here is the first question.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.ChatRecycler_IdQ)).getText().toString().endsWith(" فشار خون من چطور است؟"));
    }

    @Test
    public void historyListsTopicsAndATappedOneReopensTheChatToContinueIt() throws Exception {
        String token = signUp("ali", "+989121111111", "secret12");
        // Two topics are created on the server, and the second already has one exchange.
        call("POST", "/ai-chats/api/v1/topics/", "{\"title\":\"خواب\"}", token);
        int id = call("POST", "/ai-chats/api/v1/topics/", "{\"title\":\"قند\"}", token).get("id").getAsInt();
        call("POST", "/ai-chats/api/v1/topics/" + id + "/aichats/", "{\"question\":\"قند خون؟\"}", token);

        ChatAiHistoryActivity history = Robolectric.buildActivity(ChatAiHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.ChatAiHistory_Recycler);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 holds the second topic, labelled with its id and then its title.
        assertEquals(id + " قند", ((TextView) row(list, 1).findViewById(R.id.ChatRecycler_IdQ)).getText().toString());
        // The chat opens only after the topic's exchanges have been fetched, so opened waits for
        // the intent to be queued.
        row(list, 1).performClick();
        Intent open = opened();
        assertEquals(ChatAiActivity.class.getName(), open.getComponent().getClassName());

        ChatAiActivity chat = Robolectric.buildActivity(ChatAiActivity.class, open).setup().get();
        assertEquals("قند خون؟", text(chat, R.id.ChatAi_Question1));
        assertTrue(text(chat, R.id.ChatAi_Answer1).contains("هنوز قند خون خود را ثبت نکرده‌اید"));
        assertFalse(shown(chat, R.id.ChatAi_Box2));
        ask(chat, "و ضربان قلب؟");
        assertEquals("و ضربان قلب؟", text(chat, R.id.ChatAi_Question2));

        // The same topic was continued: no third topic, and it now holds both exchanges.
        row(list, 1).performClick();
        // Tapping the same row again brings back two answers, showing that the second question
        // went into this topic.
        assertEquals(2, opened().getStringArrayListExtra("chatAns").size());
        history = Robolectric.buildActivity(ChatAiHistoryActivity.class).setup().get();
        RecyclerView again = history.findViewById(R.id.ChatAiHistory_Recycler);
        waitFor(() -> again.getAdapter() != null);
        assertEquals(2, again.getAdapter().getItemCount());
    }

    @Test
    public void theNinthQuestionOfTheDayUsesTheLimitUntilMidnight() throws Exception {
        signUp("reza", "+989122222222", "secret12");
        // With eight questions already counted today, one question is left.
        manager.PUT_ChatLimitModel(new ChatLimitModel(today(), 8));
        ActivityController<ChatAiActivity> first = Robolectric.buildActivity(ChatAiActivity.class).setup();
        ChatAiActivity chat = first.get();
        assertEquals("1 / 9", text(chat, R.id.ChatAi_ChatCount));
        assertFalse(shown(chat, R.id.ChatAi_Reset));
        ask(chat, "سوال نهم");
        // The ninth question uses the last one: the stored count reaches 9 and the countdown
        // appears.
        assertEquals("0 / 9", text(chat, R.id.ChatAi_ChatCount));
        assertEquals(9, manager.GetChatLimit());
        assertTrue(shown(chat, R.id.ChatAi_Reset));

        ((TextView) chat.findViewById(R.id.ChatAi_Message)).setText("سوال دهم");
        // A tenth question is refused with a toast, and the waiting view never appears.
        chat.findViewById(R.id.ChatAi_Send).performClick();
        assertEquals("سقف پرسش‌های امروز پر شده است.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(chat, R.id.ChatAi_Waiting));

        first.destroy();
        // A new screen on the same day is refused too, and counts down to midnight.
        ChatAiActivity later = Robolectric.buildActivity(ChatAiActivity.class).setup().get();
        assertTrue(shown(later, R.id.ChatAi_Reset));
        int h = Integer.parseInt(text(later, R.id.ChatAi_ResetHour)), m = Integer.parseInt(text(later, R.id.ChatAi_ResetMin)),
                s = Integer.parseInt(text(later, R.id.ChatAi_ResetSec));
        // The countdown fields are turned into milliseconds; 01:30:15 gives (3600 + 1800 + 15) *
        // 1000 = 5,415,000, which must lie within 3 seconds of the real time left until the next
        // midnight.
        long left = (h * 3600L + m * 60 + s) * 1000;
        long expected = java.time.Duration.between(java.time.LocalDateTime.now(),
                java.time.LocalDate.now().plusDays(1).atStartOfDay()).toMillis();
        assertTrue(h < 24 && m < 60 && s < 60 && Math.abs(left - expected) < 3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of looper time the seconds field drops by one, and (s + 59) % 60 wraps
        // 0 to 59.
        assertEquals((s + 59) % 60, Integer.parseInt(text(later, R.id.ChatAi_ResetSec)));
        // One second has already passed, so moving the clock on by the time left minus three
        // seconds leaves 00:00:02.
        ShadowSystemClock.advanceBy(Duration.ofMillis(left - 3000));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(later, R.id.ChatAi_Reset));
        assertEquals("00:00:02", text(later, R.id.ChatAi_ResetHour) + ":" + text(later, R.id.ChatAi_ResetMin)
                + ":" + text(later, R.id.ChatAi_ResetSec));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        shadowOf(Looper.getMainLooper()).idle();
        // Two more seconds reach midnight, so the countdown hides and all nine questions return.
        assertFalse(shown(later, R.id.ChatAi_Reset));
        assertEquals("9 / 9", text(later, R.id.ChatAi_ChatCount));
        ask(later, "سوال روز بعد");
        assertEquals("سوال روز بعد", text(later, R.id.ChatAi_Question1));
    }

    @Test
    public void aCountKeptOnAnotherDayDoesNotLimitToday() throws Exception {
        signUp("mina", "+989123333333", "secret12");
        // A full count stored for an earlier day does not limit today.
        manager.PUT_ChatLimitModel(new ChatLimitModel("2020-01-01", 9));
        ChatAiActivity chat = Robolectric.buildActivity(ChatAiActivity.class).setup().get();
        assertEquals("9 / 9", text(chat, R.id.ChatAi_ChatCount));
        assertFalse(shown(chat, R.id.ChatAi_Reset));
        ask(chat, "سلام");
        // Asking a question replaces the stored date with today and restarts the count at one.
        assertEquals(today(), manager.GetChatDate());
        assertEquals(1, manager.GetChatLimit());
    }

    @Test
    public void theTenthExchangeOfATopicStartsANewPage() throws Exception {
        String token = signUp("nima", "+989124444444", "secret12");
        int id = call("POST", "/ai-chats/api/v1/topics/", "{\"title\":\"t\"}", token).get("id").getAsInt();
        // Nine exchanges fill boxes 1 to 9, so the tenth clears the page and appears alone in box
        // 1.
        ChatAiActivity chat = chatFromHistory(id, 9);
        assertEquals("q1", text(chat, R.id.ChatAi_Question1));
        assertEquals("a9", text(chat, R.id.ChatAi_Answer9));
        assertTrue(shown(chat, R.id.ChatAi_Box9));
        ask(chat, "دهمین");
        assertEquals("دهمین", text(chat, R.id.ChatAi_Question1));
        assertFalse(shown(chat, R.id.ChatAi_Box2));
    }

    @Test
    public void aRefusedQuestionIsNotCountedAndShowsTheServersReason() throws Exception {
        signUp("omid", "+989125555555", "secret12");
        // Topic 999 was never created on the server, so the question is refused.
        ChatAiActivity chat = chatFromHistory(999, 0);
        ask(chat, "سلام");
        // The refusal is shown as a toast, no box is filled, Send is enabled again, the typed text
        // stays and the count remains 0.
        assertEquals("موضوع یافت نشد.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(chat, R.id.ChatAi_Box1));
        assertTrue(chat.findViewById(R.id.ChatAi_Send).isEnabled());
        assertEquals("سلام", text(chat, R.id.ChatAi_Message));
        assertEquals(0, manager.GetChatLimit());
    }
}

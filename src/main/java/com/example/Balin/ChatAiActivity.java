/*
 * sendQuestion checks today's count and the text, disables Send, and then either asks at once or
 * first creates a topic and asks from that topic's response, so the two requests run one after the
 * other. Both go through post, which shares one Volley queue and one bearer header, and whose
 * error path re-enables Send for either step. A successful answer is appended to the parallel
 * lists, bumps the stored count, and redraws the exchanges and the limit. showLimit keeps at most
 * one midnight timer in resetTimer, and onDestroy cancels it.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Models.ChatLimitModel;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AI counseling chat. The first question of a new chat opens a topic titled with it; every
 * question is posted to the topic's aichats/ and shown with its answer, nine exchanges on a page.
 * At most DAILY_LIMIT questions are sent a day, counted in PrefManager as (date, count); once they
 * are used, Send is refused and a countdown to midnight shows. Opened from the history (extras
 * "empty" = "false", "title", "id", "chatQs", "chatAns") it shows that topic and continues it.
 */
public class ChatAiActivity extends AppCompatActivity {

    /**
     * Also used as the progress bar's max and as the shown denominator: a fresh day reads "9 / 9"
     * and a used-up day reads "0 / 9".
     */
    public static final int DAILY_LIMIT = 9;

    /**
     * The three id arrays are parallel: slot i uses BOXES[i], QUESTIONS[i] and ANSWERS[i]. Their
     * length, nine, is the page size in showExchanges.
     */
    private static final int[] BOXES = {R.id.ChatAi_Box1, R.id.ChatAi_Box2, R.id.ChatAi_Box3,
            R.id.ChatAi_Box4, R.id.ChatAi_Box5, R.id.ChatAi_Box6, R.id.ChatAi_Box7, R.id.ChatAi_Box8,
            R.id.ChatAi_Box9};
    private static final int[] QUESTIONS = {R.id.ChatAi_Question1, R.id.ChatAi_Question2,
            R.id.ChatAi_Question3, R.id.ChatAi_Question4, R.id.ChatAi_Question5, R.id.ChatAi_Question6,
            R.id.ChatAi_Question7, R.id.ChatAi_Question8, R.id.ChatAi_Question9};
    private static final int[] ANSWERS = {R.id.ChatAi_Answer1, R.id.ChatAi_Answer2,
            R.id.ChatAi_Answer3, R.id.ChatAi_Answer4, R.id.ChatAi_Answer5, R.id.ChatAi_Answer6,
            R.id.ChatAi_Answer7, R.id.ChatAi_Answer8, R.id.ChatAi_Answer9};

    private TextView memberName, chatCount, waiting, resetHour, resetMin, resetSec;
    private ProgressBar chatCounter;
    private View reset;
    private EditText message;
    private AppCompatButton send, history;

    private PrefManager manager;
    private RequestQueue queue;
    /**
     * Non-null only while a countdown runs; showLimit checks it so that a second timer is never
     * started.
     */
    private CountDownTimer resetTimer;

    /** The topic the questions go to; 0 until the first question opens one. */
    private int topicId = 0;
    /** Filled in parallel: index i of both lists is one exchange. */
    private final ArrayList<String> questions = new ArrayList<>();
    private final ArrayList<String> answers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_ai);
        init();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views and prefs after the activity is
        // gone.
        if (resetTimer != null) resetTimer.cancel();
        super.onDestroy();
    }

    private void init() {
        manager = new PrefManager(this);
        queue = Volley.newRequestQueue(this);

        memberName = findViewById(R.id.ChatAi_MemberName);
        chatCount = findViewById(R.id.ChatAi_ChatCount);
        chatCounter = findViewById(R.id.ChatAi_ChatCounter);
        waiting = findViewById(R.id.ChatAi_Waiting);
        reset = findViewById(R.id.ChatAi_Reset);
        resetHour = findViewById(R.id.ChatAi_ResetHour);
        resetMin = findViewById(R.id.ChatAi_ResetMin);
        resetSec = findViewById(R.id.ChatAi_ResetSec);
        message = findViewById(R.id.ChatAi_Message);
        send = findViewById(R.id.ChatAi_Send);
        history = findViewById(R.id.ChatAi_History);

        memberName.setText(manager.GetFirstname() + " " + manager.GetLastname());

        // ChatRecyclerAdapter opens this screen with a topic's history.
        Bundle bundle = getIntent().getExtras();
        // History is loaded only when the "empty" extra is exactly "false"; a missing bundle or
        // any other value starts a new chat with topicId 0.
        if (bundle != null && "false".equals(bundle.getString("empty"))) {
            // getInt gives 0 when "id" is absent, which leaves the screen in new-topic mode.
            topicId = bundle.getInt("id");
            // A null list is skipped, so the lists stay empty instead of addAll throwing. The
            // answers list may end up shorter than the questions list.
            if (bundle.getStringArrayList("chatQs") != null) questions.addAll(bundle.getStringArrayList("chatQs"));
            if (bundle.getStringArrayList("chatAns") != null) answers.addAll(bundle.getStringArrayList("chatAns"));
        }

        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatAiActivity.this, ChatAiHistoryActivity.class));
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuestion();
            }
        });

        // Draws the latest page of any loaded history, then the counter; if today's quota is
        // already used, showLimit starts the midnight countdown right away.
        showExchanges();
        showLimit();
    }

    /**
     * Uses Locale.US so the digits are ASCII whatever the device language, because the result is
     * compared as a string with the stored date. The date is taken in the device's time zone.
     */
    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /** Questions sent today; a count stored under another date is a past day's and reads as 0. */
    private int usedToday() {
        // A count of 4 stored under today's date gives 4; the same count stored under yesterday's
        // date gives 0, and the stored pair is not rewritten here.
        return manager.GetChatDate().equals(day(new Date())) ? manager.GetChatLimit() : 0;
    }

    private void showLimit() {
        int used = usedToday();
        chatCount.setText((DAILY_LIMIT - used) + " / " + DAILY_LIMIT);
        chatCounter.setMax(DAILY_LIMIT);
        chatCounter.setProgress(used);
        // Under the limit the countdown box is hidden and no timer is started.
        if (used < DAILY_LIMIT) {
            reset.setVisibility(View.GONE);
            return;
        }
        reset.setVisibility(View.VISIBLE);
        // showLimit can run again while the limit still holds, and this return keeps only one
        // timer alive.
        if (resetTimer != null) return;
        // The next midnight in the device's time zone: add one day, then zero every time field.
        Calendar midnight = Calendar.getInstance();
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        final String nextDay = day(midnight.getTime());
        // Milliseconds left; for example, at 22:30:00 this is 5,400,000 ms, which showCountdown
        // renders as 01:30:00.
        long left = midnight.getTimeInMillis() - System.currentTimeMillis();
        // Fills the three fields now, from the same remaining time the timer is given.
        showCountdown(left);
        resetTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCountdown(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The new day starts with no questions used. It is stored under the day the
                // countdown ran to, so a timer that ends a moment early still opens the new day.
                resetTimer = null;
                manager.PUT_ChatLimitModel(new ChatLimitModel(nextDay, 0));
                showLimit();
            }
        }.start();
    }

    private void showCountdown(long millis) {
        // Rounds up to whole seconds so 00:00:00 appears only at the very end: 1,500 ms gives 2
        // seconds and 1 ms gives 1.
        long seconds = (millis + 999) / 1000;
        resetHour.setText(String.format(Locale.US, "%02d", seconds / 3600));
        resetMin.setText(String.format(Locale.US, "%02d", seconds / 60 % 60));
        resetSec.setText(String.format(Locale.US, "%02d", seconds % 60));
    }

    /** Shows the page that holds the latest exchange: exchanges 1-9 on the first, 10-18 on the next. */
    private void showExchanges() {
        // The page start is a multiple of nine. With 10 questions, (10-1)/9*9 = 9, so the slots
        // cover exchanges 10 to 18 and only the first slot is visible; with 9 questions the start
        // is 0.
        int start = questions.isEmpty() ? 0 : (questions.size() - 1) / BOXES.length * BOXES.length;
        for (int i = 0; i < BOXES.length; i++) {
            int n = start + i;
            // Slots past the last question are hidden, and an answer slot stays blank when answers
            // is shorter than questions.
            findViewById(BOXES[i]).setVisibility(n < questions.size() ? View.VISIBLE : View.GONE);
            ((TextView) findViewById(QUESTIONS[i])).setText(n < questions.size() ? questions.get(n) : "");
            ((TextView) findViewById(ANSWERS[i])).setText(n < answers.size() ? answers.get(n) : "");
        }
    }

    private void sendQuestion() {
        final String question = message.getText().toString().trim();
        // The quota is checked before the text, so a full day refuses even an empty message with
        // the limit toast.
        if (usedToday() >= DAILY_LIMIT) {
            Toast.makeText(this, "سقف پرسش‌های امروز پر شده است.", Toast.LENGTH_SHORT).show();
            return;
        }
        if (question.isEmpty()) {
            Toast.makeText(this, "لطفا پرسش خود را بنویسید.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Send stays disabled until an answer arrives or a request fails, so a double tap cannot
        // send twice.
        send.setEnabled(false);
        waiting.setVisibility(View.VISIBLE);
        // A topic already known, from history or an earlier question, takes the question directly.
        if (topicId != 0) {
            ask(question);
            return;
        }
        JSONObject topic = new JSONObject();
        try {
            topic.put("title", question);
        } catch (JSONException e) {
            // put only throws for a null name or a non-finite number, so this wrapper is not
            // reached with a literal key and a string value.
            throw new RuntimeException(e);
        }
        post("/ai-chats/api/v1/topics/", topic, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 for a missing or non-numeric id. Once topicId is set, it stays
                // set for the activity's life, so later questions skip the topic request.
                topicId = response.optInt("id");
                ask(question);
            }
        });
    }

    private void ask(final String question) {
        JSONObject chat = new JSONObject();
        try {
            chat.put("question", question);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        post("/ai-chats/api/v1/topics/" + topicId + "/aichats/", chat, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Falls back to the sent text when the response has no question field; optString
                // gives an empty answer when "answer" is missing.
                questions.add(response.optString("question", question));
                answers.add(response.optString("answer"));
                // Counted only after a successful answer, under today's date; because usedToday
                // reads 0 on a new day, the first answer of a day stores 1.
                manager.PUT_ChatLimitModel(new ChatLimitModel(day(new Date()), usedToday() + 1));
                message.setText("");
                waiting.setVisibility(View.GONE);
                send.setEnabled(true);
                showExchanges();
                showLimit();
            }
        });
    }

    /**
     * Shared by both steps: the listener does each step's own success work, while the error
     * handling is the same for topic creation and for questions.
     */
    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ServerConfig.url(path), body,
                listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed question is not counted; the server's own message is shown when it sent one.
                waiting.setVisibility(View.GONE);
                send.setEnabled(true);
                String text = "خطا در ارتباط با سرور، لطفا دوباره تلاش کنید.";
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    String data = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    Log.d("chat", "onErrorResponse: " + data);
                    try {
                        // Replaces the default text only when the body is JSON with a "detail"
                        // string; otherwise getString throws and the generic message stays.
                        text = new JSONObject(data).getString("detail");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(ChatAiActivity.this, text, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Read when Volley builds the request, so the token PrefManager holds at that
                // moment is sent.
                headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                headers.put("Accept-Language", "fa");
                return headers;
            }
        };
        // One attempt: a repeated POST would open a second topic or ask twice. The AI may take a
        // while to answer.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Both steps share this one queue, created in init.
        queue.add(request);
    }
}

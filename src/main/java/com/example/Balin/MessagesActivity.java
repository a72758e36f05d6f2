/*
 * Fetches the signed-in user's messages from the backend and shows them in a vertical list.
 * onCreate inflates the layout and calls init. init builds an authorized GET request for the
 * user-messages path and queues it. On a reply, the listener turns each JSON element into a
 * MessageListItem and only then attaches a MessageRecyclerAdapter, so the list stays blank until
 * the data arrives. The PrefManager field supplies the access token when Volley asks for headers,
 * which is why it is assigned before the request is queued.
 */
package com.example.Balin;

import com.example.Balin.Configs.ServerConfig;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Data.MessageListItem;
import com.example.Balin.Data.MessageRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the user's messages. Each JSON element has an integer "id", a boolean "is_read" and a
 * "message" object with "subject" and "body"; tapping a row is handled by MessageRecyclerAdapter.
 */
public class MessagesActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private PrefManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        init();
    }

    /**
     * Runs once from onCreate after the layout is set, because findViewById needs the inflated
     * views and the response listener later writes to recyclerView.
     */
    private void init() {
        manager = new PrefManager(this);
        recyclerView = findViewById(R.id.MessageRecycler_View);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        RequestQueue queue = Volley.newRequestQueue(this);
        // A null body makes this a plain GET; the anonymous subclass below exists only to add
        // headers.
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, ServerConfig.url("/communications/api/user-messages/"), null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Sized from the reply, so an empty JSON array still produces an adapter
                        // with zero rows.
                        MessageListItem[] items = new MessageListItem[response.length()];
                        try {
                            // Each element needs the nested "message" object as well as top-level
                            // "id" and "is_read"; a missing one throws and ends the loop.
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject item = response.getJSONObject(i);
                                JSONObject message = item.getJSONObject("message");
                                items[i] = new MessageListItem(item.getInt("id"), message.getString("subject"),
                                        message.getString("body"), item.getBoolean("is_read"));
                            }
                        } catch (JSONException e) {
                            Log.d("msg", "onResponse: " + e.getMessage());
                            // Returning here skips setAdapter, so one malformed element leaves the
                            // whole list unchanged rather than showing an array with null slots.
                            return;
                        }
                        // The adapter is created on the main thread inside the Volley callback,
                        // replacing any earlier adapter.
                        recyclerView.setAdapter(new MessageRecyclerAdapter(items, MessagesActivity.this));
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("msg", "Error: " + error.getMessage());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Volley calls getHeaders when it sends, so the token is read at send time, not
                // when the request is built.
                headers.put("Authorization", "Bearer " + manager.GetAccessToken());
                headers.put("Accept-Language", "fa");
                return headers;
            }
        };
        // Five-second timeout with zero retries: a slow or failed call goes once to the error
        // listener, which only logs, leaving the screen empty.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }
}

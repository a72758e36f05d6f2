/*
 * Fetches the signed-in user's AI chat topics from the server and shows their titles in a vertical
 * RecyclerView. onCreate sets the layout and calls init. init wires the list and queues one GET
 * request carrying a bearer token. Its JSON array response is turned into ChatListItem objects and
 * handed to a ChatRecyclerAdapter. The token is read from PrefManager only when Volley builds the
 * headers, so the manager must exist before the request is queued. A failed request is only
 * logged, and the list then gets no adapter.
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
import com.example.Balin.Data.ChatListItem;
import com.example.Balin.Data.ChatRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAiHistoryActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
        /**
         * Gives access to stored credentials; getHeaders reads the access token from it when the
         * request is sent.
         */
        private PrefManager manager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_ai_history);
         init();
    }

    public void init () {
        manager = new PrefManager(this);
        recyclerView = findViewById(R.id.ChatAiHistory_Recycler);
        // Item changes will not resize the RecyclerView itself, so it can skip measuring itself
        // again when the adapter data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // init builds a new queue each time it runs; it runs once per onCreate.
        RequestQueue queue = Volley.newRequestQueue(this);
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, ServerConfig.url("/ai-chats/api/v1/topics/"), null,
                                        new Response.Listener<JSONArray>(){
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d("main",response.toString());
                        // Sized to the response so each index i gets one item; for example, three
                        // topics give a three-slot array and three rows in the adapter.
                        ChatListItem[] chatListItems = new ChatListItem[response.length()];
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                try {
                                    // getInt and getString throw when id or title is missing or
                                    // has the wrong type. That is rethrown unchecked, so it passes
                                    // the outer JSONException catch and ends the callback before
                                    // any adapter is set.
                                    chatListItems[i] = new ChatListItem(jsonObject.getInt("id"),jsonObject.getString("title"));
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                } catch (IndexOutOfBoundsException e ){
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is built only after the loop, from the whole array.
                        ChatRecyclerAdapter recyclerAdapter = new ChatRecyclerAdapter(chatListItems, getApplicationContext());
                        recyclerView.setAdapter(recyclerAdapter);
                        }

                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        Log.d("TAG", "Error: " + error.getMessage());
                                        //this method will be invoked when there is an error in response
                                    }
                                }
                ) {

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,String> headers = new HashMap<>();
                        // The header takes the form "Bearer " followed by the stored access token.
                        headers.put("Authorization","Bearer "+manager.GetAccessToken());
                        return headers;
                    }
                };

        // 5000 ms timeout and zero retries, so a slow server gives one failed attempt and an error
        // log.
        request.setRetryPolicy(new DefaultRetryPolicy
                (5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(request);
    }
}

/*
 * Binds an array of chat topics to rows that show id and title. Tapping a row sends an
 * authenticated GET for that topic's stored exchanges, copies each question and answer into two
 * parallel lists, and starts ChatAiActivity with those lists and the topic's title and id. The
 * bearer token comes from a PrefManager that ViewHolder construction sets up, so requests depend
 * on at least one row having been created. Volley delivers responses on the main thread, and each
 * response clears and refills the same two lists before launching.
 */
package com.example.Balin.Data;

import com.example.Balin.Configs.ServerConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.ChatAiActivity;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<ChatRecyclerAdapter.ViewHolder> {

    /**
     * Positions index this array directly, and its length is the row count.
     */
    ChatListItem[] chatListItems;
    Context context;
    /**
     * Assigned in each ViewHolder constructor and read only when a request builds its headers.
     */
    private PrefManager manager;
    private BottomSheetDialog chatDialog;
    /**
     * These are set from the most recently tapped item; each response passes on its own item's
     * title and id.
     */
    String topic = "";
    String tappedTitle = "";
    Integer tappedId = 0;

    /**
     * Filled in parallel, so index i in questions and index i in answers belong to the same history
     * entry.
     */
    private ArrayList<String> questions = new ArrayList<>();
    private ArrayList<String> answers = new ArrayList<>();

    public ChatRecyclerAdapter(ChatListItem[] chatListItems, Context context) {
        this.chatListItems = chatListItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.chat_recycler_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ChatListItem item = chatListItems[position];
        // Row text is the id, a space, then the title, so id 7 with title "Diet" shows as "7
        // Diet".
        holder.idQ.setText(item.id + " " + item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // topic, tappedId and tappedTitle are overwritten on every tap, and the URL below
                // is built from topic right away, before any later tap can change it.
                topic = String.valueOf(item.id);

                tappedId = item.id;
                tappedTitle = item.title;

                // A new Volley queue is created for each tap.
                RequestQueue queue = Volley.newRequestQueue(context);
                // Topic id 7 gives the path /ai-chats/api/v1/topics/7/aichats/ under the
                // ServerConfig base.
                String historyUrl = ServerConfig.url("/ai-chats/api/v1/topics/") + topic + "/aichats/";
                Log.d("main", "onResponseHistory: " + historyUrl);
                JsonArrayRequest historyRequest = new JsonArrayRequest(Request.Method.GET, historyUrl, null,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                Log.d("Cont","Adapter: "+response);

                                // Only the history of the selected topic is passed on
                                questions.clear();
                                answers.clear();

                                try {
                                    // Each element needs string fields question and answer. The
                                    // first element lacking either throws and ends the loop,
                                    // keeping the pairs read so far, and the activity still
                                    // starts. If only answer is missing, questions ends one entry
                                    // longer than answers.
                                    for(int i = 0; i<response.length(); i++) {
                                        JSONObject exchange = response.getJSONObject(i);
                                        questions.add(exchange.getString("question"));
                                        answers.add(exchange.getString("answer"));
                                    }

                                    Log.d("main","adap: " + response.length());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.d("main","Adapter: " + String.valueOf(questions));
                                Log.d("main","Adapter: " + String.valueOf(answers));

                                Bundle bundle = new Bundle();

                                // The flag is stored as the string "false", not as a boolean.
                                bundle.putString("empty", "false");

                                // Title and id come from this row's item, not from the shared
                                // tapped fields, so they always match this response.
                                bundle.putString("title", item.title);
                                bundle.putInt("id", item.id);
                                bundle.putStringArrayList("chatQs", questions);
                                bundle.putStringArrayList("chatAns", answers);

                                Intent intent = new Intent(context, ChatAiActivity.class);
                                // NEW_TASK lets startActivity run from the stored context even
                                // when that context is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtras(bundle);

                                Log.d("Cont", "init: " + tappedTitle);
                                Log.d("Cont", "init: " + tappedId);

                                context.startActivity(intent);
                            }
                        }, new Response.ErrorListener() {
                    // On failure nothing is shown and no activity opens.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                })
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        // Volley calls this when it sends the request, so the token read is the
                        // one stored at that moment.
                        headers.put("Authorization","Bearer " + manager.GetAccessToken());
                        return headers;
                    }
                };
                // A 5000 ms timeout with 0 retries means the request is tried once.
                historyRequest.setRetryPolicy(new DefaultRetryPolicy(
                        5000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                queue.add(historyRequest);
            }
        });
    }

    @Override
    public int getItemCount() {return chatListItems.length;}

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView idQ, answer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            idQ = itemView.findViewById(R.id.ChatRecycler_IdQ);
            answer = itemView.findViewById(R.id.ChatRecycler_Answer);

            // Every holder creation replaces the adapter-wide manager and chatDialog with new
            // instances.
            manager = new PrefManager(context.getApplicationContext());
            chatDialog = new BottomSheetDialog(context.getApplicationContext());
        }
    }
}

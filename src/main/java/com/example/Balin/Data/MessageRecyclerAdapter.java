/*
 * Lists user messages, each row showing the subject and the message text stripped of HTML, on a
 * background chosen by its read flag. Tapping a row GETs the full message and takes its body. It
 * then queues a PATCH setting is_read to true and at once starts MessageShowActivity with the
 * body, without waiting for the PATCH. Both requests carry the stored bearer token and an
 * Accept-Language of fa, time out after 5 seconds and are not retried. The messageId, messageBody
 * and queue fields are shared across rows, and the PrefManager used for headers is set in each
 * ViewHolder constructor.
 */
package com.example.Balin.Data;

import com.example.Balin.Configs.ServerConfig;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.Balin.Configs.PrefManager;
import com.example.Balin.MessageShowActivity;
import com.example.Balin.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecyclerAdapter extends RecyclerView.Adapter<MessageRecyclerAdapter.ViewHolder> {

    /**
     * Positions index this array directly, and its length is the row count.
     */
    MessageListItem[] messageListItems;
    Context context;
    /**
     * messageId and messageBody are shared fields set by the latest tap and read inside its
     * callbacks.
     */
    String messageId;
    String messageBody;
    private PrefManager manager;
    /**
     * One Volley queue, made on the first tap, carries every GET and PATCH of this list.
     */
    private RequestQueue queue;

    public MessageRecyclerAdapter(MessageListItem[] messageListItems, Context context) {
        this.messageListItems = messageListItems;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.message_recycler_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MessageListItem item = messageListItems[position];
        // Html.fromHtml turns markup into plain text, so subject "Hi" with text "<b>Ok</b>" shows
        // as "Hi" and then "Ok" on the next line.
        holder.text.setText(item.getSubject() + "\n" + Html.fromHtml(item.getText()).toString());
        // Chosen from the item's own read flag; nothing in this adapter changes that flag after
        // the PATCH.
        if(item.isRead()){
            holder.back.setBackgroundResource(R.drawable.messagebackread);
        }else {
            holder.back.setBackgroundResource(R.drawable.messagebackunread);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("msg","onClick: ");
                // The callbacks read this field when they run, not when the tap happened, so a tap
                // on another row in between changes the id they use.
                messageId = String.valueOf(item.getId());
                if (queue == null) {
                    queue = Volley.newRequestQueue(context);
                }
                // Id 42 gives /communications/api/user-messages/42/ under the ServerConfig base,
                // and the PATCH targets the same path.
                String messageUrl = ServerConfig.url("/communications/api/user-messages/")+ messageId +"/";
                Log.d("msg", "onClick: " + messageId);
                // A GET with no body; its listener does all the follow-up work.
                JsonObjectRequest messageRequest = new JsonObjectRequest(Request.Method.GET, messageUrl, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.d("msg","onClick: " + response);

                                // If "message" or "body" is missing, messageBody keeps its
                                // previous value (null on the first tap) and the activity still
                                // opens.
                                try {
                                    JSONObject jsonObject = response.getJSONObject("message");
                                    messageBody = jsonObject.getString("body");
                                    // fromHtml is applied only for logging, and the stored
                                    // messageBody keeps its markup.
                                    Log.d("msg","body: " + Html.fromHtml(messageBody));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                JSONObject postData = new JSONObject();
                                // A failure while building this fixed body is rethrown as
                                // unchecked instead of logged.
                                try {
                                    postData.put("is_read",true);
                                } catch (JSONException e) {
                                    throw new RuntimeException(e);
                                }

                                // Mark the message as read on the server

                                String readUrl = ServerConfig.url("/communications/api/user-messages/")+ messageId +"/";

                                // The PATCH is queued and the activity is launched right after, so
                                // the message view opens whether or not marking as read succeeds.
                                JsonObjectRequest readRequest = new JsonObjectRequest(Request.Method.PATCH, readUrl, postData,
                                        new Response.Listener<JSONObject>() {
                                            @Override
                                            public void onResponse(JSONObject response) {
                                                Log.d("msg","onResponse: " + response);

                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // The error body is logged only when the server replied;
                                        // timeouts and connection errors have no networkResponse
                                        // and log nothing.
                                        if(error.networkResponse != null && error.networkResponse.data!=null) {
                                            try {
                                                // Response bytes are decoded as UTF-8 for the log.
                                                String body = new String(error.networkResponse.data,"UTF-8");
                                                Log.d("msg", "onErrorResponse: " + body);
                                            } catch (UnsupportedEncodingException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                })
                                {
                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> headers = new HashMap<>();
                                        // Same headers as the GET: the bearer token from
                                        // PrefManager and fa as the preferred language.
                                        headers.put("Authorization","Bearer " + manager.GetAccessToken());
                                        headers.put("Accept-Language","fa");
                                        return headers;
                                    }
                                };
                                readRequest.setRetryPolicy(new DefaultRetryPolicy(
                                        5000,
                                        0,
                                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                queue.add(readRequest);

                                Log.d("msg", "bund: ");
                                // The bundle key "body" holds the raw HTML string, since only the
                                // list row strips markup here.
                                Bundle bundle = new Bundle();
                                bundle.putString("body", messageBody);

                                Intent intent = new Intent(context, MessageShowActivity.class);
                                intent.putExtras(bundle);
                                Log.d("msg", "bundA: ");
                                // NEW_TASK allows starting from the adapter's stored context even
                                // if it is not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            }
                        }, new Response.ErrorListener() {
                    // A failed GET only logs; no PATCH is sent and no activity opens.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(error.networkResponse != null && error.networkResponse.data!=null) {
                            try {
                                String body = new String(error.networkResponse.data,"UTF-8");
                                Log.d("msg", "onErrorResponse: " + body);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Authorization","Bearer " + manager.GetAccessToken());
                        headers.put("Accept-Language","fa");
                        return headers;
                    }
                };
                messageRequest.setRetryPolicy(new DefaultRetryPolicy(
                        5000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The GET goes on the shared queue, and its success handler adds the PATCH to the
                // same queue.
                queue.add(messageRequest);
            }
        });

    }

    @Override
    public int getItemCount() {
        return messageListItems.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * text holds the subject and plain text, and back is the layout whose background shows
         * read state.
         */
        TextView text;
        LinearLayout back;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            back = itemView.findViewById(R.id.messageBack);
            text = itemView.findViewById(R.id.MessageRecycler_Text);

            // Each holder replaces the adapter-wide manager with a fresh one on the application
            // context, and the click handlers read whichever one was set last.
            manager = new PrefManager(context.getApplicationContext());
        }
    }
}

/*
 * Shows a fixed reminder list in a vertical RecyclerView and, through the adapter, sets up the
 * notification channel used for reminders.
 */
package com.example.Balin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Data.ReminderListItem;
import com.example.Balin.Data.ReminderRecyclerAdapter;

public class ReminderActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        init();
    }

    public void init() {
        recyclerView = findViewById(R.id.Reminder_RecyclerView);
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so it
        // can skip re-measuring when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A single hard-coded entry; the adapter receives this array together with the activity as
        // its context.
        ReminderListItem[] drugListItems = new ReminderListItem[]{
                new ReminderListItem("Gelophen")
        };

        ReminderRecyclerAdapter adapter = new ReminderRecyclerAdapter(drugListItems, this);
        recyclerView.setAdapter(adapter);
        // Makes the channel ReminderBroadcast posts on.
        adapter.createNotificationChannel();
    }
}

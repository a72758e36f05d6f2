/*
 * Shows the reminders kept in PrefManager and turns a row's switch into a repeating alarm.
 * onCreate binds the views, wires the back, sync and add-reminder buttons, registers a local
 * receiver for "getDuration" and builds the list. loadList rebuilds the adapter from storage each
 * time it runs, and a long press deletes the stored reminder and rebuilds. The receiver hands the
 * hours string to setAlarm, which schedules or cancels a single PendingIntent. Because of that,
 * every row's switch controls the same alarm.
 */
package com.example.Balin;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Configs.ReminderBroadcast;
import com.example.Balin.Data.NotificationListItem;
import com.example.Balin.Data.NotificationRecyclerAdapter;
import com.example.Balin.Data.NotificationRecyclerInterface;
import com.example.Balin.Models.ReminderModel;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored reminders. A row's switch sends "getDuration" with the interval in hours ("0"
 * for off); this screen then sets or cancels the repeating alarm that fires ReminderBroadcast.
 */
public class NotificationsActivity extends AppCompatActivity implements NotificationRecyclerInterface {

    private PrefManager manager;
    private RecyclerView recyclerView;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private FloatingActionsMenu addButton;

    /**
     * Kept in a field so onDestroy unregisters the very instance that onCreate registered.
     */
    private final BroadcastReceiver durationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setAlarm(intent.getStringExtra("alarmDuration"));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        manager = new PrefManager(this);
        recyclerView = findViewById(R.id.Notifications_RecyclerView);
        emptyImage = findViewById(R.id.NotificationsImage);
        emptyTitle = findViewById(R.id.NotificationsTitle);
        addButton = findViewById(R.id.Notifications_AddButton);
        FloatingActionButton addReminder = findViewById(R.id.Notifications_AddButtonReminder);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.Notifications_Back).setOnClickListener(v -> finish());
        // Sync only rereads local storage through loadList; it makes no network call.
        findViewById(R.id.Notifications_Sync).setOnClickListener(v -> loadList());
        addReminder.setOnClickListener(v -> {
            // Collapses the floating menu first, so it is closed when the user comes back from
            // MedicineActivity.
            addButton.collapse();
            startActivity(new Intent(this, MedicineActivity.class));
        });

        // Registered once per activity instance and paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(durationReceiver, new IntentFilter("getDuration"));
        loadList();
    }

    @Override
    protected void onDestroy() {
        // Without this, LocalBroadcastManager would keep the receiver, and through it this
        // destroyed activity, after the screen closes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(durationReceiver);
        super.onDestroy();
    }

    private void loadList() {
        List<ReminderModel> list = manager.GetReminderList();
        // Treats a null list the same as an empty one, so the empty-state views show instead of a
        // NullPointerException on size().
        if (list == null)
            list = new ArrayList<>();
        NotificationListItem[] items = new NotificationListItem[list.size()];
        for (int i = 0; i < items.length; i++) {
            ReminderModel m = list.get(i);
            items[i] = new NotificationListItem(m.getName(), m.getTime(), m.getDose(), m.getState(), m.getSwitchState());
        }
        // A fresh adapter on each call keeps row positions aligned with the stored list after a
        // delete or sync. This activity is passed both as context and as the
        // NotificationRecyclerInterface.
        recyclerView.setAdapter(new NotificationRecyclerAdapter(items, this, this));
        // One visibility value for both empty-state views: VISIBLE only when there are zero
        // reminders, GONE otherwise.
        int empty = items.length == 0 ? View.VISIBLE : View.GONE;
        emptyImage.setVisibility(empty);
        emptyTitle.setVisibility(empty);
    }

    /** Repeats ReminderBroadcast every given number of hours; "0" cancels it. */
    private void setAlarm(String hours) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, ReminderBroadcast.class);
        // Request code 0 with the same explicit intent yields the same PendingIntent each time, so
        // a new interval replaces the old alarm and cancel finds it. The mutability flag is
        // required on Android 12 and later.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Hours times INTERVAL_HOUR (3,600,000 ms): "8" gives 28,800,000 ms. A non-numeric string
        // throws NumberFormatException here, before any alarm change.
        long interval = Long.parseLong(hours) * AlarmManager.INTERVAL_HOUR;
        // Zero, or any negative count, cancels the alarm instead of scheduling one.
        if (interval <= 0) {
            alarmManager.cancel(pi);
            return;
        }
        // The first alarm fires one full interval from now, not immediately, then repeats every
        // interval; on current Android, repeating alarms may be delivered inexactly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pi);
        // From Android 13 on, showing notifications needs a runtime grant. It is requested only
        // after scheduling, so the alarm stays set even if the user refuses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
    }

    @Override
    public void onItemLongClick(int position) {
        List<ReminderModel> list = manager.GetReminderList();
        // The position indexes the stored list; it matches the pressed row only because loadList
        // builds the rows from the same list in the same order.
        list.remove(position);
        // Saved before loadList, so the rebuild reads the shortened list.
        manager.PUT_ReminderList(list);
        loadList();
    }
}

/*
 * Handles a broadcast by posting a fixed pill-reminder notification on the NotificationPills
 * channel, and tapping it opens NotificationsActivity. Without the POST_NOTIFICATIONS permission
 * it shows a toast and posts nothing.
 */
package com.example.Balin.Configs;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.example.Balin.NotificationsActivity;
import com.example.Balin.R;

public class ReminderBroadcast extends BroadcastReceiver {

    private PrefManager manager;

    @Override
    public void onReceive(Context context, Intent intent) {

        manager = new PrefManager(context);

        Intent openIntent = new Intent(context, NotificationsActivity.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and an identical intent on every broadcast give the same PendingIntent
        // each time; FLAG_IMMUTABLE stops the receiving side from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE);

        //Set the notification content
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "NotificationPills")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_alarm)
                .setContentTitle("Pills Reminder")
                .setContentText("Hey, It's Time To Take Your Medicine !!")
                .setAutoCancel(false);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        // When the permission is missing, the toast is the only feedback, and the method returns
        // before notify.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "You need To Grant Notification Permission For this Option.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The fixed id 200 makes a new reminder replace any one still shown instead of stacking.
        // Auto-cancel is off, so tapping the notification leaves it in place.
        notificationManager.notify(200, builder.build());
    }
}

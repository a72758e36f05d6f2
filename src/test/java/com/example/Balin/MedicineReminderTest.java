/*
 * Exercises the medicine reminder screens under Robolectric: choosing or adding a medicine,
 * filling the reminder form, listing, syncing and deleting reminders, and switching their
 * repeating alarms on, off and firing them. The tests and the screens share state only through
 * PrefManager: a test seeds reminders with store, opens a screen that reads them, then reads back
 * what the screen wrote. List binding, dialog results and broadcasts run as posted main-looper
 * tasks, so the helpers idle the looper before any view is read.
 */
package com.example.Balin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Balin.Configs.PrefManager;
import com.example.Balin.Configs.ReminderBroadcast;
import com.example.Balin.Fragments.ServicesFrag;
import com.example.Balin.Models.ReminderModel;
import com.example.Balin.Models.TempPillModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedicineReminderTest {

    /**
     * JUnit makes a new instance for each test, so both fields are bound to the application of the
     * test being run.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final PrefManager manager = new PrefManager(app);

    /**
     * Runs every task queued on the paused main looper, so adapter updates, layouts and handler
     * work posted by a click have finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so the RecyclerView has bound its holders; the position must be laid out by
     * then, otherwise the holder lookup yields null and reading itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Pops the intent from the shadow's queue of started activities, so each call returns the next
     * one, and a second call with no new start finds nothing.
     */
    private static String next(AppCompatActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Replaces the whole saved list and keeps the argument order, so list index i is adapter
     * position i on the screens.
     */
    private void store(ReminderModel... reminders) {
        manager.PUT_ReminderList(new ArrayList<>(Arrays.asList(reminders)));
    }

    /**
     * setup drives create, start and resume; the extra idle lets the list bind the reminders
     * already stored.
     */
    private NotificationsActivity notifications() {
        NotificationsActivity screen = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        idle();
        return screen;
    }

    @Test
    public void medicineListFiltersTakesANewNameAndOpensTheForm() {
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its button exists for the click on the
        // next line.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ServicesFrag()).commitNow();
        home.findViewById(R.id.services_Medicines).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MedicineActivity.class.getName(), open.getComponent().getClassName());

        MedicineActivity screen = Robolectric.buildActivity(MedicineActivity.class, open).setup().get();
        RecyclerView list = screen.findViewById(R.id.Medicine_RecyclerView);
        assertEquals(screen.getResources().getStringArray(R.array.medicines).length, list.getAdapter().getItemCount());
        EditText search = screen.findViewById(R.id.Medicine_SearchBar);
        // The upper-case query still keeps Ibuprofen and only it, so filtering ignores case.
        search.setText("IBU");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ibuprofen", ((TextView) row(list, 0)).getText().toString());

        search.setText("");
        // With an empty search box, Add shows a prompt toast and adds nothing.
        screen.findViewById(R.id.Medicine_AddButtonMedicine).performClick();
        assertEquals("نام دارو را در کادر جستجو بنویسید.", ShadowToast.getTextOfLatestToast());
        search.setText("Zinc");
        // A name absent from the list filters it to zero rows; Add then inserts it, and the same
        // filter shows it as the only row.
        assertEquals(0, list.getAdapter().getItemCount());
        screen.findViewById(R.id.Medicine_AddButtonMedicine).performClick();
        assertEquals(1, list.getAdapter().getItemCount());

        // Tapping a row stores its name as the temporary pill name that the reminder form reads,
        // then starts that form.
        row(list, 0).performClick();
        assertEquals("Zinc", manager.GetTempPillName());
        assertEquals(ReminderActivity.class.getName(), next(screen));
    }

    @Test
    public void reminderFormSavesTheReminderAndOpensTheList() {
        // A seeded reminder proves that saving appends, which leaves the new one at index 1.
        store(new ReminderModel("Aspirin", "8", "1", "ساعت", 1));
        manager.PUT_TempPillName(new TempPillModel("Zinc"));
        ReminderActivity form = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        View row = row(form.findViewById(R.id.Reminder_RecyclerView), 0);
        assertEquals("Zinc", text(row, R.id.Reminder_RecyclerItem_Name));

        // The switch flips the unit label from the hour unit to the day unit; these two labels set
        // the alarm interval in the alarm test.
        row.findViewById(R.id.Reminder_HourSwitch).performClick();
        assertEquals("روز", text(row, R.id.Reminder_HourSwitchText));
        ((EditText) row.findViewById(R.id.Reminder_PillTime)).setText("2");
        ((EditText) row.findViewById(R.id.Reminder_Dose)).setText("1");
        row.findViewById(R.id.Reminder_Date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 0 is January; the field shows two-digit year, month
        // and day, giving 25/01/05.
        picker.updateDate(2025, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("25/01/05", text(row, R.id.Reminder_Date));

        row.findViewById(R.id.Reminder_Confirm).performClick();
        assertEquals("یادآور اضافه شد.", ShadowToast.getTextOfLatestToast());
        List<ReminderModel> saved = manager.GetReminderList();
        assertEquals(2, saved.size());
        ReminderModel added = saved.get(1);
        // The new reminder is saved with switch state 0, off, even though the seeded one is on.
        assertEquals(Arrays.asList("Zinc", "2", "1", "روز", 0),
                Arrays.asList(added.getName(), added.getTime(), added.getDose(), added.getState(), added.getSwitchState()));
        assertEquals("Zinc", manager.GetReminderName());
        assertEquals("0", manager.GetReminderTimeState());
        assertEquals(NotificationsActivity.class.getName(), next(form));
    }

    @Test
    public void remindersListShowsSyncsDeletesAndNavigates() {
        NotificationsActivity screen = notifications();
        RecyclerView list = screen.findViewById(R.id.Notifications_RecyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NotificationsImage).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NotificationsTitle).getVisibility());

        store(new ReminderModel("Aspirin", "8", "1", "ساعت", 0), new ReminderModel("Zinc", "2", "3", "روز", 1));
        // The list does not pick up reminders stored after it opened until Sync reloads them.
        screen.findViewById(R.id.Notifications_Sync).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.NotificationsTitle).getVisibility());
        assertEquals("Aspirin", text(row(list, 0), R.id.NotificationsList_PillsName));
        View zinc = row(list, 1);
        // Time and unit label are joined by one space, and switch state 1 shows as a checked
        // switch.
        assertEquals("2 روز", text(zinc, R.id.NotificationsList_PillsHour));
        assertTrue(((Checkable) zinc.findViewById(R.id.NotificationsList_Switch)).isChecked());

        // A long press deletes the reminder from both the adapter and the stored list, which
        // shifts Zinc to position 0.
        row(list, 0).performLongClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Zinc", text(row(list, 0), R.id.NotificationsList_PillsName));
        assertEquals("Zinc", manager.GetReminderList().get(0).getName());
        row(list, 0).performLongClick();
        assertEquals(0, manager.GetReminderList().size());
        // Removing the last reminder brings back the empty-list image.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NotificationsImage).getVisibility());

        screen.findViewById(R.id.Notifications_AddButtonReminder).performClick();
        assertEquals(MedicineActivity.class.getName(), next(screen));
        screen.findViewById(R.id.Notifications_Back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alarmRepeatsEveryHoursOrDaysTimes24AndZeroTurnsItOff() {
        store(new ReminderModel("Aspirin", "8", "1", "ساعت", 0), new ReminderModel("Zinc", "2", "3", "روز", 0));
        NotificationsActivity screen = notifications();
        RecyclerView list = screen.findViewById(R.id.Notifications_RecyclerView);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Switching Aspirin on (8 with the hour unit) schedules an alarm that repeats every 8
        // hours, aimed at ReminderBroadcast, and stores switch state 1.
        row(list, 0).findViewById(R.id.NotificationsList_Switch).performClick();
        idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(8 * AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        assertEquals(ReminderBroadcast.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(1, manager.GetReminderList().get(0).getSwitchState());

        row(list, 1).findViewById(R.id.NotificationsList_Switch).performClick();
        idle();
        // After the second switch only one alarm stays scheduled, now with Zinc's interval: 2 with
        // the day unit gives 2 × 24 = 48 hours.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(48 * AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());

        // Switching Zinc off cancels the alarm entirely and stores switch state 0.
        row(list, 1).findViewById(R.id.NotificationsList_Switch).performClick();
        idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, manager.GetReminderList().get(1).getSwitchState());
    }

    @Test
    public void firedAlarmPostsOnThePillsChannelAndItsTapOpensTheList() throws Exception {
        // Opening the form creates the NotificationPills channel that the broadcast posts on.
        Robolectric.buildActivity(ReminderActivity.class).setup();
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notes.getNotificationChannel("NotificationPills"));
        store(new ReminderModel("Aspirin", "1", "1", "ساعت", 0));
        NotificationsActivity screen = notifications();
        row(screen.findViewById(R.id.Notifications_RecyclerView), 0).findViewById(R.id.NotificationsList_Switch).performClick();
        idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Without the notification permission, firing the alarm shows a toast and posts nothing.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        assertEquals("You need To Grant Notification Permission For this Option.", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(notes).getAllNotifications().isEmpty());

        // Once the permission is granted, the same scheduled alarm is fired again and now posts
        // notification id 200.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        Notification posted = shadowOf(notes).getNotification(200);
        assertEquals("NotificationPills", posted.getChannelId());
        // Sending the notification's content intent starts NotificationsActivity.
        posted.contentIntent.send();
        idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), opened.getComponent().getClassName());
    }
}

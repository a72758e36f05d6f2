package com.example.Balin.Data;

import com.example.Balin.Models.ReminderModel;

/** One row of the reminders list: a stored reminder as the notifications screen shows it. */
public class NotificationListItem extends ReminderModel {

    public NotificationListItem(String name, String time, String dose, String state, int switchState) {
        super(name, time, dose, state, switchState);
    }
}

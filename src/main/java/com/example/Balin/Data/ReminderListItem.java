/*
 * Holds one editable reminder name. ReminderRecyclerAdapter sizes its list from an array of these.
 */
package com.example.Balin.Data;

public class ReminderListItem {
    private String reminderName;

    public ReminderListItem(String reminderName) {
        this.reminderName = reminderName;
    }

    public String getReminderName() {
        return reminderName;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }
}

/*
 * Carries one timeState string. The field has package access, so classes in this package can read
 * or change it without the accessors.
 */
package com.example.Balin.Models;

public class ReminderModelState {
    String timeState;

    public ReminderModelState(String timeState) {
        this.timeState = timeState;
    }

    public String getTimeState() {
        return timeState;
    }

    public void setTimeState(String timeState) {
        this.timeState = timeState;
    }
}

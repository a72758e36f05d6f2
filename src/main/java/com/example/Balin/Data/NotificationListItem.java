package com.example.Balin.Data;

public class NotificationListItem {
    private String name;
    private String time;
    private String dose;
    private String state;
    private int switchState;

    public NotificationListItem(String name, String time, String dose, String state, int switchState) {
        this.name = name;
        this.time = time;
        this.dose = dose;
        this.state = state;
        this.switchState = switchState;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getDose() {
        return dose;
    }

    public String getState() {
        return state;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }
}

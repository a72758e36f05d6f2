/*
 * Immutable pair of a row id and the device name that one dashboard row shows.
 */
package com.example.Balin.Data;

public class DashboardListItem {
    private int id;
    private String deviceName;

    public DashboardListItem(int id, String deviceName) {
        this.id = id;
        this.deviceName = deviceName;
    }

    public int getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }
}

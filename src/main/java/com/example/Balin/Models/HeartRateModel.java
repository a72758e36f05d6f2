/*
 * Wraps one mutable int heart rate reading, set at construction and replaced through its setter.
 */
package com.example.Balin.Models;

public class HeartRateModel {
    private int HeartRate;

    public HeartRateModel(int heartRate) {
        HeartRate = heartRate;
    }

    public int getHeartRate() {
        return HeartRate;
    }

    public void setHeartRate(int heartRate) {
        HeartRate = heartRate;
    }
}

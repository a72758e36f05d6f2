/*
 * Wraps one mutable int blood oxygen reading, set at construction and replaced through its setter.
 */
package com.example.Balin.Models;

public class BloodOxygenModel {
    private int BloodOxygen;

    public BloodOxygenModel(int bloodOxygen) {
        BloodOxygen = bloodOxygen;
    }

    public int getBloodOxygen() {
        return BloodOxygen;
    }

    public void setBloodOxygen(int bloodOxygen) {
        BloodOxygen = bloodOxygen;
    }
}

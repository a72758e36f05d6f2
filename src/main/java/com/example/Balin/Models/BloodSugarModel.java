/*
 * Wraps one mutable int blood sugar reading, set at construction and replaced through its setter.
 */
package com.example.Balin.Models;

public class BloodSugarModel {
    private int BloodSugar;

    public BloodSugarModel(int bloodSugar) {
        BloodSugar = bloodSugar;
    }

    public int getBloodSugar() {
        return BloodSugar;
    }

    public void setBloodSugar(int bloodSugar) {
        BloodSugar = bloodSugar;
    }
}

/*
 * Holds one date string, fixed at construction and read through getDate.
 */
package com.example.Balin.Models;

public class BloodPressureModelDate {
    private String date;

    public BloodPressureModelDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}

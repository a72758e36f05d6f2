/*
 * Holds one date string, fixed at construction and read through getDate.
 */
package com.example.Balin.Models;

public class BloodOxygenModelDate {
    private String date;

    public BloodOxygenModelDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}

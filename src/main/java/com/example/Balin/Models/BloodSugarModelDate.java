/*
 * Holds one date string, fixed at construction and read through getDate.
 */
package com.example.Balin.Models;

public class BloodSugarModelDate {
    private String date;

    public BloodSugarModelDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}

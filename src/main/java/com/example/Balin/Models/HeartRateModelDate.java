/*
 * Wraps one date string, fixed at construction and returned by getDate.
 */
package com.example.Balin.Models;

public class HeartRateModelDate {
    private String date;

    public HeartRateModelDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}

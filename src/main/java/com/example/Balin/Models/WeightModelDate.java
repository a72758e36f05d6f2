/*
 * Holds one date string, set once and returned by getDate.
 */
package com.example.Balin.Models;

public class WeightModelDate {
    private String date;

    public WeightModelDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}

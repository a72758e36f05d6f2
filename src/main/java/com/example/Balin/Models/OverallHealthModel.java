/*
 * Holds one overall string, fixed at construction and exposed by getOverall.
 */
package com.example.Balin.Models;

public class OverallHealthModel {
    private String overall;

    public OverallHealthModel(String overall) {
        this.overall = overall;
    }

    public String getOverall() {
        return overall;
    }
}

/*
 * Holds one pill name, fixed at construction and read by getName.
 */
package com.example.Balin.Models;

public class TempPillModel {
    private String name;

    public TempPillModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Holds a height as a string, set once and read through getHeight.
 */
package com.example.Balin.Models;

public class HeightModel {
    private String height;

    public HeightModel(String height) {
        this.height = height;
    }

    public String getHeight() {
        return height;
    }
}

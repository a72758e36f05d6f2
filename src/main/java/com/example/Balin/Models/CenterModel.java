/*
 * Holds one center string, fixed at construction and read by getCenter.
 */
package com.example.Balin.Models;

public class CenterModel {
    private String center;

    public CenterModel(String center) {
        this.center = center;
    }

    public String getCenter() {
        return center;
    }
}

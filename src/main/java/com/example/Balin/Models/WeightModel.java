/*
 * Holds one weight as a float, set once and returned by getWeight.
 */
package com.example.Balin.Models;

public class WeightModel {
    private float weight;

    public WeightModel(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }
}

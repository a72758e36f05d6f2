/*
 * Holds one mutable float BMI value, set at construction and replaceable through its setter.
 */
package com.example.Balin.Models;

public class BMIModel {
    private float bmi;

    public BMIModel(float bmi) {
        this.bmi = bmi;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }
}

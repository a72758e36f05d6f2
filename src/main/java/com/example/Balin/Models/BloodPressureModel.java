/*
 * Holds the current systolic and diastolic pair plus a history list for each side. The setters
 * overwrite the current value and also append it to the matching list. The constructor does not
 * append, so both lists start empty and record only later updates.
 */
package com.example.Balin.Models;

import java.util.ArrayList;

public class BloodPressureModel {
    private int systolic;
    private int diastolic;
    /**
     * The getters return these lists themselves, so changes made by callers show up here.
     */
    private ArrayList<Integer> _systolicArray = new ArrayList<>();
    private ArrayList<Integer> _diastolicArray = new ArrayList<>();

    public BloodPressureModel(int systolic, int diastolic) {
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
        // Setting the same value twice records it twice: setSystolic(120) followed by
        // setSystolic(120) leaves [120, 120].
        addSystolic(systolic);
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
        addDiastolic(diastolic);
    }

    public void addSystolic(int value){
        _systolicArray.add(value);
    }
    public void addDiastolic(int value){
        _diastolicArray.add(value);
    }

    public ArrayList<Integer> getDiastolicArray() {
        return _diastolicArray;
    }

    public ArrayList<Integer> getSystolicArray() {
        return _systolicArray;
    }
}

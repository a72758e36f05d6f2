/*
 * Holds one timestamped blood pressure reading: a measured_type label, a measured_at string and a
 * systolic and diastolic pair. Both sides are boxed Integers, so either can be null. Each side is
 * set independently, with no check that systolic exceeds diastolic.
 */
package com.example.Balin.Models;

public class BloodPressureModelOtn {


    private String measured_type;
    private String measured_at;

    /**
     * Unlike the setters in BloodPressureModel, these setters keep no history list.
     */
    private Integer systolic;
    private Integer diastolic;


    public BloodPressureModelOtn(String measured_type, String measured_at, Integer systolic, Integer diastolic) {
        this.measured_type = measured_type;
        this.measured_at = measured_at;
        this.systolic = systolic;
        this.diastolic = diastolic;
    }

    public String getMeasured_type() {
        return measured_type;
    }

    public void setMeasured_type(String measured_type) {
        this.measured_type = measured_type;
    }

    public String getMeasured_at() {
        return measured_at;
    }

    public void setMeasured_at(String measured_at) {
        this.measured_at = measured_at;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public Integer getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }
}

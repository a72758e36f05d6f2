/*
 * Holds one timestamped blood oxygen reading as three mutable fields: a measured_type label, a
 * measured_at string and a value.
 */
package com.example.Balin.Models;

public class BloodOxygenModelOtn {

    private String measured_type;
    private String measured_at;

    /**
     * Unlike the int in BloodOxygenModel, this is a boxed Float, so it can be fractional or null.
     */
    private Float value;

    public BloodOxygenModelOtn(String measured_type, String measured_at, Float value) {
        this.measured_type = measured_type;
        this.measured_at = measured_at;
        this.value = value;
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

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}

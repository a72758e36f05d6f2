/*
 * Holds twelve float lab readings in one mutable object. All twelve are supplied together through
 * the constructor, and each can then be read or replaced on its own through a matching getter and
 * setter pair. No value is checked, so zero, negative or NaN readings are stored as given. The
 * fields are primitives, so none can be null.
 */
package com.example.Balin.Models;

public class BiochemistryModel {


    private float fbs;
    private float cholesterol;
    /**
     * The field keeps the spelling tryglycerides, and its getter and setter follow it, so callers
     * must use that spelling.
     */
    private float tryglycerides;
    private float bun;
    private float creatinine;
    private float uricacid;
    private float hdlcholesterol;
    /**
     * Both ratio fields are stored as given and are not derived from the cholesterol fields here;
     * changing hdlcholesterol or ldlcholesterol through a setter leaves ldlhdlratio and
     * cholesterolhdlratio unchanged.
     */
    private float ldlhdlratio;
    private float vldl;
    private float ldlcholesterol;
    private float cholesterolhdlratio;
    private float bilirubin;

    /**
     * Takes all twelve readings by position in the same order as the fields. Because every
     * parameter is a float, swapping two arguments still compiles, so callers must match this
     * order exactly.
     */
    public BiochemistryModel(float fbs, float cholesterol, float tryglycerides, float bun, float creatinine, float uricacid, float hdlcholesterol, float ldlhdlratio, float vldl, float ldlcholesterol, float cholesterolhdlratio, float bilirubin) {
        this.fbs = fbs;
        this.cholesterol = cholesterol;
        this.tryglycerides = tryglycerides;
        this.bun = bun;
        this.creatinine = creatinine;
        this.uricacid = uricacid;
        this.hdlcholesterol = hdlcholesterol;
        this.ldlhdlratio = ldlhdlratio;
        this.vldl = vldl;
        this.ldlcholesterol = ldlcholesterol;
        this.cholesterolhdlratio = cholesterolhdlratio;
        this.bilirubin = bilirubin;
    }

    public float getFbs() {
        return fbs;
    }

    public void setFbs(float fbs) {
        this.fbs = fbs;
    }

    public float getCholesterol() {
        return cholesterol;
    }

    public void setCholesterol(float cholesterol) {
        this.cholesterol = cholesterol;
    }

    public float getTryglycerides() {
        return tryglycerides;
    }

    public void setTryglycerides(float tryglycerides) {
        this.tryglycerides = tryglycerides;
    }

    public float getBun() {
        return bun;
    }

    public void setBun(float bun) {
        this.bun = bun;
    }

    public float getCreatinine() {
        return creatinine;
    }

    public void setCreatinine(float creatinine) {
        this.creatinine = creatinine;
    }

    public float getUricacid() {
        return uricacid;
    }

    public void setUricacid(float uricacid) {
        this.uricacid = uricacid;
    }

    public float getHdlcholesterol() {
        return hdlcholesterol;
    }

    public void setHdlcholesterol(float hdlcholesterol) {
        this.hdlcholesterol = hdlcholesterol;
    }

    public float getLdlhdlratio() {
        return ldlhdlratio;
    }

    public void setLdlhdlratio(float ldlhdlratio) {
        this.ldlhdlratio = ldlhdlratio;
    }

    public float getVldl() {
        return vldl;
    }

    public void setVldl(float vldl) {
        this.vldl = vldl;
    }

    public float getLdlcholesterol() {
        return ldlcholesterol;
    }

    public void setLdlcholesterol(float ldlcholesterol) {
        this.ldlcholesterol = ldlcholesterol;
    }

    public float getCholesterolhdlratio() {
        return cholesterolhdlratio;
    }

    public void setCholesterolhdlratio(float cholesterolhdlratio) {
        this.cholesterolhdlratio = cholesterolhdlratio;
    }

    public float getBilirubin() {
        return bilirubin;
    }

    public void setBilirubin(float bilirubin) {
        this.bilirubin = bilirubin;
    }
}

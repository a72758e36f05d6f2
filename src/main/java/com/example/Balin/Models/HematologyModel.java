/*
 * Immutable set of eleven float blood-test values, one field per constructor argument in the same
 * order. There are no setters, so a changed value needs a new instance.
 */
package com.example.Balin.Models;

public class HematologyModel {
    private float cbc;
    private float wbc;
    private float rbc;
    private float hgb;
    private float hct;
    private float mcv;
    private float mch;
    private float mchc;
    private float platelets;
    private float rdwcv;
    private float esr;

    /**
     * The arguments are positional and all floats, so swapping two still compiles; callers must
     * keep the order cbc, wbc, rbc, hgb, hct, mcv, mch, mchc, platelets, rdwcv, esr.
     */
    public HematologyModel(float cbc, float wbc, float rbc, float hgb, float hct, float mcv, float mch, float mchc, float platelets, float rdwcv, float esr) {
        this.cbc = cbc;
        this.wbc = wbc;
        this.rbc = rbc;
        this.hgb = hgb;
        this.hct = hct;
        this.mcv = mcv;
        this.mch = mch;
        this.mchc = mchc;
        this.platelets = platelets;
        this.rdwcv = rdwcv;
        this.esr = esr;
    }

    public float getCbc() {
        return cbc;
    }

    public float getWbc() {
        return wbc;
    }

    public float getRbc() {
        return rbc;
    }

    public float getHgb() {
        return hgb;
    }

    public float getHct() {
        return hct;
    }

    public float getMcv() {
        return mcv;
    }

    public float getMch() {
        return mch;
    }

    public float getMchc() {
        return mchc;
    }

    public float getPlatelets() {
        return platelets;
    }

    public float getRdwcv() {
        return rdwcv;
    }

    public float getEsr() {
        return esr;
    }
}

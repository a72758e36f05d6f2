/*
 * Wraps one PIN string; ResetPinCodeActivity stores "0000" in it to mean no PIN.
 */
package com.example.Balin.Models;

public class PinCodeModel {
    private String pinCode;

    public PinCodeModel(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getPinCode() {
        return pinCode;
    }
}

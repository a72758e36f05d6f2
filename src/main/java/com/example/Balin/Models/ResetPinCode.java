/*
 * Holds one reset string, set at construction and read by getReset.
 */
package com.example.Balin.Models;

public class ResetPinCode {
    private String reset;

    public ResetPinCode(String reset) {
        this.reset = reset;
    }

    public String getReset() {
        return reset;
    }
}

/*
 * Holds one email string, set at construction and read by getEmail.
 */
package com.example.Balin.Models;

public class TempEmail {
    private String email;

    public TempEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}

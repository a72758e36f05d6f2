/*
 * Wraps a single password string, set once and read back through getPassword.
 */
package com.example.Balin.Models;

public class PasswordModel {
    private String password;

    public PasswordModel(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}

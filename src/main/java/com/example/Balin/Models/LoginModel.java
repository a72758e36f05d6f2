/*
 * Holds the refresh and access token strings together; the constructor takes refresh first, then
 * access.
 */
package com.example.Balin.Models;

public class LoginModel {
    private String refresh;
    private String access;

    public LoginModel(String refresh, String access) {
        this.refresh = refresh;
        this.access = access;
    }

    public String getRefresh() {
        return refresh;
    }

    public String getAccess() {
        return access;
    }
}

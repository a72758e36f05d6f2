/*
 * Immutable user record with email, first name, last name and id, all strings. The constructor
 * order is email, firstname, lastname, id, so the id comes last.
 */
package com.example.Balin.Models;

public class UserModel {
    private String email;
    private String firstname;
    private String lastname;
    private String id;

    public UserModel(String email, String firstname, String lastname, String id) {
        this.email = email;
        this.firstname = firstname;
        this.lastname = lastname;
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getId() {
        return id;
    }
}

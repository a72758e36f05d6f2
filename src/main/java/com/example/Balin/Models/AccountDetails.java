/*
 * Immutable holder for six profile fields, all strings, including age and height. The constructor
 * takes them in the order age, birth, gender, email, height, phone, and each getter returns its
 * field unchanged.
 */
package com.example.Balin.Models;

public class AccountDetails {
    private String age;
    private String birth;
    private String gender;
    private String email;
    private String height;
    private String phone;

    public AccountDetails(String age, String birth, String gender, String email, String height, String phone) {
        this.age = age;
        this.birth = birth;
        this.gender = gender;
        this.email = email;
        this.height = height;
        this.phone = phone;
    }

    public String getAge() {
        return age;
    }

    public String getBirth() {
        return birth;
    }

    public String getGender() {
        return gender;
    }

    public String getEmail() {
        return email;
    }

    public String getHeight() {
        return height;
    }

    public String getPhone() {
        return phone;
    }
}

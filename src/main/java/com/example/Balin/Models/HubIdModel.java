/*
 * Carries one mutable hubid string, set at construction and replaceable through its setter.
 */
package com.example.Balin.Models;

public class HubIdModel {
    private String hubid;

    public HubIdModel(String hubid) {
        this.hubid = hubid;
    }

    public String getHubid() {
        return hubid;
    }

    public void setHubid(String hubid) {
        this.hubid = hubid;
    }
}

/*
 * Carries one mutable status string, set at construction and replaced through its setter; null is
 * stored unchanged.
 */
package com.example.Balin.Models;

public class EditStatus {
    private String editStatus;
    public EditStatus(String editStatus) {
        this.editStatus = editStatus;
    }

    public String getEditStatus() {
        return editStatus;
    }

    public void setEditStatus(String editStatus) {
        this.editStatus = editStatus;
    }
}

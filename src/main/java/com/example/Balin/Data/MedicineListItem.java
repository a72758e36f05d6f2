/*
 * Immutable wrapper around one medicine name for a row of the medicine list.
 */
package com.example.Balin.Data;

public class MedicineListItem {
    private String name;

    public MedicineListItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

/*
 * Pairs a date string with an int limit count; both are fixed at construction and only read
 * afterwards.
 */
package com.example.Balin.Models;

public class ChatLimitModel {
    private String date;
    private int limitCount;

    public ChatLimitModel(String date, int limitCount) {
        this.date = date;
        this.limitCount = limitCount;
    }

    public String getDate() {
        return date;
    }

    public int getLimitCount() {
        return limitCount;
    }
}

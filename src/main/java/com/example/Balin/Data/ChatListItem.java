/*
 * Plain holder for a chat topic's numeric id and title; its fields are public and mutable.
 */
package com.example.Balin.Data;

public class ChatListItem {
    public int id;
    public String title;

    public ChatListItem(int id, String title) {
        this.id = id;
        this.title = title;
    }
}

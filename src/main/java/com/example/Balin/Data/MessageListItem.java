/*
 * Immutable record of one message: its id, subject, body text and read flag, all fixed at
 * construction because there are no setters.
 */
package com.example.Balin.Data;

public class MessageListItem {
    private int id;
    private String subject;
    private String text;
    private boolean read;

    public MessageListItem(int id, String subject, String text, boolean read) {
        this.id = id;
        this.subject = subject;
        this.text = text;
        this.read = read;
    }

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public boolean isRead() {
        return read;
    }
}

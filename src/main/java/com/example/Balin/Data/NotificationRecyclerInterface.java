/*
 * Callback that receives the adapter position of a long-clicked notification row.
 */
package com.example.Balin.Data;

public interface NotificationRecyclerInterface {
    void onItemLongClick(int position);
}

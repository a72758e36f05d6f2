/*
 * Declares one back-press callback that returns a boolean to its caller.
 */
package com.example.Balin.Configs;

public interface IOnBackPressed {
    boolean onBackPressed();
}

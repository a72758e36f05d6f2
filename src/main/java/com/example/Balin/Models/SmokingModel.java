/*
 * Declares an empty model type with no fields, constructor logic or methods.
 */
package com.example.Balin.Models;

public class SmokingModel {
}

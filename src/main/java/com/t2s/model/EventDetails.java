/*
 * Declares an empty class with no fields or methods.
 */
package com.t2s.model;

public class EventDetails {
}

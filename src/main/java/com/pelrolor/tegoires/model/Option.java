/*
 * A mutable holder; enabled is boxed, so it can be null.
 */
package com.pelrolor.tegoires.model;

/**
 * One row of a list that can be switched on and off; index holds the row's image.
 */
public class Option {
    public String label;
    public int index;
    public Boolean enabled;
}

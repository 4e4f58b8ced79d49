/*
 * Pairs a display string with an id; toString returns the string, so list and spinner widgets show
 * it as the label.
 */
package com.obdetor.adapter;

public class SpinnerWithId {

    public String value;
    public Object id;

    public SpinnerWithId(String value, Object id) {
        this.value = value;
        this.id = id;
    }

    @Override
    public String toString() {
        return value;
    }
}

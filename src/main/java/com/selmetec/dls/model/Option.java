/*
 * Serializable bean with an id and three strings (label, value and text), exposed through getters
 * and setters that store whatever they receive, null included; strings that were never set read
 * back as null.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public class Option implements Serializable {

    private int id;
    private String label;
    private String value;
    private String text;

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setText(String text) {
        this.text = text;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

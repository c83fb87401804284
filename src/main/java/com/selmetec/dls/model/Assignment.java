/*
 * Serializable data holder for one assignment, with public fields filled in by callers and a
 * constructor that sets only the id. toString reports just the id and title; for example, id 7
 * titled "Essay" gives "[Assignment id=[7], naziv=[Essay]]".
 */
package com.selmetec.dls.model;

import com.selmetec.dls.features.assigment_execution.SelectedFile;

import java.io.Serializable;

public class Assignment implements Serializable {

    public int id;
    public String label = "";
    public String title;
    public String subject;
    public String description;
    public String note = "";
    public String status;
    public SelectedFile execution;

    public boolean finished;
    public boolean graded;
    public boolean locked;

    public int ordinal;
    public int count;

    public boolean visible = false;
    public boolean submitted = false;

    public Assignment() {}

    public Assignment(int id) {
        this.id = id;
    }

    public String toString() {
        String output = "id=[" + id + "]";
        output += ", naziv=[" + title +"]";

        return "[Assignment " + output + "]";
    }
}
